/*
 * Base for the reminder tables: each subclass supplies a table name and an ordered column list,
 * and Table derives the CREATE statement, the projection and reflective reads and writes of public
 * fields named like the columns. Every row gets an autoincrement _id, kept in the private id
 * field, and all operations go through ReminderDBHelper's shared database.
 */
package com.jalmeren.jalmeren.db.reminders;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public abstract class Table {
    
    abstract Column[] getColumns();
    abstract String getTableName();
    
    public String getCreateTable() {
    	// For ScheduledSchema this gives CREATE TABLE scheduled (_id integer primary key
    	// autoincrement, reminder_id integer not null, scheduleId integer not null, ...);
    	String create = "CREATE TABLE " + this.getTableName() + " (_id integer primary key autoincrement";
        for (Column column : getColumns()) {
        	create += ", " + column.name + " " + column.type;
        }
        create += ");";
        return create;
    }
    
    public String[] getAllColumnsNames() {
        List<String> allColumnsNames = new ArrayList<String>();
        // _id first, then columns in declared order; setValues depends on exactly this layout.
        allColumnsNames.add("_id");
        for (Column column : getColumns()) {
            allColumnsNames.add(column.name);
        }
        return allColumnsNames.toArray(new String[allColumnsNames.size()]);
    }
    
    // Fills the public fields named after the columns; column 0 is _id
    public void setValues(Object object, Cursor cursor) {
        ((Table) object).setId(cursor.getInt(0));
        
        Integer columnIndex = 1;
        
        // Column i of getColumns is read from cursor index i + 1; a different projection would
        // load values into the wrong fields.
        for (Column column : getColumns()) {
            
                try {
                    // Types are matched by prefix, so integer columns take the int branch; any
                    // other type is left unread while the index still advances.
                    if (column.type.startsWith("text")) {
                        object.getClass().getField(column.name).set(object, cursor.getString(columnIndex));
                    } else if (column.type.startsWith("int")) {
                        object.getClass().getField(column.name).set(object, new Integer(cursor.getInt(columnIndex)));
                    }
                }
                catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    // A missing or inaccessible field only prints a stack trace, and loading
                    // continues with the next column.
                    e.printStackTrace();
                }
            columnIndex++;
        }
    }
    
    public int delete() {
        // Needs a set id: a null getId() cannot be unboxed for Integer.toString.
        return this.delete("_id = ?", new String[] {Integer.toString(this.getId())});
    }
    
    public int delete(String where, String[] whereArgs) {
        SQLiteDatabase database = ReminderDBHelper.getInstance();
        return database.delete(this.getTableName(), where, whereArgs);
    }
    
    public void deleteAll() {
        SQLiteDatabase database = ReminderDBHelper.getInstance();
        // Dropping rather than deleting rows rebuilds the table from the current column list.
        database.execSQL("DROP TABLE IF EXISTS " + this.getTableName());
        database.execSQL(this.getCreateTable());
    }
    
    public boolean create() {
        SQLiteDatabase database = ReminderDBHelper.getInstance();
        boolean isSuccess = false;
        ContentValues values = new ContentValues();
        for (Column column : getColumns()) {
            try {
                if (column.type.startsWith("text")) {
                    // Field values are read by reflection; a null field is put as SQL NULL, which
                    // a not null column rejects at insert.
                    values.put(column.name, (String) this.getClass().getField(column.name).get(this));
                } else if (column.type.startsWith("int")) {
                    values.put(column.name, (Integer) this.getClass().getField(column.name).get(this));
                }
            }
            catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        
        // insert returns -1 on failure, so a failed insert leaves id at -1 and create returns
        // false; the long row id is narrowed to int.
        this.setId((int) database.insert(this.getTableName(), null, values));
        
        if (this.getId() > 0) {
            isSuccess = true;
        }
        
        return isSuccess;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    private Integer id;
    
    @Override
    public String toString() {
        String values = "id: " + Long.toString(this.getId());
        for (Column column : getColumns()) {
            try {
            	if (column.type.startsWith("text")) {
            		values += ", " + column.name + ": " + (String) this.getClass().getField(column.name).get(this);
            	} else if (column.type.startsWith("int")) {
                	values += ", " + column.name + ": " + Integer.toString( (Integer) this.getClass().getField(column.name).get(this));
            	}
            }
            catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return values;
    }
    
}

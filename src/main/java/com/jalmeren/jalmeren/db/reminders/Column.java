package com.jalmeren.jalmeren.db.reminders;

/**
 * One column of a reminders table: its name and its SQL type ("text ...", "integer ..."), which
 * Table uses to build CREATE TABLE and to map rows onto the public fields of the same name.
 */
class Column {

    /**
     * Must equal the name of a public field of the row class for rows to map onto it.
     */
    String name;
    String type;

    Column(String name, String type) {
        this.name = name;
        this.type = type;
    }
}

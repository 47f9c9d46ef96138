/*
 * Lets the user pick start and end times for a medication reminder and writes the reminder as an
 * event into the device calendar. onCreate fills the title from the "title" intent extra, makes
 * the date fields non-focusable and wires the three click handlers. Each date field click records
 * the active field in selecteddate before opening the picker, and handleDateEntry uses that to
 * write the chosen time as "yyyy-MM-dd HH:mm". Submit checks that both fields are filled, then
 * addToDeviceCalendar converts the start text to milliseconds, inserts the event and closes the
 * screen on success.
 */
package com.jalmeren.jalmeren.activities.parkway;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class MedicationSetRemainder extends BaseView {
    EditText medication_edt, strtdate_edt, enddate_edt, description_edt;
    Button submit_btn;
    /**
     * Set to "startdate" or "enddate" by the field click handlers; while it is empty,
     * handleDateEntry changes neither field.
     */
    String selecteddate = "";

    @Override
    protected void clinicreaded(String clinicid) {

    }

    @Override
    protected void handleDateEntry(Calendar selectedDate) {
        // Both branches format with the same pattern that addToDeviceCalendar parses, so the text
        // round-trips.
        if (selecteddate.equals("startdate")) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String formattedDate = simpleDateFormat.format(selectedDate.getTime());
            strtdate_edt.setText(formattedDate);
        } else if (selecteddate.equals("enddate")) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String formattedDate = simpleDateFormat.format(selectedDate.getTime());
            enddate_edt.setText(formattedDate);
        }
    }

    @Override
    protected void handleHeightEntry(String txt) {

    }

    @Override
    protected void handleWeightEntry(String txt) {

    }

    @Override
    protected void permission(String answer) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remainderlayout_activity);
        medication_edt = (EditText) findViewById(R.id.medication_edt);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        strtdate_edt = (EditText) findViewById(R.id.strtdate_edt);
        enddate_edt = (EditText) findViewById(R.id.enddate_edt);
        description_edt = (EditText) findViewById(R.id.description_edt);
        // With focus off, the keyboard does not open, so these fields hold only text set by
        // handleDateEntry.
        strtdate_edt.setFocusable(false);
        enddate_edt.setFocusable(false);
        medication_edt.setText(getIntent().getStringExtra("title"));

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked, and the location passed is the fixed string "US".
                if (!strtdate_edt.getText().toString().equals("") && !enddate_edt.getText().toString().equals("")) {


                    addToDeviceCalendar(strtdate_edt.getText().toString().trim(), enddate_edt.getText().toString().trim(), medication_edt.getText().toString(), description_edt.getText().toString(), "US");
                } else {
                    Toast.makeText(MedicationSetRemainder.this, "Please set the start and end date", Toast.LENGTH_LONG).show();
                }
            }
        });

        strtdate_edt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selecteddate = "startdate";
                dateEntry(false, Calendar.getInstance(), "Start Date");
            }
        });
        enddate_edt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selecteddate = "enddate";
                dateEntry(false, Calendar.getInstance(), "End Date");
            }
        });

    }

    /**
     * Builds one calendar event from the start text; the title and description come straight from
     * the form fields.
     */
    private void addToDeviceCalendar(String startDateStr, String endDateStr, String title, String description, String location) {
        //To get time in milliseconds
        GregorianCalendar calDate = new GregorianCalendar();
        SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat postFormat = new SimpleDateFormat("yyyy,MM,dd,HH,mm");
        String newDateStr = null;
        try {
            // Reformats the text into comma-separated fields so they can be split; for example, a
            // time of 08:30 ends as ",08,30", which gives hour 8 and minute 30.
            newDateStr = postFormat.format(currentDate.parse(startDateStr));
        } catch (ParseException e) {
            newDateStr = startDateStr;
        }
        String[] split = newDateStr.split(",");
        String year = split[0];
        String month = split[1];
        String day = split[2];
        String hh = split[3];
        String mm = split[4];

        // GregorianCalendar months start at 0, so the month text "03" becomes 2. Seconds and
        // milliseconds are not set here and keep their values from when calDate was created, and
        // the time is read in the device's default time zone.
        calDate.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day), Integer.parseInt(hh), Integer.parseInt(mm));
        long startTime = calDate.getTimeInMillis();

        try {
            ContentResolver cr = getContentResolver();
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, startTime);
            // The event ends one hour after the start: 60 * 60 * 1000 = 3,600,000 ms.
            values.put(CalendarContract.Events.DTEND, calDate.getTimeInMillis() + 60 * 60 * 1000);
            values.put(CalendarContract.Events.TITLE, title);
            values.put(CalendarContract.Events.DESCRIPTION, description);
            values.put(CalendarContract.Events.EVENT_LOCATION, location);
            values.put(CalendarContract.Events.HAS_ALARM, 1);
            // The device's default zone ID is the same zone calDate used, so the stored instant
            // and the stored zone agree.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, Calendar.getInstance().getTimeZone().getID());
            System.out.println(Calendar.getInstance().getTimeZone().getID());

            // Without calendar write permission the event is silently skipped
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The event goes to the first calendar on the device that takes new events; with none,
            // getLong throws and the catch below tells the user.
            Cursor calendars = cr.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                    CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + ">=?", new String[]{String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)}, null);
            try {
                calendars.moveToFirst();
                values.put(CalendarContract.Events.CALENDAR_ID, calendars.getLong(0));
            } finally {
                calendars.close();
            }
            // A null result from insert makes getLastPathSegment throw, and the catch below logs
            // it and tells the user, so the screen stays open.
            Uri eventUri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
            String eventIdCal = eventUri.getLastPathSegment();
            // Event URIs end in the numeric row ID, which is parsed here only to be logged.
            long eventID = Long.parseLong(eventIdCal);

            Log.d("Calendar_Event_Id", String.valueOf(eventID));
            Toast.makeText(MedicationSetRemainder.this, "Remainder added sucessfully to your calendar", Toast.LENGTH_SHORT).show();
            // finish runs only after a successful insert, so on any failure the form stays open
            // with its values.
            finish();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MedicationSetRemainder.this, "Could not add the reminder to your calendar", Toast.LENGTH_LONG).show();
        }
    }
}

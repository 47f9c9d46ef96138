/*
 * Checks the exact JSON that ReminderSchedule.toJson writes for each of the three schedule types.
 * Type 0 is paired with a daily schedule, type 1 with a list of monthly schedules and type 2 with
 * a list of specific-date schedules. Every result is wrapped as a "schedule" array with one
 * element keyed by the schedule kind. The comparisons are exact, so the uneven spacing in the
 * expected strings is part of what is checked.
 */
package br.com.rentevia.test.jalmeren.api.models;

import br.com.rentevia.jalmeren.api.models.DailyReminderSchedule;
import br.com.rentevia.jalmeren.api.models.MonthlyReminderSchedule;
import br.com.rentevia.jalmeren.api.models.ReminderSchedule;
import br.com.rentevia.jalmeren.api.models.SpecificDateReminderSchedule;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ReminderScheduleTest {
    
    public ReminderScheduleTest() {
    }
    
    @Test
    public void testReminderScheduleWithDailyReminders() {
        ReminderSchedule reminderSchedule = new ReminderSchedule();
        reminderSchedule.setScheduleType(0);
        
        DailyReminderSchedule dailySchedule = new DailyReminderSchedule();
        // selectedDays is set as the string "127", but the expected JSON writes it as the number
        // 127; the times keep the order given.
        dailySchedule.setSelectedDays("127");
        dailySchedule.setTimes(new String[] {"8:00 AM", "10:00 AM"});
        reminderSchedule.setDailySchedule(dailySchedule);
        
        assertEquals("{\"schedule\" : [{\"Daily\":{\"times\":[\"8:00 AM\",\"10:00 AM\"],\"selectedDays\":127}}]}", reminderSchedule.toJson());
    }
    
    @Test
    public void testReminderScheduleWithMonthlyReminders() {
        ReminderSchedule reminderSchedule = new ReminderSchedule();
        reminderSchedule.setScheduleType(1);
        
        ArrayList<MonthlyReminderSchedule> monthlySchedules = new ArrayList<br.com.rentevia.jalmeren.api.models.MonthlyReminderSchedule>();
        
        MonthlyReminderSchedule monthlySchedule1 = new MonthlyReminderSchedule();
        monthlySchedule1.setDayOfMonth(1);
        monthlySchedule1.setDayOfMonthTime("8:00 AM");        
        monthlySchedules.add(monthlySchedule1);
        
        MonthlyReminderSchedule monthlySchedule2 = new MonthlyReminderSchedule();
        monthlySchedule2.setDayOfMonth(15);
        monthlySchedule2.setDayOfMonthTime("10:00 AM");        
        monthlySchedules.add(monthlySchedule2);
        
        // Each monthly entry serializes in the same form that MonthlyReminderScheduleTest expects
        // from MonthlyReminderSchedule.toJson alone, and the list order, day 1 then day 15,
        // carries into the "Monthlies" array.
        reminderSchedule.setMonthlySchedules(monthlySchedules);
        
        assertEquals("{\"schedule\" : [{ \"Monthlies\" : [{\"Monthly\":{\"dayOfMonthTime\":\"8:00 AM\",\"dayOfMonth\":1}},{\"Monthly\":{\"dayOfMonthTime\":\"10:00 AM\",\"dayOfMonth\":15}}] }]}", reminderSchedule.toJson());
    }
    
    @Test
    public void testReminderScheduleWithSpecificReminders() {
        ReminderSchedule reminderSchedule = new ReminderSchedule();
        reminderSchedule.setScheduleType(2);
        
        ArrayList<SpecificDateReminderSchedule> specificSchedules = new ArrayList<>();
        
        SpecificDateReminderSchedule specificDateSchedule1 = new SpecificDateReminderSchedule();
        // Date and time strings appear in the expected JSON exactly as set here, with no
        // reformatting.
        specificDateSchedule1.setDate("Jan 01, 2013");
        specificDateSchedule1.setTime("8:00 AM");        
        specificSchedules.add(specificDateSchedule1);
        
        SpecificDateReminderSchedule specificDateSchedule2 = new SpecificDateReminderSchedule();
        specificDateSchedule2.setDate("Jan 02, 2013");
        specificDateSchedule2.setTime("10:00 AM");                
        specificSchedules.add(specificDateSchedule2);
        
        SpecificDateReminderSchedule specificDateSchedule3 = new SpecificDateReminderSchedule();
        specificDateSchedule3.setDate("Jan 03, 2013");
        specificDateSchedule3.setTime("12:00 PM");                        
        specificSchedules.add(specificDateSchedule3);
        
        reminderSchedule.setSpecificSchedules(specificSchedules);
        
        // The three entries keep insertion order inside "SpecificDates", and the closing "}]}]}"
        // has no space before the inner bracket, unlike the monthly case.
        assertEquals("{\"schedule\" : [{ \"SpecificDates\" : [{\"SpecificDate\":{\"date\":\"Jan 01, 2013\",\"time\":\"8:00 AM\"}},{\"SpecificDate\":{\"date\":\"Jan 02, 2013\",\"time\":\"10:00 AM\"}},{\"SpecificDate\":{\"date\":\"Jan 03, 2013\",\"time\":\"12:00 PM\"}}]}]}", reminderSchedule.toJson());
    }
    
}

/*
 * Checks that MonthlyReminderSchedule.toJson wraps its fields under a "Monthly" key, writing
 * dayOfMonthTime before dayOfMonth and the day as a bare number; with day 1 and "8:00 AM" the
 * output must match character for character.
 */
package br.com.rentevia.test.jalmeren.api.models;

import br.com.rentevia.jalmeren.api.models.MonthlyReminderSchedule;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MonthlyReminderScheduleTest {
    
    public MonthlyReminderScheduleTest() {
    }
    
    @Test
    public void testDailyReminderSchedule() {
        MonthlyReminderSchedule monthlySchedule = new MonthlyReminderSchedule();
        monthlySchedule.setDayOfMonth(1);
        monthlySchedule.setDayOfMonthTime("8:00 AM");
        assertEquals("{\"Monthly\":{\"dayOfMonthTime\":\"8:00 AM\",\"dayOfMonth\":1}}", monthlySchedule.toJson());
        System.out.print(monthlySchedule.toJson());
    }
    
}

/*
 * Checks the exact JSON text a daily reminder schedule produces from its selected days and two
 * times.
 */
package br.com.rentevia.test.jalmeren.api.models;

import static org.junit.Assert.assertEquals;

import br.com.rentevia.jalmeren.api.models.DailyReminderSchedule;

import org.junit.Test;

public class  DailyReminderScheduleTest
{
	@Test
	public void testDailyReminderSchedule(){
		DailyReminderSchedule drs = new DailyReminderSchedule();
		drs.setSelectedDays("127");
		drs.setTimes(new String[] {"8:00 AM","10:00 AM"});
		// selectedDays is set as the string "127" but must appear as the unquoted number 127, and
		// the times must keep their given order.
		assertEquals("{\"Daily\":{\"times\":[\"8:00 AM\",\"10:00 AM\"],\"selectedDays\":127}}",drs.toJson());
		System.out.print(drs.toJson());
	}
}

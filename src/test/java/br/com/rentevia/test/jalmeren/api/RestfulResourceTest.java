package br.com.rentevia.test.jalmeren.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.rentevia.jalmeren.api.main.CareCircleRequestHandler;
import br.com.rentevia.jalmeren.api.models.ActionStatus;
import br.com.rentevia.jalmeren.api.models.DailyReminderSchedule;
import br.com.rentevia.jalmeren.api.models.EmergencyContact;
import br.com.rentevia.jalmeren.api.models.Reminder;
import br.com.rentevia.jalmeren.api.models.ReminderAction;
import br.com.rentevia.jalmeren.api.models.ReminderSchedule;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.User;
import br.com.rentevia.jalmeren.api.models.Vital;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInServer;
import standin.Store;

/**
 * The base class's rules that the reminder, to-do and emergency screens rest on: save creates then
 * updates, nested schedule and actions come back from the list, and a refused request reaches the
 * listeners as error with the server's message.
 */
public class RestfulResourceTest {
	private static User user;
	private static StandInServer server;

	/**
	 * The sign-in happens once, and every test below relies on it.
	 */
	@BeforeClass
	public static void standIn() throws Exception {
		// The started server is kept so the vital test can read its store directly.
		server = RestStandIn.start();
		user = new User();
		user.setEmail("junit@jalmeren.com");
		user.setPassword("jalmeren");
		assertTrue(user.signIn());
	}

	@Test
	public void reminderSavedTwiceIsUpdatedAndListedWithItsScheduleAndActions() {
		Reminder reminder = new Reminder();
		reminder.setUser(user);
		reminder.setName("Morning pills");
		ReminderSchedule schedule = new ReminderSchedule();
		schedule.setScheduleType(ReminderSchedule.SCHEDULE_TYPE_DAILY);
		DailyReminderSchedule daily = new DailyReminderSchedule();
		daily.setTimes(new String[] { "08:00 AM", "08:00 PM" });
		// The every-day constant is turned into a string, the form setSelectedDays takes.
		daily.setSelectedDays(String.valueOf(DailyReminderSchedule.REMINDER_DATE_EVERY_DAY));
		schedule.setDailySchedule(daily);
		reminder.setReminderSchedule(schedule);
		ReminderAction action = new ReminderAction();
		// The test never sets display text, yet the listing below must report "Drink Water" for
		// this action.
		action.setActionType(7);
		reminder.addReminderAction(action);
		// isNewRecord turns false after the first save, so the second save updates the record. The
		// listing of exactly one reminder confirms that no second record was created.
		assertTrue(reminder.isNewRecord());
		assertTrue(reminder.save());
		assertFalse(reminder.isNewRecord());
		reminder.setName("Morning and evening pills");
		assertTrue(reminder.save());

		Reminder list = new Reminder();
		list.setUser(user);
		ArrayList<RestfulResource> all = list.all();
		assertEquals(1, all.size());
		Reminder loaded = (Reminder) all.get(0);
		assertEquals(reminder.getReminderId(), loaded.getReminderId());
		assertEquals("Morning and evening pills", loaded.getName());
		assertEquals(ReminderSchedule.SCHEDULE_TYPE_DAILY, loaded.getReminderScheduleType());
		assertEquals("Drink Water", loaded.getReminderActions().get(0).getTextToDisplay());

		// The schedule sets two times a day, and two entries are expected. The first carries the
		// action's id and the second the reminder's id.
		ArrayList<ActionStatus> today = list.getAsActionListByDateTime(Calendar.getInstance());
		assertEquals(2, today.size());
		assertEquals(loaded.getReminderActions().get(0).getActionId(), today.get(0).getActionId());
		assertEquals(loaded.getReminderId(), today.get(1).getReminderId());
		// Destroying the first batch entry removes the reminder, so the next listing must be
		// empty.
		assertTrue(list.getBatch().get(0).destroy());
		assertEquals(0, list.all().size());
	}

	@Test
	public void vitalNotesWithQuotesAndABackslashAreStoredAsTyped() throws Exception {
		Vital vital = new Vital();
		vital.setUser(user);
		vital.setVitalTypeId("1");
		vital.setVitalDate("");
		// The note holds two quotes and a backslash, characters that need escaping in JSON.
		// Reading the stored text back shows whether they survived the round trip.
		vital.setBloodPressureVitalData("120", "80", "70", "felt \"dizzy\" on stairs 2\\3", "0");
		assertTrue(vital.create());
		JsonObject stored = server.store().find("vitals", "vitalID", vital.getVitalId());
		// vitalData is kept as a JSON string inside the record, hence the second parse.
		JsonObject data = JsonParser.parseString(Store.text(stored, "vitalData")).getAsJsonObject();
		// Key N must hold the note exactly as typed, and key S the first value passed.
		assertEquals("felt \"dizzy\" on stairs 2\\3", data.get("N").getAsString());
		assertEquals("120", data.get("S").getAsString());
	}

	@Test
	public void refusedRequestCallsErrorWithTheServerMessage() {
		final ArrayList<RestfulResource> errors = new ArrayList<RestfulResource>();
		EmergencyContact contact = new EmergencyContact();
		contact.setUser(user);
		// Only error is overridden; it records each resource that fails.
		contact.addResourceListener(new CareCircleRequestHandler() {
			@Override
			public void error(RestfulResource resource) {
				errors.add(resource);
			}
		});
		// The call returns false and reaches error exactly once. getRemoteError then carries the
		// server's own text.
		assertFalse(contact.requestAssistance("37.66", "-121.87"));
		assertEquals(1, errors.size());
		assertEquals("There are no emergency contacts to alert", contact.getRemoteError());
	}
}

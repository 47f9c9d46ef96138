/*
 * Stand-in server (test source root): group meetings, computed from the request and the Store.
 * Table groupMeetings: {id, meetingID, clinicID, title, description, moderator, moderatorUsername,
 * participants (the members' usernames joined by ","), maxParticipants, recurringInterval,
 * meetingTime and endDate (epoch ms), duration (minutes)}; the app reads a row as
 * GroupMeeting.GroupMeetingList. Joining one gives the meeting's video session and a token for the
 * member (the video service is a stand-in). Meetings/Delete cancels one of a user's appointments (the
 * meetings table as VisitRoutes keeps it).
 */
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MeetingRoutes {

    public static void register(Routes r) {
        r.post("GroupMeeting/GetUserMeetings", MeetingRoutes::list);
        r.post("GroupMeeting/AddParticipant", q -> changeParticipant(q, true));
        r.post("GroupMeeting/DeleteParticipant", q -> changeParticipant(q, false));
        r.post("Meetings/GetUserMeetings", MeetingRoutes::join);
        r.post("Meetings/Delete", q -> {
            JsonObject body = q.json();
            boolean gone;
            synchronized (q.store) {
                gone = q.store.table("meetings").removeIf(m -> Objects.equals(Store.text(m, "meetingId"), Store.text(body, "id"))
                        && Objects.equals(Store.text(m, "userID"), Store.text(body, "userID")));
            }
            return gone ? new JsonObject() : Reply.error(404, "No appointment " + Store.text(body, "id") + " of user " + Store.text(body, "userID"));
        });
    }

    static List<String> participants(JsonObject meeting) {
        String text = Store.text(meeting, "participants");
        List<String> out = new ArrayList<>();
        if (text != null) for (String p : text.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    /** GroupMeeting {count, list}: the clinic's meetings, only those the participantID belongs to when one is given */
    private static Object list(Request q) {
        JsonObject body = q.json();
        String clinic = Store.text(body, "clinicID");
        String participant = Store.text(body, "participantID");
        List<JsonObject> rows = q.store.where("groupMeetings", m -> (clinic == null || clinic.equals(Store.text(m, "clinicID")))
                && (participant == null || participant.isEmpty() || participants(m).stream().anyMatch(participant::equalsIgnoreCase)));
        JsonObject reply = new JsonObject();
        reply.addProperty("count", rows.size());
        reply.add("list", Store.array(rows));
        return reply;
    }

    /** adds the participant to the meeting (id), or takes them out; a full meeting takes nobody more */
    private static Object changeParticipant(Request q, boolean add) {
        JsonObject body = q.json();
        String participant = Store.text(body, "participant");
        if (participant == null || participant.isEmpty()) return Reply.error(400, "No participant given");
        synchronized (q.store) {
            JsonObject meeting = q.store.find("groupMeetings", "id", Store.text(body, "id"));
            if (meeting == null) return Reply.error(404, "Meeting " + Store.text(body, "id") + " not found");
            List<String> members = participants(meeting);
            members.removeIf(participant::equalsIgnoreCase);
            if (add) {
                if (meeting.has("maxParticipants") && members.size() >= meeting.get("maxParticipants").getAsInt()) {
                    return Reply.error(409, "The meeting is full");
                }
                members.add(participant);
            }
            meeting.addProperty("participants", String.join(",", members));
            return meeting;
        }
    }

    /** MeetingInfo {token, sessionID, duration} of the group meeting (meetingID) for one of its members (username) */
    private static Object join(Request q) {
        JsonObject body = q.json();
        String user = Store.text(body, "username");
        JsonObject meeting = q.store.find("groupMeetings", "meetingID", Store.text(body, "meetingID"));
        if (meeting == null) return Reply.error(404, "Meeting " + Store.text(body, "meetingID") + " not found");
        boolean member = participants(meeting).stream().anyMatch(p -> p.equalsIgnoreCase(user))
                || Objects.equals(user, Store.text(meeting, "moderatorUsername"));
        if (!member) return Reply.error(403, user + " is not in this meeting");
        JsonObject reply = new JsonObject();
        reply.addProperty("sessionID", "group-session-" + Store.text(meeting, "meetingID"));
        reply.addProperty("token", "group-token-" + Store.text(meeting, "meetingID") + "-" + user);
        reply.addProperty("duration", meeting.has("duration") ? Store.text(meeting, "duration") : "60");
        return reply;
    }
}

/*
 * Stand-in server (test source root): the provider side's endpoints (ProviderBlock), computed from the
 * request and the Store: encounter counters and lists by category, one encounter, the encounter update
 * (claim, visit summary), audits and raised events, notifications and the inbox, the provider's
 * recurring schedule, the app version, the provider's patients, conversations, clinic providers,
 * clinic delivery tasks, medical codes, documents, private notes, reassignment,
 * the answers to caregiver requests (a new dependent) and the custom e-prescription
 * (education material is MedicalListRoutes' MerckContent/Search).
 * The case's details page (Encounters/Details) is HTML made from the encounter, its assessment's answers and
 * the notes on the patient.
 * Tables used: encounters, assessments, patients, conversations, clinicTasks, medicalCodes, documents,
 * providerSchedules, appVersions, subjectiveNotes, inbox (written: audits,
 * raisedEvents, consults, notifications, prescriptionOrders, reassignments, dependents), users, providers.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

public class ProviderRoutes {
    /** the dashboard's categories 4 (follow-up) and 7 (completed) and a list's type -2 match any encounter type */
    private static boolean anyType(int type) {
        return type == 4 || type == 7 || type == -2;
    }

    public static void register(Routes r) {
        r.post("Encounters/GetStats", ProviderRoutes::stats);
        r.post("Encounters/List/Encounters", ProviderRoutes::list);
        r.get("Encounters/Encounter/{userID}/{encounterID}", q -> {
            JsonObject e = q.store.find("encounters", "encounterID", q.param("encounterID"));
            return e == null ? Reply.error(404, "Encounter " + q.param("encounterID") + " not found") : encounterJson(e);
        });
        r.post("Encounters/Encounter", ProviderRoutes::patientEncounters);
        r.get("Encounters/Details/{userID}/{encounterID}", q -> details(q, false));
        r.get("Encounters/Details/{userID}/{encounterID}/{privateNote}", q -> details(q, "true".equals(q.param("privateNote"))));
        r.post("Encounters/Update", ProviderRoutes::update);
        r.post("Audits/AddAudit", q -> keep(q, "audits"));
        r.post("system/RaiseEvent", q -> keep(q, "raisedEvents"));
        r.post("EnzymeHealth/StartConsult", q -> keep(q, "consults"));
        r.post("Notifications/NotifyUsersWithOptions", ProviderRoutes::notifyUsers);
        r.post("Notifications/NotifyUser", ProviderRoutes::notifyUser);
        r.get("Notifications/UserHasNewNotification", q -> {
            JsonObject reply = new JsonObject();
            String email = emailOf(q.store, q.header("userID"));
            reply.addProperty("newNotification", q.store.where("inbox", m -> Objects.equals(Store.text(m, "recipient"), email)
                    && !m.has("read")).size() > 0);
            return reply;
        });
        r.get("User/Inbox/{loginUserId}/{count1}/{count2}/{count3}", ProviderRoutes::inbox);
        r.post("DependentResources/CreateDependent", q -> dependent(q, Store.text(q.json(), "userID"), Store.text(q.json(), "username")));
        r.post("DependentResources/Authorize", q -> dependent(q, Store.text(person(q.store, Store.text(q.json(), "caregiverUsername")), "userID"),
                emailOf(q.store, Store.text(q.json(), "userID"))));
        r.post("Appointments/RecurringCollection", ProviderRoutes::recurringCollection);
        r.get("system/version/{OemID}/{Android}", q -> {
            JsonObject reply = new JsonObject();
            for (JsonObject v : q.store.table("appVersions")) {
                if (q.param("OemID").equals(Store.text(v, "oemID")) && q.param("Android").equals(Store.text(v, "platform"))) {
                    reply.addProperty("majorVersion", Store.text(v, "majorVersion"));
                }
            }
            return reply;
        });
        r.post("Clinics/PatientList", q -> patients(q, q.json().has("pageNumber") ? Store.text(q.json(), "pageNumber") : "0"));
        r.post("Clinics/ProviderPatients", q -> patients(q, Store.text(q.json(), "page")));
        r.get("TextMessaging/Conversations/{USERID}", ProviderRoutes::conversations);
        r.post("TextMessaging/deleteConversation", q -> {
            q.store.delete("conversations", "conversationID", Store.text(q.json(), "conversationID"));
            return new JsonObject();
        });
        r.post("TextMessaging/CreateConversation", ProviderRoutes::createConversation);
        r.get("Clinics/Providers/List/{clinicId}", q -> clinicProviders(q, q.param("clinicId")));
        r.post("Clinics/Providers/List", q -> clinicProviders(q, Store.text(q.json(), "clinicID")));
        r.post("Tasks/GetClinicTasks", ProviderRoutes::clinicTasks);
        r.post("Tasks/Update", ProviderRoutes::taskUpdate);
        r.post("MedicalCode/GetCodes", ProviderRoutes::medicalCodes);
        r.get("MedicalRecords/Documents/{loginUserId}/{npi}", q -> {
            JsonObject reply = new JsonObject();
            reply.add("data", Store.array(q.store.where("documents", d -> q.param("npi").equals(Store.text(d, "npi")))));
            return reply;
        });
        r.get("Encounters/SubjectiveNotes/Get/{userId}/{patientId}", q -> {
            String reader = emailOf(q.store, q.param("userId"));
            JsonObject reply = new JsonObject();
            reply.add("notesList", Store.array(q.store.where("subjectiveNotes", n -> q.param("patientId").equalsIgnoreCase(Store.text(n, "patientId"))
                    && (!"true".equals(Store.text(n, "checkPrivate")) || Objects.equals(reader, Store.text(n, "providerId"))))));
            return reply;
        });
        r.post("Encounters/SubjectiveNotes/Add", q -> {
            JsonObject note = q.json();
            note.addProperty("noteId", String.valueOf(q.store.nextId("subjectiveNotes", "noteId")));
            return q.store.insert("subjectiveNotes", note);
        });
        r.post("Encounters/SubjectiveNotes/Update", q -> {
            JsonObject body = q.json();
            JsonObject note = q.store.find("subjectiveNotes", "noteId", Store.text(body, "noteId"));
            if (note == null) return Reply.error(404, "Note " + Store.text(body, "noteId") + " not found");
            for (String k : body.keySet()) note.add(k, body.get(k));
            return note;
        });
        r.post("Encounters/SubjectiveNotes/Delete", q -> {
            int n = q.store.delete("subjectiveNotes", "noteId", Store.text(q.json(), "noteId"));
            return n == 0 ? Reply.error(404, "Note not found") : new JsonObject();
        });
        r.post("Meetings/Reassign", ProviderRoutes::reassign);
        r.post("process-prescription", ProviderRoutes::prescription);
    }

    // ---- encounters ----

    private static int number(JsonObject row, String field, int missing) {
        String t = Store.text(row, field);
        try {
            return t == null || t.isEmpty() ? missing : Integer.parseInt(t);
        } catch (NumberFormatException e) {
            return missing;
        }
    }

    private static Set<Integer> ints(JsonObject body, String field) {
        Set<Integer> set = new HashSet<>();
        if (body.has(field) && body.get(field).isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray(field)) set.add(e.getAsInt());
        }
        return set;
    }

    /** an encounter of the clinic in the category (type, status set, only the provider's own) */
    private static boolean inCategory(JsonObject e, String clinicId, int type, Set<Integer> status, boolean providerOnly, String provider) {
        if (clinicId != null && !clinicId.isEmpty() && !clinicId.equals(Store.text(e, "clinicID"))) return false;
        if (!anyType(type) && number(e, "type", -1) != type) return false;
        if (!status.contains(number(e, "status", -1))) return false;
        return !providerOnly || Objects.equals(provider, Store.text(e, "attendingProviderID"))
                || Objects.equals(provider, Store.text(e, "providerID"));
    }

    private static Object stats(Request q) {
        JsonObject body = q.json();
        String provider = Store.text(body, "providerID");
        String clinicId = Store.text(body, "clinicID");
        JsonArray types = new JsonArray();
        if (body.has("types")) {
            for (JsonElement t : body.getAsJsonArray("types")) {
                JsonObject ask = t.getAsJsonObject();
                int type = number(ask, "type", -1);
                Set<Integer> status = ints(ask, "status");
                boolean providerOnly = ask.has("providerOnly") && ask.get("providerOnly").getAsBoolean();
                JsonObject count = new JsonObject();
                count.addProperty("type", String.valueOf(type));
                count.addProperty("count", q.store.where("encounters", e -> inCategory(e, clinicId, type, status, providerOnly, provider)).size());
                types.add(count);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("types", types);
        return reply;
    }

    /** the stored row as the app reads it: the JSON kept as objects goes as text; no provider is "" */
    private static JsonObject encounterJson(JsonObject e) {
        JsonObject out = Store.withText(e, "extraData", "responseVisitSummary", "config");
        if (!out.has("attendingProviderID") || out.get("attendingProviderID").isJsonNull()) out.addProperty("attendingProviderID", "");
        if (out.has("encounterID")) out.addProperty("encounterId", number(out, "encounterID", 0));
        return out;
    }

    private static JsonObject encounterList(List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonObject e : rows) list.add(encounterJson(e));
        JsonObject reply = new JsonObject();
        reply.add("encounterList", list);
        return reply;
    }

    /** sortBy 2: meeting start time, 0: created, else processed; sortDirection 1: newest first; pages from 1 */
    private static Object list(Request q) {
        JsonObject body = q.json();
        int type = number(body, "type", -2);
        Set<Integer> status = ints(body, "status");
        boolean providerOnly = body.has("providerOnly") && body.get("providerOnly").getAsBoolean();
        List<JsonObject> rows = new ArrayList<>(q.store.where("encounters", e -> inCategory(e, Store.text(body, "clinicID"), type,
                status, providerOnly, Store.text(body, "providerID"))));
        int sortBy = number(body, "sortBy", 1);
        Comparator<JsonObject> order = Comparator.comparingLong(e -> {
            String t = sortBy == 2 && e.has("meeting") ? Store.text(e.getAsJsonObject("meeting"), "startTime")
                    : Store.text(e, sortBy == 0 ? "created" : "processed");
            try {
                return Long.parseLong(t);
            } catch (Exception ex) {
                return 0L;
            }
        });
        rows.sort(number(body, "sortDirection", 0) == 1 ? order.reversed() : order);
        int size = Math.max(1, number(body, "pageSize", 50));
        int from = (Math.max(1, number(body, "pageNumber", 1)) - 1) * size;
        return encounterList(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    /** a patient's encounters in the given status (EncounterListing's history); without a patientID the
     *  asking user's (userID) own: those where the user is the patient or the provider */
    private static Object patientEncounters(Request q) {
        JsonObject body = q.json();
        int status = number(body, "status", -1);
        String patient = Store.text(body, "patientID");
        boolean own = patient == null || patient.isEmpty();
        String who = own ? emailOf(q.store, Store.text(body, "userID")) : patient;
        return encounterList(q.store.where("encounters", e -> who != null && (who.equals(Store.text(e, "patientID"))
                || own && (who.equals(Store.text(e, "attendingProviderID")) || who.equals(Store.text(e, "providerID"))))
                && (status < 0 || number(e, "status", -1) == status)));
    }

    /** the sent encounter replaces the stored one's fields; a visit summary list is kept as responseVisitSummary */
    private static Object update(Request q) {
        JsonObject body = q.json();
        String id = Store.text(body, "encounterID");
        JsonObject e = q.store.find("encounters", "encounterID", id);
        if (e == null) return Reply.error(404, "Encounter " + id + " not found");
        for (String k : body.keySet()) {
            if (k.equals("userID") || k.equals("encounterId") || body.get(k).isJsonNull()) continue;
            if (k.equals("visitSummary")) e.add("responseVisitSummary", body.get(k));
            else if (k.equals("extraData") || k.equals("config")) e.add(k, parsed(body.get(k)));
            else e.add(k, body.get(k));
        }
        e.addProperty("processed", String.valueOf(System.currentTimeMillis()));
        return encounterJson(e);
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
    }

    private static void line(StringBuilder page, String label, String value) {
        if (value != null && !value.isEmpty()) page.append("<p>").append(label).append(html(value)).append("</p>");
    }

    /** the case's page (Encounters/Details): the patient, the diagnosis, the assessment and its answers (assessments by the case's
     *  assessmentID), the visit summary so far and, asked for, the notes on the patient the asking user may read */
    private static Object details(Request q, boolean privateNotes) {
        JsonObject e = q.store.find("encounters", "encounterID", q.param("encounterID"));
        if (e == null) return Reply.text(404, "text/html; charset=utf-8", "<html><body><p>Encounter not found</p></body></html>");
        JsonObject patient = Store.object(e.get("extraData"));
        String gender = Store.text(patient, "gender");
        StringBuilder page = new StringBuilder("<html><head><title>").append(html(Store.text(e, "assessmentName")))
                .append("</title></head><body><h1>").append(html(Store.text(patient, "firstName") + " " + Store.text(patient, "lastName"))).append("</h1>");
        line(page, "Age: ", Store.text(patient, "age"));
        line(page, "Gender: ", "0".equals(gender) ? "Male" : "1".equals(gender) ? "Female" : "2".equals(gender) ? "Other" : null);
        line(page, "State: ", Store.text(patient, "patientState"));
        line(page, "Diagnosis: ", Store.text(e, "diagnosis"));
        page.append("<h2>").append(html(Store.text(e, "assessmentName"))).append("</h2><ul>");
        JsonObject assessment = q.store.find("assessments", "assessmentID", Store.text(e, "assessmentID"));
        if (assessment != null && assessment.has("responses")) {
            for (JsonElement a : assessment.getAsJsonArray("responses")) {
                page.append("<li>").append(html(Store.text(a.getAsJsonObject(), "title"))).append(": ")
                        .append(html(Store.text(a.getAsJsonObject(), "answer"))).append("</li>");
            }
        }
        page.append("</ul><h2>Visit Summary</h2>");
        JsonElement summaries = e.has("responseVisitSummary") ? parsed(e.get("responseVisitSummary")) : new JsonArray();
        for (JsonElement v : summaries.isJsonArray() ? summaries.getAsJsonArray() : new JsonArray()) {
            JsonObject s = v.getAsJsonObject();
            line(page, "Provider: ", Store.text(s, "providerFullName"));
            line(page, "Reassigned to: ", Store.text(s, "reassignProvider"));
            line(page, "", Store.text(s, "patientNotes"));
            line(page, "ICD-10: ", Store.text(s, "iCD10Codes"));
            line(page, "CPT: ", Store.text(s, "cPTCodes"));
            line(page, "SNOMED: ", Store.text(s, "snomedCodes"));
            line(page, "E-Prescription: ", Store.text(s, "ePrescription"));
            line(page, "", Store.text(s, "electricSign"));
        }
        if (privateNotes) {
            String reader = emailOf(q.store, q.param("userID"));
            page.append("<h2>Private Notes</h2>");
            for (JsonObject n : q.store.where("subjectiveNotes", n -> String.valueOf(Store.text(e, "patientID")).equalsIgnoreCase(Store.text(n, "patientId"))
                    && (!"true".equals(Store.text(n, "checkPrivate")) || Objects.equals(reader, Store.text(n, "providerId"))))) {
                line(page, html(Store.text(n, "providerName")) + ": ", Store.text(n, "note"));
            }
        }
        return Reply.text(200, "text/html; charset=utf-8", page.append("</body></html>").toString());
    }

    private static JsonElement parsed(JsonElement text) {
        try {
            return text.isJsonPrimitive() ? JsonParser.parseString(text.getAsString()) : text;
        } catch (Exception ex) {
            return text;
        }
    }

    private static Object keep(Request q, String table) {
        JsonObject row = q.json();
        String token = q.header("token");
        if (token != null) row.addProperty("token", token);
        row.addProperty("at", System.currentTimeMillis());
        q.store.insert(table, row);
        return new JsonObject();
    }

    // ---- notifications ----

    private static String emailOf(Store store, String userIdOrEmail) {
        JsonObject u = store.find("users", "userID", userIdOrEmail);
        if (u == null) u = store.find("patients", "userID", userIdOrEmail);
        return u == null ? userIdOrEmail : Store.text(u, "email");
    }

    private static void deliver(Store store, String recipient, String subject, String message, String command) {
        JsonObject m = new JsonObject();
        m.addProperty("messageID", String.valueOf(store.nextId("inbox", "messageID")));
        m.addProperty("recipient", emailOf(store, recipient));
        m.addProperty("subject", subject);
        m.addProperty("messageFormatted", message);
        m.addProperty("command", command);
        m.addProperty("messageTime", String.valueOf(System.currentTimeMillis()));
        m.addProperty("senderImage", "");
        store.insert("inbox", m);
    }

    /** NotifySummaryToPatient: each user gets the push title and message in the inbox; a body without
     *  payload (SendNotificationToDependentModel) gives its own subject, message and command */
    private static Object notifyUsers(Request q) {
        JsonObject body = q.json();
        q.store.insert("notifications", body.deepCopy());
        JsonObject push = body.has("payload") && body.getAsJsonObject("payload").has("pushNotification")
                ? body.getAsJsonObject("payload").getAsJsonObject("pushNotification") : body;
        if (body.has("users")) {
            for (JsonElement u : body.getAsJsonArray("users")) {
                deliver(q.store, u.getAsString(), Store.text(push, "title"), Store.text(push, "message"), Store.text(push, "command"));
            }
        }
        return new JsonObject();
    }

    private static Object notifyUser(Request q) {
        JsonObject body = q.json();
        if (Store.text(body, "email") == null || Store.text(body, "email").isEmpty()) return Reply.error(400, "No recipient");
        q.store.insert("notifications", body.deepCopy());
        deliver(q.store, Store.text(body, "email"), Store.text(body, "subject"), Store.text(body, "message"), Store.text(body, "command"));
        return new JsonObject();
    }

    /** newest first; the first count is the offset, the second the page size; the inbox is then read */
    private static Object inbox(Request q) {
        String email = emailOf(q.store, q.param("loginUserId"));
        List<JsonObject> rows = new ArrayList<>(q.store.where("inbox", m -> Objects.equals(email, Store.text(m, "recipient"))));
        rows.sort(Comparator.comparingLong((JsonObject m) -> Long.parseLong(Store.text(m, "messageTime"))).reversed());
        int from = Math.min(rows.size(), Math.max(0, Integer.parseInt(q.param("count1"))));
        int n = Integer.parseInt(q.param("count2"));
        List<JsonObject> page = rows.subList(from, n > 0 ? Math.min(rows.size(), from + n) : rows.size());
        for (JsonObject m : page) m.addProperty("read", true);
        JsonObject reply = new JsonObject();
        reply.add("messageList", Store.array(page));
        return reply;
    }

    /** the caregiver (account holder) takes the user as an authorized dependent, with the user's names */
    private static Object dependent(Request q, String holder, String username) {
        JsonObject who = person(q.store, username);
        JsonObject d = new JsonObject();
        d.addProperty("userID", holder);
        d.addProperty("username", username);
        d.addProperty("firstName", Store.text(who, "firstName"));
        d.addProperty("lastName", Store.text(who, "lastName"));
        d.addProperty("authorized", true);
        q.store.insert("dependents", d);
        return new JsonObject();
    }

    private static Object recurringCollection(Request q) {
        JsonObject body = q.json();
        JsonArray collection = new JsonArray();
        if (body.has("npiList")) {
            for (JsonElement npi : body.getAsJsonArray("npiList")) {
                JsonObject s = q.store.find("providerSchedules", "npi", npi.getAsString());
                if (s != null) collection.add(s);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("recurringScheduleListCollection", collection);
        return reply;
    }

    // ---- patients, conversations, providers ----

    /** the provider's patients (by provider e-mail), or the clinic's when no provider is given; name filters first
     *  names; pages count from 1 (the patients tab asks for page 0, the new conversation for page 1: both the first) */
    private static Object patients(Request q, String page) {
        JsonObject body = q.json();
        String provider = Store.text(body, "providerID");
        String clinic = Store.text(body, "clinicID");
        boolean ignoreClinic = body.has("ignoreClinic") && body.get("ignoreClinic").getAsBoolean();
        String name = Store.text(body, "name") == null ? "" : Store.text(body, "name").toLowerCase(Locale.ROOT);
        List<JsonObject> rows = q.store.where("patients", p -> (provider == null || provider.isEmpty() || provider.equals(Store.text(p, "providerID")))
                && (ignoreClinic || clinic == null || clinic.equals(Store.text(p, "clinicID")))
                && Store.text(p, "firstName").toLowerCase(Locale.ROOT).startsWith(name));
        int count = body.has("count") ? body.get("count").getAsInt() : rows.size();
        int from = Math.min(rows.size(), Math.max(0, (page == null || page.isEmpty() ? 0 : Integer.parseInt(page)) - 1) * count);
        JsonArray list = new JsonArray();
        for (JsonObject p : rows.subList(from, Math.min(rows.size(), from + count))) {
            JsonObject row = new JsonObject();
            row.addProperty("patientID", Store.text(p, "email"));
            row.addProperty("firstName", Store.text(p, "firstName"));
            row.addProperty("lastName", Store.text(p, "lastName"));
            row.addProperty("imageUrl", Store.text(p, "imageUrl") == null ? "" : Store.text(p, "imageUrl"));
            list.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("clinicPatientList", list);
        reply.addProperty("total", String.valueOf(rows.size()));
        return reply;
    }

    private static JsonObject person(Store store, String userIdOrEmail) {
        JsonObject u = store.find("users", "userID", userIdOrEmail);
        if (u == null) u = store.find("users", "email", userIdOrEmail);
        if (u == null) u = store.find("patients", "userID", userIdOrEmail);
        if (u == null) u = store.find("patients", "email", userIdOrEmail);
        JsonObject p = new JsonObject();
        p.addProperty("userID", u == null ? userIdOrEmail : Store.text(u, "userID"));
        p.addProperty("email", u == null ? userIdOrEmail : Store.text(u, "email"));
        p.addProperty("firstName", u == null ? "" : Store.text(u, "firstName"));
        p.addProperty("lastName", u == null ? "" : Store.text(u, "lastName"));
        p.addProperty("screenName", u == null ? userIdOrEmail : Store.text(u, "firstName") + " " + Store.text(u, "lastName"));
        p.addProperty("imageURL", u == null || Store.text(u, "imageUrl") == null ? "" : Store.text(u, "imageUrl"));
        return p;
    }

    /** the user's conversations; members are stored by e-mail and sent with their names */
    private static Object conversations(Request q) {
        String email = emailOf(q.store, q.param("USERID"));
        JsonArray list = new JsonArray();
        for (JsonObject c : q.store.table("conversations")) {
            boolean member = false;
            for (JsonElement u : c.getAsJsonArray("users")) member |= u.getAsString().equals(email);
            if (!member) continue;
            JsonObject out = c.deepCopy();
            JsonArray users = new JsonArray();
            for (JsonElement u : c.getAsJsonArray("users")) users.add(person(q.store, u.getAsString()));
            out.add("users", users);
            list.add(out);
        }
        JsonObject reply = new JsonObject();
        reply.add("conversationList", list);
        return reply;
    }

    private static Object createConversation(Request q) {
        JsonObject body = q.json();
        JsonArray users = new JsonArray();
        users.add(emailOf(q.store, Store.text(body, "userID")));
        if (body.has("users")) for (JsonElement u : body.getAsJsonArray("users")) users.add(u.getAsString());
        JsonObject c = new JsonObject();
        c.addProperty("conversationID", String.valueOf(q.store.nextId("conversations", "conversationID")));
        c.add("users", users);
        c.addProperty("hasNewMessage", false);
        c.addProperty("lastMessage", "");
        c.addProperty("lastMessageTime", String.valueOf(System.currentTimeMillis()));
        q.store.insert("conversations", c);
        return conversationsOne(q.store, c);
    }

    private static JsonObject conversationsOne(Store store, JsonObject c) {
        JsonObject out = c.deepCopy();
        JsonArray users = new JsonArray();
        for (JsonElement u : c.getAsJsonArray("users")) users.add(person(store, u.getAsString()));
        out.add("users", users);
        return out;
    }

    private static Object clinicProviders(Request q, String clinicId) {
        List<JsonObject> rows = q.store.where("providers", p -> clinicId == null || clinicId.isEmpty() || clinicId.equals(Store.text(p, "clinicID")));
        JsonArray list = new JsonArray();
        for (JsonObject p : rows) {
            JsonObject row = p.deepCopy();
            JsonObject user = q.store.find("users", "userID", Store.text(p, "providerID"));
            if (user != null) row.addProperty("providerID", Store.text(user, "email"));
            list.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("count", list.size());
        reply.add("clinicProviderList", list);
        return reply;
    }

    /** the reassigned meeting's encounter goes to the new provider */
    private static Object reassign(Request q) {
        JsonObject body = q.json();
        q.store.insert("reassignments", body.deepCopy());
        JsonObject e = q.store.find("encounters", "encounterID", Store.text(body, "encounterID"));
        if (e == null) return Reply.error(404, "Encounter " + Store.text(body, "encounterID") + " not found");
        e.addProperty("providerID", Store.text(body, "providerID"));
        e.addProperty("attendingProviderID", Store.text(body, "providerID"));
        return new JsonObject();
    }

    // ---- tasks, codes, documents, education, prescriptions ----

    private static Object clinicTasks(Request q) {
        String clinic = Store.text(q.json(), "clinicID");
        JsonArray list = new JsonArray();
        for (JsonObject t : q.store.where("clinicTasks", t -> clinic == null || clinic.isEmpty() || clinic.equals(Store.text(t, "clinicID")))) {
            list.add(Store.withText(t, "taskDetails"));
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        return reply;
    }

    private static Object taskUpdate(Request q) {
        JsonObject body = q.json();
        JsonObject t = q.store.find("clinicTasks", "id", Store.text(body, "id"));
        if (t == null) return Reply.error(404, "Task " + Store.text(body, "id") + " not found");
        t.add("status", body.get("status"));
        if (body.has("assignedUsername")) t.add("assignedUsername", body.get("assignedUsername"));
        return Store.withText(t, "taskDetails");
    }

    /** type 1 ICD-10, 2 CPT, 3 SNOMED; the term matches a code or a word of its title */
    private static Object medicalCodes(Request q) {
        JsonObject body = q.json();
        int type = number(body, "type", 1);
        String term = Store.text(body, "searchTerm") == null ? "" : Store.text(body, "searchTerm").toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (JsonObject c : q.store.where("medicalCodes", c -> number(c, "type", 0) == type)) {
            String code = Store.text(c, "code");
            String title = Store.text(c, "title");
            if (term.isEmpty() || code.toLowerCase(Locale.ROOT).startsWith(term) || title.toLowerCase(Locale.ROOT).contains(term)) {
                JsonObject row = new JsonObject();
                if (type == 2) {
                    row.addProperty("cptCode", code);
                    row.addProperty("description", title);
                } else if (type == 3) {
                    row.addProperty("conceptId", code);
                    row.addProperty("term", title);
                } else {
                    row.addProperty("code", code);
                    row.addProperty("title", title);
                }
                list.add(row);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        return reply;
    }

    /** the order is kept; one without a medication is refused as the pharmacy would */
    private static Object prescription(Request q) {
        JsonObject body = q.json();
        JsonObject data = body.has("data") ? body.getAsJsonObject("data") : new JsonObject();
        JsonObject reply = new JsonObject();
        JsonObject message = new JsonObject();
        if (!data.has("medicationPrescribed") || data.getAsJsonArray("medicationPrescribed").size() == 0) {
            reply.addProperty("statusCode", 400);
            message.addProperty("message", "No medication prescribed");
        } else {
            body.addProperty("token", q.header("token"));
            JsonObject order = q.store.insert("prescriptionOrders", body);
            reply.addProperty("statusCode", 200);
            message.addProperty("message", "Order " + q.store.table("prescriptionOrders").indexOf(order) + " received");
        }
        reply.add("data", message);
        return reply;
    }
}

/*
 * Stand-in server (test source root): the visit area's endpoints, computed from the request and the
 * Store: a clinic's assessments (all, or those for the symptoms picked: table protocolSymptoms
 * {symptomID, name, protocolID}), an assessment run through a protocol's nodes (start, answer, take back an answer, stop,
 * which gives its user's name, gender and age as the patient EndPoints starts the encounter's extraData from),
 * the clinic's specialties and providers (seed providers, with their account's degrees and their
 * services), a patient's appointments (the meetings they booked), a provider's services (bits: 1 available, 2 waiting room, 4 scheduled visits, 8 async visits, 16
 * call-back; table serviceTypes {npi, serviceType}, 0 for a provider without a row), a provider's
 * account name for its npi, a user's
 * dependents (list, delete), adding an encounter, card charges, creating a meeting (its video session and token are made
 * here: the video service is a stand-in), and the messages of a conversation (the conversations table
 * as ProviderRoutes keeps it: users by e-mail).
 * A protocol node (protocols.protocolDefinition.nodes) is {"type": "question" | "choices" |
 * "askForChoice" | "endPoint", "text", "options": [names, or {name, imgpath} for an option with a picture]}
 * (a question without options is Yes/No);
 * the app gets it as AssessmentResponse: nodeType 1 one choice, 2 several, 3 yes/no with a reason
 * for each option, 4 the end point, nodeProperty the JSON text {"options": [{name, key, imgpath}]} or, at the
 * end point, {"endPointID", "protocolDispositions", "reportID"} from its endPointParams[0].
 * Charges (Stripe/CreateCharge) are declined unless the setting payments.approved is "true" (only a
 * test's own call sets it); an approved charge adds its receipt to transactions (as PartnerRoutes lists them).
 * Tables: assessments (assessmentID, userID, protocolID, clinicID, responses [{nodeID, title, answer}],
 * completed), encounters (as ProviderRoutes keeps them), charges, meetings (as sent, with meetingId,
 * sessionID, token), conversations, messages
 * (messageID, conversationID, email, screenName, message, url, messageTime in epoch ms), dependents
 * (userID of the account holder, username, firstName, middle, lastName, dob, gender 0 male 1 female
 * 2 other, authorized, imageUrl).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.Objects;

/**
 * Serves the visit area's routes from the shared in-memory Store, with no outside service behind
 * it: each handler reads the request, reads or edits Store rows, and returns a JSON object or a
 * Reply.error. An assessment is a row that walks a protocol's node array by index: start returns
 * node 0, each answer replaces any earlier answer for that node and returns the next node, and
 * stop records completion and adds the patient's name, gender and age. Id allocation and the
 * insert that uses the id run together under a lock on the store.
 */
public class VisitRoutes {

    public static void register(Routes r) {
        r.get("Protocol/Get/{UserID}/{Token}", VisitRoutes::protocols);
        r.post("Protocol/GetProtocolsForSymptoms", VisitRoutes::protocolsForSymptoms);
        r.post("Assessment/StartWithName", VisitRoutes::startAssessment);
        r.post("Assessment/Response", VisitRoutes::answer);
        r.post("Assessment/DeleteResponse", VisitRoutes::deleteAnswer);
        r.post("Assessment/Stop", VisitRoutes::stopAssessment);
        r.post("Encounters/Add", VisitRoutes::addEncounter);
        r.post("Stripe/CreateCharge", VisitRoutes::charge);
        r.post("Meetings/Create", VisitRoutes::createMeeting);
        r.post("Meetings/CheckSlot", VisitRoutes::checkSlot);
        r.get("HealthcareProvider/NetworkCategory/List/{ClinicID}", VisitRoutes::specialties);
        r.post("HealthcareProvider/NetworkHcp/List", VisitRoutes::networkProviders);
        r.get("Encounters/ListBasedOnMeeting/{userID}", VisitRoutes::appointments);
        r.get("Appointments/GetServiceType/{npi}", VisitRoutes::serviceType);
        r.post("Appointments/SetServiceType", VisitRoutes::setServiceType);
        r.get("User/GetUsername/{npi}", VisitRoutes::username);
        r.get("DependentResources/List/{USERID}", q -> {
            JsonObject reply = new JsonObject();
            reply.add("list", Store.array(q.store.findAll("dependents", "userID", q.param("USERID"))));
            return reply;
        });
        r.post("DependentResources/DeleteDependent", q -> {
            JsonObject body = q.json();
            q.store.where("dependents", d -> Objects.equals(Store.text(d, "userID"), Store.text(body, "userID"))
                    && Objects.equals(Store.text(d, "username"), Store.text(body, "username"))).forEach(q.store.table("dependents")::remove);
            return new JsonObject();
        });
        r.get("TextMessaging/GetMessages/{USERID}/{CONID}/{MSSGID}/{DIRECT}/{COUNT}", VisitRoutes::messages);
        r.post("TextMessaging/SendMessage", VisitRoutes::sendMessage);
        r.post("TextMessaging/ClearNewMessageFlag", q -> {
            JsonObject c = q.store.find("conversations", "conversationID", Store.text(q.json(), "conversationID"));
            if (c != null) c.addProperty("hasNewMessage", false);
            return new JsonObject();
        });
    }

    // ---- assessments ----

    private static boolean offered(JsonObject p, String clinicId) {
        return (clinicId == null || clinicId.isEmpty() || clinicId.equals(Store.text(p, "clinicID")))
                && !"draft".equalsIgnoreCase(Store.text(p, "status"));
    }

    /** ProtocolListResponseModal {count, list}: the clinic's (Token) protocols, definitions as JSON text */
    private static Object protocols(Request q) {
        JsonArray list = new JsonArray();
        for (JsonObject p : q.store.where("protocols", p -> offered(p, q.param("Token")))) list.add(Store.withText(p, "properties", "protocolDefinition"));
        JsonObject reply = new JsonObject();
        reply.addProperty("count", list.size());
        reply.add("list", list);
        return reply;
    }

    /** NewAssessmentListResponse {list: [{id, name}]}: the clinic's patient protocols for any of the symptoms (all for none) */
    private static Object protocolsForSymptoms(Request q) {
        JsonObject body = q.json();
        JsonArray symptoms = body.has("symptomIDs") && body.get("symptomIDs").isJsonArray() ? body.getAsJsonArray("symptomIDs") : new JsonArray();
        JsonArray list = new JsonArray();
        for (JsonObject p : q.store.where("protocols", p -> offered(p, Store.text(body, "clinicID")) && p.has("patient") && p.get("patient").getAsBoolean())) {
            boolean match = symptoms.size() == 0;
            for (JsonElement id : symptoms) {
                match |= !q.store.where("protocolSymptoms", s -> id.getAsString().equals(Store.text(s, "symptomID"))
                        && Objects.equals(Store.text(s, "protocolID"), Store.text(p, "id"))).isEmpty();
            }
            if (!match) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", Store.text(p, "id"));
            row.addProperty("name", Store.text(p, "name"));
            list.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        return reply;
    }

    private static JsonObject protocol(Store store, String id, String name) {
        for (JsonObject p : store.table("protocols")) {
            if (id != null && !"0".equals(id) && id.equals(Store.text(p, "id"))) return p;
        }
        for (JsonObject p : store.table("protocols")) {
            if (name != null && name.equalsIgnoreCase(Store.text(p, "name"))) return p;
        }
        return null;
    }

    private static JsonArray nodes(JsonObject protocol) {
        JsonObject definition = Store.object(protocol.get("protocolDefinition"));
        JsonElement nodes = definition.get("nodes");
        return nodes != null && nodes.isJsonArray() ? nodes.getAsJsonArray() : new JsonArray();
    }

    /** AssessmentResponse for the protocol's node at index i */
    private static JsonObject node(JsonObject assessment, JsonObject protocol, int i) {
        JsonArray nodes = nodes(protocol);
        JsonObject node = nodes.get(i).getAsJsonObject();
        String type = Store.text(node, "type");
        JsonObject property = new JsonObject();
        int nodeType;
        if ("endPoint".equals(type)) {
            nodeType = 4;
            JsonObject params = new JsonObject();
            JsonElement list = Store.object(node.get("nodeProperty")).get("endPointParams");
            if (list != null && list.isJsonArray() && list.getAsJsonArray().size() > 0) params = list.getAsJsonArray().get(0).getAsJsonObject();
            property.addProperty("endPointID", params.has("endPointID") ? Store.text(params, "endPointID") : "8");
            property.addProperty("protocolDispositions", params.has("protocolDispositions") ? params.get("protocolDispositions").getAsInt() : 0);
            if (params.has("reportID")) property.add("reportID", params.get("reportID"));
        } else {
            nodeType = "choices".equals(type) ? 2 : "askForChoice".equals(type) ? 3 : 1;
            JsonArray names = node.has("options") ? node.getAsJsonArray("options") : new JsonArray();
            if (names.size() == 0) {
                names.add("Yes");
                names.add("No");
            }
            JsonArray options = new JsonArray();
            for (JsonElement n : names) {
                JsonObject option = new JsonObject();
                option.addProperty("name", n.isJsonObject() ? Store.text(n.getAsJsonObject(), "name") : n.getAsString());
                if (n.isJsonObject() && n.getAsJsonObject().has("imgpath")) option.add("imgpath", n.getAsJsonObject().get("imgpath"));
                option.addProperty("key", "");
                options.add(option);
            }
            property.add("options", options);
        }
        JsonObject reply = new JsonObject();
        reply.add("assessmentID", assessment.get("assessmentID"));
        reply.add("protocolID", assessment.get("protocolID"));
        reply.addProperty("clinicID", Store.text(assessment, "clinicID"));
        reply.addProperty("nodeID", node.has("id") ? node.get("id").getAsInt() : i + 1);
        reply.addProperty("nodeType", nodeType);
        reply.addProperty("nodeTitle", node.has("text") ? Store.text(node, "text") : "");
        reply.addProperty("nodeCount", nodes.size());
        reply.addProperty("nodeProperty", property.toString());
        return reply;
    }

    private static int indexOf(JsonObject protocol, String nodeId) {
        JsonArray nodes = nodes(protocol);
        for (int i = 0; i < nodes.size(); i++) {
            JsonObject n = nodes.get(i).getAsJsonObject();
            if (Objects.equals(n.has("id") ? Store.text(n, "id") : String.valueOf(i + 1), nodeId)) return i;
        }
        return -1;
    }

    private static Object startAssessment(Request q) {
        JsonObject body = q.json();
        JsonObject protocol = protocol(q.store, Store.text(body, "protocolID"), Store.text(body, "protocolName"));
        if (protocol == null || nodes(protocol).size() == 0) return Reply.error(404, "Protocol " + Store.text(body, "protocolName") + " not found");
        JsonObject assessment = new JsonObject();
        synchronized (q.store) {
            assessment.addProperty("assessmentID", q.store.nextId("assessments", "assessmentID"));
            assessment.add("protocolID", protocol.get("id"));
            assessment.addProperty("protocolName", Store.text(protocol, "name"));
            assessment.addProperty("userID", Store.text(body, "userID"));
            assessment.addProperty("clinicID", Store.text(body, "clinicID"));
            assessment.add("responses", new JsonArray());
            q.store.insert("assessments", assessment);
        }
        return node(assessment, protocol, 0);
    }

    private static JsonObject assessment(Request q, JsonObject body) {
        return q.store.find("assessments", "assessmentID", Store.text(body, "assessmentID"));
    }

    /** keeps the answer to the node (replacing an earlier one) and gives the next node */
    private static Object answer(Request q) {
        JsonObject body = q.json();
        JsonObject assessment = assessment(q, body);
        if (assessment == null) return Reply.error(404, "Assessment " + Store.text(body, "assessmentID") + " not found");
        JsonObject protocol = protocol(q.store, Store.text(assessment, "protocolID"), null);
        int i = indexOf(protocol, Store.text(body, "nodeID"));
        if (i < 0 || i + 1 >= nodes(protocol).size()) return Reply.error(400, "Node " + Store.text(body, "nodeID") + " has no next node");
        if (Store.text(body, "answer") == null || Store.text(body, "answer").isEmpty()) return Reply.error(400, "An answer is required");
        synchronized (q.store) {
            removeAnswer(assessment, Store.text(body, "nodeID"));
            JsonObject response = new JsonObject();
            response.addProperty("nodeID", Store.text(body, "nodeID"));
            response.addProperty("title", Store.text(body, "nodeTitle"));
            response.addProperty("answer", Store.text(body, "answer"));
            assessment.getAsJsonArray("responses").add(response);
        }
        return node(assessment, protocol, i + 1);
    }

    private static void removeAnswer(JsonObject assessment, String nodeId) {
        JsonArray responses = assessment.getAsJsonArray("responses");
        for (int k = responses.size() - 1; k >= 0; k--) {
            if (Objects.equals(Store.text(responses.get(k).getAsJsonObject(), "nodeID"), nodeId)) responses.remove(k);
        }
    }

    private static Object deleteAnswer(Request q) {
        JsonObject body = q.json();
        JsonObject assessment = assessment(q, body);
        if (assessment == null) return Reply.error(404, "Assessment " + Store.text(body, "assessmentID") + " not found");
        synchronized (q.store) {
            removeAnswer(assessment, Store.text(body, "nodeID"));
        }
        return new JsonObject();
    }

    private static Object stopAssessment(Request q) {
        JsonObject body = q.json();
        JsonObject assessment = assessment(q, body);
        if (assessment == null) return Reply.error(404, "Assessment " + Store.text(body, "assessmentID") + " not found");
        assessment.addProperty("completed", Store.text(body, "assessmentCompleted"));
        JsonObject reply = new JsonObject();
        reply.add("assessmentID", assessment.get("assessmentID"));
        reply.add("protocolID", assessment.get("protocolID"));
        reply.addProperty("clinicID", Store.text(assessment, "clinicID"));
        JsonObject user = q.store.find("users", "userID", Store.text(assessment, "userID")), patient = new JsonObject();
        if (user != null) {
            for (String k : new String[] {"firstName", "lastName", "gender"}) if (user.has(k)) patient.add(k, user.get(k));
            if (user.has("dob")) patient.addProperty("age", String.valueOf(Period.between(LocalDate.parse(Store.text(user, "dob")), LocalDate.now()).getYears()));
            reply.addProperty("patient", patient.toString());
        }
        return reply;
    }

    // ---- encounters ----

    /** AssessDocUpdateSuccess {encounterID}: the encounter as sent, with its new id */
    private static Object addEncounter(Request q) {
        JsonObject body = q.json();
        if (Store.text(body, "clinicID") == null) return Reply.error(400, "clinicID is required");
        String id;
        synchronized (q.store) {
            id = String.valueOf(q.store.nextId("encounters", "encounterID"));
            body.addProperty("encounterID", Long.parseLong(id));
            body.remove("encounterId");
            q.store.insert("encounters", body);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("encounterID", id);
        return reply;
    }

    // ---- payments ----

    /** Paymentresponse {chargeID}; a 402 while payments are not approved */
    private static Object charge(Request q) {
        JsonObject body = q.json();
        // Whether a charge succeeds depends only on the store setting payments.approved, and a
        // token is only checked for being non-empty; no card processor is called, so with the
        // setting unset every charge gets a 402.
        if (!"true".equals(q.store.setting("payments.approved"))) return Reply.error(402, "Your card was declined.");
        if (Store.text(body, "token") == null || Store.text(body, "token").isEmpty()) return Reply.error(400, "A card token is required");
        JsonObject charge = body.deepCopy();
        synchronized (q.store) {
            charge.addProperty("chargeID", "ch_" + q.store.nextId("charges", "number"));
            charge.addProperty("number", q.store.nextId("charges", "number"));
            q.store.insert("charges", charge);
            q.store.insert("transactions", receipt(charge));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("chargeID", Store.text(charge, "chargeID"));
        return reply;
    }

    /** the approved charge as the receipts list it: a visit fee in the charge's currency units (it is sent in cents) */
    private static JsonObject receipt(JsonObject charge) {
        JsonObject data = new JsonObject();
        if (Store.text(charge, "description") != null) data.addProperty("description", Store.text(charge, "description"));
        JsonObject row = new JsonObject();
        row.addProperty("userID", Store.text(charge, "userID"));
        row.addProperty("transactionTime", String.valueOf(System.currentTimeMillis()));
        row.addProperty("type", "0");
        row.addProperty("transactionType", "charge");
        row.addProperty("amount", String.format(java.util.Locale.US, "%.2f", charge.get("amount").getAsDouble() / 100));
        row.addProperty("transactionData", data.toString());
        row.addProperty("chargeID", Store.text(charge, "chargeID"));
        return row;
    }

    // ---- providers and appointments ----

    /** SpecalityListModel {count, physicianCategoryList: [{type}]}: the clinic's providers' specialties */
    private static Object specialties(Request q) {
        java.util.TreeSet<String> types = new java.util.TreeSet<>();
        for (JsonObject p : q.store.findAll("providers", "clinicID", q.param("ClinicID"))) types.add(Store.text(p, "specialty"));
        JsonArray list = new JsonArray();
        for (String t : types) {
            JsonObject row = new JsonObject();
            row.addProperty("type", t);
            list.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("count", list.size());
        reply.add("physicianCategoryList", list);
        return reply;
    }

    private static JsonObject networkProvider(Store store, JsonObject p) {
        JsonObject user = store.find("users", "userID", Store.text(p, "providerID"));
        JsonObject extra = user == null ? new JsonObject() : Store.object(user.get("extraData"));
        JsonObject services = store.find("serviceTypes", "npi", Store.text(p, "npi"));
        JsonObject row = new JsonObject();
        row.addProperty("npi", Store.text(p, "npi"));
        row.addProperty("serviceType", services == null ? 0 : services.get("serviceType").getAsInt());
        row.addProperty("imageUrl", Store.text(p, "imageUrl") == null ? "" : Store.text(p, "imageUrl"));
        row.addProperty("name", Store.text(p, "name"));
        row.addProperty("degrees", Store.text(extra, "degrees") == null ? "" : Store.text(extra, "degrees"));
        row.addProperty("specialties", Store.text(p, "specialty"));
        row.addProperty("subSpecialty", "");
        row.addProperty("address", "");
        row.addProperty("distance", "");
        row.addProperty("username", user == null ? "" : Store.text(user, "email"));
        return row;
    }

    /** SpecalistRespModel {networkHcpList}: the clinic's providers, of the specialty when one is asked */
    private static Object networkProviders(Request q) {
        JsonObject body = q.json();
        String specialty = Store.text(body, "specialty");
        JsonArray list = new JsonArray();
        for (JsonObject p : q.store.where("providers", p -> offered(p, Store.text(body, "clinicID"))
                && (specialty == null || specialty.isEmpty() || specialty.equalsIgnoreCase(Store.text(p, "specialty"))))) {
            list.add(networkProvider(q.store, p));
        }
        JsonObject reply = new JsonObject();
        reply.add("networkHcpList", list);
        return reply;
    }

    /** EncounterMeetingList {encounterList}: the meetings the user booked, each with its provider */
    private static Object appointments(Request q) {
        JsonArray list = new JsonArray();
        for (JsonObject m : q.store.findAll("meetings", "userID", q.param("userID"))) {
            JsonArray users = new JsonArray();
            for (JsonElement npi : m.getAsJsonArray("users")) {
                JsonObject account = q.store.find("users", "email", npi.getAsString()); // a user is an npi or the provider's account
                JsonObject p = q.store.find("providers", "npi", account != null ? Store.text(account, "providerId") : npi.getAsString());
                if (p == null) continue;
                JsonObject provider = networkProvider(q.store, p);
                JsonObject u = new JsonObject();
                u.addProperty("userName", Store.text(provider, "username"));
                u.addProperty("firstName", Store.text(provider, "name"));
                u.addProperty("lastName", "");
                u.addProperty("degrees", Store.text(provider, "degrees"));
                u.addProperty("imageUrl", Store.text(provider, "imageUrl"));
                users.add(u);
            }
            JsonObject meeting = new JsonObject();
            meeting.addProperty("meetingId", Store.text(m, "meetingId"));
            meeting.add("type", m.get("type"));
            meeting.addProperty("startTime", Store.text(m, "startTime"));
            meeting.addProperty("token", Store.text(m, "token"));
            meeting.addProperty("sessionID", Store.text(m, "sessionID"));
            meeting.addProperty("price", Store.text(m, "price"));
            meeting.add("users", users);
            JsonObject e = new JsonObject();
            e.addProperty("encounterID", Store.text(m, "meetingId"));
            e.addProperty("type", "1");
            e.addProperty("clinicID", Store.text(m, "clinicID"));
            e.addProperty("created", Store.text(m, "startTime"));
            e.addProperty("interview", Store.text(m, "subject"));
            e.addProperty("symptoms", Store.text(m, "subject"));
            e.addProperty("providerID", Store.text(m, "npi"));
            e.add("meeting", meeting);
            list.add(e);
        }
        JsonObject reply = new JsonObject();
        reply.add("encounterList", list);
        return reply;
    }

    // ---- provider services ----

    private static boolean isProvider(Store store, String npi) {
        return npi != null && !store.where("providers", p -> npi.equals(Store.text(p, "npi"))).isEmpty();
    }

    /** ServiceType {serviceType} */
    private static Object serviceType(Request q) {
        if (!isProvider(q.store, q.param("npi"))) return Reply.error(404, "Provider " + q.param("npi") + " not found");
        JsonObject row = q.store.find("serviceTypes", "npi", q.param("npi"));
        JsonObject reply = new JsonObject();
        reply.addProperty("serviceType", row == null ? 0 : row.get("serviceType").getAsInt());
        return reply;
    }

    /** SymptomsloginAPI {username}: the e-mail of the provider's account (users.providerId) for the npi */
    private static Object username(Request q) {
        JsonObject user = q.store.find("users", "providerId", q.param("npi"));
        if (user == null) return Reply.error(404, "Provider " + q.param("npi") + " not found");
        JsonObject reply = new JsonObject();
        reply.addProperty("username", Store.text(user, "email"));
        return reply;
    }

    /** only the provider's own account may change its services */
    private static Object setServiceType(Request q) {
        JsonObject body = q.json();
        String npi = Store.text(body, "npi");
        if (!isProvider(q.store, npi)) return Reply.error(404, "Provider " + npi + " not found");
        JsonObject user = q.store.find("users", "userID", Store.text(body, "userID"));
        if (user == null || !npi.equals(Store.text(user, "providerId"))) return Reply.error(403, "Not this provider's account");
        synchronized (q.store) {
            q.store.delete("serviceTypes", "npi", npi);
            JsonObject row = new JsonObject();
            row.addProperty("npi", npi);
            row.add("serviceType", body.get("serviceType"));
            q.store.insert("serviceTypes", row);
        }
        return new JsonObject();
    }

    // ---- meetings ----

    /** MeetingCreatedResponse {meetingId}: a meeting needs its users and, when a fee is asked, the charge paid */
    private static Object createMeeting(Request q) {
        JsonObject body = q.json();
        if (!body.has("users") || !body.get("users").isJsonArray() || body.getAsJsonArray("users").size() == 0) return Reply.error(400, "A meeting needs its users");
        String charge = Store.text(body, "paymentToken");
        if (charge != null && !charge.isEmpty() && q.store.find("charges", "chargeID", charge) == null) return Reply.error(402, "Charge " + charge + " not found");
        JsonObject meeting = body.deepCopy();
        synchronized (q.store) {
            // The session and token are plain strings built from the meeting id and the user id;
            // no video service is called to create them.
            long id = q.store.nextId("meetings", "meetingId");
            meeting.addProperty("meetingId", id);
            meeting.addProperty("sessionID", "session-" + id);
            meeting.addProperty("token", "token-" + id + "-" + Store.text(body, "userID"));
            q.store.insert("meetings", meeting);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("meetingId", Store.text(meeting, "meetingId"));
        return reply;
    }

    /** SlotAvailable {slotAvailable}: no meeting of the provider (npi) overlaps [startTime, startTime + duration min) */
    private static Object checkSlot(Request q) {
        JsonObject body = q.json();
        String npi = Store.text(body, "npi");
        if (!isProvider(q.store, npi)) return Reply.error(404, "Provider " + npi + " not found");
        long start = body.get("startTime").getAsLong();
        long end = start + 60000L * body.get("duration").getAsInt();
        boolean free = q.store.where("meetings", m -> npi.equals(Store.text(m, "npi")) && m.has("startTime")).stream().noneMatch(m -> {
            long s = m.get("startTime").getAsLong();
            long e = s + 60000L * (m.has("duration") ? m.get("duration").getAsInt() : 0);
            return s < end && start < e;
        });
        JsonObject reply = new JsonObject();
        reply.addProperty("slotAvailable", free);
        return reply;
    }

    // ---- messages ----

    private static JsonObject member(Request q, String conversationId, String userId) {
        JsonObject user = q.store.find("users", "userID", userId);
        JsonObject c = q.store.find("conversations", "conversationID", conversationId);
        if (user == null || c == null || !c.has("users")) return null;
        for (JsonElement u : c.getAsJsonArray("users")) if (u.getAsString().equals(Store.text(user, "email"))) return c;
        return null;
    }

    /** ChatmessageResponse {count, textMessageList}: up to COUNT messages, oldest first; with MSSGID
     * other than 0 only those before it (DIRECT 0) or after it (DIRECT 1) */
    private static Object messages(Request q) {
        if (member(q, q.param("CONID"), q.param("USERID")) == null) return Reply.error(404, "Conversation " + q.param("CONID") + " not found");
        long from = Long.parseLong(q.param("MSSGID"));
        boolean after = "1".equals(q.param("DIRECT"));
        java.util.List<JsonObject> rows = q.store.where("messages", m -> q.param("CONID").equals(Store.text(m, "conversationID"))
                && (from == 0 || (after ? m.get("messageID").getAsLong() > from : m.get("messageID").getAsLong() < from)));
        int count = Integer.parseInt(q.param("COUNT"));
        java.util.List<JsonObject> page = after ? rows.subList(0, Math.min(count, rows.size())) : rows.subList(Math.max(0, rows.size() - count), rows.size());
        JsonObject reply = new JsonObject();
        reply.addProperty("count", page.size());
        reply.add("textMessageList", Store.array(page));
        return reply;
    }

    private static Object sendMessage(Request q) {
        JsonObject body = q.json();
        JsonObject c = member(q, Store.text(body, "conversationID"), Store.text(body, "userID"));
        if (c == null) return Reply.error(404, "Conversation " + Store.text(body, "conversationID") + " not found");
        String text = Store.text(body, "message");
        if (text == null || text.isEmpty()) return Reply.error(400, "A message is required");
        JsonObject user = q.store.find("users", "userID", Store.text(body, "userID"));
        JsonObject m = new JsonObject();
        String now = String.valueOf(System.currentTimeMillis());
        synchronized (q.store) {
            m.addProperty("messageID", q.store.nextId("messages", "messageID"));
            m.addProperty("conversationID", Store.text(c, "conversationID"));
            m.addProperty("email", Store.text(user, "email"));
            m.addProperty("screenName", Store.text(user, "screenName") != null ? Store.text(user, "screenName") : Store.text(user, "firstName"));
            m.addProperty("message", text);
            m.addProperty("url", Store.text(body, "url") != null ? Store.text(body, "url") : "");
            m.addProperty("messageTime", now);
            q.store.insert("messages", m);
            c.addProperty("lastMessage", text);
            c.addProperty("lastMessageTime", now);
            c.addProperty("hasNewMessage", true);
        }
        return m;
    }
}

/*
 * Stand-in server (test source root): endpoints of the visit area's records screens, computed from
 * the request and the Store: lab results of a patient (newest first, paged), the e-mail the lab kit
 * order sends to the clinic, and the drug catalogue the prescriptions screens search (the seed's
 * drugs table: drugID, name, strength [packages]).
 * Tables: labResults (patientID = the patient's user name, clinicID, labType, labSubType,
 * resultStatus 0 negative / 1 positive / 2 unknown / 3 rejected, resultDate in epoch ms),
 * emails (written: userID, subject, fromDisplayName, body, emailList), drugs, users.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class VisitRecordRoutes {

    public static void register(Routes r) {
        r.post("LabResult/SearchResults", VisitRecordRoutes::labResults);
        r.post("system/SendEmail", VisitRecordRoutes::sendEmail);
        r.get("Mims/Drugs/{drugName}", VisitRecordRoutes::drugs);
        r.get("Mims/DrugPackages/{drugId}", VisitRecordRoutes::drugPackages);
    }

    private static JsonObject list(JsonArray rows) {
        JsonObject reply = new JsonObject();
        reply.add("list", rows);
        return reply;
    }

    /** LaboratoryResultResponse {list}: the patient's results in the clinic, newest first, one page; the token header is a known user */
    private static Object labResults(Request q) {
        if (StartFlowRoutes.user(q.store, q.header("token")) == null) {
            return Reply.error(401, "Unknown user " + q.header("token"));
        }
        JsonObject body = q.json();
        String patient = Store.text(body, "patientID");
        String clinic = Store.text(body, "clinicID");
        List<JsonObject> rows = new ArrayList<>(q.store.where("labResults", l -> patient != null && patient.equalsIgnoreCase(Store.text(l, "patientID"))
                && (clinic == null || clinic.isEmpty() || clinic.equals(Store.text(l, "clinicID")))));
        rows.sort(Comparator.comparingLong((JsonObject l) -> l.has("resultDate") ? l.get("resultDate").getAsLong() : 0L).reversed());
        int size = body.has("pageSize") ? Math.max(1, body.get("pageSize").getAsInt()) : 50;
        int from = (Math.max(1, body.has("pageNumber") ? body.get("pageNumber").getAsInt() : 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (JsonObject l : rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))) page.add(l);
        return list(page);
    }

    /** keeps the e-mail; it needs at least one address and a known sender */
    private static Object sendEmail(Request q) {
        JsonObject body = q.json();
        JsonElement to = body.get("emailList");
        boolean addressed = false;
        if (to != null && to.isJsonArray()) {
            for (JsonElement a : to.getAsJsonArray()) addressed |= a.isJsonPrimitive() && a.getAsString().contains("@");
        }
        if (!addressed) return Reply.error(400, "An e-mail address is required");
        if (StartFlowRoutes.user(q.store, Store.text(body, "userID")) == null) return Reply.error(404, "User " + Store.text(body, "userID") + " not found");
        q.store.insert("emails", body);
        return new JsonObject();
    }

    /** DrugList {list: [{drugID, drugName}]}: the drugs whose name holds the text */
    private static Object drugs(Request q) {
        String text = q.param("drugName").toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (JsonObject d : q.store.where("drugs", d -> String.valueOf(Store.text(d, "name")).toLowerCase(Locale.ROOT).contains(text))) {
            JsonObject row = new JsonObject();
            row.addProperty("drugID", Store.text(d, "drugID"));
            row.addProperty("drugName", Store.text(d, "name"));
            out.add(row);
        }
        return list(out);
    }

    /** DrugDetailList {list: [{drugPackage}]}: the drug's strengths */
    private static Object drugPackages(Request q) {
        JsonObject d = q.store.find("drugs", "drugID", q.param("drugId"));
        if (d == null) return Reply.error(404, "Drug " + q.param("drugId") + " not found");
        JsonArray out = new JsonArray();
        if (d.has("strength") && d.get("strength").isJsonArray()) {
            for (JsonElement s : d.getAsJsonArray("strength")) {
                JsonObject row = new JsonObject();
                row.addProperty("drugPackage", s.getAsString());
                out.add(row);
            }
        }
        return list(out);
    }
}

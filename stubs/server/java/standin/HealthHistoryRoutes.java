/*
 * Stand-in server (test source root): the health-history endpoints of the telehealth API that the
 * vitals, immunizations, procedures and family-history screens (Vitals/List|Add|Update|Delete) and
 * the medical-records screen (MedicalRecords/RecordsList|Delete, Files/UploadMrToS3WithDate) call,
 * each computed from the request and the Store.
 * Tables: vitals (VitalListModel.VitalsList rows: userID, vitalID, vitalTypeID, vitalDate in epoch
 * milliseconds as text, vitalData as the app's JSON text), medicalRecords (MedicalRecordList rows:
 * userID, id, title, description, fileType, recordDate in epoch milliseconds as text, url).
 */
package standin;

import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Comparator;
import java.util.List;

public class HealthHistoryRoutes {
    public static void register(Routes r) {
        r.get("Vitals/List/{userId}/{searchId}/{startDate}/{endDate}", HealthHistoryRoutes::vitals);
        r.post("Vitals/Add", HealthHistoryRoutes::addVital);
        r.post("Vitals/Update", HealthHistoryRoutes::updateVital);
        r.post("Vitals/Delete", HealthHistoryRoutes::deleteVital);
        r.get("MedicalRecords/RecordsList/{userID}", HealthHistoryRoutes::records);
        r.post("Files/UploadMrToS3WithDate/{USERID}/{fileType}/{recordDate}", HealthHistoryRoutes::uploadRecord);
        r.post("MedicalRecords/Delete", HealthHistoryRoutes::deleteRecord);
    }

    // ---- vitals (and the health-history kinds that share them: 10, 11, 12)

    /** VitalListModel: the user's entries of that type dated within [startDate, endDate], oldest first */
    private static Object vitals(Request q) {
        long start = number(q.param("startDate"), Long.MIN_VALUE);
        long end = number(q.param("endDate"), Long.MAX_VALUE);
        List<JsonObject> rows = q.store.where("vitals", v -> q.param("userId").equals(Store.text(v, "userID"))
                && q.param("searchId").equals(Store.text(v, "vitalTypeID"))
                && number(Store.text(v, "vitalDate"), 0) >= start && number(Store.text(v, "vitalDate"), 0) <= end);
        rows.sort(Comparator.comparingLong(v -> number(Store.text(v, "vitalDate"), 0)));
        JsonObject reply = new JsonObject();
        reply.add("vitalsList", Store.array(rows));
        reply.addProperty("count", rows.size());
        return reply;
    }

    private static Object addVital(Request q) {
        JsonObject body = q.json();
        if (blank(body, "userID") || blank(body, "vitalTypeID")) return Reply.error(400, "userID and vitalTypeID are required");
        JsonObject row = new JsonObject();
        synchronized (q.store) {
            row.addProperty("vitalID", q.store.nextId("vitals", "vitalID"));
            copy(body, row);
            if (blank(row, "vitalDate")) row.addProperty("vitalDate", String.valueOf(System.currentTimeMillis()));
            q.store.insert("vitals", row);
        }
        return saved(row);
    }

    /** replaces the data and date of the user's entry with that vitalID */
    private static Object updateVital(Request q) {
        JsonObject body = q.json();
        JsonObject row = ownVital(q, body);
        if (row == null) return Reply.error(404, "Vital " + Store.text(body, "vitalID") + " not found");
        synchronized (q.store) {
            copy(body, row);
        }
        return saved(row);
    }

    private static Object deleteVital(Request q) {
        JsonObject row = ownVital(q, q.json());
        if (row == null) return Reply.error(404, "Vital not found");
        q.store.table("vitals").remove(row);
        return new JsonObject();
    }

    private static JsonObject ownVital(Request q, JsonObject body) {
        String id = Store.text(body, "vitalID");
        String user = Store.text(body, "userID");
        List<JsonObject> found = q.store.where("vitals", v -> id != null && id.equals(Store.text(v, "vitalID"))
                && (user == null || user.equals(Store.text(v, "userID"))));
        return found.isEmpty() ? null : found.get(0);
    }

    private static void copy(JsonObject body, JsonObject row) {
        for (String f : new String[]{"userID", "vitalTypeID", "vitalDate", "vitalData"}) {
            if (!blank(body, f)) row.addProperty(f, Store.text(body, f));
        }
    }

    /** VitalDataResponseModel */
    private static JsonObject saved(JsonObject row) {
        JsonObject reply = new JsonObject();
        reply.addProperty("vitalID", Store.text(row, "vitalID"));
        reply.addProperty("vitalDate", Store.text(row, "vitalDate"));
        return reply;
    }

    // ---- medical records

    /** MedicalRecordList: the user's records, newest first */
    private static Object records(Request q) {
        List<JsonObject> rows = q.store.findAll("medicalRecords", "userID", q.param("userID"));
        rows.sort(Comparator.comparingLong((JsonObject m) -> number(Store.text(m, "recordDate"), 0)).reversed());
        JsonObject reply = new JsonObject();
        reply.addProperty("count", rows.size());
        reply.add("medicalRecordsList", Store.array(rows));
        return reply;
    }

    /** the file is kept as an uploaded file (served by Files/Get); name and description come as headers */
    private static Object uploadRecord(Request q) {
        List<Request.Part> parts = q.parts();
        if (parts.isEmpty() || parts.get(0).data.length == 0) return Reply.error(400, "No file sent");
        String title = q.header("name");
        if (title == null || title.isEmpty()) return Reply.error(400, "The record needs a name");
        Request.Part part = parts.get(0);
        String name = (part.filename == null || part.filename.isEmpty() ? "record" : part.filename).replaceAll("[^A-Za-z0-9._-]", "_");
        JsonObject file = new JsonObject();
        JsonObject record = new JsonObject();
        synchronized (q.store) {
            file.addProperty("fileID", String.valueOf(q.store.nextId("files", "fileID")));
            file.addProperty("userID", q.param("USERID"));
            file.addProperty("name", name);
            file.addProperty("contentType", part.contentType == null ? "application/octet-stream" : part.contentType);
            file.addProperty("size", part.data.length);
            file.addProperty("data", Base64.getEncoder().encodeToString(part.data));
            file.addProperty("url", StartFlowRoutes.fileHost(q.store) + "Files/Get/" + Store.text(file, "fileID") + "/" + name);
            q.store.insert("files", file);
            record.addProperty("id", q.store.nextId("medicalRecords", "id"));
            record.addProperty("userID", q.param("USERID"));
            record.addProperty("title", title);
            record.addProperty("description", q.header("description"));
            record.addProperty("fileType", q.param("fileType"));
            record.addProperty("recordDate", q.param("recordDate"));
            record.addProperty("url", Store.text(file, "url"));
            q.store.insert("medicalRecords", record);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("url", Store.text(record, "url"));
        return reply;
    }

    private static Object deleteRecord(Request q) {
        JsonObject body = q.json();
        String id = Store.text(body, "id");
        String user = Store.text(body, "userID");
        int n = q.store.table("medicalRecords").size();
        q.store.table("medicalRecords").removeIf(m -> id != null && id.equals(Store.text(m, "id"))
                && (user == null || user.equals(Store.text(m, "userID"))));
        if (n == q.store.table("medicalRecords").size()) return Reply.error(404, "Record " + id + " not found");
        return new JsonObject();
    }

    private static boolean blank(JsonObject o, String field) {
        String t = Store.text(o, field);
        return t == null || t.isEmpty();
    }

    private static long number(String text, long otherwise) {
        try {
            return Long.parseLong(text);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}

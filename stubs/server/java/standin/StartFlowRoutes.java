/*
 * Stand-in server (test source root): the start flow's endpoints, computed from the request and the
 * Store: clinic and OEM settings, languages and texts, sign-up, sign-in, password reset, username reminder, sign-out,
 * password change, device tokens (kept, nothing is pushed), usage time, activation e-mail and code,
 * profile get and update, adding a patient to a clinic, file upload
 * (and the uploaded file served back), and the protocol by name.
 * Tables used: clinics, clinicPatients, languages, oems, users, emails, files, deviceTokens, protocols.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class StartFlowRoutes {
    /** the keys of the profile the app reads; a new account has them empty (height and weight read 0.0,
     *  the measurement system, which the app reads as a number, is left out until set) */
    private static final String[] PROFILE_KEYS = {"userID", "email", "profileEmail", "directEmail", "firstName",
            "middleName", "lastName", "screenName", "gender", "dob", "birthdate", "address", "city", "state", "zipCode",
            "country", "cellNumber", "bloodType", "ethnicity", "race",
            "nationality", "passport", "position", "pregnant", "timeZone", "imageURL", "providerId",
            "providerStatus", "publicKey", "privateKey", "secretCode", "subscriptionExpiration"};
    /** what a user row holds that is never sent back */
    private static final String[] SECRET_KEYS = {"password", "activationCode", "tempPassword", "activated"};
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(Routes r) {
        r.get("Clinics/{CLINICID}", q -> clinic(q, null));
        r.get("Clinics/{CLINICID}/{UserID}", q -> clinic(q, q.param("UserID")));
        r.post("Clinics/AddPatient", StartFlowRoutes::addPatient);
        r.get("system/Languages", StartFlowRoutes::languages);
        r.get("String/List/Language/{masterOemID}/{oemID}/{languageID}", StartFlowRoutes::texts);
        r.put("Email/SignUp", StartFlowRoutes::signUp);
        r.post("Email/SignIn", StartFlowRoutes::signIn);
        r.post("Email/ResetPassword", StartFlowRoutes::resetPassword);
        r.post("User/SendUsername", StartFlowRoutes::sendUsername);
        r.post("Email/SignOut", q -> signOut(q, Store.text(q.json(), "userID")));
        r.get("Email/SignOut/{userID}", q -> signOut(q, q.param("userID")));
        r.post("Email/ChangePassword", StartFlowRoutes::changePassword);
        r.post("Devices/AddToken", StartFlowRoutes::addDeviceToken);
        r.post("Devices/DisconnectDevice", q -> {
            JsonObject body = q.json();
            q.store.where("deviceTokens", t -> Objects.equals(Store.text(t, "userID"), Store.text(body, "userID"))
                    && Objects.equals(Store.text(t, "deviceToken"), Store.text(body, "deviceID"))).forEach(q.store.table("deviceTokens")::remove);
            return new JsonObject();
        });
        r.post("system/Usage", StartFlowRoutes::usage);
        r.post("Email/SendActivationEmail", StartFlowRoutes::sendActivationEmail);
        r.post("Email/Activate", StartFlowRoutes::activate);
        r.get("Profile/{USERID}", StartFlowRoutes::profile);
        r.post("Profile/Update", StartFlowRoutes::updateProfile);
        r.post("Files/UploadFile/{USERID}", StartFlowRoutes::upload);
        r.get("Files/Get/{fileID}/{name}", StartFlowRoutes::download);
        r.post("Protocol/GetProtocolByName", StartFlowRoutes::protocolByName);
    }

    // ---- clinic and OEM settings ----

    /** ClinicDetails: clinicConfig goes as JSON text; member tells whether the user is the clinic's patient */
    private static Object clinic(Request q, String userId) {
        JsonObject clinic = q.store.find("clinics", "clinicID", q.param("CLINICID"));
        if (clinic == null) return Reply.error(404, "Clinic " + q.param("CLINICID") + " not found");
        JsonObject reply = clinicDetails(clinic);
        if (userId != null) {
            boolean member = q.store.where("clinicPatients", p -> q.param("CLINICID").equals(Store.text(p, "clinicID"))
                    && userId.equals(Store.text(p, "userID"))).size() > 0;
            reply.addProperty("member", String.valueOf(member));
        }
        return reply;
    }

    /** a clinic as ClinicDetails: clinicConfig as JSON text, its settings also nested under "config" (Engine,
     *  the e-mail sign-up, the wizard's pay type, video calling and the clinic lists read them there, others at the top) */
    static JsonObject clinicDetails(JsonObject clinic) {
        JsonObject copy = clinic.deepCopy();
        JsonObject config = Store.object(copy.get("clinicConfig"));
        config.add("config", config.deepCopy());
        copy.add("clinicConfig", config);
        return Store.withText(copy, "clinicConfig");
    }

    private static Object addPatient(Request q) {
        JsonObject body = q.json();
        String clinicId = Store.text(body, "clinicID");
        String userId = Store.text(body, "userID");
        if (q.store.find("clinics", "clinicID", clinicId) == null) return Reply.error(404, "Clinic " + clinicId + " not found");
        if (user(q.store, userId) == null) return Reply.error(404, "User " + userId + " not found");
        synchronized (q.store) {
            q.store.table("clinicPatients").removeIf(p -> clinicId.equals(Store.text(p, "clinicID")) && userId.equals(Store.text(p, "userID")));
            q.store.insert("clinicPatients", body);
        }
        return new JsonObject();
    }

    /** LanguageModel {languageList: [LanguageList]} */
    private static Object languages(Request q) {
        JsonObject reply = new JsonObject();
        reply.add("languageList", Store.array(q.store.table("languages")));
        return reply;
    }

    /**
     * LocalizationModel {list: JSON text of an array of {key: text}}: the master OEM's texts in that
     * language, then the OEM's own over them.
     */
    private static Object texts(Request q) {
        JsonObject merged = new JsonObject();
        for (String oem : new String[]{q.param("masterOemID"), q.param("oemID")}) {
            JsonObject row = q.store.find("oems", "oemID", oem);
            if (row == null) continue;
            JsonObject texts = Store.object(Store.object(row.get("texts")).get(q.param("languageID")));
            for (Map.Entry<String, JsonElement> e : texts.entrySet()) merged.add(e.getKey(), e.getValue());
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : merged.entrySet()) {
            JsonObject one = new JsonObject();
            one.add(e.getKey(), e.getValue());
            list.add(one);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("list", list.toString());
        return reply;
    }

    // ---- accounts ----

    /** a user by id or by e-mail (the app sends either as "username") */
    static JsonObject user(Store store, String idOrEmail) {
        if (idOrEmail == null) return null;
        JsonObject u = store.find("users", "userID", idOrEmail);
        return u != null ? u : store.find("users", "email", idOrEmail.trim());
    }

    /** ParkwayMSWLogin {userID, activated, errorCode "0" on success, errorMessage} */
    private static JsonObject login(JsonObject user) {
        JsonObject reply = new JsonObject();
        reply.addProperty("userID", Store.text(user, "userID"));
        reply.addProperty("activated", String.valueOf("true".equals(Store.text(user, "activated"))));
        reply.addProperty("tempPassword", String.valueOf("true".equals(Store.text(user, "tempPassword"))));
        reply.addProperty("errorCode", "0");
        reply.addProperty("errorMessage", "");
        return reply;
    }

    private static Object signUp(Request q) {
        JsonObject body = q.json();
        String email = Store.text(body, "email");
        String password = Store.text(body, "password");
        if (email == null || email.trim().isEmpty() || password == null || password.isEmpty()) {
            return Reply.error(400, "E-mail and password are required");
        }
        synchronized (q.store) {
            if (user(q.store, email) != null) return Reply.error(409, "An account with " + email.trim() + " already exists");
            JsonObject u = new JsonObject();
            u.addProperty("userID", String.valueOf(q.store.nextId("users", "userID")));
            u.addProperty("email", email.trim());
            u.addProperty("password", password);
            u.addProperty("activated", "false");
            u.addProperty("tempPassword", "false");
            u.add("extraData", new JsonObject());
            q.store.insert("users", u);
            return login(u);
        }
    }

    private static Object signIn(Request q) {
        JsonObject body = q.json();
        JsonObject u = user(q.store, Store.text(body, "email"));
        if (u == null || !String.valueOf(Store.text(u, "password")).equals(Store.text(body, "password"))) {
            return Reply.error(401, "Invalid e-mail or password");
        }
        return login(u);
    }

    /** sets a temporary password and mails it; the next sign-in reports tempPassword "true" */
    private static Object resetPassword(Request q) {
        JsonObject body = q.json();
        String email = body.has("emailAddress") ? Store.text(body, "emailAddress") : Store.text(body, "email");
        JsonObject u = user(q.store, email);
        if (u == null) return Reply.error(404, "User " + email + " not found");
        String temp = "T" + (100000 + RANDOM.nextInt(900000)) + "x";
        u.addProperty("password", temp);
        u.addProperty("tempPassword", "true");
        mail(q.store, Store.text(u, "email"), "Your temporary password", "Your temporary password is " + temp, temp);
        return login(u);
    }

    /** mails the username (the sign-in e-mail) of the account with that e-mail or profile e-mail */
    private static Object sendUsername(Request q) {
        String email = Store.text(q.json(), "profileEmail");
        email = email == null ? "" : email.trim();
        JsonObject u = q.store.find("users", "email", email);
        if (u == null) u = q.store.find("users", "profileEmail", email);
        if (u == null) return Reply.error(404, "User " + email + " not found");
        mail(q.store, email, "Your username", "Your username is " + Store.text(u, "email"), Store.text(u, "email"));
        return new JsonObject();
    }

    /** checks the old password; the new one is no longer temporary */
    private static Object changePassword(Request q) {
        JsonObject body = q.json();
        JsonObject u = user(q.store, Store.text(body, "userID"));
        if (u == null) return Reply.error(404, "User " + Store.text(body, "userID") + " not found");
        if (!String.valueOf(Store.text(u, "password")).equals(Store.text(body, "oldPassword"))) {
            return Reply.error(401, "The current password is not correct");
        }
        String next = Store.text(body, "newPassword");
        if (next == null || next.isEmpty()) return Reply.error(400, "A new password is required");
        u.addProperty("password", next);
        u.addProperty("tempPassword", "false");
        return login(u);
    }

    /** push tokens are kept, nothing is pushed */
    private static Object addDeviceToken(Request q) {
        JsonObject body = q.json();
        if (user(q.store, Store.text(body, "userID")) == null) return Reply.error(404, "User " + Store.text(body, "userID") + " not found");
        q.store.insert("deviceTokens", body);
        return new JsonObject();
    }

    private static Object usage(Request q) {
        JsonObject body = q.json();
        JsonObject u = user(q.store, Store.text(body, "userID"));
        if (u == null) return Reply.error(404, "User " + Store.text(body, "userID") + " not found");
        u.addProperty("lastUsage", Store.text(body, "timestamp"));
        return new JsonObject();
    }

    private static Object signOut(Request q, String userId) {
        q.store.delete("deviceTokens", "userID", userId);
        return new JsonObject();
    }

    private static void mail(Store store, String to, String subject, String text, String code) {
        JsonObject m = new JsonObject();
        m.addProperty("to", to);
        m.addProperty("subject", subject);
        m.addProperty("body", text);
        m.addProperty("code", code);
        m.addProperty("time", System.currentTimeMillis());
        store.insert("emails", m);
    }

    /** makes a new 6-digit code, keeps it on the user and "sends" it (table emails) */
    private static Object sendActivationEmail(Request q) {
        JsonObject body = q.json();
        JsonObject u = user(q.store, Store.text(body, "username"));
        if (u == null) return Reply.error(404, "User " + Store.text(body, "username") + " not found");
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        u.addProperty("activationCode", code);
        String oem = Store.text(body, "oemName");
        mail(q.store, Store.text(u, "email"), (oem == null ? "" : oem + " ") + "activation code",
                "Your activation code is " + code, code);
        return new JsonObject();
    }

    private static Object activate(Request q) {
        JsonObject body = q.json();
        JsonObject u = user(q.store, Store.text(body, "username"));
        if (u == null) return Reply.error(404, "User " + Store.text(body, "username") + " not found");
        String code = Store.text(u, "activationCode");
        if (code != null && code.equals(Store.text(body, "code"))) {
            u.addProperty("activated", "true");
            u.remove("activationCode");
        }
        return login(u);
    }

    // ---- profile ----

    /** UserProfileAPI: the user's profile fields, extraData as JSON text (stored plain text goes as it is) */
    static JsonObject profileOf(JsonObject u) {
        JsonObject p = new JsonObject();
        for (String k : PROFILE_KEYS) p.addProperty(k, "");
        for (Map.Entry<String, JsonElement> e : u.entrySet()) p.add(e.getKey(), e.getValue().deepCopy());
        for (String k : SECRET_KEYS) p.remove(k);
        // the app reads languageId as a number: an unset one is left out
        if (p.has("languageId") && Store.text(p, "languageId").isEmpty()) p.remove("languageId");
        // height and weight go as decimals ("62.0"; unset "0.0"), as the app's screens parse them
        for (String k : new String[]{"height", "weight"}) {
            String v = Store.text(p, k) == null || Store.text(p, k).isEmpty() ? "0" : Store.text(p, k);
            p.addProperty(k, v.matches("\\d+") ? v + ".0" : v);
        }
        if (u.get("extraData") == null || !u.get("extraData").isJsonPrimitive()) p.addProperty("extraData", Store.object(u.get("extraData")).toString());
        return p;
    }

    private static Object profile(Request q) {
        JsonObject u = q.store.find("users", "userID", q.param("USERID"));
        if (u == null) return Reply.error(404, "User " + q.param("USERID") + " not found");
        return profileOf(u);
    }

    /** merges the sent fields into the user (extraData key by key, whether sent as object or text) */
    private static Object updateProfile(Request q) {
        JsonObject body = q.json();
        String id = body.has("userID") ? Store.text(body, "userID") : Store.text(body, "userId");
        synchronized (q.store) {
            JsonObject u = q.store.find("users", "userID", id);
            if (u == null) return Reply.error(404, "User " + id + " not found");
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                String k = e.getKey();
                if (k.equals("userID") || k.equals("userId") || k.equals("email") || List.of(SECRET_KEYS).contains(k)) continue;
                if (k.equals("extraData")) {
                    JsonObject extra = Store.object(u.get("extraData"));
                    for (Map.Entry<String, JsonElement> x : Store.object(e.getValue()).entrySet()) extra.add(x.getKey(), x.getValue());
                    u.add("extraData", extra);
                } else if (!e.getValue().isJsonNull()) {
                    u.add(k, e.getValue());
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("userID", id);
            return reply;
        }
    }

    // ---- files ----

    /** keeps the first part of the multipart body; UploadImageAPI {url} points at it */
    private static Object upload(Request q) {
        List<Request.Part> parts = q.parts();
        if (parts.isEmpty() || parts.get(0).data.length == 0) return Reply.error(400, "No file sent");
        Request.Part part = parts.get(0);
        String name = part.filename != null && !part.filename.isEmpty() ? part.filename : "file";
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        JsonObject f = new JsonObject();
        synchronized (q.store) {
            f.addProperty("fileID", String.valueOf(q.store.nextId("files", "fileID")));
            f.addProperty("userID", q.param("USERID"));
            f.addProperty("name", name);
            f.addProperty("contentType", part.contentType == null ? "application/octet-stream" : part.contentType);
            f.addProperty("size", part.data.length);
            f.addProperty("data", Base64.getEncoder().encodeToString(part.data));
            f.addProperty("url", fileHost(q.store) + "Files/Get/" + Store.text(f, "fileID") + "/" + name);
            q.store.insert("files", f);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("url", Store.text(f, "url"));
        return reply;
    }

    static String fileHost(Store store) {
        String host = store.setting("fileHost");
        return host == null ? "https://www.clinic-portal.example/ivisit.ComV5.00/resources/" : host;
    }

    private static Object download(Request q) {
        JsonObject f = q.store.find("files", "fileID", q.param("fileID"));
        if (f == null) return Reply.error(404, "File " + q.param("fileID") + " not found");
        return new Reply(200, Store.text(f, "contentType"), Base64.getDecoder().decode(Store.text(f, "data")));
    }

    // ---- protocols ----

    /**
     * ProtocolListResponseModal.Lists: the clinic's protocol of that name (any clinic's when the request
     * or the row names none), in the asked language when there is one; protocolDefinition and
     * properties as text.
     */
    private static Object protocolByName(Request q) {
        JsonObject body = q.json();
        String name = Store.text(body, "name");
        String clinic = Store.text(body, "clinicID");
        String lang = Store.text(body, "languageID");
        List<JsonObject> found = q.store.where("protocols", p -> name != null && name.equalsIgnoreCase(Store.text(p, "name"))
                && (clinic == null || Store.text(p, "clinicID") == null || Store.text(p, "clinicID").equals(clinic)));
        if (found.isEmpty()) return Reply.error(404, "Protocol " + name + " not found");
        JsonObject pick = found.get(0);
        for (JsonObject p : found) if (lang != null && lang.equals(Store.text(p, "languageCode"))) pick = p;
        return Store.withText(pick, "protocolDefinition", "properties");
    }
}

/*
 * Stand-in server (test source root): the endpoints of the REST host that the older client library
 * br.com.rentevia.jalmeren.api calls (RestfulResource.REMOTE_URL, host rest.jalmeren.example), each
 * computed from the request and the Store. Lists answer {"<list key>": [rows]}; a row's keys are the
 * JSON keys the models map. Sign-in, sign-up, profile and file upload are the start flow's routes.
 * Tables: users (shared), rest* (catalogs: restAllergyCategories, restAllergies, restCategories,
 * restConditions, restDrugs, restProducts, restPenp, restProviders, restCannedRequests, restVideos,
 * restVideoCategories, restInsuranceProviders, restInsurancePlans, restFoodInteractions,
 * restManufacturers, restDevices, restUVIndex, restInteractions; per user: restLoops, restLoopBlogs, restInvitations, restFriends,
 * restCareGroups, restCareRequests, restCaregivers, restEmergencyContacts, restAssistanceRequests,
 * restReminders, restActionStatus, restMedications, restUserConditions, restUserProviders,
 * restLimits, restUserPlans, restVideoRatings, restMeetings, restUserDevices, restUserAllergies), and the medical summary page.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public class RestApiRoutes {
    /** the REST host (RestfulResource.REMOTE_IP) */
    static final String HOST = "rest.jalmeren.example";

    public static void register(Routes r) {
        // catalogs
        get(r, "Allergy/Category/List", q -> list(q, "restAllergyCategories", "allergyCategoryList", row -> true));
        get(r, "Allergy/List/{categoryID}/{term}", q -> list(q, "restAllergies", "allergyList",
                row -> q.param("categoryID").equals(Store.text(row, "categoryID")) && matches(row, q.param("term"), "allergyName", "keywords")));
        get(r, "HealthcareProvider/NetworkCategory/List/{oem}", q -> categories(q, "physician", "physicianCategoryList"));
        get(r, "Pharmacy/Category/List", q -> categories(q, "pharmacy", "pharmacyCategoryList"));
        get(r, "Hospital/Category/List/{oem}", q -> categories(q, "hospital", "hospitalCategoryList"));
        get(r, "Search/ConditionEx/List/{term}/{children}", q -> sorted(list(q, "restConditions", "conditionExList",
                row -> matches(row, q.param("term"), "description")), "conditionExList", "description"));
        get(r, "Drugs/List/{a}/{b}/{c}/{d}/{e}/{term}", q -> list(q, "restDrugs", "drugSearchList",
                row -> matches(row, q.param("term"), "drugName", "genericName")));
        get(r, "Drugs/Products/List/{drugID}", q -> list(q, "restProducts", "productList",
                row -> q.param("drugID").equalsIgnoreCase(Store.text(row, "genDrugID"))));
        get(r, "Drugs/ProductInfo/{id}", RestApiRoutes::product);
        get(r, "Search/Penp/List/{term}/{category}/{page}/{count}", RestApiRoutes::penp);
        get(r, "Search/Interaction/DrugFood/{drugID}", q -> list(q, "restFoodInteractions", "drugFoodInteractionList",
                row -> q.param("drugID").equalsIgnoreCase(Store.text(row, "drugID"))));
        post(r, "HealthcareProvider/NetworkHcp/List", q -> providers(q, "HealthcareProvider", "networkHcpList"));
        post(r, "Pharmacy/List/{oem}", q -> providers(q, "Pharmacy", "pharmacyList"));
        post(r, "Hospital/List/{oem}", q -> providers(q, "Hospital", "hospitalList"));
        get(r, "Requests/CannedRequests/List", q -> list(q, "restCannedRequests", "requestList", row -> true));
        get(r, "Videos/CategoryList", q -> list(q, "restVideoCategories", "videoCategories", row -> true));
        get(r, "Videos/VideoList/{categoryID}", q -> list(q, "restVideos", "videos",
                row -> q.param("categoryID").equals(Store.text(row, "categoryID"))));
        post(r, "Videos/Rate", RestApiRoutes::rateVideo);
        get(r, "HealthInsurance/Providers/{page}/{count}", q -> insuranceProviders(q, ""));
        get(r, "HealthInsurance/Providers/{page}/{count}/{term}", q -> insuranceProviders(q, q.param("term")));
        get(r, "HealthInsurance/Plans/{providerID}/{page}/{count}", q -> list(q, "restInsurancePlans", "insurancePlanNameList",
                row -> q.param("providerID").equals(Store.text(row, "providerID"))));
        get(r, "ExternalData/UVIndex/{zip}", q -> uvIndex(q, row -> q.param("zip").equals(Store.text(row, "ZIP_CODE"))));
        get(r, "ExternalData/UVIndex/{city}/{state}", q -> uvIndex(q, row -> q.param("city").equalsIgnoreCase(Store.text(row, "CITY"))
                && q.param("state").equalsIgnoreCase(Store.text(row, "STATE"))));

        // loops, friends and invitations
        post(r, "Loops/Loop/Create", q -> insert(q, "restLoops", "loopID", q.json()));
        post(r, "Loops/Loop/Update", q -> update(q, "restLoops", "loopID"));
        post(r, "Loops/Loop/Delete", q -> delete(q, "restLoops", "loopID"));
        get(r, "Loops/Loop/MyLoopsList/{userID}", q -> list(q, "restLoops", "loopsList", row -> q.param("userID").equals(Store.text(row, "userID"))));
        get(r, "Loops/Loop/PublicLoopsList/{userID}/{page}/{count}", q -> list(q, "restLoops", "loopsList", row -> "true".equals(Store.text(row, "isPublic"))));
        get(r, "Loops/Loop/PublicLoopsList/{userID}/{page}/{count}/{filter}", q -> list(q, "restLoops", "loopsList",
                row -> "true".equals(Store.text(row, "isPublic")) && matches(row, q.param("filter"), "name", "topic", "description")));
        post(r, "Loops/Loop/Blogs/Add", q -> {
            JsonObject blog = q.json();
            if (Store.text(blog, "blogDate") == null || Store.text(blog, "blogDate").isEmpty()) blog.addProperty("blogDate", String.valueOf(System.currentTimeMillis()));
            return insert(q, "restLoopBlogs", "blogID", blog);
        });
        post(r, "Loops/Loop/Blogs/Update", q -> update(q, "restLoopBlogs", "blogID"));
        post(r, "Loops/Loop/Blogs/Delete", q -> delete(q, "restLoopBlogs", "blogID"));
        get(r, "Loops/Loop/Blogs/List/{userID}/{loopID}/{a}/{page}/{count}", q -> list(q, "restLoopBlogs", "loopBlogsList",
                row -> q.param("loopID").equals(Store.text(row, "loopID"))));
        post(r, "Loops/Friends/InviteFriends", RestApiRoutes::invite);
        get(r, "Loops/Friends/FriendsList/{userID}/{page}/{count}", RestApiRoutes::friends);
        post(r, "Loops/Friends/MyInvitationsList", RestApiRoutes::myInvitations);
        post(r, "Loops/Friends/AcceptFriendInvitation", q -> answerInvitation(q, true));
        post(r, "Loops/Friends/DeclineFriendInvitation", q -> answerInvitation(q, false));
        post(r, "Loops/Friends/DeleteInvitation", q -> delete(q, "restInvitations", "invitationID"));
        post(r, "Loops/Friends/DeleteFriend", RestApiRoutes::deleteFriend);

        // care circles, requests, caregivers
        post(r, "CareGroups/AddGroup", q -> insert(q, "restCareGroups", "id", q.json()));
        post(r, "CareGroups/DeleteGroup", q -> {
            JsonObject body = q.json();
            String id = body.has("groupId") ? Store.text(body, "groupId") : Store.text(body, "id");
            q.store.delete("restCareGroups", "id", id);
            return new JsonObject();
        });
        get(r, "CareGroups/List/{userID}", q -> list(q, "restCareGroups", "careGroupList", row -> q.param("userID").equals(Store.text(row, "userID"))));
        post(r, "Requests/UserRequests/Add", RestApiRoutes::addRequest);
        post(r, "Requests/UserRequests/Delete", q -> {
            q.store.delete("restCareRequests", "id", Store.text(q.json(), "requestID"));
            return new JsonObject();
        });
        get(r, "Requests/UserRequests/List/{userID}/{careCircleID}", q -> list(q, "restCareRequests", "requestList",
                row -> q.param("careCircleID").equals(Store.text(row, "caregroupID"))));
        post(r, "User/Caregiver/Add", RestApiRoutes::addCaregivers);
        post(r, "User/Caregiver/Delete", q -> delete(q, "restCaregivers", "caregiverID"));
        get(r, "User/Caregiver/List/{userID}", q -> list(q, "restCaregivers", "caregiverList", row -> q.param("userID").equals(Store.text(row, "userID"))));

        // emergency contacts: the list sent replaces the user's list
        post(r, "Emergency/Contacts/AddList", q -> replaceContacts(q, false));
        post(r, "Emergency/Contacts/UpdateList", q -> replaceContacts(q, false));
        post(r, "Emergency/Contacts/DeleteList", q -> replaceContacts(q, true));
        get(r, "Emergency/Contacts/List/{userID}", q -> list(q, "restEmergencyContacts", "emergencyContactList", row -> q.param("userID").equals(Store.text(row, "userID"))));
        post(r, "Emergency/RequestAssistance", RestApiRoutes::requestAssistance);

        // reminders and the to-do list
        post(r, "Reminders/Add", q -> saveReminder(q, true));
        post(r, "Reminders/Update", q -> saveReminder(q, false));
        post(r, "Reminders/Delete", q -> {
            String id = Store.text(q.json(), "reminderID");
            q.store.delete("restReminders", "reminderID", id);
            q.store.delete("restActionStatus", "reminderID", id);
            return new JsonObject();
        });
        get(r, "Reminders/List/{userID}", q -> {
            JsonObject reply = list(q, "restReminders", "reminderList", row -> q.param("userID").equals(Store.text(row, "userID")));
            reply.addProperty("count", reply.getAsJsonArray("reminderList").size());
            reply.addProperty("userID", q.param("userID"));
            return reply;
        });
        get(r, "Reminders/ActionStatusList/{userID}/{start}/{end}", RestApiRoutes::actionStatusList);
        post(r, "Reminders/TakeAction", q -> takeAction(q, q.json(), Store.text(q.json(), "userID")));
        post(r, "Reminders/TakeActionList", q -> {
            JsonObject body = q.json();
            for (JsonElement e : body.getAsJsonArray("actionList")) takeAction(q, e.getAsJsonObject(), Store.text(body, "userID"));
            return new JsonObject();
        });
        post(r, "Reminders/RemoveActionTaken", q -> {
            JsonObject body = q.json();
            synchronized (q.store) {
                q.store.table("restActionStatus").removeIf(row -> same(row, body, "userID") && same(row, body, "actionID") && same(row, body, "actionTime"));
            }
            return new JsonObject();
        });
        get(r, "Medications/{userID}", q -> list(q, "restMedications", "medicationList", row -> q.param("userID").equals(Store.text(row, "userID"))));
        get(r, "Medications/{userID}/{medicationID}", q -> list(q, "restMedications", "medicationList",
                row -> q.param("medicationID").equals(Store.text(row, "medicationID"))));

        // interactions (catalog restInteractions; the user's medications, conditions and restUserAllergies)
        get(r, "UserInteractions/{userID}", q -> interactions(q, userDrugs(q, null), userConditions(q), userAllergies(q, "allergyID"),
                userAllergies(q, "drugID"), null));
        get(r, "UserInteractions/Drugs/{userID}/{drugID}", q -> interactions(q, userDrugs(q, q.param("drugID")), List.of(), List.of(), List.of(),
                q.param("drugID")));
        get(r, "UserInteractions/DrugAllergy/{userID}/{drugID}", q -> interactions(q, List.of(q.param("drugID")), List.of(),
                userAllergies(q, "allergyID"), userAllergies(q, "drugID"), null));
        get(r, "UserInteractions/Condition/{userID}/{conditionID}", q -> interactions(q, userDrugs(q, null), List.of(q.param("conditionID")),
                List.of(), List.of(), null));
        post(r, "UserInteractions/InteractionSearch", q -> {
            JsonObject body = q.json();
            return interactions(q, texts(body, "drugs"), texts(body, "conditions"), texts(body, "allergies"), texts(body, "drugAllergies"), null);
        });

        // conditions, providers, limits, insurance, devices, meetings
        post(r, "UserConditions/Add", q -> insert(q, "restUserConditions", "userConditionID", q.json()));
        get(r, "HealthcareProvider/UserProviderEx/List/{userID}", RestApiRoutes::myProviders);
        post(r, "HealthcareProvider/AddUserProviderEx", q -> insert(q, "restUserProviders", "userProviderID", q.json()));
        post(r, "HealthcareProvider/UpdateUserProvider", q -> update(q, "restUserProviders", "userProviderID"));
        post(r, "HealthcareProvider/DeleteUserProvider", q -> delete(q, "restUserProviders", "userProviderID"));
        get(r, "Triggers/LimitList/{userID}/{typeID}", RestApiRoutes::limits);
        post(r, "Triggers/AddLimit", RestApiRoutes::addLimit);
        get(r, "HealthInsurance/UserPlans/{userID}", q -> list(q, "restUserPlans", "userInsurance", row -> q.param("userID").equals(Store.text(row, "userID"))));
        post(r, "HealthInsurance/Plans/AddUserPlan", q -> insert(q, "restUserPlans", "userPlanID", q.json()));
        post(r, "HealthInsurance/Plans/EditUserPlan", q -> update(q, "restUserPlans", "userPlanID"));
        post(r, "HealthInsurance/Plans/DeleteUserPlan", q -> delete(q, "restUserPlans", "userPlanID"));
        get(r, "Devices/UserDeviceList/{userID}", RestApiRoutes::devices);
        post(r, "Devices/SyncData", RestApiRoutes::syncDevice);
        post(r, "Devices/DisconnectDevice", q -> {
            JsonObject body = q.json();
            synchronized (q.store) {
                q.store.table("restUserDevices").removeIf(row -> same(row, body, "userID") && same(row, body, "deviceID"));
            }
            return new JsonObject();
        });
        get(r, "reports/MedicalSummary.htm", RestApiRoutes::medicalSummary);
        get(r, "Meetings/List/{userID}", q -> {
            if (q.store.find("users", "userID", q.param("userID")) == null) return Reply.error(404, "User " + q.param("userID") + " not found");
            return list(q, "restMeetings", "meetingList", row -> q.param("userID").equals(Store.text(row, "userID")));
        });
    }

    // ---- route helpers

    private static void get(Routes r, String template, Routes.Handler h) {
        r.add(HOST, "GET", template, h);
    }

    private static void post(Routes r, String template, Routes.Handler h) {
        r.add(HOST, "POST", template, h);
    }

    /** {key: [rows of the table that pass the test]} */
    static JsonObject list(Request q, String table, String key, Predicate<JsonObject> test) {
        JsonObject reply = new JsonObject();
        reply.add(key, Store.array(q.store.where(table, test)));
        return reply;
    }

    private static JsonObject sorted(JsonObject reply, String key, String field) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : reply.getAsJsonArray(key)) rows.add(e.getAsJsonObject());
        rows.sort(Comparator.comparing(row -> nz(Store.text(row, field)).toLowerCase(Locale.ROOT)));
        reply.add(key, Store.array(rows));
        return reply;
    }

    /** "*" or an empty term matches all; else the term is found in one of the fields (any case) */
    private static boolean matches(JsonObject row, String term, String... fields) {
        if (term == null || term.isEmpty() || term.equals("*")) return true;
        for (String f : fields) {
            String v = Store.text(row, f);
            if (v != null && v.toLowerCase(Locale.ROOT).contains(term.toLowerCase(Locale.ROOT))) return true;
        }
        return false;
    }

    private static boolean same(JsonObject row, JsonObject body, String field) {
        return nz(Store.text(row, field)).equals(nz(Store.text(body, field)));
    }

    /** stores the row with a new id and answers {idField: id} */
    private static JsonObject insert(Request q, String table, String idField, JsonObject row) {
        synchronized (q.store) {
            row.addProperty(idField, String.valueOf(q.store.nextId(table, idField)));
            q.store.insert(table, row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty(idField, Store.text(row, idField));
        return reply;
    }

    private static Object update(Request q, String table, String idField) {
        JsonObject body = q.json();
        synchronized (q.store) {
            JsonObject row = q.store.find(table, idField, Store.text(body, idField));
            if (row == null) return Reply.error(404, "No record " + Store.text(body, idField));
            for (String k : body.keySet()) row.add(k, body.get(k));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty(idField, Store.text(body, idField));
        return reply;
    }

    private static Object delete(Request q, String table, String idField) {
        String id = Store.text(q.json(), idField);
        if (q.store.delete(table, idField, id) == 0) return Reply.error(404, "No record " + id);
        return new JsonObject();
    }

    /** a text field, "" when missing */
    private static String nz(String text) {
        return text == null ? "" : text;
    }

    private static String userEmail(Request q, String userId) {
        JsonObject u = q.store.find("users", "userID", userId);
        return u == null ? null : Store.text(u, "email");
    }

    // ---- catalogs

    private static Object categories(Request q, String kind, String key) {
        return list(q, "restCategories", key, row -> kind.equals(Store.text(row, "kind")));
    }

    private static Object product(Request q) {
        JsonObject p = q.store.find("restProducts", "packageProductID", q.param("id"));
        if (p == null) return Reply.error(404, "Product " + q.param("id") + " not found");
        JsonObject reply = new JsonObject();
        reply.add("packagedProduct", p);
        return reply;
    }

    /** leaflets of a category; a count of -1 means all, else at most count from page 1 */
    private static Object penp(Request q) {
        JsonObject reply = list(q, "restPenp", "penpList",
                row -> q.param("category").equals(Store.text(row, "categoryID")) && matches(row, q.param("term"), "title"));
        int count = Integer.parseInt(q.param("count"));
        JsonArray all = reply.getAsJsonArray("penpList");
        if (count >= 0 && all.size() > count) {
            JsonArray page = new JsonArray();
            for (int i = 0; i < count; i++) page.add(all.get(i));
            reply.add("penpList", page);
        }
        return reply;
    }

    /** providers of the kind within the distance (miles) of the point, nearest first, one page */
    private static Object providers(Request q, String kind, String key) {
        JsonObject body = q.json();
        double lat = number(body, "latitude");
        double lng = number(body, "longitude");
        double miles = body.has("distance") && !Store.text(body, "distance").isEmpty() ? number(body, "distance") : Double.MAX_VALUE;
        int count = body.has("itemsCount") ? (int) number(body, "itemsCount") : 10;
        int page = body.has("pageNumber") && !Store.text(body, "pageNumber").isEmpty() ? (int) number(body, "pageNumber") : 1;
        List<JsonObject> rows = q.store.where("restProviders", row -> kind.equals(Store.text(row, "kind"))
                && distance(row, lat, lng) <= miles
                && matches(row, Store.text(body, "name"), "name", "firstName", "lastName")
                && matches(row, Store.text(body, "city"), "city") && matches(row, Store.text(body, "state"), "state")
                && matches(row, Store.text(body, "zipCode"), "zipcode"));
        rows.sort(Comparator.comparingDouble(row -> distance(row, lat, lng)));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(rows.size(), page * count); i++) {
            JsonObject row = rows.get(i).deepCopy();
            row.addProperty("distance", String.format(Locale.ROOT, "%.1f", distance(row, lat, lng)));
            out.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add(key, out);
        return reply;
    }

    private static double number(JsonObject o, String key) {
        return Double.parseDouble(Store.text(o, key));
    }

    private static double distance(JsonObject row, double lat, double lng) {
        double dLat = Math.toRadians(number(row, "lat") - lat);
        double dLng = Math.toRadians(number(row, "lng") - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(number(row, "lat"))) * Math.pow(Math.sin(dLng / 2), 2);
        return 3959 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Object insuranceProviders(Request q, String term) {
        List<JsonObject> rows = q.store.where("restInsuranceProviders", row -> matches(row, term, "name"));
        int page = Integer.parseInt(q.param("page"));
        int count = Integer.parseInt(q.param("count"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * count; i >= 0 && i < Math.min(rows.size(), page * count); i++) out.add(rows.get(i));
        JsonObject reply = new JsonObject();
        reply.add("insuranceProviderNameList", out);
        return reply;
    }

    /** keeps the rating; the video's rating becomes the average of its ratings */
    private static Object rateVideo(Request q) {
        JsonObject body = q.json();
        synchronized (q.store) {
            JsonObject video = q.store.find("restVideos", "videoID", Store.text(body, "videoID"));
            if (video == null) return Reply.error(404, "Video " + Store.text(body, "videoID") + " not found");
            JsonObject reply = insert(q, "restVideoRatings", "videoRatingID", body);
            double sum = 0;
            List<JsonObject> ratings = q.store.findAll("restVideoRatings", "videoID", Store.text(body, "videoID"));
            for (JsonObject rating : ratings) sum += Double.parseDouble(Store.text(rating, "rating"));
            video.addProperty("rating", String.format(Locale.ROOT, "%.1f", sum / ratings.size()));
            return reply;
        }
    }

    /** a JSON array, as that service answers */
    private static Object uvIndex(Request q, Predicate<JsonObject> test) {
        return Store.array(q.store.where("restUVIndex", test));
    }

    // ---- loops

    private static Object invite(Request q) {
        JsonObject body = q.json();
        String userId = Store.text(body, "userID");
        JsonObject reply = new JsonObject();
        JsonArray made = new JsonArray();
        for (JsonElement e : body.getAsJsonArray("invitationsList")) {
            JsonObject inv = e.getAsJsonObject().deepCopy();
            inv.addProperty("userID", userId);
            inv.addProperty("invitationTime", String.valueOf(System.currentTimeMillis()));
            JsonObject inviter = q.store.find("users", "userID", userId);
            inv.addProperty("imageURL", inviter == null || Store.text(inviter, "imageURL") == null ? "" : Store.text(inviter, "imageURL"));
            made.add(insert(q, "restInvitations", "invitationID", inv));
        }
        reply.add("invitationsList", made);
        return reply;
    }

    /** the user's friends and the invitations the user sent that are still open */
    private static Object friends(Request q) {
        String userId = q.param("userID");
        JsonObject reply = list(q, "restFriends", "friendsList", row -> userId.equals(Store.text(row, "userID")));
        reply.add("invitionsList", list(q, "restInvitations", "l", row -> userId.equals(Store.text(row, "userID"))).get("l"));
        return reply;
    }

    /** the invitations sent to the user's e-mail */
    private static Object myInvitations(Request q) {
        JsonObject body = q.json();
        List<String> ids = new ArrayList<>();
        String email = userEmail(q, Store.text(body, "userID"));
        if (email != null) ids.add(email);
        if (body.has("friendsIDList")) {
            for (JsonElement e : body.getAsJsonArray("friendsIDList")) ids.add(Store.text(e.getAsJsonObject(), "friendID"));
        }
        return list(q, "restInvitations", "invitationsList", row -> ids.stream().anyMatch(id -> id != null && id.equalsIgnoreCase(Store.text(row, "friendID"))));
    }

    /** accepting makes both users friends of each other; either way the invitation is gone */
    private static Object answerInvitation(Request q, boolean accept) {
        JsonObject body = q.json();
        synchronized (q.store) {
            JsonObject inv = q.store.find("restInvitations", "invitationID", Store.text(body, "invitationID"));
            if (inv == null) return Reply.error(404, "Invitation " + Store.text(body, "invitationID") + " not found");
            String inviter = Store.text(inv, "userID");
            JsonObject invited = q.store.find("users", "email", Store.text(inv, "friendID"));
            if (accept) {
                if (invited == null) return Reply.error(404, "User " + Store.text(inv, "friendID") + " not found");
                addFriend(q.store, inviter, Store.text(invited, "userID"), Store.text(inv, "invitationID"));
                addFriend(q.store, Store.text(invited, "userID"), inviter, Store.text(inv, "invitationID"));
            }
            q.store.delete("restInvitations", "invitationID", Store.text(inv, "invitationID"));
        }
        return new JsonObject();
    }

    private static void addFriend(Store store, String userId, String friendUserId, String invitationId) {
        JsonObject friend = store.find("users", "userID", friendUserId);
        JsonObject row = new JsonObject();
        row.addProperty("userID", userId);
        row.addProperty("friendUserId", friendUserId);
        row.addProperty("friendID", Store.text(friend, "email"));
        row.addProperty("email", Store.text(friend, "email"));
        String screenName = Store.text(friend, "screenName");
        row.addProperty("screenName", screenName == null || screenName.isEmpty() ? Store.text(friend, "email") : screenName);
        row.addProperty("friendName", Store.text(row, "screenName"));
        row.addProperty("firstName", nz(Store.text(friend, "firstName")));
        row.addProperty("lastName", nz(Store.text(friend, "lastName")));
        row.addProperty("imageURL", nz(Store.text(friend, "imageURL")));
        row.addProperty("invitationID", invitationId);
        store.insert("restFriends", row);
    }

    /** ends the friendship on both sides; the friend is named by screen name (the model's key) or user id */
    private static Object deleteFriend(Request q) {
        JsonObject body = q.json();
        String userId = Store.text(body, "userID");
        synchronized (q.store) {
            List<JsonObject> gone = q.store.where("restFriends", row -> userId.equals(Store.text(row, "userID"))
                    && (same(row, body, "screenName") || same(row, body, "friendUserId")));
            if (gone.isEmpty()) return Reply.error(404, "No such friend");
            for (JsonObject f : gone) {
                q.store.table("restFriends").removeIf(row -> row == f || (nz(Store.text(f, "friendUserId")).equals(Store.text(row, "userID"))
                        && userId.equals(Store.text(row, "friendUserId"))));
            }
        }
        return new JsonObject();
    }

    // ---- care circles and caregivers

    private static Object addRequest(Request q) {
        JsonObject body = q.json();
        JsonObject row = new JsonObject();
        row.addProperty("caregroupID", Store.text(body, "caregroupID"));
        row.addProperty("userID", Store.text(body, "userID"));
        row.addProperty("requestTypeID", Store.text(body, "requestTypeID"));
        JsonObject extra = Store.object(body.get("extraData"));
        row.addProperty("name", nz(Store.text(extra, "NM")));
        JsonObject u = q.store.find("users", "userID", Store.text(body, "userID"));
        row.addProperty("screenName", u == null ? "" : nz(Store.text(u, "screenName")));
        row.addProperty("profileImageUrl", u == null ? "" : nz(Store.text(u, "imageURL")));
        JsonObject type = q.store.find("restCannedRequests", "id", Store.text(body, "requestTypeID"));
        row.addProperty("url", type == null ? "" : nz(Store.text(type, "url")));
        row.addProperty("extraData", extra.toString());
        return insert(q, "restCareRequests", "id", row);
    }

    /** each e-mail of a registered user becomes a caregiver; others answer caregiverID "0" */
    private static Object addCaregivers(Request q) {
        JsonObject body = q.json();
        JsonArray out = new JsonArray();
        for (JsonElement e : body.getAsJsonArray("emailList")) {
            String email = Store.text(e.getAsJsonObject(), "email");
            JsonObject u = q.store.find("users", "email", email);
            JsonObject reply = new JsonObject();
            if (u == null) {
                reply.addProperty("caregiverID", "0");
            } else {
                JsonObject row = new JsonObject();
                row.addProperty("userID", Store.text(body, "userID"));
                row.addProperty("email", email);
                row.addProperty("screenName", nz(Store.text(u, "screenName")));
                row.addProperty("imageURL", nz(Store.text(u, "imageURL")));
                row.addProperty("accepted", "false");
                reply = insert(q, "restCaregivers", "caregiverID", row);
            }
            out.add(reply);
        }
        JsonObject reply = new JsonObject();
        reply.add("caregiverList", out);
        return reply;
    }

    // ---- emergency contacts

    private static Object replaceContacts(Request q, boolean removeSent) {
        JsonObject body = q.json();
        String userId = Store.text(body, "userID");
        JsonArray sent = body.has("emergencyContactList") ? body.getAsJsonArray("emergencyContactList") : new JsonArray();
        synchronized (q.store) {
            if (removeSent) {
                for (JsonElement e : sent) {
                    q.store.table("restEmergencyContacts").removeIf(row -> userId.equals(Store.text(row, "userID"))
                            && same(row, e.getAsJsonObject(), "name") && same(row, e.getAsJsonObject(), "phone"));
                }
            } else {
                q.store.delete("restEmergencyContacts", "userID", userId);
                for (JsonElement e : sent) {
                    JsonObject row = e.getAsJsonObject().deepCopy();
                    row.addProperty("userID", userId);
                    q.store.insert("restEmergencyContacts", row);
                }
            }
        }
        return list(q, "restEmergencyContacts", "emergencyContactList", row -> userId.equals(Store.text(row, "userID")));
    }

    /** records the request with the contacts it goes to; a user without contacts has no one to alert */
    private static Object requestAssistance(Request q) {
        JsonObject body = q.json();
        String userId = Store.text(body, "userID");
        List<JsonObject> contacts = q.store.findAll("restEmergencyContacts", "userID", userId);
        if (contacts.isEmpty()) return Reply.error(400, "There are no emergency contacts to alert");
        JsonObject row = body.deepCopy();
        row.add("contacts", Store.array(contacts));
        row.addProperty("time", String.valueOf(System.currentTimeMillis()));
        return insert(q, "restAssistanceRequests", "assistanceRequestID", row);
    }

    // ---- reminders

    /** keeps the reminder with its schedule and actions; each action gets an id */
    private static Object saveReminder(Request q, boolean create) {
        JsonObject body = q.json();
        synchronized (q.store) {
            String id;
            if (create) {
                id = String.valueOf(q.store.nextId("restReminders", "reminderID"));
            } else {
                id = Store.text(body, "reminderID");
                JsonObject stored = q.store.find("restReminders", "reminderID", id);
                if (stored != null) body.add("userID", stored.get("userID")); // an update keeps the stored owner
                if (q.store.delete("restReminders", "reminderID", id) == 0) return Reply.error(404, "Reminder " + id + " not found");
            }
            body.addProperty("reminderID", id);
            if (Store.text(body, "startDate") == null || Store.text(body, "startDate").isEmpty()) {
                body.addProperty("startDate", String.valueOf(System.currentTimeMillis() / 1000));
            }
            JsonObject schedule = body.has("reminderSchedule") && body.get("reminderSchedule").isJsonObject()
                    ? body.getAsJsonObject("reminderSchedule") : new JsonObject();
            schedule.addProperty("reminderID", Long.parseLong(id));
            schedule.addProperty("scheduleID", Long.parseLong(id));
            schedule.addProperty("startDate", Long.parseLong(Store.text(body, "startDate")));
            body.add("reminderSchedule", schedule);
            long actionId = Math.max(q.store.nextId("restReminders", "lastActionID"), 1000);
            if (body.has("reminderActionList")) {
                for (JsonElement e : body.getAsJsonArray("reminderActionList")) {
                    JsonObject action = e.getAsJsonObject();
                    action.addProperty("actionID", String.valueOf(actionId++));
                    action.addProperty("reminderID", id);
                    if (action.get("extraData") != null && action.get("extraData").isJsonObject()) {
                        action.addProperty("extraData", action.get("extraData").toString());
                    }
                }
            }
            body.addProperty("lastActionID", String.valueOf(actionId));
            q.store.insert("restReminders", body);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("reminderID", Store.text(body, "reminderID"));
        return reply;
    }

    private static Object actionStatusList(Request q) {
        long start = Long.parseLong(q.param("start"));
        long end = Long.parseLong(q.param("end"));
        return list(q, "restActionStatus", "actionStatusList", row -> q.param("userID").equals(Store.text(row, "userID"))
                && Long.parseLong(Store.text(row, "actionTime")) >= start && Long.parseLong(Store.text(row, "actionTime")) <= end);
    }

    /** one taken (or skipped) action at its time; taking it again replaces the record */
    private static Object takeAction(Request q, JsonObject action, String userId) {
        JsonObject row = action.deepCopy();
        row.addProperty("userID", userId);
        row.addProperty("active", "true");
        synchronized (q.store) {
            q.store.table("restActionStatus").removeIf(old -> same(old, row, "userID") && same(old, row, "actionID") && same(old, row, "actionTime"));
            return insert(q, "restActionStatus", "actionStatusID", row);
        }
    }

    // ---- interactions

    private static List<String> texts(JsonObject body, String key) {
        List<String> out = new ArrayList<>();
        if (body.has(key) && body.get(key).isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray(key)) out.add(e.getAsString());
        }
        return out;
    }

    private static List<String> userDrugs(Request q, String more) {
        List<String> drugs = new ArrayList<>();
        for (JsonObject m : q.store.findAll("restMedications", "userID", q.param("userID"))) drugs.add(nz(Store.text(m, "drugID")));
        if (more != null) drugs.add(more);
        return drugs;
    }

    private static List<String> userConditions(Request q) {
        List<String> ids = new ArrayList<>();
        for (JsonObject c : q.store.findAll("restUserConditions", "userID", q.param("userID"))) ids.add(nz(Store.text(c, "conditionID")));
        return ids;
    }

    private static List<String> userAllergies(Request q, String field) {
        List<String> ids = new ArrayList<>();
        for (JsonObject a : q.store.findAll("restUserAllergies", "userID", q.param("userID"))) ids.add(nz(Store.text(a, field)));
        return ids;
    }

    /**
     * The catalog's interactions among the drugs, conditions and allergies given: drug with drug,
     * drug with an allergy class or an allergy to a drug, drug with condition. With a drug named,
     * only the drug interactions that involve it.
     */
    private static Object interactions(Request q, List<String> drugs, List<String> conditions, List<String> allergies,
            List<String> drugAllergies, String withDrug) {
        List<JsonObject> drugRows = q.store.where("restInteractions", row -> "drug".equals(Store.text(row, "kind"))
                && drugs.contains(Store.text(row, "drugID1")) && drugs.contains(Store.text(row, "drugID2"))
                && (withDrug == null || withDrug.equals(Store.text(row, "drugID1")) || withDrug.equals(Store.text(row, "drugID2"))));
        List<JsonObject> allergyRows = q.store.where("restInteractions", row -> "allergy".equals(Store.text(row, "kind"))
                && drugs.contains(Store.text(row, "drugID"))
                && (allergies.contains(Store.text(row, "allergyID")) || drugAllergies.contains(Store.text(row, "allergyDrugID"))));
        List<JsonObject> conditionRows = q.store.where("restInteractions", row -> "condition".equals(Store.text(row, "kind"))
                && drugs.contains(Store.text(row, "drugID")) && conditions.contains(Store.text(row, "conditionID")));
        JsonObject reply = new JsonObject();
        reply.addProperty("count", drugRows.size() + allergyRows.size() + conditionRows.size());
        reply.add("userDrugInteractionsList", Store.array(drugRows));
        reply.add("userAllergyInteractionList", Store.array(allergyRows));
        reply.add("userConditionInteractionList", Store.array(conditionRows));
        return reply;
    }

    // ---- providers, limits, devices

    private static Object myProviders(Request q) {
        String userId = q.param("userID");
        JsonObject reply = new JsonObject();
        String[][] kinds = {{"1", "userDoctors"}, {"3", "userHospitals"}, {"2", "userPharmacies"}};
        for (String[] kind : kinds) {
            reply.add(kind[1], Store.array(q.store.where("restUserProviders",
                    row -> userId.equals(Store.text(row, "userID")) && kind[0].equals(Store.text(row, "providerType")))));
        }
        return reply;
    }

    private static Object limits(Request q) {
        JsonObject row = q.store.where("restLimits", l -> q.param("userID").equals(Store.text(l, "userID"))
                && q.param("typeID").equals(Store.text(l, "typeID"))).stream().findFirst().orElse(null);
        JsonObject reply = new JsonObject();
        reply.addProperty("limit", row == null ? "{}" : Store.text(row, "limit"));
        return reply;
    }

    /** the limit body carries the user id unquoted, so it is read as text */
    private static Object addLimit(Request q) {
        String text = q.text();
        JsonObject row = new JsonObject();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"userID\"\\s*:\\s*\"?([^\",}]*)\"?").matcher(text);
        row.addProperty("userID", m.find() ? m.group(1).trim() : "");
        java.util.regex.Matcher t = java.util.regex.Pattern.compile("\"typeID\"\\s*:\\s*\"?([0-9]+)").matcher(text);
        row.addProperty("typeID", t.find() ? t.group(1) : "1");
        int start = text.indexOf("\"limit\"");
        JsonObject limit = start < 0 ? new JsonObject() : JsonParser.parseString(text.substring(text.indexOf('{', start), text.lastIndexOf('}'))).getAsJsonObject();
        synchronized (q.store) {
            q.store.table("restLimits").removeIf(l -> same(l, row, "userID") && same(l, row, "typeID"));
            limit.addProperty("limitID", String.valueOf(q.store.nextId("restLimits", "limitID")));
            row.addProperty("limitID", Store.text(limit, "limitID"));
            row.addProperty("limit", limit.toString());
            q.store.insert("restLimits", row);
        }
        return new JsonObject();
    }

    /** the user's medical summary page (User.medicalSummaryUrl): profile, conditions, medications */
    private static Object medicalSummary(Request q) {
        JsonObject u = q.store.find("users", "userID", q.query.get("guid"));
        if (u == null) return Reply.text(404, "text/html; charset=utf-8", "<html><body><p>No such patient</p></body></html>");
        StringBuilder html = new StringBuilder("<html><head><title>Medical Summary</title></head><body><h1>Medical Summary</h1><p>");
        html.append(html(nz(Store.text(u, "firstName")) + " " + nz(Store.text(u, "lastName")))).append("<br>");
        for (String[] f : new String[][] {{"Gender", "gender"}, {"Blood type", "bloodType"}, {"Height", "height"}, {"Weight", "weight"}}) {
            html.append(f[0]).append(": ").append(html(nz(Store.text(u, f[1])))).append("<br>");
        }
        html.append("</p><h2>Conditions</h2><ul>");
        for (JsonObject c : q.store.findAll("restUserConditions", "userID", Store.text(u, "userID"))) {
            html.append("<li>").append(html(nz(Store.text(c, "description")))).append("</li>");
        }
        html.append("</ul><h2>Medications</h2><ul>");
        for (JsonObject m : q.store.findAll("restMedications", "userID", Store.text(u, "userID"))) {
            html.append("<li>").append(html(nz(Store.text(m, "drugName")) + " " + nz(Store.text(m, "dosage")))).append("</li>");
        }
        return Reply.text(200, "text/html; charset=utf-8", html.append("</ul></body></html>").toString());
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** the manufacturers, each with its devices (restDevices) and whether the user connected them */
    private static Object devices(Request q) {
        String userId = q.param("userID");
        JsonArray out = new JsonArray();
        for (JsonObject m : q.store.table("restManufacturers")) {
            JsonObject row = m.deepCopy();
            row.addProperty("userID", userId);
            JsonArray devices = new JsonArray();
            for (JsonObject d : q.store.where("restDevices", d -> same(d, m, "manufacturerID"))) {
                JsonObject device = d.deepCopy();
                JsonObject state = userDevice(q.store, userId, Store.text(d, "deviceID"));
                device.addProperty("userID", userId);
                device.addProperty("manufacturerName", nz(Store.text(m, "name")));
                device.addProperty("connected", String.valueOf(state != null));
                device.addProperty("lastSyncTime", state == null ? "" : nz(Store.text(state, "lastSyncTime")));
                devices.add(device);
            }
            row.add("devices", devices);
            out.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("manufacturerList", out);
        return reply;
    }

    private static JsonObject userDevice(Store store, String userId, String deviceId) {
        List<JsonObject> rows = store.where("restUserDevices", d -> nz(userId).equals(Store.text(d, "userID")) && nz(deviceId).equals(Store.text(d, "deviceID")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static Object syncDevice(Request q) {
        JsonObject body = q.json();
        JsonObject state = userDevice(q.store, Store.text(body, "userID"), Store.text(body, "deviceID"));
        if (state == null) return Reply.error(400, "The device is not connected");
        state.addProperty("lastSyncTime", String.valueOf(System.currentTimeMillis()));
        return new JsonObject();
    }
}

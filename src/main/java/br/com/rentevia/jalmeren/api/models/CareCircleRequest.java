/*
 * Models a care-group request. It loads a request from server JSON, builds the bodies that create
 * and delete one, and gives the path that lists a user's requests in a group. It keeps its own
 * userId field and overrides the inherited getter and setter. loadFromJson sets each mapped field
 * through a public String setter found by reflection. extraData goes through the String overload,
 * which parses the nested JSON into a CareCircleRequestExtraData. getJsonString needs
 * requestTypeId, careCircleId and extraData set: the first two are written raw, and extraData is
 * serialised by its own toJson.
 */
package br.com.rentevia.jalmeren.api.models;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class CareCircleRequest extends RestfulResource {

    private String requestId;
    private String careCircleId;
    /**
     * getUserId and setUserId below are overridden to use this field, so loadFromJson's userID,
     * the list path and both bodies all read it.
     */
    private String userId;
    private String name;
    private String screenName;
    private String profileImageUrl;
    private String url;
    /**
     * Filled by loadFromJson through setExtraData(String); getJsonString needs it set.
     */
    private CareCircleRequestExtraData extraData;

    /**
     * No remote key maps to it, so it is set only through setRequestTypeId.
     */
    private String requestTypeId;

    public CareCircleRequest() {
    }

    public CareCircleRequest(String jsonString) {
        // Invalid JSON makes Gson throw here, and getAsJsonObject throws IllegalStateException if
        // the JSON is not an object.
        JsonElement jsonElement = new JsonParser().parse(jsonString);
        JsonObject jsonObject = jsonElement.getAsJsonObject();

        loadFromJson(jsonObject);
    }

    public CareCircleRequest(JsonElement jsonElement) {
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        loadFromJson(jsonObject);
    }

    public CareCircleRequest(JsonObject jsonObject) {
        loadFromJson(jsonObject);
    }


    @Override
    public String updateUri() {
        return null;
    }

    @Override
    public String updateBatchUri() {
        return null;
    }

    @Override
    public String getAllUri() {
        // With userId u7 and careCircleId 12 this is Requests/UserRequests/List/u7/12.
        return "Requests/UserRequests/List/" + getUserId() + "/" + getCareCircleId();
    }

    @Override
    public String getAllUri(String id) {
        // The id argument is ignored; the path always comes from the stored userId and
        // careCircleId.
        return getAllUri();
    }

    @Override
    public RestfulResource getNewInstance() {
        return new CareCircleRequest();
    }

    @Override
    public HashMap<String, String> getAttributesMap() {
        // Rebuilt on each call. Keys are remote names, so the server's caregroupID fills
        // careCircleId.
        HashMap<String, String> result = new HashMap<>();

        result.put("id", "requestId");
        result.put("caregroupID", "careCircleId");
        result.put("userID", "userId");
        result.put("name", "name");
        result.put("screenName", "screenName");
        result.put("profileImageUrl", "profileImageUrl");
        result.put("url", "url");
        result.put("extraData", "extraData");

        return result;
    }

    @Override
    public String loadUri() {
        return null;
    }

    @Override
    public String primaryKeyName() {
        return "requestId";
    }

    @Override
    public String remotePrimaryKeyName() {
        return "id";
    }

    @Override
    public String listJsonKeyName() {
        return "requestList";
    }

    @Override
    public String loadJsonKeyName() {
        return "requestList";
    }

    @Override
    public String createUri() {
        return "Requests/UserRequests/Add";
    }

    @Override
    public String createBatchUri() {
        return null;
    }

    @Override
    public String destroyUri() {
        return "Requests/UserRequests/Delete";
    }

    @Override
    public String destroyBatchUri() {
        return null;
    }

    @Override
    public String getJsonString(RestfulResource resource) {
        // With requestTypeId 2, careCircleId 12 and userId u7 this gives
        // {"requestTypeID":2,"caregroupID":12,"userID":"u7","extraData": followed by the extra
        // data object and a closing brace. The first two values are written unquoted as JSON
        // numbers.
        String result = "{" +
                "\"requestTypeID\":" + this.getRequestTypeId() + "," +
                "\"caregroupID\":" + this.getCareCircleId() + "," +
                "\"userID\":\"" + escapeJson(this.getUserId()) + "\"," +
                "\"extraData\": " + this.getExtraDataJson() +
                "}";

        // An unset userId is sent as an empty string.
        result = result.replace("\"userID\":\"null\"", "\"userID\":\"\"");

        return result;
    }

    @Override
    public String getDeleteJsonString() {
        // With requestId 5 and userId u7 this gives {"requestID":5,"userID":"u7"}, with requestId
        // unquoted.
        return "{\"requestID\":" + this.getRequestId() + ",\"userID\":\"" + escapeJson(this.getUserId()) + "\"}";
    }

    private static String escapeJson(String value) {
        if (value == null) {
            // Unlike the helpers in CareCircle and CareCircleMember, this returns null, which
            // string concatenation writes as null. getJsonString relies on that text for its
            // replace.
            return null;
        }
        String quoted = new JsonPrimitive(value).toString();
        return quoted.substring(1, quoted.length() - 1);
    }

    @Override
    public void loadFromJson(JsonObject jsonObject) {
        for (Map.Entry<String, String> entry : getAttributesMap().entrySet()) {
            String jsonFieldName = entry.getKey();
            String modelFieldName = entry.getValue();

            String modelFieldSetterName = "set" + modelFieldName.substring(0, 1).toUpperCase() + modelFieldName.substring(1);

            try {
                // For extraData, the String.class lookup picks the setExtraData(String) overload,
                // so the text is parsed rather than assigned.
                Method modelFieldSetter = getClass().getMethod(modelFieldSetterName, String.class);

                if (jsonObject.get(jsonFieldName) != null) {
                    String value;
                    // extraData arrives as a JSON string whose inner quotes are backslash-escaped.
                    // Its text, "{\"NM\":\"x\"}" read as {"NM":"x"}, is the JSON that
                    // CareCircleRequestExtraData parses; an object is passed on as its JSON.
                    if (jsonFieldName.equalsIgnoreCase("extraData")) {
                        value = jsonObject.get(jsonFieldName).isJsonPrimitive() ? jsonObject.get(jsonFieldName).getAsString() : jsonObject.get(jsonFieldName).toString();
                    } else {
                        value = jsonObject.get(jsonFieldName).toString().replace("\"", "");
                    }
                    // A JSON null value is blanked. A blanked extraData reaches setExtraData as "".
                    // Its parse throws, and the catch below logs it, leaving extraData unchanged.
                    if (jsonObject.get(jsonFieldName).isJsonNull()) {
                        value = "";
                    }

                    modelFieldSetter.invoke(this, value);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getCareCircleId() {
        return careCircleId;
    }

    public void setCareCircleId(String careCircleId) {
        this.careCircleId = careCircleId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public CareCircleRequestExtraData getExtraData() {
        return extraData;
    }

    public void setExtraData(CareCircleRequestExtraData extraData) {
        this.extraData = extraData;
    }

    public void setExtraData(String extraDataJsonString) {
        // Parses at once, so text lacking any expected key throws here and the old extraData
        // stays.
        this.extraData = new CareCircleRequestExtraData(extraDataJsonString);
    }

    public String getExtraDataJson() {
        // Requires extraData to be set; with none it throws NullPointerException.
        return extraData.toJson();
    }

    public String getTitleFormatted() {
        // For name Ride and screenName jo this gives "Ride Requested By: jo".
        return String.format("%s Requested By: %s", name, screenName);
    }

    public String getRequestTypeId() {
        return requestTypeId;
    }

    public void setRequestTypeId(String requestTypeId) {
        this.requestTypeId = requestTypeId;
    }

    public String toJson() {
        // Always an empty object; the create body comes from getJsonString.
        return "{}";
    }
}

/*
 * Models one member of a care group, loading its fields from a JSON object by reflection and
 * writing the body sent to add or remove a member. All three constructors take JSON, as text, as
 * an element or as an object, and end in loadFromJson. loadFromJson maps each remote key to a
 * local field through getAttributesMap and a public String setter. getJsonString needs
 * jsonStringMode set to create or destroy first, and it wraps the single entry in a userList array
 * under the user field's id. isRecipient marks the member whose role is 0, which CareCircle keeps
 * apart from the other members.
 */
package br.com.rentevia.jalmeren.api.models;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class CareCircleMember extends RestfulResource {

    private String memberId;
    private String firstName;
    private String lastName;
    private String careCircleId;
    private String username;
    private String role;
    private String screenName;
    private String imageUrl;
    private String loopId;
    private String email;
    private String phoneNumber;

    /**
     * Picks the payload shape in getJsonString: create sends username as email plus secretCode,
     * and destroy sends userId.
     */
    private String jsonStringMode;
    /**
     * Sent only in create mode. No remote key maps to it, so loadFromJson never sets it.
     */
    private String secretCode;

    public CareCircleMember() {
    }

    public CareCircleMember(String jsonString) {
        // Gson throws here on text that is not valid JSON, and getAsJsonObject throws
        // IllegalStateException when the JSON is not an object.
        JsonElement jsonElement = new JsonParser().parse(jsonString);
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        loadFromJson(jsonObject);
    }

    public CareCircleMember(JsonElement jsonElement) {
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        loadFromJson(jsonObject);
    }

    public CareCircleMember(JsonObject jsonObject) {
        loadFromJson(jsonObject);
    }

    /**
     * Always returns an empty object; request bodies come from getJsonString instead.
     */
    public String toJson() {
        return "{}";
    }

    @Override
    public HashMap<String, String> getAttributesMap() {
        // A new map is built on each call rather than cached, so each loadFromJson call builds its
        // own.
        HashMap<String, String> result = new HashMap<>();

        result.put("id", "memberId");
        result.put("firstName", "firstName");
        result.put("lastName", "lastName");
        result.put("careGroupId", "careCircleId");
        result.put("userName", "username");
        result.put("role", "role");
        // userID fills userId through setUserId, which this class inherits rather than declares.
        result.put("userID", "userId");
        result.put("screenName", "screenName");
        result.put("imageUrl", "imageUrl");
        result.put("loopId", "loopId");
        result.put("email", "email");
        // The server's cellNumber is stored as phoneNumber, and its userName as username.
        result.put("cellNumber", "phoneNumber");

        return result;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCareCircleId() {
        return careCircleId;
    }

    public void setCareCircleId(String careCircleId) {
        this.careCircleId = careCircleId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLoopId() {
        return loopId;
    }

    public void setLoopId(String loopId) {
        this.loopId = loopId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getFullName() {
        // Nulls print as the word null, so a first name Jo with no last name gives "Jo null".
        return String.format("%s %s", getFirstName(), getLastName());
    }

    public String getSecretCode() {
        return secretCode;
    }

    public void setSecretCode(String secretCode) {
        this.secretCode = secretCode;
    }

    public String getJsonStringMode() {
        return jsonStringMode;
    }

    public void setJsonStringMode(String jsonStringMode) {
        this.jsonStringMode = jsonStringMode;
    }

    public Boolean isRecipient() {
        // True only when role is the text 0; any other role is an ordinary member.
        return role.equalsIgnoreCase("0");
    }

    private static String escapeJson(String value) {
        if (value == null) {
            return "";
        }
        // Takes Gson's quoted form and cuts off the outer quotes, so a"b becomes a\"b. Null
        // becomes an empty string.
        String quoted = new JsonPrimitive(value).toString();
        return quoted.substring(1, quoted.length() - 1);
    }

    @Override
    public RestfulResource getNewInstance() {
        return new CareCircleMember();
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
        return "";
    }

    @Override
    public String getAllUri(String id) {
        return null;
    }

    @Override
    public String loadUri() {
        return null;
    }

    @Override
    public String primaryKeyName() {
        return "memberId";
    }

    @Override
    public String remotePrimaryKeyName() {
        return "id";
    }

    @Override
    public String listJsonKeyName() {
        return "";
    }

    @Override
    public String loadJsonKeyName() {
        return null;
    }

    @Override
    public String createUri() {
        return "CareGroups/AddGroupUser";
    }

    @Override
    public String createBatchUri() {
        return null;
    }

    @Override
    public String destroyUri() {
        return "CareGroups/DeleteGroupUser";
    }

    @Override
    public String destroyBatchUri() {
        return null;
    }

    @Override
    public String getJsonString(RestfulResource resource) {
        String result = "";

        // Create example with user id u7, username jo, secretCode k, careCircleId 12 and role 1:
        // {"userID":"u7","userList": [{"email": "jo","secretCode": "k","groupId": 12,"role": 1}]}.
        result += "{\"userID\":\"" + escapeJson(user.getUserId()) + "\",";
        result += "\"userList\": [";
        result += "{";

        if (jsonStringMode.equalsIgnoreCase("create")) {
            result += "\"email\": \"" + escapeJson(username) + "\",";
            result += "\"secretCode\": \"" + escapeJson(secretCode) + "\",";
        } else if (jsonStringMode.equalsIgnoreCase("destroy")) {
            result += "\"userID\": \"" + escapeJson(userId) + "\",";
        }

        // groupId and role are written without quotes, so they must hold JSON numbers;
        // careCircleId 12 becomes "groupId": 12.
        result += "\"groupId\": " + careCircleId + ",";
        // role is the last field inside the entry, so it takes no trailing comma and needs no
        // cleanup.
        result += "\"role\": " + role;

        result += "}";

        result += "]";
        result += "}";

        return result;
    }

    @Override
    public void loadFromJson(JsonObject jsonObject) {
        // Each attribute is handled on its own. A missing key is skipped and the field keeps its
        // value, and any reflection failure is logged before the loop moves on.
        for (Map.Entry<String, String> entry : getAttributesMap().entrySet()) {
            String jsonFieldName = entry.getKey();
            String modelFieldName = entry.getValue();

            String modelFieldSetterName = "set" + modelFieldName.substring(0, 1).toUpperCase() + modelFieldName.substring(1);

            try {
                Method modelFieldSetter = getClass().getMethod(modelFieldSetterName, String.class);

                if (jsonObject.get(jsonFieldName) != null) {
                    // A JSON null value is blanked to "".
                    String value = jsonObject.get(jsonFieldName).toString().replace("\"", "");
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

}

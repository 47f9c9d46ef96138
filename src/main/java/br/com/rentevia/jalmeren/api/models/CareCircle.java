/*
 * Models a care group, turning it into request JSON for create and delete and reading it back from
 * the server's JSON. jsonStringMode must be set before getJsonString is called, and its value,
 * create or destroy, picks which fields go into the body. loadFromJson walks the attribute map and
 * sets plain string fields through their public setters by reflection. It handles members by hand,
 * reading the users.careGroupUserList array and splitting it into the recipient and the other
 * members. The user id for the list path and the request bodies comes from the inherited userId.
 */
package br.com.rentevia.jalmeren.api.models;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CareCircle extends RestfulResource {
    private String careCircleId = "";
    private String name = "";
    /**
     * Holds each loaded member whose role is not 0; the member with role 0 is kept in recipient
     * instead.
     */
    private ArrayList<RestfulResource> members = new ArrayList<>();
    private CareCircleMember recipient = new CareCircleMember();

    /**
     * Chooses the body shape in getJsonString, compared without regard to case. A value other than
     * create or destroy yields a body with only userID.
     */
    private String jsonStringMode;

    public CareCircle() {
    }

    @Override
    public String updateUri() {
        return "";
    }

    @Override
    public String updateBatchUri() {
        return null;
    }

    @Override
    public String getAllUri() {
        // With userId u7 this gives CareGroups/List/u7.
        return "CareGroups/List/" + this.getUserId();
    }

    @Override
    public String getAllUri(String id) {
        return null;
    }

    @Override
    public RestfulResource getNewInstance() {
        return new CareCircle();
    }

    @Override
    public HashMap<String, String> getAttributesMap() {
        if (attributesMap == null) {
            attributesMap = new HashMap<>();
            attributesMap.put("id", "careCircleId");
            attributesMap.put("name", "name");
            // loadFromJson matches this entry by its setter name and fills it from the nested
            // users list, not from a members key.
            attributesMap.put("members", "members");
        }

        return attributesMap;
    }

    @Override
    public String loadUri() {
        return null;
    }

    @Override
    public String primaryKeyName() {
        return "careCircleId";
    }

    @Override
    public String remotePrimaryKeyName() {
        return "id";
    }

    @Override
    public String listJsonKeyName() {
        return "careGroupList";
    }

    @Override
    public String loadJsonKeyName() {
        return null;
    }

    @Override
    public String createUri() {
        return "CareGroups/AddGroup";
    }

    @Override
    public String createBatchUri() {
        return null;
    }

    @Override
    public String destroyUri() {
        return "CareGroups/DeleteGroup";
    }

    @Override
    public String destroyBatchUri() {
        return null;
    }

    @Override
    public String getJsonString(RestfulResource resource) {
        String result = "";

        result += "{\"userID\":\"" + escapeJson(userId) + "\",";
        // Worked case: mode create, userId u7 and name Home give
        // {"userID":"u7","groupName":"Home","role": 1,} before the trailing-comma cleanup below.
        if (jsonStringMode.equalsIgnoreCase("create")) {
            result += "\"groupName\":\"" + escapeJson(name) + "\",";
            result += "\"role\": 1,";
        } else if (jsonStringMode.equalsIgnoreCase("destroy")) {
            result += "\"userID\":\"" + escapeJson(userId) + "\",";
            result += "\"groupId\":\"" + (careCircleId == null ? "" : careCircleId) + "\",";
        }

        result += "}";
        // Each field is written with a trailing comma, so the last one leaves ",}". This replace
        // drops that comma, turning the example above into ...1}.
        result = result.replace(",}", "}");
        // escapeJson turns null into an empty string, so a null field becomes empty.

        return result;
    }

    @Override
    public void loadFromJson(JsonObject jsonObject) {
        for (Map.Entry<String, String> entry : getAttributesMap().entrySet()) {
            String jsonFieldName = entry.getKey();
            String modelFieldName = entry.getValue();

            // The field name careCircleId becomes the setter setCareCircleId by capitalising the
            // first letter.
            String modelFieldSetterName = "set" + modelFieldName.substring(0, 1).toUpperCase() + modelFieldName.substring(1);

            try {
                // setMembers takes a list, not a String, so the reflective lookup below would not
                // find it; this branch fills members by hand instead.
                if (modelFieldSetterName.equalsIgnoreCase("setMembers")) {
                    // If users or careGroupUserList is missing, this chain throws. The catch logs
                    // it and the other attributes still load.
                    JsonArray array = jsonObject.get("users").getAsJsonObject().get("careGroupUserList").getAsJsonArray();
                    // An empty array leaves members and recipient as they were.
                    if (array.size() > 0) {
                        members = new ArrayList<>();

                        CareCircleMember member;
                        for (int i = 0; i < array.size(); i++) {
                            member = new CareCircleMember();
                            member.loadFromJson(array.get(i).getAsJsonObject());

                            // recipient holds one member, so if several members have role 0, the
                            // last one read wins.
                            if (member.isRecipient()) {
                                recipient = member;
                            } else {
                                members.add(member);
                            }
                        }
                    }
                } else {
                    // getMethod finds only public setters that take one String, inherited ones
                    // included. A mapped field without one throws and is logged, and that field is
                    // skipped.
                    Method modelFieldSetter = getClass().getMethod(modelFieldSetterName, String.class);

                    if (jsonObject.get(jsonFieldName) != null) {
                        // toString gives JSON text, and dropping quotes yields the raw value:
                        // "\"abc\"" becomes abc, and 5 becomes "5". A JSON null value is
                        // blanked.
                        String value = jsonObject.get(jsonFieldName).toString().replace("\"", "");
                        if (jsonObject.get(jsonFieldName).isJsonNull()) {
                            value = "";
                        }

                        modelFieldSetter.invoke(this, value);
                    }
                }

            } catch (Exception e) {
                // Failures are logged per attribute, so one bad field never stops the loop over
                // the rest.
                e.printStackTrace();
            }
        }
    }

    public String getCareCircleId() {
        return careCircleId;
    }

    public void setCareCircleId(String careCircleId) {
        this.careCircleId = careCircleId;
    }

    public String getJsonStringMode() {
        return jsonStringMode;
    }

    public void setJsonStringMode(String jsonStringMode) {
        this.jsonStringMode = jsonStringMode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<RestfulResource> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<RestfulResource> members) {
        this.members = members;
    }

    public CareCircleMember getRecipient() {
        return recipient;
    }

    public void setRecipient(CareCircleMember recipient) {
        this.recipient = recipient;
    }

    /**
     * Gson writes the string quoted and escaped, and cutting the first and last character keeps
     * the escaped body. For example, a"b becomes a\"b. Null becomes an empty string.
     */
    private static String escapeJson(String value) {
        if (value == null) {
            return "";
        }
        String quoted = new JsonPrimitive(value).toString();
        return quoted.substring(1, quoted.length() - 1);
    }
}

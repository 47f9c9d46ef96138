/*
 * Holds the extra details of a care-group request, carried as a compact JSON object with the short
 * keys NM, N, S, E and TID. The String constructor parses that object directly, and toJson writes
 * it back for CareCircleRequest to embed in its body. loadFromJson is a second, reflective path
 * that sets fields through setters taking a String.
 */
package br.com.rentevia.jalmeren.api.models;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class CareCircleRequestExtraData {

    private String name;
    private String notes;
    private String startDate;
    private String endDate;
    private Integer typeId;

    public CareCircleRequestExtraData() {
    }

    public CareCircleRequestExtraData(String jsonString) {
        JsonElement jsonElement = new JsonParser().parse(jsonString);
        JsonObject jsonObject = jsonElement.getAsJsonObject();

        // Every key must be present with a non-null value. get returns null for a missing key and
        // Gson's getAsString throws on a JSON null, so either makes the constructor throw.
        name = jsonObject.get("NM").getAsString();
        notes = jsonObject.get("N").getAsString();
        startDate = jsonObject.get("S").getAsString();
        endDate = jsonObject.get("E").getAsString();
        // TID is read as an int, so both 3 and "3" work, but non-numeric text throws
        // NumberFormatException.
        typeId = jsonObject.get("TID").getAsInt();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public HashMap<String, String> getAttributesMap() {
        HashMap<String, String> result = new HashMap<>();

        result.put("NM", "name");
        result.put("N", "notes");
        result.put("TID", "typeId");
        result.put("S", "startDate");

        return result;
    }

    public void loadFromJson(JsonObject jsonObject) {
        for (Map.Entry<String, String> entry : getAttributesMap().entrySet()) {
            String jsonFieldName = entry.getKey();
            String modelFieldName = entry.getValue();

            String modelFieldSetterName = "set" + modelFieldName.substring(0, 1).toUpperCase() + modelFieldName.substring(1);

            try {
                Method modelFieldSetter = getClass().getMethod(modelFieldSetterName, String.class);

                if (jsonObject.get(jsonFieldName) != null) {
                    // Comparing the text to null blanks both a JSON null and the string "null".
                    String value = jsonObject.get(jsonFieldName).toString().replace("\"", "");
                    if (value.equals("null")) {
                        value = "";
                    }

                    modelFieldSetter.invoke(this, value);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String toJson() {
        // NM and N are escaped and quoted, while S, E and TID are written as they stand. Name
        // Ride, empty notes, S 1, E 2 and TID 3 give {"NM":"Ride", "N":"", "S":1, "E":2, "TID":3}.
        String result = "{\"NM\":\"" + escapeJson(this.getName()) + "\", " +
                "\"N\":\"" + escapeJson(this.getNotes()) + "\", " +
                "\"S\":" + this.getStartDate() + ", " +
                "\"E\":" + this.getEndDate() + ", " +
                "\"TID\":" + this.getTypeId() + "}";

        return result;
    }

    private static String escapeJson(String value) {
        if (value == null) {
            // Returns null for null, which toJson's concatenation writes as the text null inside
            // the quotes.
            return null;
        }
        // Takes Gson's quoted form and cuts off the outer quotes, so a"b becomes a\"b.
        String quoted = new JsonPrimitive(value).toString();
        return quoted.substring(1, quoted.length() - 1);
    }

}

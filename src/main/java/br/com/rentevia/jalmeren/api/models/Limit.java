/*
 * Holds a user's single limit record of type 1: all fetches it from a path ending in the user id
 * and /1, and create posts it wrapped with that user id and typeID 1. The response carries the
 * limit as a JSON string inside a JSON object, so loadFromJsonList unescapes that string, parses
 * it with Gson and loads one Limit from it through the attribute map. all resets the batch, runs
 * the GET, fills the batch on success and notifies listeners either way.
 */
package br.com.rentevia.jalmeren.api.models;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

public class Limit extends RestfulResource {
    
    /**
     * Every field starts as an empty string, so getters return "" rather than null until a load or
     * a setter changes them.
     */
    private String limitId = "";
    private String ON = "";
    private String HL = "";
    private String DH = "";
    private String SL = "";
    private String HH = "";
    private String DL = "";
    private String SH = "";

    @Override
    public ArrayList<RestfulResource> all() {
        // Resetting first means a failed GET returns an empty list, not the previous batch.
        this.batch = new ArrayList<RestfulResource>();
        
        final boolean getResponse = this.get(getAllUri());
        
        if (getResponse) {
            this.batch = loadFromJsonList();
        }
        
        this.notifyBatchLoaded(getResponse);
        
        return this.batch;
    }

    @Override
    public boolean create() {
        // For user id 42 the body is {"userID": 42,"typeID": 1,"limit": X}, where X is this
        // object's getJsonString output; the user id is written without quotes.
        String jsonrequest = "{";
        jsonrequest += "\"userID\": " + this.getUserId();
        jsonrequest += ",";
        jsonrequest += "\"typeID\": 1";
        jsonrequest += ",";
        jsonrequest += "\"limit\": " + this.getJsonString();
        jsonrequest += "}";
        
        final boolean postResponse = this.post(this.createUri(), jsonrequest);
        // Listeners hear the outcome whether or not the POST succeeded.
        this.notifyCreated(postResponse);
        
        return postResponse;
    }

    @Override
    public String primaryKeyName() {
        return "limitId";
    }

    @Override
    public String remotePrimaryKeyName() {
        return "limitID";
    }
    
    @Override
    public RestfulResource getNewInstance() {
        return new Limit();
    }
    
    @Override
    public ArrayList<RestfulResource> loadFromJsonList() {
        // No parsed response gives an empty list; otherwise the list holds the single Limit built
        // below.
        if (this.json == null) {
            return new ArrayList<RestfulResource>();
        }
        
        ArrayList<RestfulResource> resourceList = new ArrayList<RestfulResource>();
        
        RestfulResource resource = this.getNewInstance();
        // The limit arrives as an escaped JSON string; unescape and unquote it before parsing
        String limitString = json.get("limit").toString();
        // Example: a limit string {"SL":"90"} prints as "{\"SL\":\"90\"}"; replacing \" gives
        // "{"SL":"90"}", and the next two lines drop the trailing then the leading quote, leaving
        // {"SL":"90"}.
        limitString = limitString.replace("\\\"", "\"");
        limitString = limitString.replaceAll( "\"$","" );
        limitString = limitString.replaceAll( "^\"","" );
        // getAsJsonObject throws if the unquoted text does not parse to a JSON object.
        JsonObject limitJson = new JsonParser().parse(limitString).getAsJsonObject();
        resource.loadFromJson(limitJson);
        
        resourceList.add(resource);

        return resourceList;
    }

    @Override
    public String listJsonKeyName() {
        return null;
    }

    @Override
    public String createUri() {
        return "Triggers/AddLimit";
    }

    @Override
    public String destroyUri() {
        return null;
    }

    @Override
    public String loadUri() {
        return null;
    }

    @Override
    public String updateUri() {
        return null;
    }

    @Override
    public String createBatchUri() {
        return null;
    }

    @Override
    public String destroyBatchUri() {
        return null;
    }

    @Override
    public String updateBatchUri() {
        return null;
    }

    @Override
    public String getAllUri() {
        // For user 42 this is Triggers/LimitList/42/1; the trailing 1 matches the typeID that
        // create sends.
        return "Triggers/LimitList/" + this.getUserId() + "/1";
    }

    @Override
    public String getAllUri(String filter) {
        return null;
    }

    @Override
    public HashMap<String, String> getAttributesMap() {
        if (attributesMap == null) {
            attributesMap = new HashMap<String, String>();
            // Only the id changes case, from remote limitID to local limitId; the seven other keys
            // keep their names.
            attributesMap.put("limitID", "limitId");
            attributesMap.put("ON", "ON");
            attributesMap.put("SL", "SL");
            attributesMap.put("SH", "SH");
            attributesMap.put("DL", "DL");
            attributesMap.put("DH", "DH");
            attributesMap.put("HL", "HL");
            attributesMap.put("HH", "HH");
        }
        return attributesMap;
    }

    public String getDH() {
        return DH;
    }

    public String getDL() {
        return DL;
    }

    public String getHH() {
        return HH;
    }

    public String getHL() {
        return HL;
    }

    public String getLimitId() {
        return limitId;
    }

    public String getON() {
        return ON;
    }

    public String getSH() {
        return SH;
    }

    public String getSL() {
        return SL;
    }

    public void setDH(String dH) {
        DH = dH;
    }

    public void setDL(String dL) {
        DL = dL;
    }

    public void setHH(String hH) {
        HH = hH;
    }

    public void setHL(String hL) {
        HL = hL;
    }

    public void setLimitId(String limitId) {
        this.limitId = limitId;
    }

    public void setON(String oN) {
        ON = oN;
    }

    public void setSH(String sH) {
        SH = sH;
    }

    public void setSL(String sL) {
        SL = sL;
    }

}

/*
 * Models a loop and drives its server calls: create, update and delete paths, lists from the
 * MyLoopsList, FriendsLoopsList and filtered PublicLoopsList paths, and removal of the user's own
 * membership. Serialization and loading both walk getAttributesMap and reach each field by
 * reflection through a getter or setter named from the local field name, so every mapped name
 * needs public String accessors of exactly that name. getJsonString writes the members list as raw
 * JSON while loadFromJson skips it, so members are sent but never read back. publicList and
 * allPublic follow the same order of reset, GET, load and notify.
 */
package br.com.rentevia.jalmeren.api.models;

import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class Loop extends RestfulResource {
    
    // Basic loop properties
    private String name = "";
    private String description;
    private String createdBy;
    private String topic;
    private String imageURL;
    private String creationDate;
    /**
     * These flags start as the text "false" and are stored, sent and loaded as strings, not
     * booleans.
     */
    private String openInvitations = "false";
    private String isPublic = "false";
    private String updateMembers = "false";
    private String loopId = "";
    /**
     * Raw JSON array text for the members; getJsonString inserts it unquoted and loadFromJson
     * never sets it.
     */
    private String loopMembersJson;
    /**
     * Not in the attribute map, so it is neither sent nor loaded from JSON; the same holds for
     * shouldEditByApi below.
     */
    private String loadedListIsPublic;
    
    private Boolean shouldEditByApi = false;

    @Override
    public String primaryKeyName() {
        return "loopId";
    }

    @Override
    public String remotePrimaryKeyName() {
        return "loopID";
    }

    @Override
    public RestfulResource getNewInstance() {
        return new Loop();
    }

    @Override
    public String listJsonKeyName() {
        return "loopsList";
    }

    @Override
    public String createUri() {
        return "Loops/Loop/Create";
    }

    @Override
    public String destroyUri() {
        return "Loops/Loop/Delete";
    }
    
    public String destroyMembershipUri() {
        return "Loops/Loop/DeleteMyMembership";
    }
    
    public String getFollowPublicLoopUri() {
        return "Loops/Loop/FollowPublicLoops";
    }

    @Override
    public String loadUri() {
        return null;
    }

    @Override
    public String updateUri() {
        return "Loops/Loop/Update";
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
        final StringBuilder builder = (new StringBuilder("Loops/Loop/MyLoopsList/"));
        return (builder.append(this.getUserId())).toString();
    }
    
    public String getAllPublicUri() {
        final StringBuilder builder = (new StringBuilder("Loops/Loop/FriendsLoopsList/"));
        return (builder.append(this.getUserId())).toString();
    }
    
    public String getPublicListUri(String filter) {
        // A null or empty filter gives a path ending in a slash; otherwise the filter is appended
        // as is, so user 7 with filter run yields Loops/Loop/PublicLoopsList/7/1/100/run.
        if (filter == null || filter.equalsIgnoreCase("")) {
            return "Loops/Loop/PublicLoopsList/" + this.getUserId() + "/1/100/";
        } else {
            return "Loops/Loop/PublicLoopsList/" + this.getUserId() + "/1/100/" + filter;
        }
    }

    @Override
    public String getAllUri(String filter) {
        return null;
    }
    
    @Override
    public HashMap<String, String> getAttributesMap() {
        if (attributesMap == null) {
            attributesMap = new HashMap<String, String>();
            // Keys are the service's JSON names and values are local field names; loopMembersList
            // maps to loopMembersJson, which both the serializer and the loader treat apart from
            // the rest.
            attributesMap.put("loopID", "loopId");
            attributesMap.put("description", "description");
            // userID maps to userId, whose accessors are inherited, since this class calls
            // getUserId without declaring it.
            attributesMap.put("userID", "userId");
            attributesMap.put("name", "name");
            attributesMap.put("topic", "topic");
            attributesMap.put("isPublic", "isPublic");
            attributesMap.put("openInvitations", "openInvitations");
            attributesMap.put("createdBy", "createdBy");
            attributesMap.put("imageURL", "imageURL");
            attributesMap.put("creationDate", "creationDate");
            attributesMap.put("loopMembersList", "loopMembersJson");
            attributesMap.put("updateMembers", "updateMembers");
        }
        return attributesMap;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getDescription() {
        return description;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getIsPublic() {
        return isPublic;
    }
    
    public String getLoadedListIsPublic() {
        return loadedListIsPublic;
    }

    public String getLoopId() {
        return loopId;
    }
    
    public String getLoopMembersJson() {
        return loopMembersJson;
    }

    public String getName() {
        return name;
    }

    public String getOpenInvitations() {
        return openInvitations;
    }

    public String getTopic() {
        return topic;
    }

    public String getUpdateMembers() {
        return updateMembers;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }
    
    public void setLoadedListIsPublic(String loadedListIsPublic) {
        this.loadedListIsPublic = loadedListIsPublic;
    }

    public void setLoopId(String loopId) {
        this.loopId = loopId;
    }

    public void setLoopMembersJson(String loopMembersJson) {
        this.loopMembersJson = loopMembersJson;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenInvitations(String openInvitations) {
        this.openInvitations = openInvitations;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setUpdateMembers(String updateMembers) {
        this.updateMembers = updateMembers;
    }

    public void setShouldEditByApi(Boolean shouldEditByApi) {
        this.shouldEditByApi = shouldEditByApi;
    }

    public Boolean getShouldEditByApi() {
        return shouldEditByApi;
    }

    public ArrayList<RestfulResource> publicList(String filter) {
        // Cleared first so a failed request returns an empty list rather than an earlier batch.
        this.batch = new ArrayList<RestfulResource>();
        
        final boolean getResponse = this.get(getPublicListUri(filter));
        
        if (getResponse) {
            this.batch = loadFromJsonList();
        }
        
        this.notifyBatchLoaded(getResponse);
        
        return this.batch;
    }
    
    public ArrayList<RestfulResource> allPublic() {
        this.batch = new ArrayList<RestfulResource>();
        
        final boolean getResponse = this.get(getAllPublicUri());
        
        if (getResponse) {
            this.batch = loadFromJsonList();
        }
        
        this.notifyBatchLoaded(getResponse);
        
        return this.batch;
    }

    public boolean destroyMembership() {
        // Posts the inherited no-argument getJsonString body to the membership removal path.
        boolean postResponse = this.post(this.destroyMembershipUri(), getJsonString());
        
        if (postResponse) {
            // Clear the primary key once the membership is removed
            String methodName = "set" + primaryKeyName().substring(0, 1).toUpperCase() + primaryKeyName().substring(1);
            try {
                Method m = this.getClass().getMethod(methodName, String.class);
                m.invoke(this, new Object[] { null });
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        
        // Listeners are told the outcome even when the POST failed.
        this.notifyDestroyed(postResponse);
        
        return postResponse;
    }
    
    /*
     * Get the object as a JSON string; used for communicating with the service
     */
    @Override
    public String getJsonString(RestfulResource resource) {
        // Each entry is followed by a comma and space that the replace after the loop trims from
        // the last one; HashMap iteration decides the key order.
        String ret = "{";
        java.util.Iterator<java.util.Map.Entry<String,String>> it = this.getAttributesMap().entrySet().iterator();
        while (it.hasNext()) {
            java.util.Map.Entry<String,String> pairs = it.next();
            String remoteKey = pairs.getKey();
            String localKey = pairs.getValue();
            String getterName = "get" + localKey.substring(0, 1).toUpperCase() + localKey.substring(1);
            String value = "";
            // The members list is written as raw JSON, not as a quoted attribute
            if (getterName.equalsIgnoreCase("getLoopMembersJson")) {
                ret += "\"" + remoteKey + "\": ";
                // A null members value is sent as an empty array, [].
                if(this.getLoopMembersJson() == null) {
                    ret += "[]";
                }else {
                    // Read from this object, not from the resource argument.
                    ret += this.getLoopMembersJson();
                }
                ret += ", ";
            } else {
                try {
                    // A failed lookup or a non-String result prints the trace and leaves value as
                    // "", so name Run gives "name": "Run"; a null getter result becomes the text
                    // null here and is emptied below.
                    Method m = resource.getClass().getMethod(getterName);
                    value = (String) m.invoke(resource);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                ret += "\"" + remoteKey + "\": \"" + value + "\", ";
            }
        }
        ret += "}";
        
        // A body ending in ", }" keeps only the closing brace.
        ret = ret.replace(", }", "}");
        
        // We remove the null words
        ret = ret.replace("null", "");
        
        return ret;
    }

    @Override
    public void loadFromJson(JsonObject json) {
        // Only keys present in the JSON change a field; absent keys leave the current value,
        // including the "false" and "" defaults.
        java.util.Iterator<java.util.Map.Entry<String,String>> it = this.getAttributesMap().entrySet().iterator();
        while (it.hasNext()) {
            java.util.Map.Entry<String,String> pairs = it.next();
            String remoteKey = pairs.getKey();
            String localKey = pairs.getValue();
            
            String callbackMethodName = "set" + localKey.substring(0, 1).toUpperCase() + localKey.substring(1);
            try {
                // Members are not loaded from the JSON
                if (callbackMethodName.equalsIgnoreCase("setLoopMembersJson")) {
                    continue;
                }
                
                // Looked up before the key check, so a missing setter prints a trace even when the
                // JSON lacks the key.
                Method m = this.getClass().getMethod(callbackMethodName, String.class);
                if (json.get(remoteKey) != null) {
                    // Every double quote is removed from the printed element, so "Run" becomes Run
                    // and true stays true; a quote inside a value is dropped as well.
                    String value = json.get(remoteKey).toString().replace("\"", "");
                    // A value that is exactly the word null, such as a JSON null, is blanked.
                    if (value.equals("null"))
                        value = "";
                    m.invoke(this, new Object[] { value });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

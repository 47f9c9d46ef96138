/*
 * Models one blog post within a loop and the service paths for adding, updating, deleting and
 * listing posts. Listing needs both the user id and loopId, since both go into the path.
 * loadFromJson fills fields by reflection from the attribute map, as Loop's loader does, but keeps
 * quotes and escapes inside blogText so getBlogTextFormatted can turn them back into quotes and
 * line breaks for display.
 */
package br.com.rentevia.jalmeren.api.models;

import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LoopBlog extends RestfulResource {

    private String blogId;
    private String loopId;
    /**
     * Starts as "" and the loader never stores null, which keeps getBlogTextFormatted from calling
     * replace on null unless setBlogText is given null.
     */
    private String blogText = "";
    private String createdBy;
    private String imageURL;
    private String urlThumbnail;
    /**
     * type, latitude and longitude default to the text "0" until set or loaded.
     */
    private String type = "0";
    private String latitude = "0";
    private String longitude = "0";
    private String location;
    private String url;
    private String blogDate;

    @Override
    public String primaryKeyName() {
        return "blogId";
    }

    @Override
    public String remotePrimaryKeyName() {
        return "blogID";
    }

    @Override
    public RestfulResource getNewInstance() {
        return new LoopBlog();
    }

    @Override
    public String listJsonKeyName() {
        return "loopBlogsList";
    }

    @Override
    public String createUri() {
        return "Loops/Loop/Blogs/Add";
    }

    @Override
    public String destroyUri() {
        return "Loops/Loop/Blogs/Delete";
    }

    @Override
    public String loadUri() {
        return null;
    }

    @Override
    public String updateUri() {
        return "Loops/Loop/Blogs/Update";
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
        // loopId must be set first or the path holds the text null; user 7 and loop 3 give
        // Loops/Loop/Blogs/List/7/3/0/1/25.
        return "Loops/Loop/Blogs/List/" + this.getUserId() + "/" + this.getLoopId() + "/0/1/25";
    }

    @Override
    public String getAllUri(String filter) {
        return null;
    }
    
    @Override
    public HashMap<String, String> getAttributesMap() {
        // Built once and cached; keys are JSON names and values are local field names, and userID
        // reaches the inherited user id accessors.
        if (attributesMap == null) {
            attributesMap = new HashMap<String, String>();
            attributesMap.put("blogID", "blogId");
            attributesMap.put("loopID", "loopId");
            attributesMap.put("blogText", "blogText");
            attributesMap.put("userID", "userId");
            attributesMap.put("createdBy", "createdBy");
            attributesMap.put("imageURL", "imageURL");
            attributesMap.put("urlThumbnail", "urlThumbnail");
            attributesMap.put("type", "type");
            attributesMap.put("latitude", "latitude");
            attributesMap.put("longitude", "longitude");
            attributesMap.put("location", "location");
            attributesMap.put("url", "url");
            attributesMap.put("blogDate", "blogDate");
        }
        return attributesMap;
    }

    public String getBlogDate() {
        return blogDate;
    }

    public String getBlogId() {
        return blogId;
    }

    public String getBlogText() {
        return blogText;
    }
    
    public String getBlogTextFormatted() {
        // Example: stored text Hi \"all\"\nBye, with literal backslashes, becomes Hi "all", a line
        // break, then Bye.
        return blogText.replace("\\\"", "\"").replace("\\n", "\n");
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocation() {
        return location;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLoopId() {
        return loopId;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlThumbnail() {
        return urlThumbnail;
    }

    public void setBlogDate(String blogDate) {
        this.blogDate = blogDate;
    }

    public void setBlogId(String blogId) {
        this.blogId = blogId;
    }

    public void setBlogText(String blogText) {
        this.blogText = blogText;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLoopId(String loopId) {
        this.loopId = loopId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlThumbnail(String urlThumbnail) {
        this.urlThumbnail = urlThumbnail;
    }

    @Override
    public void loadFromJson(JsonObject json) {
        Iterator<Map.Entry<String, String>> it = this.getAttributesMap().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> pairs = it.next();
            String remoteKey = pairs.getKey();
            String localKey = pairs.getValue();
            
            String callbackMethodName = "set" + localKey.substring(0, 1).toUpperCase() + localKey.substring(1);
            try {
                // The setter is found before the key check, so a missing one prints a trace even
                // if the key is absent; absent keys leave the field unchanged.
                Method m = this.getClass().getMethod(callbackMethodName, String.class);
                if (json.get(remoteKey) != null) {
                    String value = "";
                    // Only the surrounding quotes are stripped from the blog text
                    if (localKey.equalsIgnoreCase("blogText")) {
                        // For JSON text Hi "all" the element prints as "Hi \"all\""; removing only
                        // the end quotes keeps Hi \"all\" with its backslashes for
                        // getBlogTextFormatted.
                        value = json.get(remoteKey).toString().replaceAll( "\"$","" ).replaceAll( "^\"","" );
                    } else {
                        // Other fields lose every double quote, so a JSON number 3 and a string
                        // "3" both become 3.
                        value = json.get(remoteKey).toString().replace("\"", "");
                    }
                
                    // This blanks a value that is exactly the word null, such as a JSON null.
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

/*
 * Holds one device linked to a user and drives the device calls made for that user. authorize,
 * authorizeUserService and syncData each build a path or JSON body from the device fields and the
 * inherited user id, send it through the inherited get or post, then tell every registered
 * listener of success or failure and return the same boolean. Of the URI methods, only destroyUri
 * and getAllUri() return a path; the rest return null, as does getNewInstance. getAttributesMap
 * pairs the remote JSON keys with the field names.
 */
package br.com.rentevia.jalmeren.api.models;

import br.com.rentevia.jalmeren.api.resourcelisteners.RestfulResourceListener;

import java.util.HashMap;

public class Device extends RestfulResource {
    /**
     * Fields start as empty strings, so getters on a fresh instance give "" rather than null, and
     * authorize can call replace on the manufacturer without a null check.
     */
    private String connected = "";
    private String deviceConfigType = "";
    private String deviceConfigURL = "";
    private String deviceId = "";
    private String deviceImageURL = "";
    private String deviceManufacturer = "";
    private String deviceModel = "";
    private String deviceType = "";
    private String ec = "";
    private String lastSyncTime = "";

    public Device() {
    }

    public boolean authorize() {
        // Only spaces in the manufacturer are escaped, as %20; the user id and device id go into
        // the path as they are. A manufacturer "A B" gives
        // Devices/AuthorizationURL/A%20B/<userId>/<deviceId>.
        boolean success = get("Devices/AuthorizationURL/" + this.getDeviceManufacturer().replace(" ", "%20") + "/" + this.getUserId() + "/" + this.getDeviceId());

        // A null listener list means nobody is told; otherwise each listener gets authorized on
        // success or error on failure, and the result is returned either way.
        if (resourceListeners != null) {
            for (RestfulResourceListener callback : resourceListeners) {
                if (success) {
                    callback.authorized(this);
                } else {
                    callback.error(this);
                }
            }
        }

        return success;
    }

    public boolean authorizeUserService(String redirectUrl, String requestToken, String requestSecret) {
        // Builds the body by hand with every value quoted as a JSON string; providerName is taken
        // from the manufacturer field.
        String json = "{";

        json = json + "\"userID\":\"" + this.getUserId() + "\"";
        json += ",";
        json = json + "\"redirectUrl\":\"" + redirectUrl + "\"";
        json += ",";
        json = json + "\"requestToken\":\"" + requestToken + "\"";
        json += ",";
        json = json + "\"requestSecret\":\"" + requestSecret + "\"";
        json += ",";
        json = json + "\"providerName\":\"" + this.getDeviceManufacturer() + "\"";
        json += ",";
        json = json + "\"deviceID\":\"" + getDeviceId() + "\"";

        json = json + "}";

        boolean success = post("Devices/AuthorizeUserService", json);

        // Same notification rule as authorize, but success is reported through
        // authorizedUserService.
        if (resourceListeners != null) {
            for (RestfulResourceListener callback : resourceListeners) {
                if (success) {
                    callback.authorizedUserService(this);
                } else {
                    callback.error(this);
                }
            }
        }

        return success;
    }

    @Override
    public String createBatchUri() {
        return null;
    }

    @Override
    public String createUri() {
        return null;
    }

    @Override
    public String destroyBatchUri() {
        return null;
    }

    @Override
    public String destroyUri() {
        return "Devices/DisconnectDevice";
    }

    @Override
    public String getAllUri() {
        // The path is built from the inherited user id at the moment of the call.
        return "Devices/Device/MyDevicesList/" + getUserId();
    }

    @Override
    public String getAllUri(String query) {
        return null;
    }

    @Override
    public HashMap<String, String> getAttributesMap() {
        // Built on first call and cached in the inherited attributesMap. Keys are the remote JSON
        // names and values the field names, which is why remotePrimaryKeyName gives deviceID and
        // primaryKeyName gives deviceId; userID maps to the inherited userId.
        if (attributesMap == null) {
            attributesMap = new HashMap<>();
            attributesMap.put("deviceID", "deviceId");
            attributesMap.put("manufacturerName", "deviceManufacturer");
            attributesMap.put("userID", "userId");
            attributesMap.put("deviceModel", "deviceModel");
            attributesMap.put("deviceType", "deviceType");
            attributesMap.put("deviceImageUrl", "deviceImageURL");
            attributesMap.put("deviceConfigUrl", "deviceConfigURL");
            attributesMap.put("deviceConfigType", "deviceConfigType");
            attributesMap.put("lastSyncTime", "lastSyncTime");
            attributesMap.put("connected", "connected");
            attributesMap.put("ec", "ec");
        }

        return attributesMap;
    }

    public String getConnected() {
        return connected;
    }

    public String getDeviceConfigType() {
        return deviceConfigType;
    }

    public String getDeviceConfigURL() {
        return deviceConfigURL;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceImageURL() {
        return deviceImageURL;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getEc() {
        return ec;
    }

    public String getLastSyncTime() {
        return lastSyncTime;
    }

    @Override
    public RestfulResource getNewInstance() {
        return null;
    }

    @Override
    public String listJsonKeyName() {
        return null;
    }

    @Override
    public String loadJsonKeyName() {
        return null;
    }

    @Override
    public String loadUri() {
        return null;
    }

    @Override
    public String primaryKeyName() {
        return "deviceId";
    }

    @Override
    public String remotePrimaryKeyName() {
        return "deviceID";
    }

    public void setConnected(String connected) {
        this.connected = connected;
    }

    public void setDeviceConfigType(String deviceConfigType) {
        this.deviceConfigType = deviceConfigType;
    }

    public void setDeviceConfigURL(String deviceConfigURL) {
        this.deviceConfigURL = deviceConfigURL;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceImageURL(String deviceImageURL) {
        this.deviceImageURL = deviceImageURL;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setEc(String ec) {
        this.ec = ec;
    }

    public void setLastSyncTime(String lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public boolean syncData() {
        String json = "{";

        // Unlike authorizeUserService, userID is written without quotes here, so it goes out as a
        // bare JSON value; deviceID stays quoted.
        json = json + "\"userID\":" + this.getUserId();
        json += ",";
        json = json + "\"deviceID\":\"" + getDeviceId() + "\"";

        json = json + "}";

        boolean success = post("Devices/SyncData", json);

        // Listeners get synced on success and error on failure; a null list is skipped.
        if (resourceListeners != null) {
            for (RestfulResourceListener callback : resourceListeners) {
                if (success) {
                    callback.synced(this);
                } else {
                    callback.error(this);
                }
            }
        }

        return success;
    }

    @Override
    public String updateBatchUri() {
        return null;
    }

    @Override
    public String updateUri() {
        return null;
    }
}

/*
 * Represents a lab result record as a resource that can only be listed: every create, update,
 * load, destroy, batch and filtered URI returns null, and getAllUri builds the one list path from
 * the inherited user's id. searchLabResults runs the GET, turns a successful response into a batch
 * through loadFromJsonList, then tells each listener the outcome through
 * notifyBatchLoadedSearched. The attribute map pairs each JSON key with a field of the same name.
 */
package br.com.rentevia.jalmeren.api.models;

import br.com.rentevia.jalmeren.api.resourcelisteners.RestfulResourceListener;

import java.util.ArrayList;
import java.util.HashMap;

public class LabResults extends RestfulResource {
    
    /**
     * Set only through setNpi; it is absent from the attribute map, so no JSON key fills it.
     */
    private String npi;
    protected String id;
    protected String status;
    protected String date;
    protected String url;
    protected String patientName;
    protected String doctorName;
    protected String facilityName;
    protected String name;
    /**
     * Filled by the setUserId override below and not part of the attribute map; getAllUri takes
     * its id from the inherited user object.
     */
    private String userId;

    @Override
    public String primaryKeyName() {
        return null;
    }

    @Override
    public String remotePrimaryKeyName() {
        return null;
    }

    @Override
    public RestfulResource getNewInstance() {
        return new LabResults();
    }

    @Override
    public String listJsonKeyName() {
        return "labResults";
    }

    @Override
    public String createUri() {
        return null;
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
        // The fixed prefix is followed by the user's id, so an id of 42 gives a path ending in
        // GetResults2/42.
        final StringBuilder builder = (new StringBuilder("Devices/HealthGorilla/GetResults2/"));
        return (builder.append(user.getUserId())).toString();
    }

    @Override
    public String getAllUri(String filter) {
        return null;
    }

    @Override
    public HashMap<String, String> getAttributesMap() {
        // Built once on first call and cached in the inherited attributesMap field; keys are JSON
        // names and values are field names, identical here.
        if (attributesMap == null) {
            attributesMap = new HashMap<String, String>();
            attributesMap.put("id", "id");
            attributesMap.put("url", "url");
            attributesMap.put("date", "date");
            attributesMap.put("patientName", "patientName");
            attributesMap.put("doctorName", "doctorName");
            attributesMap.put("facilityName", "facilityName");
            attributesMap.put("name", "name");
            attributesMap.put("status", "status");
        }
        return attributesMap;
    }
    

    public ArrayList<RestfulResource> searchLabResults(String query) {

        // batch is not reset beforehand, so when the GET fails the method returns whatever batch
        // held before this call.
        boolean getResponse = this.get(getAllUri());
        if (getResponse) {
            batch = loadFromJsonList();
        }
        // Listeners are notified on both outcomes, after batch has been replaced on success.
        notifyBatchLoadedSearched(getResponse);
        return batch;
    }
    
    public void notifyBatchLoadedSearched(boolean wasSuccessful) {
        // Without a registered listener list nothing is called; each listener gets searched with
        // the current batch on success, or error on failure.
        if (resourceListeners != null) {
            for (RestfulResourceListener listener : resourceListeners) {
                if (wasSuccessful) {
                    listener.searched(this, batch);
                } else {
                    listener.error(this);
                }
            }
        }
    }

    public String getDate() {
        return this.date;
    }

    public String getDoctorName() {
        return this.doctorName;
    }

    public String getFacilityName() {
        return this.facilityName;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getPatientName() {
        return this.patientName;
    }

    public String getStatus() {
        return this.status;
    }

    public String getUrl() {
        return this.url;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNpi(String npi) {
        this.npi = npi;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * Stores the id in this class's own private field.
     */
    @Override
       public void setUserId(final String userId) {
           this.userId = userId;
       }

}

/*
 * Maps allergy records from the remote API and searches them by category and term.
 * getAttributesMap pairs each remote JSON key with a local field, and primaryKeyName and
 * remotePrimaryKeyName name the same id on both sides. Every standard URI method returns null, so
 * findByCategoryAndTerm builds its own path. It stores the parsed list in the inherited batch and
 * then tells each registered listener the outcome.
 */
package br.com.rentevia.jalmeren.api.models;

import br.com.rentevia.jalmeren.api.resourcelisteners.AllergyListener;
import br.com.rentevia.jalmeren.api.resourcelisteners.RestfulResourceListener;

import java.util.ArrayList;
import java.util.HashMap;

public class Allergy extends RestfulResource {
    
    private String allergyId;
    private String allergyName;
    
    public Allergy() {}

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
        return null;
    }

    @Override
    public String getAllUri(String id) {
        return null;
    }

    @Override
    public RestfulResource getNewInstance() {
        return new Allergy();
    }

    @Override
    public HashMap<String, String> getAttributesMap() {
        // Built once on first call and kept in the inherited attributesMap. Keys are remote JSON
        // names and values are local field names, so allergyID fills allergyId.
        if (attributesMap == null) {
            attributesMap = new HashMap<String, String>();
            attributesMap.put("allergyID", "allergyId");
            attributesMap.put("allergyName", "allergyName");
        }
        
        return attributesMap;
    }

    @Override
    public String loadUri() {
        return null;
    }

    @Override
    public String primaryKeyName() {
        return "allergyId";
    }

    @Override
    public String remotePrimaryKeyName() {
        return "allergyID";
    }

    @Override
    public String listJsonKeyName() {
        return "allergyList";
    }

    @Override
    public String loadJsonKeyName() {
        return null;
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
    public String createBatchUri() {
        return null;
    }

    @Override
    public String destroyBatchUri() {
        return null;
    }

    public String getAllergyId() {
        return allergyId;
    }

    public void setAllergyId(String allergyId) {
        this.allergyId = allergyId;
    }

    public String getAllergyName() {
        return allergyName;
    }

    public void setAllergyName(String allergyName) {
        this.allergyName = allergyName;
    }

    public ArrayList<RestfulResource> findByCategoryAndTerm(AllergyCategory category, String term) {
        ArrayList<RestfulResource> remoteResults = new ArrayList<RestfulResource>();

        // For a category with id 4 and the term nuts, the path is Allergy/List/4/nuts, with the
        // term inserted as given.
        boolean success = get("Allergy/List/" + category.getCategoryId() + "/" + term);
        if (success)
            batch = loadFromJsonList();
        
        // Listeners are told after batch is set, so a success callback sees the new list.
        notifyfoundByCategoryAndTermLoaded(success);

        return batch;
    }

    public void notifyfoundByCategoryAndTermLoaded(boolean isSuccess) {
        if (resourceListeners != null) {
            for (RestfulResourceListener listener : resourceListeners) {
                if (isSuccess) {
                    ((AllergyListener) listener).foundByCategoryAndTermLoaded(this, batch);
                } else {
                    listener.error(this);
                }
            }
        }
    }
    
}

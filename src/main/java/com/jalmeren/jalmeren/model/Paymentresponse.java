/*
 * Holds a payment charge ID plus a map of any other named properties, added one name at a time.
 */
package com.jalmeren.jalmeren.model;

import java.util.HashMap;
import java.util.Map;

public class Paymentresponse {

    private String chargeID;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public String getChargeID() {
        return chargeID;
    }

    public void setChargeID(String chargeID) {
        this.chargeID = chargeID;
    }

    /**
     * Returns the live map, so changes made through it alter this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * A repeated name replaces the earlier value.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}

/*
 * Calls one of two UVIndex lookups on a separate thread, getUVIndexByZipCode for action 1 or
 * getUVIndexByCityAndState for action 2, on the UVIndex set before start().
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.UVIndex;

public class UVIndexController extends Thread {

    public final static int GET_UVINDEX_BY_ZIPCODE          = 1;
    public final static int GET_UVINDEX_BY_CITY_AND_STATE   = 2;
    private UVIndex uvIndex;
    private int action;

    public int getAction() {
        return action;
    }

    public UVIndex getUvIndex() {
        return uvIndex;
    }

    /**
     * Any value the calls return is not kept; callers read the UVIndex afterwards through
     * getUvIndex.
     */
    public void run() {
        switch(action) {
            case GET_UVINDEX_BY_ZIPCODE:
                this.uvIndex.getUVIndexByZipCode();
                break;
            case GET_UVINDEX_BY_CITY_AND_STATE:
                this.uvIndex.getUVIndexByCityAndState();
                break;
        }
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setUvIndex(UVIndex uvIndex) {
        this.uvIndex = uvIndex;
    }
}

/*
 * Runs one Provider operation on a separate thread: the caller sets a Provider and one of ten
 * action codes, then calls start(), and run() forwards to the matching create, update, destroy,
 * listing, custom-record or taxonomy call. run returns nothing, so any outcome must be read from
 * the Provider via getProvider.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.Provider;

public class ProviderController extends Thread {

    public final static int CREATE = 1;
    public final static int UPDATE = 2;
    public final static int DESTROY = 3;
    public final static int GET_ALL = 4;
    public final static int MY_PROVIDERS_LIST = 5;
    public final static int CREATE_CUSTOM_DOCTOR = 6;
    public final static int UPDATE_CUSTOM_DOCTOR = 7;
    public final static int CREATE_CUSTOM_LOCALES = 8;
    public final static int UPDATE_CUSTOM_LOCALES = 9;
    public final static int LOAD_TAXONOMY_TYPES = 10;
    /**
     * The model every action acts on; the setter stores the reference without copying, so the
     * caller and this thread share it while run executes.
     */
    private Provider provider;
    private int action;

    public int getAction() {
        return this.action;
    }

    public Provider getProvider() {
        return provider;
    }

    /**
     * Codes run from 1 to 10 without gaps; 0, the unset default, or any larger value matches no
     * case and the thread ends with no call.
     */
    public void run() {
        switch(this.action) {
            case CREATE:
                this.provider.create();
                break;
            case UPDATE:
                this.provider.update();
                break;
            case DESTROY:
                this.provider.destroy();
                break;
            case GET_ALL:
                this.provider.all();
                break;
            case MY_PROVIDERS_LIST:
                this.provider.listMyProviders();
                break;
            case CREATE_CUSTOM_DOCTOR:
                this.provider.createCustomDoctor();
                break;
            case UPDATE_CUSTOM_DOCTOR:
                this.provider.updateCustomDoctor();
                break;
            case CREATE_CUSTOM_LOCALES:
                this.provider.createCustomLocales();
                break;
            case UPDATE_CUSTOM_LOCALES:
                this.provider.updateCustomLocales();
                break;
            case LOAD_TAXONOMY_TYPES:
                this.provider.loadTaxonomyTypes();
                break;
        }

    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }
}

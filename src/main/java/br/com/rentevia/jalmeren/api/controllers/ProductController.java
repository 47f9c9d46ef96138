/*
 * Runs one of four Product operations on a separate thread, picked by an action code set before
 * start(). Actions 1 and 2 pass an id read from the Product itself, action 3 calls load, and
 * action 4 passes the appVersion kept on this controller.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.Product;

public class ProductController extends Thread {

    public final static int SEARCH                 = 1;
    public final static int GET_PRICE_SEARCH_URL   = 2;
    public final static int LOAD                   = 3;
    public final static int GET_REFILL_WALGREENS   = 4;
    private Product product;
    private int action;
    /**
     * Read only by action 4; other actions ignore it, and it stays null unless setAppVersion was
     * called.
     */
    private String appVersion;


    public int getAction() {
        return action;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public Product getProduct() {
        return product;
    }

    public void run() {
        switch(action) {
            case SEARCH:
                this.product.search(this.product.getDrugId());
                break;
            case GET_PRICE_SEARCH_URL:
                this.product.getPriceSearchURL(this.product.getPackageProductId());
                break;
            case LOAD:
                this.product.load();
                break;
            case GET_REFILL_WALGREENS:
                this.product.contactWalgreens(appVersion);
                break;
        }
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

}

/*
 * Implements every CareCircleRequestListener callback with an empty body, so it accepts batch
 * results, single-resource events, authorization, upgrade and upload-progress notices and ignores
 * them all. A subclass can override only the callbacks it needs.
 */
package br.com.rentevia.jalmeren.api.main;

import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.resourcelisteners.CareCircleRequestListener;

import java.util.ArrayList;

public class CareCircleRequestHandler implements CareCircleRequestListener {

    @Override
    public void updateFileUploadProgressDialog(String caption) {
    }

    @Override
    public void searched(RestfulResource requestSource, ArrayList<RestfulResource> results) {
    }

    @Override
    public void batchCreated(RestfulResource requestSource, ArrayList<RestfulResource> results) {
    }

    @Override
    public void batchUpdated(RestfulResource requestSource, ArrayList<RestfulResource> results) {
    }

    @Override
    public void batchDestroyed(RestfulResource requestSource, ArrayList<RestfulResource> results) {
    }

    @Override
    public void batchLoaded(RestfulResource requestSource, ArrayList<RestfulResource> results) {
    }

    @Override
    public void authorized(RestfulResource requestSource) {
    }

    @Override
    public void authorizedUserService(RestfulResource requestSource) {
    }

    /**
     * Errors stop here: nothing is logged and remoteError is not read.
     */
    @Override
    public void error(RestfulResource resource) {
    }

    @Override
    public void loaded(RestfulResource resource) {
    }

    @Override
    public void synced(RestfulResource resource) {
    }

    @Override
    public void created(RestfulResource resource) {
    }

    @Override
    public void updated(RestfulResource resource) {
    }

    @Override
    public void destroyed(RestfulResource resource) {
    }

    @Override
    public void upgraded() {
    }
}

/*
 * Adds three callbacks to RestfulResourceListener, one each for an ActionStatus that is skipped,
 * completed or removed.
 */
package br.com.rentevia.jalmeren.api.resourcelisteners;

import br.com.rentevia.jalmeren.api.models.ActionStatus;

public interface ActionStatusListener extends RestfulResourceListener {
	public void skipped(ActionStatus actionStatus);
	public void completed(ActionStatus actionStatus);
	public void removed(ActionStatus actionStatus);
}

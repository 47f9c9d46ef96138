/*
 * Adds one callback, updatedViewCount, which receives the Video concerned.
 */
package br.com.rentevia.jalmeren.api.resourcelisteners;

import br.com.rentevia.jalmeren.api.models.Video;

public interface VideoListener extends RestfulResourceListener {
	public void updatedViewCount(Video video);
}

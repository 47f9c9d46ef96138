/*
 * Sends the file at fileUploadPath as a multipart "file" part to the user's upload URI, overriding
 * create so that no JSON body is built. While the entity is written, its progress callback turns
 * the count it receives into a whole percent and tells the listeners only when that percent
 * changes. A 200 or 201 answer must be a JSON object holding "url", which is stored. Any other
 * answer or any exception leaves the reason in remoteError, and the created or error callback
 * fires in either case.
 */
package br.com.rentevia.jalmeren.api.models;

import br.com.rentevia.jalmeren.api.resourcelisteners.RestfulResourceListener;
import br.com.rentevia.jalmeren.api.utils.CustomMultiPartEntity;

import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Uploads one local file for the user as a multipart request; the server answers with the URL the
 * file is kept under. Listeners hear the progress in percent while the file is sent.
 */
public class FileUpload extends RestfulResource {
	private String fileUploadPath;
	private String url;

	@Override
	public boolean create() {
		boolean success = false;
		DefaultHttpClient client = getThreadSafeClient();
		try {
			File file = new File(fileUploadPath);
			// File.length is 0 for an empty or missing file; the floor of 1 keeps the percent
			// calculation from dividing by zero.
			final long total = Math.max(1, file.length());
			CustomMultiPartEntity entity = new CustomMultiPartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,
					new CustomMultiPartEntity.ProgressListener() {
						// Starts below any real percent so that the first callback, even at 0, is
						// reported.
						private long lastPercent = -1;

						@Override
						public void transferred(long num) {
							// With total 2000 and num 500 the percent is 500*100/2000 = 25. The
							// cap holds it at 100 once num passes the file length.
							long percent = Math.min(100, num * 100 / total);
							if (percent != lastPercent) {
								lastPercent = percent;
								for (RestfulResourceListener listener : resourceListeners) {
									listener.updateFileUploadProgressDialog(String.valueOf(percent));
								}
							}
						}
					});
			entity.addPart("file", new FileBody(file));
			HttpPost post = new HttpPost(REMOTE_URL + createUri());
			post.addHeader("accept", "application/json");
			post.setEntity(entity);
			HttpResponse response = client.execute(post);
			StringBuilder body = new StringBuilder();
			// The body is read before the status is checked because an error answer also carries
			// JSON.
			BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				body.append(line);
			}
			int status = response.getStatusLine().getStatusCode();
			// A body that is not a JSON object throws here and ends in the catch, so a successful
			// status with a non-object body still fails.
			json = new JsonParser().parse(body.toString()).getAsJsonObject();
			if (status == HttpStatus.SC_OK || status == HttpStatus.SC_CREATED) {
				url = json.get("url").getAsString();
				success = true;
			} else if (json.get("errorMessage") != null) {
				remoteError = json.get("errorMessage").getAsString();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			remoteError = ex.getMessage();
		} finally {
			// Each upload has its own client, and it is shut down whether or not the request
			// worked.
			client.getConnectionManager().shutdown();
		}
		notifyCreated(success);
		return success;
	}

	@Override
	public String createBatchUri() {
		return null;
	}

	@Override
	public String createUri() {
		return "Files/UploadFile/" + getUserId();
	}

	@Override
	public String destroyBatchUri() {
		return null;
	}

	@Override
	public String destroyUri() {
		return null;
	}

	@Override
	public String getAllUri() {
		return null;
	}

	@Override
	public String getAllUri(String filter) {
		return null;
	}

	@Override
	public HashMap<String, String> getAttributesMap() {
		if (attributesMap == null) {
			attributesMap = new HashMap<String, String>();
			attributesMap.put("url", "url");
		}
		return attributesMap;
	}

	@Override
	public RestfulResource getNewInstance() {
		return new FileUpload();
	}

	@Override
	public String listJsonKeyName() {
		return null;
	}

	@Override
	public String loadUri() {
		return null;
	}

	@Override
	public String primaryKeyName() {
		// With "url" as the key, isNewRecord stays true until a successful upload has stored the
		// URL.
		return "url";
	}

	@Override
	public String remotePrimaryKeyName() {
		return "url";
	}

	@Override
	public String updateBatchUri() {
		return null;
	}

	@Override
	public String updateUri() {
		return null;
	}

	public String getFileUploadPath() {
		return fileUploadPath;
	}

	public void setFileUploadPath(String fileUploadPath) {
		this.fileUploadPath = fileUploadPath;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

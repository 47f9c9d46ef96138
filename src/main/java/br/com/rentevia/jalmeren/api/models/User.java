/*
 * Holds an account's credentials and device details, and drives its server calls: sign-up, sign-in
 * and sign-out by email or Facebook id, password change and reset, device-token registration,
 * usage reports, public-loop following and invitation listing. Each call builds its JSON body by
 * hand with quote and sends it through the inherited post, put or get. On success it reads ids out
 * of the inherited json response. Then it calls every registered listener: the UserListener
 * callback on success, error otherwise. userId is the shared state: the sign-in calls fill it,
 * sign-out clears it, and the token, usage, password-change, loop and sign-out calls send it, so
 * they need a prior sign-in.
 */
package br.com.rentevia.jalmeren.api.models;

import br.com.rentevia.jalmeren.api.resourcelisteners.RestfulResourceListener;
import br.com.rentevia.jalmeren.api.resourcelisteners.UserListener;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class User extends RestfulResource {

	private String email;
	private String password;
	private String passwordConfirmation;
	private String newPassword;
	private String token;
	/**
	 * Sent as appID by sendDeviceToken; it stays 0 unless setAppId is called.
	 */
	private int appId = 0;
	private String facebookId;
	/**
	 * Scratch slot reused by getTweets; after a fetch it holds the last parsed tweet, or keeps its
	 * old value if nothing parsed.
	 */
	private Tweet tweet;
	/**
	 * Cache for getProfile; null means the next getProfile call builds and loads a fresh profile.
	 */
	private UserProfile profile;

	private String osVersion;

	private String appVersion;

	/**
	 * Sent by resetPassword; through quote, a null value arrives as the string null.
	 */
	private String appName;

	/**
	 * Serialized by Gson into publicLoopList in followLoopPublicList; a null list is sent as JSON
	 * null.
	 */
	private ArrayList<Integer> publicLoopIds;

	/**
	 * Paths relative to the service root used by the inherited post, put and get; the sign-out and
	 * Facebook sign-in calls append further path segments.
	 */
	public static final String USER_SIGNUP_URI = "Email/SignUp";
	public static final String USER_SIGNIN_URI = "Email/SignIn";
	public static final String USER_SIGNOUT_URI = "Email/SignOut";
	public static final String USER_FACEBOOK_SIGNUP_URI = "Facebook/SignUp";
	public static final String USER_FACEBOOK_SIGNIN_URI = "Facebook/SignIn";
	public static final String USER_FACEBOOK_SIGNOUT_URI = "Facebook/SignOut";
	public static final String USER_ADD_DEVICES_TOKEN_URI = "Devices/AddToken";
	public static final String USER_REMOVE_DEVICES_TOKEN_URI = "Devices/DisconnectDevice";
	public static final String USER_USAGE = "system/Usage";
	public static final String USER_CHANGE_PASSWORD_URI = "Email/ChangePassword";
	public static final String USER_RESET_PASSWORD_URI = "Email/ResetPassword";

	public static String[] GENDERS = { "Male", "Female" };
	public static String[] BLOOD_TYPES = { "O+", "O-", "A+", "A-", "B+", "B-", "AB+", "AB-", "---" };

	/**
	 * Every generic URI hook here returns null: account traffic goes through the named paths above
	 * instead of the inherited CRUD flow.
	 */
	@Override
	public String getAllUri() {
		return null;
	}

	/**
	 * Builds an https link on REMOTE_IP whose guid parameter is getUserId(), so it only points at
	 * a user once sign-in has set userId.
	 */
	public String medicalSummaryUrl() {
		String site = "";
		if (IS_PRODUCTION) {

			site = "https://" + REMOTE_IP + "/reports/MedicalSummary.htm?guid=" + this.getUserId() + "&lit=email";
		} else {
			site = "https://" + REMOTE_IP + "/reports/MedicalSummary.htm?guid=" + this.getUserId() + "&lit=email";
		}
		return site;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPasswordConfirmation(String passwordConfirmation) {
		this.passwordConfirmation = passwordConfirmation;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getEmail() {
		return email;
	}

	public String getPassword() {
		return password;
	}

	public String getPasswordConfirmation() {
		return passwordConfirmation;
	}

	public String getToken() {
		return token;
	}

	public int getAppId() {
		return appId;
	}

	@Override
	public String getAllUri(String where) {
		return null;
	}

	@Override
	public String createUri() {
		return null;
	}

	@Override
	public String updateUri() {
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
	public String createBatchUri() {
		return null;
	}

	@Override
	public String updateBatchUri() {
		return null;
	}

	@Override
	public String destroyBatchUri() {
		return null;
	}

	/**
	 * Maps remote JSON keys to local field names, for example userID to userId; it is built once
	 * and cached in the inherited attributesMap, so edits to the returned map persist.
	 */
	@Override
	public HashMap<String, String> getAttributesMap() {
		if (attributesMap != null) {
			return attributesMap;
		}
		attributesMap = new HashMap<String, String>();
		attributesMap.put("userID", "userId");
		attributesMap.put("email", "email");
		attributesMap.put("password", "password");
		return attributesMap;
	}

	@Override
	public String loadJsonKeyName() {
		return null;
	}

	@Override
	public String listJsonKeyName() {
		return null;
	}

	@Override
	public String primaryKeyName() {
		return "userId";
	}

	/**
	 * Paired with primaryKeyName: userId locally, userID in server JSON, matching the attributes
	 * map.
	 */
	@Override
	public String remotePrimaryKeyName() {
		return "userID";
	}

	@Override
	public RestfulResource getNewInstance() {
		return new User();
	}

	/**
	 * Lazily builds the profile, links it back to this user, copies every current listener onto
	 * it, and loads it; later calls return the cached profile without loading again, and
	 * setProfile(null) forces a rebuild.
	 */
	public UserProfile getProfile() {
		if (profile == null) {
			profile = new UserProfile();
			profile.setUser(this);
			if (resourceListeners != null) {
				// Each registered listener is added to the profile once.
				for (RestfulResourceListener resourceListener : resourceListeners) {
					profile.addResourceListener(resourceListener);
				}
			}
			profile.load();
		}
		return profile;
	}

	public void setProfile(UserProfile profile) {
		this.profile = profile;
	}

	/**
	 * Posts email and password; on success it stores userId and tempPassword from the response
	 * before any listener runs, so listeners see the new id.
	 */
	public boolean signIn() {
		boolean success = post(USER_SIGNIN_URI, "{\"email\":" + quote(email) + ",\"password\":" + quote(password) + "}");
		if (success) {
			// JsonElement.toString keeps a string's quotes, so they are stripped: "42" with quotes
			// becomes 42. Both keys must be in the response, because get returns null for a
			// missing key and toString would then throw.
			this.userId = json.get("userID").toString().replace("\"", "");
			this.tempPassword = json.get("tempPassword").toString().replace("\"", "");
		}
		if (resourceListeners != null) {
			for (RestfulResourceListener resourceListener : resourceListeners) {
				// On success every listener must be a UserListener or the cast throws
				// ClassCastException; on failure only the base error callback is used.
				if (success) {
					((UserListener) resourceListener).signedIn(this);
				} else {
					resourceListener.error(this);
				}
			}
		}
		return success;
	}

	/**
	 * A null newPassword returns false without any request or listener call.
	 */
	public boolean changePassword(String newPassword) {
		boolean success = false;
		if (newPassword != null) {
			// oldPassword is the stored password field, and this method does not replace that
			// field with newPassword afterwards.
			success = post(USER_CHANGE_PASSWORD_URI, "{\"userID\":" + quote(userId) + ", \"oldPassword\":" + quote(password) + ", \"newPassword\": " + quote(newPassword) + "}");
			if (resourceListeners != null) {
				for (RestfulResourceListener resourceListener : resourceListeners) {
					if (success) {
						((UserListener) resourceListener).changedPassword(this);
					} else {
						resourceListener.error(this);
					}
				}
			}
		}
		return success;
	}

	public boolean updateUsage() {
		Calendar cal = Calendar.getInstance();
		// timestamp is epoch milliseconds placed inside quotes, so the server receives it as a
		// JSON string, not a number.
		boolean success = post(USER_USAGE, "{\"userID\":" + quote(this.userId) + ", \"timestamp\":\"" + cal.getTimeInMillis() + "\"}");
		if (resourceListeners != null) {
			for (RestfulResourceListener resourceListener : resourceListeners) {
				if (success) {
					((UserListener) resourceListener).updatedUserUsage(this);
				} else {
					resourceListener.error(this);
				}
			}
		}
		return success;
	}

	public boolean sendDeviceToken() {
		// osID is fixed at 1; token, osVersion and appVersion go through quote, so unset values
		// arrive as the string null, while appId defaults to 0.
		boolean success = post(USER_ADD_DEVICES_TOKEN_URI, "{\"userID\":" + quote(this.userId) + ", \"deviceToken\":" + quote(this.getToken()) + ", \"appID\":" + this.appId + ", \"osID\":1, \"osVersion\":" + quote(this.getOsVersion()) + ", \"appVersion\":" + quote(this.getAppVersion()) + "}");
		if (resourceListeners != null) {
			for (RestfulResourceListener resourceListener : resourceListeners) {
				if (success) {
					((UserListener) resourceListener).sentDeviceToken(this);
				} else {
					resourceListener.error(this);
				}
			}
		}
		return success;
	}

	public boolean removeDeviceToken() {
		// The stored token is sent under the key deviceID.
		boolean success = post(USER_REMOVE_DEVICES_TOKEN_URI, "{\"userID\":" + quote(this.userId) + ", \"deviceID\":" + quote(this.getToken()) + "}");
		if (resourceListeners != null) {
			for (RestfulResourceListener resourceListener : resourceListeners) {
				if (success) {
					((UserListener) resourceListener).removedDeviceToken(this);
				} else {
					resourceListener.error(this);
				}
			}
		}
		return success;
	}

	public boolean resetPassword() {
		// Identifies the account by email and appName, not userId, so it can run before any
		// sign-in.
		boolean success = post(USER_RESET_PASSWORD_URI, "{\"emailAddress\":" + quote(email) + ",\"appName\":" + quote(appName) + "}");
		if (resourceListeners != null) {
			for (RestfulResourceListener resourceListener : resourceListeners) {
				if (success) {
					((UserListener) resourceListener).resetedPassword(this);
				} else {
					resourceListener.error(this);
				}
			}
		}
		return success;
	}

	/**
	 * Uses put rather than post; the new userId is read from the response on success.
	 */
	public boolean signUp() {
		boolean success = put(USER_SIGNUP_URI, "{\"email\":" + quote(email) + ",\"password\":" + quote(password) + "}");
		if (resourceListeners != null) {
			for (RestfulResourceListener resourceListener : resourceListeners) {
				if (success) {
					this.userId = json.get("userID").toString().replace("\"", "");
					((UserListener) resourceListener).signedUp(this);
				} else {
					resourceListener.error(this);
				}
			}
		}
		return success;
	}

	/**
	 * Centimetres per inch, pounds per kilogram, and inches per foot.
	 */
	private static final double IN = 2.54;
	private static final double LBS = 2.2046;
	private static final int FT = 12;

	/**
	 * Multiplies kilograms by LBS and rounds to whole pounds, returned as float: "70" gives
	 * 154.322, then 154. Non-numeric text throws NumberFormatException.
	 */
	public float convertWeightFromMetricToUs(String kilograms) {
		double pounds = LBS * new Float(kilograms).floatValue();
		return Math.round(pounds);
	}

	/**
	 * Divides centimetres by IN, then lets a throwaway UserProfile in measurement system "0"
	 * format the inches; "180" gives about 70.87 inches before formatting.
	 */
	public String convertHeightFromMetricToUS(String centimeters) {
		double inches = Float.parseFloat(centimeters) / IN;
		UserProfile helper = new UserProfile();
		helper.setMeasurementSystem("0");
		helper.setHeight((float) inches + "");
		return helper.getHeightAsFeetAndInches();
	}

	/**
	 * Treats the input as plain inches and multiplies by IN, then a throwaway UserProfile in
	 * measurement system "1" returns its metre-and-centimetre value; "70" gives 177.8 cm before
	 * that step.
	 */
	public float convertHeightFromUsToMetric(String feetAndInches) {
		double centimeters = Float.parseFloat(feetAndInches) * IN;
		UserProfile helper = new UserProfile();
		helper.setMeasurementSystem("1");
		helper.setHeight((float) centimeters + "");
		return helper.getHeightAsMeterAndCm();
	}

	/**
	 * Combines feet and inches into total inches, converts with IN and rounds to whole
	 * centimetres: 5 and 10 give 70 inches, 177.8, then 178.
	 */
	public float convertHeightFromUsToMetric(String feet, String inches) {
		Float fFeet = new Float(feet);
		Float fInches = new Float(inches);
		double centimeters = Float.valueOf(fFeet.floatValue() * FT + fInches.floatValue()).floatValue() * IN;
		return Math.round(centimeters);
	}

	/**
	 * Unrounded centimetres to inches: "180" gives about 70.866.
	 */
	public float convertHeightFromMetricToUSInches(String centimeters) {
		double inches = Float.parseFloat(centimeters) / IN;
		return (float) inches;
	}

	/**
	 * Divides pounds by LBS and rounds to whole kilograms: "154" gives about 69.85, then 70.
	 */
	public float convertWeightFromUsToMetric(String pounds) {
		double kilograms = new Float(pounds).floatValue() / LBS;
		return Math.round(kilograms);
	}

	/**
	 * Total inches, rounded: "5" and "10.4" give 70.4, then 70.
	 */
	public float inchesConverter(String feet, String inches) {
		Float fFeet = new Float(feet);
		Float fInches = new Float(inches);
		return Math.round(fFeet.floatValue() * FT + fInches.floatValue());
	}

	/**
	 * Sends userId as a path segment; on success userId becomes null, so calls that send it
	 * afterwards send the text null.
	 */
	public boolean signOut() {
		boolean success = get(USER_SIGNOUT_URI + "/" + userId);
		if (success) {
			userId = null;
		}
		if (resourceListeners != null) {
			for (RestfulResourceListener resourceListener : resourceListeners) {
				if (success) {
					((UserListener) resourceListener).signedOut(this);
				} else {
					resourceListener.error(this);
				}
			}
		}
		return success;
	}

	public boolean facebookSignIn() {
		boolean success;
		// getEmail() == null is tested first so equalsIgnoreCase never runs on null; the text
		// "null" in any case and the empty string also count as no email.
		if (getEmail() == null || email.equalsIgnoreCase("null") || email.equalsIgnoreCase("")) {
			success = get(USER_FACEBOOK_SIGNIN_URI + "/" + facebookId + "@facebook.com" + "/" + facebookId);
		} else {
			success = get(USER_FACEBOOK_SIGNIN_URI + "/" + getEmail() + "/" + facebookId);
		}
		if (success) {
			this.userId = json.get("userID").toString().replace("\"", "");
		}
		
		if (resourceListeners != null) {
			for (RestfulResourceListener resourceListener : resourceListeners) {
				if (success) {
					((UserListener) resourceListener).signedIn(this);
				} else {
					resourceListener.error(this);
				}
			}
		}
		return success;
	}

	public boolean facebookSignUp() {
		boolean success;
		if (getEmail() == null || email.equalsIgnoreCase("null") || email.equalsIgnoreCase("")) {
			success = put(USER_FACEBOOK_SIGNUP_URI, "{\"email\":" + quote(facebookId + "@facebook.com") + ",\"facebookID\":" + quote(facebookId) + "}");
		} else {
			success = put(USER_FACEBOOK_SIGNUP_URI, "{\"email\":" + quote(getEmail()) + ",\"facebookID\":" + quote(facebookId) + "}");
		}
		if (resourceListeners != null) {
			for (RestfulResourceListener resourceListener : resourceListeners) {
				if (success) {
					this.userId = json.get("userID").toString().replace("\"", "");
					((UserListener) resourceListener).signedUp(this);
				} else {
					resourceListener.error(this);
				}
			}
		}
		return success;
	}

	/**
	 * On success both userId and facebookId are cleared, unlike signOut, which keeps facebookId.
	 */
	public boolean facebookSignOut() {
		boolean success = get(USER_FACEBOOK_SIGNOUT_URI + "/" + userId);
		if (success) {
			userId = null;
			facebookId = null;
		}
		if (resourceListeners != null) {
			for (RestfulResourceListener resourceListener : resourceListeners) {
				if (success) {
					((UserListener) resourceListener).facebookSignedOut(this);
				} else {
					resourceListener.error(this);
				}
			}
		}
		return success;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}

	/**
	 * Fetches a fixed public timeline and turns each array entry into a Tweet; the list is
	 * returned even when some or all of the work fails.
	 */
	public ArrayList<Tweet> getTweets() {
		ArrayList<Tweet> accuTweets = new ArrayList<Tweet>();
		HttpResponse response;
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.getConnectionManager().closeExpiredConnections();
			// Asks for 15 entries including retweets; a new client is created on every call.
			HttpGet get = new HttpGet("https://api.twitter.com/1/statuses/user_timeline.json?screen_name=sampleaccount&count=15&include_rts=1");
			get.addHeader("accept", "application/json");
			response = httpClient.execute(get);
			BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuffer result = new StringBuffer();
			String line = "";
			while ((line = rd.readLine()) != null) {
				result.append(line);
			}
			JsonArray array = null;
			try {
				JsonParser parser = new JsonParser();
				JsonElement targeObject = parser.parse(result.toString());
				array = targeObject.getAsJsonArray();

				for (int i = 0; i < array.size(); i++) {
					JsonElement object = array.get(i);
					JsonObject tweetObject = object.getAsJsonObject();
					tweet = new Tweet();
					// Values are stored through JsonElement.toString, so string fields keep their
					// quotes and a JSON null geo becomes the text null; a missing key makes get
					// return null and ends the parse at that entry.
					tweet.setCreatedAt(tweetObject.get("created_at").toString());
					tweet.setGeo(tweetObject.get("geo").toString());
					tweet.setId(tweetObject.get("id").toString());
					tweet.setText(tweetObject.get("text").toString());
					JsonObject retweet = tweetObject.getAsJsonObject("retweeted_status");
					JsonObject user;
					// For a retweet the author fields come from the retweeted status's user, not
					// from the account that retweeted it.
					if (retweet == null) {
						user = tweetObject.getAsJsonObject("user");
						tweet.setUserName(user.get("screen_name").toString());
						tweet.setUserId(user.get("id").toString());
						tweet.setProfileImageUrl(user.get("profile_image_url").toString());
					} else {
						user = tweetObject.getAsJsonObject("retweeted_status").getAsJsonObject("user");
						tweet.setUserName(user.get("screen_name").toString());
						tweet.setUserId(user.get("id").toString());
						tweet.setProfileImageUrl(user.get("profile_image_url").toString());
					}
					accuTweets.add(tweet);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Listeners are only told when the request itself went through
			if (resourceListeners != null) {
				for (RestfulResourceListener resourceListener : resourceListeners) {
					((UserListener) resourceListener).loadedTweets(accuTweets);
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return accuTweets;
	}

	public String getFacebookId() {
		return facebookId;
	}

	public void setPublicLoopIds(ArrayList<Integer> publicLoopIds) {
		this.publicLoopIds = publicLoopIds;
	}

	public ArrayList<Integer> getPublicLoopIds() {
		return publicLoopIds;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public boolean followLoopPublicList() {
		Gson gson = new Gson();
		String listAsJsonString = gson.toJson(publicLoopIds);
		// The email fills both friendID and friendName; the Gson array is spliced in raw, so ids 3
		// and 7 give [3,7].
		String jsonEntity = "{\"userID\":" + quote(userId) + ", \"friendID\":" + quote(getEmail()) + ", \"friendName\":" + quote(getEmail()) + ", " + "\"publicLoopList\":" + listAsJsonString + "}";
		boolean success = post(followPublicListUri(), jsonEntity);
		this.notifyBatchCreated(success);
		return success;
	}

	public String followPublicListUri() {
		return "Loops/Loop/FollowPublicLoops";
	}

	public String getMyLoopInvitationsUri() {
		return "Loops/Friends/MyInvitationsList";
	}

	public ArrayList<RestfulResource> myLoopInvitations() {
		// batch is reset first; the early returns below still call notifyBatchLoaded but hand back
		// a new list instead of batch.
		batch = new ArrayList<RestfulResource>();
		// Asks for invitations of one friend entry, the user's own email, on behalf of userId.
		String jsonEntity = "{" + "\"userID\":" + quote(getUserId()) + "," + "\"friendsIDList\":[" + "{\"friendID\":" + quote(getEmail()) + "}" + "]}";
		boolean success = post(getMyLoopInvitationsUri(), jsonEntity);
		// On a failed post, batch stays empty and listeners are notified with false.
		if (success) {
			if (json == null) {
				this.notifyBatchLoaded(success);
				return new ArrayList<RestfulResource>();
			}
			// Each element of invitationsList becomes a LoopInvitation filled by loadFromJson and
			// appended to batch in response order.
			JsonArray jsonList = json.getAsJsonArray("invitationsList");
			if (jsonList == null) {
				this.notifyBatchLoaded(success);
				return new ArrayList<RestfulResource>();
			}
			for (int i = 0; i < jsonList.size(); i++) {
				JsonElement jsonElement = jsonList.get(i);
				JsonObject obj = jsonElement.getAsJsonObject();
				LoopInvitation invitation = new LoopInvitation();
				invitation.loadFromJson(obj);
				batch.add(invitation);
			}
		}
		this.notifyBatchLoaded(success);
		return batch;
	}

	/**
	 * Turns any value into an escaped JSON string literal: the text a"b becomes a quoted literal
	 * with the inner quote escaped, and null becomes the quoted text null, not JSON null.
	 */
	private static String quote(Object value) {
		return new JsonPrimitive(String.valueOf(value)).toString();
	}
}

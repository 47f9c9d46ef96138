/*
 * Holds one user's profile, fetched and saved as JSON through the inherited get and post helpers.
 * load requests Profile/<userId>, copies each key of the returned json into a String field (mostly
 * with quotes stripped) and reads the measurement system out of the nested extraData object.
 * update works the other way: it merges the current measurement system back into extraData and
 * posts all fields to Profile/Update. Between the two, the getters derive display values such as
 * age, BMI and formatted height and weight, and measurementSystem ("0" imperial, anything else
 * metric) decides which units those derivations assume.
 */
package br.com.rentevia.jalmeren.api.models;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class UserProfile extends RestfulResource {

	/**
	 * Path segment for load; the user id is appended to give Profile/<userId>.
	 */
	public static final String PROFILE_URI = "Profile";

    /**
     * Endpoint that update posts the whole profile JSON to.
     */
    public static final String UPDATE_PROFILE_URI = "Profile/Update";

    private String address;

	private String birthDate;

	private String bloodType;

	private String cellNumber;

	private String city;

	private String country;

	private String directEmail;

	private String email;

	/**
	 * Raw JSON text of the nested extraData object; while it is still empty, update replaces it
	 * with a fresh object holding only ms.
	 */
	private String extraData = "";

	private String firstName;

	private String gender;

	private String height;

	/**
	 * Kept as received from the server, JSON quotes included; getImageURL and update strip them.
	 */
	private String imageURL;

	private String language;

	private String lastName;

	/**
	 * Unit flag read from extraData's ms key: "0" selects pounds and inches, any other value
	 * kilograms and centimetres; the default "1" is metric.
	 */
	private String measurementSystem = "1";

    /**
     * Filled from the server key ethnicity and sent back under that same key.
     */
    private String nationality;

	private String oemID;

    private String passport;

	private String pregnant;

	private String profileEmail;

	private String providerId;

	private String providerStatus;

	private boolean recieveNotifications;

	private String screenName;

	private String secretCode;

	private String state;

	private String subscriptionExpiration;

	/**
	 * Sent to the server as the string "true" or "false"; load never sets it.
	 */
	private boolean updateDirectEmail;

	private String weight;

	private String zipCode;

	/**
	 * load and update build their own requests, so none of the generic URI hooks here names an
	 * endpoint.
	 */
	@Override
	public String createBatchUri() {
		return null;
	}

	@Override
	public String createUri() {
		return null;
	}

	@Override
	public String destroyBatchUri() {
		return null;
	}

	@Override
	public String destroyUri() {
		return null;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * Reads birthDate as epoch milliseconds and counts full years, subtracting one when today's
	 * month and day fall before the birthday's: a birthday of March 10 checked on March 5 gives
	 * the year difference minus one. Any failure, such as a null or non-numeric birthDate, is
	 * printed, and because the finally block returns age unconditionally the result is then 0.
	 */
	public int getAge() {
		int age = 0;
		try {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(Long.parseLong(birthDate));
			// move the birth date one day forward before comparing
			c.add(Calendar.DAY_OF_MONTH, 1);
			Calendar today = Calendar.getInstance();
			age = today.get(Calendar.YEAR) - c.get(Calendar.YEAR);
			if (today.get(Calendar.MONTH) < c.get(Calendar.MONTH)) {
				age--;
			} else if (today.get(Calendar.MONTH) == c.get(Calendar.MONTH)
					&& today.get(Calendar.DAY_OF_MONTH) < c
					.get(Calendar.DAY_OF_MONTH)) {
				age--;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			return age;
		}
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
		// Built once and cached in the inherited attributesMap; each entry pairs a server JSON key
		// with the field it fills, e.g. directEmailAddress with directEmail.
		if (attributesMap == null) {
			attributesMap = new HashMap<String, String>();
			attributesMap.put("userID", "userId");
			attributesMap.put("screenName", "screenName");
			attributesMap.put("firstName", "firstName");
			attributesMap.put("lastName", "lastName");
			attributesMap.put("birthdate", "birthdate");
			attributesMap.put("bloodType", "bloodType");
			attributesMap.put("gender", "gender");
			attributesMap.put("pregnant", "pregnant");
			attributesMap.put("zipCode", "zipCode");
			attributesMap.put("height", "height");
			attributesMap.put("weight", "weight");
			attributesMap.put("extraData", "extraData");
			attributesMap.put("imageURL", "imageURL");
			attributesMap.put("email", "email");
			attributesMap.put("address", "address");
			attributesMap.put("city", "city");
			attributesMap.put("state", "state");
			attributesMap.put("country", "country");
			attributesMap.put("language", "language");
			attributesMap.put("directEmailAddress", "directEmail");
			attributesMap.put("secretCode", "secretCode");

		}
		return attributesMap;
	}

	/**
	 * Divides weight by height squared and formats the result with US digits, which by default
	 * keeps at most three decimals. Metric: 70 kg and 175 cm give 70 / (1.75 * 1.75) = 22.857.
	 * Imperial: 150 lbs and 65 inches give 150 / 4225 * 703, about 24.959. A height of zero or
	 * less returns "0.0"; non-numeric text throws NumberFormatException.
	 */
	public String getBMI() {
		if ((Float.parseFloat(height) > 0)) {
			float bmi = 0;
			if (measurementSystem.equals("0")) {
				//Imperial - lbs and inches
				float w = Float.parseFloat(weight);
				float h = Float.parseFloat(height);
				bmi = (((w) / (h*h)) * 703);
				String.format("%.1f", bmi);
			} else {
				//Metric - Kg and m
				float w = Float.parseFloat(weight);
				// Metric height is stored in centimetres, so it is converted to metres before
				// squaring.
				float h =  Float.parseFloat(height) / 100;
				bmi = ((w) / (h*h));
				String.format(Locale.US, "%.1f", bmi);
			}
			NumberFormat df = NumberFormat.getInstance(Locale.US);
			return df.format(bmi);
		} else {
			return "0.0";
		}
	}

	public String getBirthDate() {
		return birthDate;
	}

	public String getBloodType() {
		// load stores a JSON null as the text "null", which is shown as empty.
		return bloodType.equalsIgnoreCase("null")? "" : bloodType;
	}

	public String getCellNumber() {
		return cellNumber;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public String getDirectEmail() {
		return directEmail;
	}

	public String getEmail() {
		return email;
	}

	public String getExtraData() {
		return extraData.toString();
	}

	public String getFirstName() {
		return firstName;
	}

	public String getGender() {
		return gender;
	}

	public String getHeight() {
		return height;
	}

	/**
	 * Appends the unit without checking measurementSystem; a null height prints as "null cm".
	 */
	public String getHeightAsCmWithMask() {
		String newHeight = "" + height;
		return newHeight + " cm";
	}

	/**
	 * Treats height as inches and returns whole feet and inches joined by a dot, taken from the
	 * float's decimal text. 70 gives 5.8333335 feet, so 5 feet and round(0.8333335 * 12) = 10
	 * inches, returned as "5.10". This is a pair of integers, not a decimal. A fraction that
	 * rounds to 12 inches carries into the feet, so 71.9 gives "6.0". Metric profiles and parse
	 * failures return null.
	 */
	public String getHeightAsFeetAndInches() {
		String newHeight = null;
		if (measurementSystem.equals("0")) {
			try {
				float feet = Float.parseFloat(height) / 12;
				String[] values = ("" + feet).split("\\.");
				int inteiro = Integer.parseInt(values[0]);
				float fracao = Float.parseFloat("0." + values[1]);
				float inches = Math.round(Math.round(fracao * 12));
				if (inches >= 12) {
					inteiro++;
					inches -= 12;
				}
				newHeight = ("" + inteiro).split("\\.")[0] + "." + ("" + inches).split("\\.")[0];
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			newHeight = null;
		}
		return newHeight;
	}

	/**
	 * Splits the dot-joined result of getHeightAsFeetAndInches into a feet-and-inches label, so
	 * "5.10" becomes 5' 10". A null result has no second part, so the exception path leaves the
	 * empty string.
	 */
	public String getHeightAsFeetAndInchesWithMask() {
		String newHeight = "";
		if (measurementSystem.equals("0")) {
			try {
				String feetAndInches = getHeightAsFeetAndInches();
				newHeight = ("" + feetAndInches).split("\\.")[0] + "' " + ("" + feetAndInches).split("\\.")[1] + "\"";
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			newHeight = "";
		}
		return newHeight;
	}

	/**
	 * Returns metres. Text longer than two characters is taken as centimetres ("175" gives 1.75).
	 * Two-character text is read as a fraction after apostrophes are removed ("5'" gives 0.5, "58"
	 * gives 0.58). Shorter text is parsed as it stands.
	 */
	public float getHeightAsMeterAndCm() {
		if (height.length() > 2) {
			//value in cm
			return  Float.parseFloat(height) / 100;
		} else {
			return Float.parseFloat((height.length() == 2) ? ("0." + height).replace("'", "") : height);
		}
	}

	public String getImageName() {
		// Takes the text between the last slash and the last dot, so photos/me.png yields "me".
		return (hasProfileImage()) ? imageURL.substring(imageURL.lastIndexOf("/") + 1, imageURL.lastIndexOf(".")) : "";
	}

	public String getImageURL() {
		// Encodes spaces as %20 and drops the JSON quotes that load keeps on this field.
		return imageURL.replace(" ", "%20").replace("\"", "").trim();
	}

	public String getLanguage() {
		return language;
	}

	public String getLastName() {
		return lastName;
	}

	public String getMeasurementSystem() {
		return measurementSystem;
	}

    public String getNationality() {
        // load stores ethnicity with its JSON quotes, so they are removed here.
        return nationality.replace("\"", "");
    }

	@Override
	public RestfulResource getNewInstance() {
		return new UserProfile();
	}

	public String getOemID() {
		return oemID;
	}

    public String getPassport() {
        return passport.replace("\"", "");
    }

	public String getPregnant() {
		return pregnant;
	}

	public String getProfileEmail() {
		return profileEmail;
	}

	public String getProviderId() {
		return providerId;
	}

	public String getProviderStatus() {
		return providerStatus;
	}

	public boolean getRecieveNotifications() {
		return recieveNotifications;
	}

	public String getScreenName() {
		return (screenName.equalsIgnoreCase("null")? "" : screenName);
	}

	public String getSecretCode() {
		return secretCode;
	}

	public String getState() {
		return state;
	}

	public String getSubscriptionExpiration() {
		return subscriptionExpiration;
	}

	@Override
	public User getUser() {
		return user;
	}

	public String getWeight() {
		return weight;
	}

	public String getWeightWithMask() {
		String newWeight = "" + weight;
		return newWeight + (measurementSystem.equals("0") ? " lbs" : " kg");
	}

	public String getZipCode() {
		return zipCode.equalsIgnoreCase("null")? "" : zipCode;
	}

	public boolean hasProfileImage() {
		// Rejects the "null" text that load produces for a JSON null, as well as any value of
		// three characters or fewer.
		return (imageURL != null && !imageURL.isEmpty() && (imageURL.length() > 3) && !imageURL.contains("null"));
	}

    public boolean isUpdateDirectEmail() {
        return updateDirectEmail;
    }

    @Override
	public String listJsonKeyName() {
		return null;
	}

	@Override
	public boolean load() {
		// json is the parsed body left by the inherited get call; it is read only when the request
		// succeeded.
		boolean success = get(PROFILE_URI + "/" + user.getUserId());
		if (success) {
			// JsonElement.toString keeps string quotes, so each value is stripped of them, and a
			// JSON null becomes the text "null". Keys read here without a presence check, down to
			// profileEmail, must be in the response.
			firstName = json.get("firstName").toString().replace("\"", "");
			lastName = json.get("lastName").toString().replace("\"", "");
			screenName = json.get("screenName").toString().replace("\"", "");
			birthDate = json.get("birthdate").toString().replace("\"", "");
			gender = json.get("gender").toString().replace("\"", "");
			pregnant = json.get("pregnant").toString().replace("\"", "");
			bloodType = json.get("bloodType").toString().replace("\"", "");
			zipCode = json.get("zipCode").toString().replace("\"", "");
			weight = json.get("weight").toString().replace("\"", "");
			height = json.get("height").toString().replace("\"", "");
			// Quotes are kept here and stripped later by getImageURL and update.
			imageURL = json.get("imageURL").toString();
			email = json.get("email").toString().replace("\"", "");
			subscriptionExpiration = json.get("subscriptionExpiration").toString().replace("\"", "");
			cellNumber = json.get("cellNumber").toString().replace("\"", "");
			// getAsString already drops quotes, but it needs these three keys to hold non-null
			// JSON values.
			providerId = json.get("providerId").getAsString().replace("\"", "");
			providerStatus = json.get("providerStatus").getAsString().replace("\"", "");
			profileEmail = json.get("profileEmail").getAsString().replace("\"", "");
			// These keys are optional and fall back to the empty string.
			if (json.get("address") != null) {
				address = json.get("address").toString().replace("\"", "");
			} else {
				address = "";
			}
			if (json.get("city") != null) {
				city = json.get("city").toString().replace("\"", "");
			} else {
				city = "";
			}
			if (json.get("state") != null) {
				state = json.get("state").toString().replace("\"", "");
			} else {
				state = "";
			}
			if (json.get("country") != null) {
				country = json.get("country").toString().replace("\"", "");
			} else {
				country = "";
			}
			if (json.get("secretCode") != null) {
				secretCode = json.get("secretCode").toString().replace("\"", "");
			} else {
				secretCode = "";
			}
			if (json.get("directEmailAddress") != null) {
				directEmail = json.get("directEmailAddress").toString().replace("\"", "");

				if (directEmail.equalsIgnoreCase("null")) {
					directEmail = "";
				}
			} else {
				directEmail = "";
			}
			if (json.get("languageId") != null) {
				language = json.get("languageId").toString().replace("\"", "");
			} else {
				language = "";
			}
			try {
				// extraData arrives as a string that holds JSON; it is parsed to find the ms unit
				// flag, and a missing or malformed value leaves measurementSystem unchanged.
				// ethnicity and passport are read inside the same try, so such a failure also
				// skips them; they keep their quotes for the getters to strip.
				extraData = json.get("extraData").getAsString();
				JsonObject obj = new JsonParser().parse(extraData).getAsJsonObject();
				if (obj.has("ms")) {
					measurementSystem = obj.get("ms").toString().replace("\"", "");
				}
                if (json.has("ethnicity")) {
                    nationality = json.get("ethnicity").toString();
                }
                if (json.has("passport")) {
                    passport = json.get("passport").toString();
                }
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Listeners are told the outcome even when the request failed.
		notifyLoaded(success);
		return success;
	}

	@Override
	public String loadJsonKeyName() {
		return null;
	}

	@Override
	public String loadUri() {
		return null;
	}

	@Override
	public String primaryKeyName() {
		return null;
	}

	@Override
	public String remotePrimaryKeyName() {
		return null;
	}

	@Override
	public boolean save() {
		// save always posts the whole profile through update.
		return this.update();
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public void setBloodType(String bloodType) {
		this.bloodType = bloodType;
	}

	public void setCellNumber(String cellNumber) {
		this.cellNumber = cellNumber;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setDirectEmail(String directEmail) {
		this.directEmail = directEmail;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}


	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setMeasurementSystem(String measurementSystem) {
		this.measurementSystem = measurementSystem;
	}

    public void setNationality(String nationality) {
        // Quotes are stripped on the way in as well as on the way out; a null argument throws
        // NullPointerException.
        this.nationality = nationality.replace("\"", "");
    }

	public void setOemID(String oemID) {
		this.oemID = oemID;
	}

    public void setPassport(String passport) {
        this.passport = passport.replace("\"", "");
    }

	public void setPregnant(String pregnant) {
		this.pregnant = pregnant;
	}

	public void setProfileEmail(String profileEmail) {
		this.profileEmail = profileEmail;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public void setProviderStatus(String providerStatus) {
		this.providerStatus = providerStatus;
	}

	public void setRecieveNotifications(boolean recieveNotifications) {
		this.recieveNotifications = recieveNotifications;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void setSecretCode(String secretCode) {
		this.secretCode = secretCode;
	}

	public void setState(String state) {
		this.state = state;
	}

    public void setUpdateDirectEmail(boolean updateDirectEmail) {
        this.updateDirectEmail = updateDirectEmail;
    }

    @Override
	public void setUser(User user) {
		this.user = user;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	@Override
	public boolean update() {
		try {
			// Re-serialises extraData with ms set to the current measurementSystem and keeps any
			// other keys. If extraData is empty or not a JSON object, it is replaced by an object
			// holding only ms, with the value written unquoted, e.g. {"ms":1}.
			JsonObject extraDataObj = new JsonParser().parse(getExtraData()).getAsJsonObject();
			extraDataObj.remove("ms");
			extraDataObj.addProperty("ms", getMeasurementSystem());
			extraData = extraDataObj.toString();
		} catch (Exception exception) {
			extraData = "{\"ms\":"+getMeasurementSystem()+"}";
		}
		// Values are escaped before concatenation. Null fields are sent as the string "null".
		String data = "{\"userID\": \""+escapeJson(getUserId()) + "\", "
				+ "\"screenName\":\""+escapeJson(screenName)+"\", "
				+ "\"firstName\":\""+escapeJson(firstName)+"\", "
				+ "\"lastName\":\""+escapeJson(lastName)+"\", "
				+ "\"birthdate\":\""+escapeJson(birthDate)+"\", "
				+ "\"bloodType\":\""+escapeJson(bloodType)+"\", "
				+ "\"gender\":\""+escapeJson(gender)+"\", "
				+ "\"pregnant\":\""+escapeJson(pregnant)+"\", "
				+ "\"zipCode\":\""+escapeJson(zipCode)+"\", "
				+ "\"cellNumber\":\""+escapeJson(cellNumber)+"\", "
				+ "\"height\":\""+escapeJson(height)+"\", "
				+ "\"weight\":\""+escapeJson(weight)+"\", "
				+ "\"imageURL\":\""+escapeJson(String.valueOf(imageURL).replace("\"", ""))+"\", "
				+ "\"providerId\":\""+escapeJson(providerId)+"\", "
				+ "\"providerStatus\":\""+escapeJson(providerStatus)+"\", "
				+ "\"profileEmail\":\""+escapeJson(profileEmail)+"\", "
				+ "\"address\":\""+escapeJson(address)+"\", "
				+ "\"profileEmail\":\""+escapeJson(profileEmail)+"\", "
				+ "\"city\":\""+escapeJson(city)+"\", "
				+ "\"oemID\":\""+escapeJson(oemID)+"\", "
				+ "\"state\":\""+escapeJson(state)+"\", "
				+ "\"country\":\""+escapeJson(country)+"\", "
				+ "\"secretCode\":\""+escapeJson(secretCode)+"\", "
                + "\"passport\":\""+escapeJson(String.valueOf(passport).replace("\"", ""))+"\", "
                + "\"ethnicity\":\""+escapeJson(String.valueOf(nationality).replace("\"", ""))+"\", "
				+ "\"directEmailAddress\":\""+escapeJson(directEmail)+"\", "
				+ "\"updateDirectEmail\":\""+(updateDirectEmail? "true" : "false")+"\", "
				+ "\"languageId\":\""+escapeJson(language)+"\"}";

		// Parsing the built string confirms it is valid JSON; extraData is then attached as a
		// nested object, whereas load receives it as a string.
		JsonObject aux = new JsonParser().parse(data).getAsJsonObject();
		aux.add("extraData", new JsonParser().parse(getExtraData()).getAsJsonObject());

		// Listeners are notified with the post result, whether it succeeded or not.
		boolean success = post(UPDATE_PROFILE_URI, aux.toString());
		notifyUpdated(success);
		return success;
	}

	/**
	 * Lets Gson quote the text as a JSON string literal, then drops the outer quotes to leave only
	 * the escaped body: a"b becomes a\"b. String.valueOf turns null into "null".
	 */
	private static String escapeJson(Object value) {
		String quoted = new JsonPrimitive(String.valueOf(value)).toString();
		return quoted.substring(1, quoted.length() - 1);
	}

	@Override
	public String updateBatchUri() {
		return null;
	}

	@Override
	public String updateUri() {
		return null;
	}

}

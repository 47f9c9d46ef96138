package br.com.rentevia.jalmeren.api.models;

import java.util.HashMap;

/**
 * This class represent a Meeting.
 *
 */
public class Meeting extends RestfulResource {

    private String _duration;
    private String _email;
    private String _firstName;
    private String _imageUrl;
    private String _lastName;
    private String _meetingId;
    private String _price;
    private String _sessionId;
    private String _startTime;
    private String _subject;
    private String _token;
    /**
     * Shadows the inherited user identifier; setUserId below writes only this field, and getAllUri
     * reads it.
     */
    private String userId;

    /**
     * {@inheritDoc}
     */
    @Override
    public String createBatchUri() {
        // All create, update and destroy URIs are null, so meetings are only ever listed.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String createUri() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String destroyBatchUri() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String destroyUri() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAllUri() {
        // Uses the userId field on this class, so it must be set with setUserId before listing.
        return "Meetings/List/" + userId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAllUri(String filter) {
        // The filtered listing is not supported and returns null.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public HashMap<String, String> getAttributesMap() {
        // Built once and cached; keys are remote names. sessionID maps to the property sessionId.
        if (attributesMap == null) {
            attributesMap = new HashMap<String, String>();
            attributesMap.put("subject", "subject");
            attributesMap.put("imageUrl", "imageUrl");
            attributesMap.put("sessionID", "sessionId");
            attributesMap.put("token", "token");
            attributesMap.put("price", "price");
            attributesMap.put("meetingId", "meetingId");
            attributesMap.put("duration", "duration");
            attributesMap.put("startTime", "startTime");
            attributesMap.put("firstName", "firstName");
            attributesMap.put("lastName", "lastName");
            attributesMap.put("email", "email");
        }
        return attributesMap;
    }

    /**
     * Return the duration.
     * @return {String}
     */
    public String getDuration() {
        return _duration;
    }

    /**
     * Return the email.
     * @return {String}
     */
    public String getEmail() {
        return _email;
    }

    /**
     * Return the first name.
     * @return {String}
     */
    public String getFirstName() {
        return _firstName;
    }

    /**
     * Return the image url.
     * @return {String}
     */
    public String getImageUrl() {
        return _imageUrl;
    }

    /**
     * Return the last name.
     * @return {String}
     */
    public String getLastName() {
        return _lastName;
    }

    /**
     * Return the meeting identifier.
     * @return {String}
     */
    public String getMeetingId() {
        return _meetingId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RestfulResource getNewInstance() {
        return new Meeting();
    }

    /**
     * Return the price.
     * @return {String}
     */
    public String getPrice() {
        return _price;
    }

    /**
     * Return the session identifier.
     * @return {String}
     */
    public String getSessionId() {
        return _sessionId;
    }

    /**
     * Return the start time.
     * @return {String}
     */
    public String getStartTime() {
        return _startTime;
    }

    /**
     * Return the subject.
     * @return {String}
     */
    public String getSubject() {
        return _subject;
    }

    /**
     * Return the token.
     * @return {String}
     */
    public String getToken() {
        return _token;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String listJsonKeyName() {
        return "meetingList";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String loadJsonKeyName() {
        // Loading a single meeting is unsupported; both the key name and the URI are null.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String loadUri() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String primaryKeyName() {
        return "meetingId";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String remotePrimaryKeyName() {
        // Remote key meetingID differs in case from the meetingId entry in the attributes map.
        return "meetingID";
    }

    /**
     * Set the duration.
     * @param {String} duration
     */
    public void setDuration(String duration) {
        _duration = duration;
    }

    /**
     * Set the email.
     * @param {String} email
     */
    public void setEmail(String email) {
        _email = email;
    }

    /**
     * Set the first name.
     * @param {String} firstName
     */
    public void setFirstName(String firstName) {
        _firstName = firstName;
    }

    /**
     * Set the image url.
     * @param {String} imageUrl
     */
    public void setImageUrl(String imageUrl) {
        _imageUrl = imageUrl;
    }

    /**
     * Set the last name.
     * @param {String} lastName
     */
    public void setLastName(String lastName) {
        _lastName = lastName;
    }

    /**
     * Set the meeting identifier.
     * @param {String} meetingId
     */
    public void setMeetingId(String meetingId) {
        _meetingId = meetingId;
    }

    /**
     * Set the price.
     * @param {String} price
     */
    public void setPrice(String price) {
        _price = price;
    }

    /**
     * Set the session identifier.
     * @param {String} sessionId
     */
    public void setSessionId(String sessionId) {
        _sessionId = sessionId;
    }

    /**
     * Set the start time.
     * @param {String} startTime
     */
    public void setStartTime(String startTime) {
        _startTime = startTime;
    }

    /**
     * Set the subject.
     * @param {String} subject
     */
    public void setSubject(String subject) {
        _subject = subject;
    }

    /**
     * Set the token.
     * @param {String} token
     */
    public void setToken(String token) {
        _token = token;
    }

    /**
     * Set the user identifier.
     * @param {String} userId
     */
    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String updateBatchUri() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String updateUri() {
        return null;
    }

}

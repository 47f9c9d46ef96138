package br.com.rentevia.jalmeren.api.models;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * This class represent a Notification.
 *
 */
public class Notification extends RestfulResource {

    /**
     * The command.
     */
    private String command;

    /**
     * The identifier.
     */
    private String id;

    /**
     * The message.
     */
    private String message;

    /**
     * The message time.
     */
    private String messageTime;

    /**
     * The sender name.
     */
    private String sender;

    /**
     * The sender image.
     */
    private String senderImage;

    /**
     * The subject.
     */
    private String subject;

    /**
     * The type.
     */
    private String type;

    /**
     * {@inheritDoc}
     */
    @Override
    public String createBatchUri() {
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
    public boolean destroy() {

        // The user identifier and message identifier are written into the JSON unquoted, so they
        // must already be valid JSON values.
        String destroyJson = "{\"userID\":" + getUserId();
        destroyJson += ",";
        destroyJson += "\"messageIDList\":[" + getId() + "]";
        destroyJson += "}";

        // Deleting a message is a POST to the inbox delete endpoint rather than a destroy URI call
        // with the identifier.
        boolean success = post(destroyUri(), destroyJson);

        if (success) {
            // Clear the primary key through its setter.
            String primaryAttribute = primaryKeyName();
            // For example, a primary key of id gives the method name setId, which is then called
            // with null.
            String methodName = "set" + primaryAttribute.substring(0, 1).toUpperCase() + primaryAttribute.substring(1);
            try {
                Method m = getClass().getMethod(methodName, new Class[]{String.class});
                m.invoke(this, new Object[]{null});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Listeners are notified on both success and failure.
        notifyDestroyed(success);

        return success;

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
        return "User/Inbox/Delete";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAllUri() {
        // Always requests the same fixed window ending in 0/0/25, and the filter variant ignores
        // its argument.
        return "User/Inbox/" + getUserId() + "/0/0/25";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAllUri(String filter) {
        return "User/Inbox/" + getUserId() + "/0/0/25";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public HashMap<String, String> getAttributesMap() {
        if (attributesMap == null) {
            attributesMap = new HashMap<String, String>();
            attributesMap.put("id", "id");
            attributesMap.put("message", "message");
            attributesMap.put("subject", "subject");
            attributesMap.put("sender", "sender");
            attributesMap.put("messageTime", "messageTime");
            attributesMap.put("type", "type");
            attributesMap.put("command", "command");
            attributesMap.put("senderImage", "senderImage");
        }
        return attributesMap;
    }

    /**
     * Return the command.
     * @return {String}
     */
    public String getCommand() {
        return command;
    }

    /**
     * Return the identifier.
     * @return {String}
     */
    public String getId() {
        return id;
    }

    /**
     * Return the message.
     * @return {String}
     */
    public String getMessage() {
        return message;
    }

    /**
     * Return the message formatted.
     * @return {String}
     */
    public String getMessageFormatted() {
        String aux = message;
        // Undoes escaping by turning the literal sequences \", \n and \r into the real characters;
        // a null message throws.
        aux = aux.replace("\\\"", "\"");
        aux = aux.replace("\\n", "\n");
        aux = aux.replace("\\r", "\r");
        return aux;
    }

    /**
     * Return the message time.
     * @return {String}
     */
    public String getMessageTime() {
        return messageTime;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RestfulResource getNewInstance() {
        return new Notification();
    }

    /**
     * Return the sender.
     * @return {String}
     */
    public String getSender() {
        return sender;
    }

    /**
     * Return the sender image.
     * @return {String}
     */
    public String getSenderImage() {
        return senderImage;
    }

    /**
     * Return the subject.
     * @return {String}
     */
    public String getSubject() {
        return subject;
    }

    /**
     * Return the type.
     * @return {String}
     */
    public String getType() {
        return type;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String listJsonKeyName() {
        return "messageList";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String loadJsonKeyName() {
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
        return "id";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String remotePrimaryKeyName() {
        return "id";
    }

    /**
     * Set the command.
     * @param {String} command 
     */
    public void setCommand(String command) {
        this.command = command;
    }

    /**
     * Set the identifier.
     * @param {String} id 
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Set the message.
     * @param {String} message 
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Set the message time.
     * @param {String} messageTime 
     */
    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    /**
     * Set the sender.
     * @param {String} sender 
     */
    public void setSender(String sender) {
        this.sender = sender;
    }

    /**
     * Set the sender image.
     * @param {String} senderImage 
     */
    public void setSenderImage(String senderImage) {
        this.senderImage = senderImage;
    }

    /**
     * Set the subject.
     * @param {String} subject 
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Set the type.
     * @param {String} type 
     */
    public void setType(String type) {
        this.type = type;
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

/*
 * Pairs a count with a list of Chatmessage items; nothing ties the count to the list size.
 */
package com.jalmeren.jalmeren.model;

import java.util.List;

public class ChatmessageResponse {

    int count;
    /**
     * Null until set, so callers must check it before iterating.
     */
    List<Chatmessage> textMessageList = null;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Chatmessage> getChatmessageList() {
        return textMessageList;
    }

    public void setChatmessageList(List<Chatmessage> textMessageList) {
        this.textMessageList = textMessageList;
    }


}

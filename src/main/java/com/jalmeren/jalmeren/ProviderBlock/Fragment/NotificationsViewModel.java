/*
 * Requests notifications for an ID through ServiceHandler and publishes the result in messageList.
 * Success with messages publishes the server list, while success with no messages or a failure
 * publishes an empty list, so observers get a value in each callback.
 */
package com.jalmeren.jalmeren.ProviderBlock.Fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.model.InboxMsgs;
import com.jalmeren.jalmeren.model.MessageList;

import java.util.ArrayList;
import java.util.List;

public class NotificationsViewModel extends ViewModel {

    public MutableLiveData<List<MessageList>> messageList=new MutableLiveData<>();

    public void getNotifications(String notifyID, ServiceHandler serviceHandler){
        // Shared empty list given to observers when there is nothing to show.
        final  List<MessageList> mList = new ArrayList<>();
        serviceHandler.getNotificationHome(notifyID, new DataListener() {
            @Override
            public void onSuccess(Object o) {
                InboxMsgs msgs=(InboxMsgs) o;
                if(msgs.getMessageList().size()!=0){
                    messageList.setValue(msgs.getMessageList());
                }else{
                    messageList.setValue(mList);
                }
            }

            @Override
            public void onFailure(String msg) {
                messageList.setValue(mList);
            }
        });
    }
}

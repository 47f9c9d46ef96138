package com.jalmeren.jalmeren.activities.messaging;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.adapters.messaging.ChatMessageListAdapter;
import com.jalmeren.jalmeren.model.ChatmessageResponse;
import com.jalmeren.jalmeren.model.Chatmessage;
import com.jalmeren.jalmeren.model.ConversationList;
import com.jalmeren.jalmeren.model.SendMessageRequest;
import com.jalmeren.jalmeren.model.User;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.utils.Engine;

import java.security.interfaces.RSAPrivateKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One conversation (extras ConversationID, user_name, profile_image, UserList): its messages
 * (TextMessaging/GetMessages, oldest first, the user's own on the right) and a box to send one
 * (TextMessaging/SendMessage), after which the list is loaded again.
 */
public class Messaging_page extends BaseNewView {

    ApiEndpointInterface apiService;
    ListView chatList;
    EditText edtMessage;
    String conversationId, userId, email;
    RSAPrivateKey privateKey;
    final HashMap<String, String> userImages = new HashMap<>();
    final List<Chatmessage> messages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messaging_page);
        apiService = ApiClient.buildService(this);
        conversationId = getIntent().getStringExtra("ConversationID");
        title.setText(getIntent().hasExtra("user_name") ? getIntent().getStringExtra("user_name") : "");
        userId = restorePreferences("user_iD");
        email = Engine.getInstance().getAsString(Engine.getInstance().user_email);
        if (getIntent().hasExtra("UserList")) {
            ConversationList conversation = (ConversationList) getIntent().getSerializableExtra("UserList");
            if (conversation != null && conversation.getUsers() != null) {
                for (User user : conversation.getUsers()) userImages.put(user.getEmail(), user.getImageURL());
            }
        }
        try {
            privateKey = CryptoHelper.getPrivateKeyFromString(Engine.getInstance().UserPrivKey);
        } catch (Exception e) {
            privateKey = null;
        }
        chatList = findViewById(R.id.chat_list);
        edtMessage = findViewById(R.id.edtMessage);
        findViewById(R.id.btnSend).setOnClickListener(v -> send());
        imgBack.setOnClickListener(v -> finish());
        loadMessages();
    }

    void loadMessages() {
        apiService.chatmessageAPI(userId, conversationId, "0", "0", "100").enqueue(new Callback<ChatmessageResponse>() {
            @Override
            public void onResponse(Call<ChatmessageResponse> call, Response<ChatmessageResponse> response) {
                runOnUiThread(() -> showMessages(response));
            }

            @Override
            public void onFailure(Call<ChatmessageResponse> call, Throwable t) {
                runOnUiThread(() -> Toast.makeText(Messaging_page.this, getLocalizedString("kMsgSomethingWentWrong", "Something went wrong, Try again"), Toast.LENGTH_LONG).show());
            }
        });
    }

    void showMessages(Response<ChatmessageResponse> response) {
        if (!response.isSuccessful() || response.body() == null) {
            Toast.makeText(Messaging_page.this, getLocalizedString("kMsgSomethingWentWrong", "Something went wrong, Try again"), Toast.LENGTH_LONG).show();
            return;
        }
        messages.clear();
        if (response.body().getChatmessageList() != null) messages.addAll(response.body().getChatmessageList());
        chatList.setAdapter(new ChatMessageListAdapter(Messaging_page.this, messages, getIntent().getStringExtra("user_name"),
                email, getIntent().getStringExtra("profile_image"), privateKey, userImages));
        chatList.setSelection(messages.size() - 1);
    }

    void send() {
        String text = edtMessage.getText().toString().trim();
        if (TextUtils.isEmpty(text)) return;
        SendMessageRequest request = new SendMessageRequest();
        request.setConversationID(conversationId);
        request.setUserID(userId);
        request.setMessage(text);
        request.setUrl("");
        apiService.sendMessage(request).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                runOnUiThread(() -> {
                    if (response.isSuccessful()) {
                        edtMessage.setText("");
                        loadMessages();
                    } else {
                        Toast.makeText(Messaging_page.this, getLocalizedString("kMsgSomethingWentWrong", "Something went wrong, Try again"), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                runOnUiThread(() -> Toast.makeText(Messaging_page.this, getLocalizedString("kMsgSomethingWentWrong", "Something went wrong, Try again"), Toast.LENGTH_LONG).show());
            }
        });
    }
}

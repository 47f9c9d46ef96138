package com.jalmeren.jalmeren.utils;

import android.content.Context;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.model.LocalizationModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The localized strings of the chosen language, by key (e.g. "kMsgLoading"), as the server lists
 * them; Engine's getLocalizedString and setLanguageFor* read them from languageMap.
 */
public class LanguageUtils {

    private static LanguageUtils instance;

    /** The texts by key: the built-in English defaults until the server's texts replace them. */
    @SuppressWarnings("unchecked")
    public HashMap<String, String> languageMap = new HashMap<String, String>(DefaultLocalization.getDefaultValue());

    public static LanguageUtils getInstance() {
        if (instance == null) {
            instance = new LanguageUtils();
        }
        return instance;
    }

    /**
     * Loads the strings of languageId for the oem clinicCode into languageMap (a key the server
     * lists again replaces the earlier text), then calls back: true once loaded, false when the
     * call failed (languageMap then keeps what it had).
     */
    public void setLocalization(Context context, String clinicCode, String languageId, LocalizationListener listener) {
        new ServiceHandler(context).getLocalizationData(clinicCode, "0", languageId, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                LocalizationModel localizationModel = (LocalizationModel) data;
                if (localizationModel.getList() != null && !localizationModel.getList().isEmpty()) {
                    try {
                        JSONArray jsonArray = new JSONArray(localizationModel.getList());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            if (jsonObject != null) {
                                Iterator<String> iterator = jsonObject.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    languageMap.put(key, jsonObject.getString(key));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                listener.onLocalized(true);
            }

            @Override
            public void onFailure(String error) {
                listener.onLocalized(false);
            }
        });
    }

    public interface LocalizationListener {
        void onLocalized(boolean result);
    }
}

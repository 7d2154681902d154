/*
 * Client for account calls against the sso server, built on the shared Api base with
 * AccountService as its endpoint interface. Each call builds its parameters, either from a map or
 * from a request object passed in, turns them into a RequestBody with transferBody and returns the
 * Observable from the matching service method. Most calls also add the app language from
 * ConfigManager. One lazily created instance is shared through getInstance, although the public
 * constructor still allows separate ones.
 */
package com.priratix.api.sso;

import android.content.Context;

import com.lorvatia.core.api.Api;
import com.brivofen.core.util.StringUtils;
import com.priratix.api.sso.bean.CellphoneRegisterInfo;
import com.priratix.api.sso.bean.EmailRegisterInfo;
import com.priratix.global.ConfigManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class AccountApi extends Api<AccountService> {

    private static AccountApi instance;

    @Override
    public Context getContext() {
        return ConfigManager.getInstance().getContext();
    }

    /**
     * Returns the shared instance and creates it on the first call; the second null check under
     * the class lock stops two threads that both passed the first check from each building one.
     */
    public static AccountApi getInstance() {
        if (instance == null) {
            synchronized (AccountApi.class) {
                if (instance == null) {
                    instance = new AccountApi();
                }
            }
        }
        return instance;
    }

    public AccountApi() {
        // Passes the sso address from ConfigManager as the base URL, with two zero arguments.
        super(ConfigManager.getInstance().sso(), 0, 0);
    }

    public Observable fetchInfo() {

        Map<String, Object> params = new HashMap<>();

        // An empty map still goes through transferBody, so a body built from no parameters is sent
        // instead of no body.
        RequestBody body = transferBody(params);

        return getApiService().fetchInfo(body);
    }

    public Observable registerWithCode(String type, String code, String area, String username, String password) {

        Map<String, Object> params = new HashMap<>();
        // The code, type, area, username, password and language all go into one body; a HashMap
        // accepts null values, so null arguments are stored as they are.
        params.put("language", ConfigManager.getInstance().getLocal());
        params.put("code", code);

        params.put("type", type);
        params.put("area", area);
        params.put("username", username);
        params.put("password", password);

        RequestBody body = transferBody(params);

        return getApiService().registerWithCode(body);

    }

    public Observable registerCellphone(CellphoneRegisterInfo cellphoneRegisterInfo){

        // Language and the fixed source are written into the caller's object before it is
        // serialized, so the object passed in is changed and keeps these values afterwards.
        cellphoneRegisterInfo.language = ConfigManager.getInstance().getLocal();
        cellphoneRegisterInfo.source = "PTU";

        RequestBody body = transferBody(cellphoneRegisterInfo);
        return getApiService().registerCellphone(body);
    }

    public Observable registerEmail(EmailRegisterInfo emailRegisterInfo){
        // As with registerCellphone, the caller's object gets language and source set in place.
        emailRegisterInfo.language = ConfigManager.getInstance().getLocal();
        emailRegisterInfo.source = "PTU";

        RequestBody body = transferBody(emailRegisterInfo);
        return getApiService().registerEmail(body);
    }

    public Observable sendEmailCode(String type, String email) {
        Map<String, Object> params = new HashMap<>();

        params.put("language", ConfigManager.getInstance().getLocal());
        params.put("type", type);
        params.put("email", email);

        RequestBody body = transferBody(params);

        return getApiService().sendEmailCode(body);
    }

    public Observable sendCellphoneCode(String type, String area, String cellphone) {

        Map<String, Object> params = new HashMap<>();

        params.put("language", ConfigManager.getInstance().getLocal());
        params.put("type", type);
        params.put("area", area);
        params.put("cellphone", cellphone);

        RequestBody body = transferBody(params);

        return getApiService().sendCellphoneCode(body);
    }

    public Observable uploadFile(File file, Map<String, Object> params) {
        // The file becomes its own RequestBody, passed apart from the field map, and both the file
        // and every field are labeled multipart/form-data.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        Map<String, RequestBody> maps = new HashMap<>();
        // A null or empty params map leaves the field map empty, so only the file is sent.
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                // Each value is turned into text with String.valueOf, so the number 5 becomes "5"
                // and a null value becomes "null".
                maps.put(key, RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(params.get(key))));
            }
        }
        return getApiService().uploadFile(maps, requestBody);
    }

    public Observable updateProfile(String nickname, String avatarId) {

        Map<String, Object> params = new HashMap<>();

        params.put("language", ConfigManager.getInstance().getLocal());
        // Nickname and avatarId are added only when they are not empty, so null or "" leaves that
        // field out; if both are empty, only the language is sent.
        if (!StringUtils.isEmpty(nickname)) {
            params.put("nickname", nickname);
        }

        if (!StringUtils.isEmpty(avatarId)) {
            params.put("avatarId", avatarId);
        }
        RequestBody body = transferBody(params);
        return getApiService().updateProfile(body);
    }

    @Override
    public void setAuthToken(String authToken) {
        // Stores the token in the inherited mAuthToken field with no checks.
        mAuthToken = authToken;
    }
}

/*
 * Connects the Facebook SDK to the channel plugin framework for login and logout, event logging,
 * link, photo and video sharing, game requests, the friend list and the deferred deep link. onInit
 * must run first because it creates the static CallbackManager and the share and game request
 * dialogs that later calls use, and then it marks the plugin initialized. Outcomes are reported
 * asynchronously through sendResult with numeric codes, such as 2111 to 2113 for share success,
 * failure and cancel, 105 and 106 for login error and cancel, and 2120 for login data. Activity
 * results must reach onActivityResult, because login and dialog callbacks fire through the shared
 * CallbackManager from there.
 */
package com.renvanex.ymnsdk.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.renvanex.platform.jssupport.NativeSupport;
import com.renvanex.ymnsdk.feature.YmnDataBuilder;
import com.renvanex.ymnsdk.feature.plugin.YmnChannelInterface;
import com.renvanex.ymnsdk.feature.protocol.YFunction;
import com.renvanex.ymnsdk.feature.protocol.YPlugin;
import com.renvanex.ymnsdk.util.Logger;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.sdk.statistical.BStatistical;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@YPlugin(entrance = YPlugin.Entrance.ACTIVITY ,strategy = YPlugin.Policy.FORCE )
public class FacebookInterface extends YmnChannelInterface {

    /**
     * Function names that callers use. The YFunction annotations below refer to these constants,
     * so changing a value changes the callable name.
     */
    private static final String FUNCTION_FACEBOOK_LOGEVENT = "facebook_logevent";
    private static final String FUNCTION_FACEBOOK_SHARE = "facebook_share";

    private static final String FUNCTION_FACEBOOK_REQUEST = "facebook_request";
    private static final String FUNCTION_FACEBOOK_GET_FRIENDLIST = "facebook_get_friendlist";
    private static final String FUNCTION_FACEBOOK_GET_DEEPLINK = "facebook_get_deeplink";

    /**
     * Sent for both outcomes of getLogindata, with or without profile fields, so the code alone
     * does not show whether the profile request returned data.
     */
    private static final int CODE_LOGIN_SUCCESS_WITHOUT_SERVICE = 2120;
    private static final int CODE_GET_FRIENDLIST_SUCCESS = 2001;
    private static final int CODE_GET_FRIENDLIST_FAILED = 2002;

    private static final int CODE_SHARE_SUCCESS = 2111;
    private static final int CODE_SHARE_FAILED = 2112;
    private static final int CODE_SHARE_CANCEL = 2113;

    private static final int CODE_GET_DEEPLINK = 2114;
    /**
     * Static, so all instances share one manager. Each onInit replaces it, and it stays null until
     * the first onInit, so onActivityResult and doLogin need onInit to have run.
     */
    private static CallbackManager fb_callbackManger;
    private CallbackManager callbackManager;
    private GameRequestDialog requestDialog;
    private ShareDialog shareDialog;
    private final String TAG = "FacebookInterface";
    public FacebookInterface() {
    }

    @Override
    public void onInit(Context context) {
        super.onInit(context);
        // The deep link fetch and the launch event use neither the callback manager nor the
        // dialogs, so they can start before those exist.
        getDeepLink();
        onAppLaunchEvent();
        // Created before any registerCallback below, because the share, game request and login
        // callbacks all register on this one manager.
        fb_callbackManger =  CallbackManager.Factory.create();
        shareDialog = new ShareDialog(getActivity());
        shareDialog.registerCallback(fb_callbackManger, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                sendResult(CODE_SHARE_SUCCESS, result.getPostId());
            }

            @Override
            public void onCancel() {
                sendResult(CODE_SHARE_CANCEL, "share cancel");
            }

            @Override
            public void onError(FacebookException error) {
                sendResult(CODE_SHARE_FAILED, "share error | " + error.getMessage());
            }
        });
        setInited(true);
        setIniting(false);
        requestDialog = new GameRequestDialog(getActivity());
        requestDialog.registerCallback(fb_callbackManger, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }

            @Override
            public void onSuccess(GameRequestDialog.Result result) {

            }
        });
    }
    /**
     * Logs app_activity_launch through facebook_logevent, so BStatistical receives a one-key JSON
     * string. If the media source is null, put drops the key and "{}" is sent. A JSONException is
     * printed and the event is not logged.
     */
    private void onAppLaunchEvent(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mediaSource", NativeSupport.getUserMediaSource());
            facebook_logevent("app_activity_launch", jsonObject.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    public void getDeepLink(){
        // Asynchronous. A deferred link, if one exists, is sent later as CODE_GET_DEEPLINK with
        // the target URI string, and when none is found no result is sent at all.
        AppLinkData.fetchDeferredAppLinkData(getContext(), new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                //appLinkData can be null if fb is unable to get deeferred applink for some reason
                if (appLinkData != null) {
                    Logger.d(TAG, "DeepLinkUri = " + appLinkData.getTargetUri());
                    Logger.d(TAG, "DeepLinkCode = " + appLinkData.getPromotionCode());
                    sendResult(CODE_GET_DEEPLINK, appLinkData.getTargetUri().toString());
                }
            }
        });
    }

    @Override
    public String getPluginId() {
        return "30017";
    }

    @Override
    public String getPluginName() {
        return "facebook";
    }

    @Override
    public int getPluginVersion() {
        return 30;
    }

    @Override
    public String getSdkVersion() {
        return "4.40.0";
    }

    @Override
    public void login() {

        // A current token that is present and not expired skips the login flow and goes straight
        // to the profile request. Otherwise the full login runs.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if(isLoggedIn) {
            getLogindata(accessToken);
        } else {
            doLogin();
        }
    }

    /**
     * Registers a fresh callback on the shared manager on each call, then starts a read-permission
     * login. Success leads to getLogindata, an error sends 105 with the SDK message, and a cancel
     * sends 106.
     */
    protected void doLogin() {
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(fb_callbackManger, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                getLogindata(loginResult.getAccessToken());
            }

            @Override
            public void onError(FacebookException error) {
                sendResult(105, error.getMessage());
            }

            @Override
            public void onCancel() {
                sendResult(106, "onCancel");
            }
        });
        loginManager.setDefaultAudience(loginManager.getDefaultAudience());
        loginManager.setLoginBehavior(loginManager.getLoginBehavior());
        // user_friends covers the /me/friends read that facebookGetFriendlist makes with the
        // current token.
        loginManager.logInWithReadPermissions(getActivity(), Arrays.asList("public_profile", "user_friends"));
    }

    /**
     * Reads the profile with a /me Graph request and reports it under 2120. Both gid and uid carry
     * the token's user id. When the response object is null, only uid is filled, and gid, username
     * and headimgurl are empty strings.
     */
    private void getLogindata(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                (object, response) -> {
                    if (object != null) {
                        YmnDataBuilder.createJson(FacebookInterface.this)
                                .append("gid",           accessToken.getUserId())
                                .append("uid",           accessToken.getUserId())
                                .append("uname",         object.optString("name"))
                                .append("username",      object.optString("name"))
                                .append("email",         object.optString("email"))
                                .append("gender",        object.optString("gender"))
                                .append("headimgurl",    object.optJSONObject("picture").optJSONObject("data").optString("url"))
                                .append("platform_name", "facebook")
                                .sendResult(CODE_LOGIN_SUCCESS_WITHOUT_SERVICE);
                    } else {
                        YmnDataBuilder.createJson(FacebookInterface.this)
                                .append("gid", "")
                                .append("username", "")
                                .append("headimgurl", "")
                                .append("platform_name", "facebook")
                                .append("uid", accessToken.getUserId())
                                .sendResult(CODE_LOGIN_SUCCESS_WITHOUT_SERVICE);
                    }
                });

        Bundle parameters = new Bundle();
        // Of these fields, only name, email, gender and the picture URL are read back. optString
        // turns any field missing from the response into an empty string, so an absent email
        // arrives as "".
        parameters.putString("fields","id,name,link,gender,birthday,email,picture.type(normal),locale,updated_time,timezone,age_range,first_name,last_name");
        request.setParameters(parameters);
        // Runs asynchronously, so login() returns before any result is sent.
        request.executeAsync();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the shared manager deliver login, share and game request results. This
        // throws if onInit never ran, because the manager would still be null.
        fb_callbackManger.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @YFunction(name = "logout")
    public void logout() {
        super.logout();
        // Clears the SDK's login state, so the next login() finds no current token and runs the
        // login flow. Code 107 is sent in every case.
        LoginManager.getInstance().logOut();
        sendResult(107, "logout success");
    }

    @YFunction(name = FUNCTION_FACEBOOK_LOGEVENT )
    public void facebook_logevent(String eventType, String eventData) {
        // A null or empty eventData logs the bare event name. Otherwise the keys of a JSON object
        // string are iterated (there are none when it is not JSON), and the original string, not
        // the parsed map, is what goes to BStatistical.
        if (!TextUtils.isEmpty(eventData)) {
            Map<String, Object> params = getMap(eventData);
            Bundle bundle = new Bundle();
            // For a valid JSON object, each key's value is copied into the bundle as a string, so
            // {"n":3} puts n as "3".
            Iterator it = params == null ? Collections.emptyIterator() : params.keySet().iterator();

            while (it.hasNext()) {
                String key = it.next().toString();
                Log.e("eventType === ", key);
                bundle.putString(key, String.valueOf(params.get(key)));
            }

            Logger.d("eventName ===  " + eventType + "eventParams  ====   " + eventData);
            BStatistical.getInstance().onEvent(eventType,eventData);
        } else {
            Logger.d("eventName ===  " + eventType);
            BStatistical.getInstance().onEvent(eventType);
        }

    }

    /**
     * Copies the top-level entries of a JSON object string into a HashMap, where nested objects
     * and arrays stay JSONObject and JSONArray values. For example, {"a":1,"b":{"c":2}} gives a=1
     * and b as a JSONObject. Returns null when the string is not a JSON object, including when it
     * is a JSON array.
     */
    public static Map<String, Object> getMap(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> keyIter = jsonObject.keys();

            Map<String, Object> valueMap = new HashMap<>();
            while (keyIter.hasNext()) {
                String key = keyIter.next();
                Object value = jsonObject.get(key);
                valueMap.put(key, value);
            }
            return valueMap;

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    @YFunction(name = FUNCTION_FACEBOOK_GET_FRIENDLIST)
    public void facebookGetFriendlist() {
        // Uses whatever token is current, so it depends on an earlier login that granted
        // user_friends.
        final String graphPath = "/me/friends";
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,picture.type(normal)");
        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                graphPath,
                parameters,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        // Any non-null response counts as success and its raw body is sent as
                        // 2001, so a Graph error body also arrives under 2001. Code 2002 is sent
                        // only for a null response.
                        if(null != response) {
                            //返回朋友列表原始数据
                            sendResult(CODE_GET_FRIENDLIST_SUCCESS, response.getRawResponse());
                        } else {
                            sendResult(CODE_GET_FRIENDLIST_FAILED, "response is null");
                        }
                    }
                }
        ).executeAsync();
    }

    @YFunction(name = FUNCTION_FACEBOOK_SHARE)
    public void facebookShare(String shareType, String imgUrl, String content) {
        // Integer.valueOf throws NumberFormatException for a non-numeric shareType, and it is not
        // caught here. Type 1 shares a link, 2 a photo, 3 a video and 4 a link with a quote.
        // imgUrl is the link, photo or video location depending on the type, and only type 4 reads
        // content.
        int type = Integer.valueOf(shareType);
        switch (type) {
            case 1: {
                // url
                ShareLinkContent shareContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(imgUrl))
                        .build();
                shareDialog.show(shareContent, ShareDialog.Mode.AUTOMATIC);
            }
            break;
            case 2: {
                // image
                Bitmap image = decodeUriAsBitmap(getActivity(), imgUrl);

                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(image)
                        .build();
                SharePhotoContent content_image = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();
                shareDialog.show(content_image, ShareDialog.Mode.AUTOMATIC);
            }
            break;
            case 3: {
                // video
                Uri localUrl = Uri.parse(imgUrl);
                ShareVideo shareVideo = new ShareVideo.Builder()
                        .setLocalUrl(localUrl)
                        .build();
                ShareVideoContent content_video = new ShareVideoContent.Builder()
                        .setVideo(shareVideo)
                        .build();
                shareDialog.show(content_video, ShareDialog.Mode.AUTOMATIC);
            }
            break;
            case 4: {
                // link with quote text
                ShareLinkContent content_text = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(imgUrl))
                        .setQuote(content)
                        .build();
                shareDialog.show(content_text, ShareDialog.Mode.AUTOMATIC);
            }
            break;
            // An unknown type is only logged. No share code is sent, so the caller gets no result.
            default:
                Logger.e(TAG, "shareType is not exist");
        }
    }
    /**
     * recipientsJson must be a JSON array whose elements are read as strings, so ["111","222"]
     * gives two recipients. Malformed JSON is printed, no dialog opens and nothing is sent.
     * requestDialog is null until onInit has run.
     */
    @YFunction(name = FUNCTION_FACEBOOK_REQUEST)
    private void facebookRequest(String recipientsJson, String requestContent){
        try {
            JSONArray jsonArr = new JSONArray(recipientsJson);
            List<String> stringList = new ArrayList<>();
            for(int i = 0; i < jsonArr.length(); i++) {
                stringList.add(jsonArr.getString(i));
            }
            GameRequestContent content = new GameRequestContent.Builder()
                    .setMessage(requestContent)
                    .setRecipients(stringList)
                    .setActionType(GameRequestContent.ActionType.TURN)
                    .build();
            requestDialog.show(content);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Loads a bitmap from an http or https URL, since both start with http, or else from a content
     * or file URI through the content resolver. It returns null for a malformed URL. A failed
     * connection or read leaves the result null, and BitmapFactory.decodeStream also returns null
     * for data it cannot decode.
     */
    private static Bitmap decodeUriAsBitmap(Activity activity, String uriStr) {
        Bitmap image = null;
        if(uriStr.startsWith("http")) {
            URL url = null;
            try {
                url = new URL(uriStr);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
            InputStream in = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.connect();
                in = conn.getInputStream();
                image = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                InputStream in = activity.getContentResolver().openInputStream(Uri.parse(uriStr));
                image = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return image;
    }


}

/*
 * Connects a Unity game to Android features and to analytics SDKs. init stores the Activity and
 * starts Datafun, Firebase and AppsFlyer; almost every later call uses that stored Activity. The
 * game sends events as a name plus a JSON parameter string, and onEvent passes each one to an
 * AppsFlyer/BStatistical mapping and to Firebase. The install attribution from AppsFlyer is saved
 * as JSON in the "native_support" preferences, where getUserMediaSource and getLinkInviterId read
 * it back. The remaining static helpers handle device and version info, sharing, email, the
 * clipboard, rating and page links.
 */
package com.renvanex.platform.jssupport;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.CreateOneLinkHttpTask;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.renvanex.datafun.Datafun;
import com.renvanex.unity.framwork.UnityExtension;
import com.renvanex.ymnsdk.YmnSdk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.sdk.base.decorate.AfDecorate;
import com.sdk.base.utils.DeviceInfo;
import com.sdk.base.utils.GooglePlayScore;
import com.sdk.statistical.BStatistical;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeSupport {
    public static final String TAG = "NativeSupport";
    /**
     * Set by init. Most methods dereference it without checking, so they must run after init.
     */
    private static Activity activity;
    /**
     * Filled asynchronously by the instance-id callback, and null until that callback succeeds.
     */
    private static String token;
    private static FirebaseAnalytics mFirebaseAnalytics;

    private static final int APPSFLYER_GET_LINK_SUCCESS = 12500;
    private static final int APPSFLYER_GET_LINK_FAIL = 12501;

    public static void init(Activity activity) {
        NativeSupport.activity = activity;
        Datafun.init(activity);
        FirebaseInit();
        // The dev key comes from the manifest meta-data entry "appsflyer_dev_key" and can be null.
        // The conversion listener is registered here, so attribution is saved from the first
        // launch.
        AppsFlyerLib.getInstance().init(getMetaData("appsflyer_dev_key"), conversionListener, activity).start(activity);
    }

    /**
     * Keeps the install attribution as JSON under "ConversionData", where getUserMediaSource and
     * getLinkInviterId read it, and hands it to DeviceInfo.
     */
    private static final AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
        @Override
        public void onConversionDataSuccess(Map<String, Object> conversionData) {
            // Each callback overwrites the stored JSON.
            savePreferences(activity, "ConversionData", new JSONObject(conversionData).toString());
            DeviceInfo.setConversionData(conversionData);
        }

        @Override
        public void onConversionDataFail(String error) {
            Log.w(TAG, "onConversionDataFail " + error);
        }

        // Deep-link attribution is not used.
        @Override
        public void onAppOpenAttribution(Map<String, String> attributionData) {
        }

        @Override
        public void onAttributionFailure(String error) {
            Log.w(TAG, "onAttributionFailure " + error);
        }
    };

    /**
     * Returns null if the manifest has no meta-data bundle, if the key is absent, or if the
     * package lookup fails.
     */
    private static String getMetaData(String key) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
    public static void FirebaseInit(){
        FirebaseApp.initializeApp(activity);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // On failure the token stays null, and getFirebaseToken then returns "".
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        token = task.getResult().getToken();

                        // Log the token
                        Log.d(TAG, "FirebaseInstanceId = " + token);
                    }
                });
    }

    public static String getFirebaseToken(){
        // A caller that runs before the async fetch finishes gets "". The callback overwrites this
        // later, so asking again can return the real token.
        if(token == null){
            token = "";
        }
        return token;
    }

    /**
     * Records the event with no parameters, through the two-argument form.
     */
    public static void onEvent(String EventID){
        onEvent(EventID, "{}");
    }

    /**
     * The same name and JSON go to both services. Each service parses the JSON on its own and
     * swallows its own errors.
     */
    public static void onEvent(String EventID, String eventParameter){
        Log.i(TAG, String.format("BaseSdk.onEvent(%s, %s)", EventID, eventParameter));
        appsFlyerEvent(EventID, eventParameter);
        firebaseEvent(EventID, eventParameter);
    }

    /**
     * Only the "type" field reaches Firebase; other keys are dropped. Trace: {"type":"gold","n":3}
     * gives a Bundle {type="gold"}. When "type" is absent, optString gives "". Invalid JSON logs
     * nothing.
     */
    public static void firebaseEvent(String eventName, String paramString){
        try {
            JSONObject object = new JSONObject(paramString);
            String eventType = object.optString("type");
            Bundle params = new Bundle();
            params.putString("type", eventType);
            mFirebaseAnalytics.logEvent(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Four event names get special mappings, and any other name is forwarded with its type. Every
     * event goes to both AppsFlyer and BStatistical.
     */
    public static void appsFlyerEvent(String eventName, String paramString){
        if(eventName.equals("rewardAd_not_fill")){
            try {
                JSONObject object = new JSONObject(paramString);
                // Trace with type "shop": first "rewardAd_not_fill_shop" with no values, then
                // "rewardAd_not_fill" with {type="shop"}.
                String rewardAdType = object.optString("type");
                AppsFlyerLib.getInstance().trackEvent(activity,
                        "rewardAd_not_fill_" + rewardAdType, null);
                BStatistical.getInstance().onEvent("rewardAd_not_fill_" + rewardAdType);
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("type", rewardAdType);
                AppsFlyerLib.getInstance().trackEvent(activity,
                        "rewardAd_not_fill", eventValue);
                BStatistical.getInstance().onEvent("rewardAd_not_fill", eventValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(eventName.equals("watch_video_success")){
            try {
                JSONObject object = new JSONObject(paramString);
                // Sends three events: "ad_type_<type>", "af_ad_view" marked rewardVideo, and
                // "watch_video_success" carrying that same rewardVideo map rather than the type.
                String rewardAdType = object.optString("type");

                AppsFlyerLib.getInstance().trackEvent(activity,
                        "ad_type_" + rewardAdType, null);
                BStatistical.getInstance().onEvent("ad_type_" + rewardAdType);

                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_adrev_ad_type", "rewardVideo");
                AppsFlyerLib.getInstance().trackEvent(activity, "af_ad_view", eventValue);
                BStatistical.getInstance().onEvent("af_ad_view", eventValue);

                AppsFlyerLib.getInstance().trackEvent(activity, eventName, eventValue);
                BStatistical.getInstance().onEvent(eventName, eventValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(eventName.equals("interstitial_event")) {
            // The parameter string is ignored here; only an "af_ad_view" marked interstitial is
            // recorded.
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_adrev_ad_type", "interstitial");
            AppsFlyerLib.getInstance().trackEvent(activity, "af_ad_view", eventValue);
            BStatistical.getInstance().onEvent("af_ad_view", eventValue);
        } else if(eventName.equals("building_finish")) {
            try {
                JSONObject object = new JSONObject(paramString);
                // The type appears only in the first event's name; the plain "building_finish"
                // event carries no values.
                String buildingType = object.optString("type");

                AppsFlyerLib.getInstance().trackEvent(activity,
                        "building_finish_" + buildingType, null);
                BStatistical.getInstance().onEvent("building_finish_" + buildingType);

                AppsFlyerLib.getInstance().trackEvent(activity, "building_finish", null);
                BStatistical.getInstance().onEvent("building_finish");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject object = new JSONObject(paramString);
                String eventType = object.optString("type");
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("type", eventType);
                AppsFlyerLib.getInstance().trackEvent(activity, eventName, eventValue);
                BStatistical.getInstance().onEvent(eventName, eventValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies every top-level key with its raw JSON value, so nested objects stay JSONObject
     * instances. onEvent does not call this; it has to be called directly.
     */
    public static void datafunEvent(String eventName, String paramString){
        try {
            JSONObject object = new JSONObject(paramString);
            Iterator<String> iterator = object.keys();
            Map<String, Object> eventValue = new HashMap<String, Object>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                eventValue.put(key, object.get(key));
            }
            Datafun.onEvent(eventName, null, eventValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        // Counts a network only if one is active and reports itself available.
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
    }

    public static String getDeviceId() {
        // Cached in preferences. The first call asks Datafun and stores the result, so later calls
        // return the same id without asking Datafun.
        String result = getPreferences(activity, "deviceId");
        if(result == null) {
            result = Datafun.getDeviceId(activity);
            savePreferences(activity, "deviceId", result);
        }
        return result;
    }

    /**
     * save preferences
     * @param context
     * @param key
     * @param value
     */
    public static void savePreferences(Context context,String key,String value){
        try
        {
            // Shared by the device-id cache and the stored conversion data.
            String prefsname="native_support";
            SharedPreferences preferences = context.getSharedPreferences(
                    prefsname, context.MODE_PRIVATE);
            preferences.edit().putString(key, value).apply();

        }catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * read preferences
     * @param context
     * @param key
     * @return
     */
    public static String getPreferences(Context context,String key){
        String prefsname="native_support";
        SharedPreferences preferences = context.getSharedPreferences(prefsname,
                context.MODE_PRIVATE);
        // The null default is what getDeviceId, getLinkInviterId and getUserMediaSource test to
        // detect a missing value.
        return preferences.getString(key, null);
    }

    public static void gotoRate(){
        // Unlike most methods here, this one does nothing if init never ran.
        if(activity != null) {
            AfDecorate.onEvent(activity, "show_rate");
            BStatistical.getInstance().onEvent("show_rate");
            GooglePlayScore score = new GooglePlayScore(activity);
            score.score(activity);
        }
    }

    public static void shareWithSys(String txt) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, txt);
        intent.setType("text/plain");
        // A chooser is always shown, so no default share app is picked silently.
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }

    public static void toEmail(String recipient, String subject, String uid, String account){
        //setup message
        Log.i("NativeSupoort", "uid = " + uid);
        // The leading blank lines leave room for the user's text above the block of device
        // details.
        String msg = "Feedback:";
        msg += "\n\n\n\n********** DO NOT DELETE **********";
        // On first use this can fetch and cache the device id through Datafun.
        msg += "\nDevice id : " + getDeviceId();
        msg += "\nUser id : " + uid;
        msg += "\nLogin Type: " + account;
        msg += "\nVersion : " + getClientVersionName();
        msg += "\nPlatform : android";
        msg += "\nOS Version : " + android.os.Build.VERSION.RELEASE;
        msg += "\nDevice Model : " + android.os.Build.MODEL;
        msg += "\n***********************************";

        //prepare send email
        String uriText = "mailto:" +  recipient;

        Uri uri = Uri.parse(uriText);
        // A mailto: URI with ACTION_SENDTO limits the chooser to apps that handle email.
        Intent send = new Intent(Intent.ACTION_SENDTO, uri);
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        send.putExtra(Intent.EXTRA_TEXT, msg);
        activity.startActivity(Intent.createChooser(send, "Choose Email Client"));
    }

    public static void sendToUnity(int code, String message){
        // Builds the same three-entry map as GoogleServices.sendToUnity.
        Map<String, String> map = new HashMap<String, String>();
        map.put("code", String.valueOf(code));
        map.put("massage", message);
        map.put("class", "com.renvanex.platform.BFPlatformExecutor");
        UnityExtension.sendToUnity(map);
    }

    public static String getClientVersion() {
        String versionCode;

        PackageManager manager = activity.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
            // The integer version code as text, for example 42 becomes "42". "100" is returned if
            // the package lookup fails.
            versionCode = info.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = "100";
        }
        return versionCode;
    }

    public static String getClientVersionName() {
        String versionName;

        PackageManager manager = activity.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // "0" is returned if the package lookup fails. Note that versionName itself may be
            // null.
            versionName = "0";
        }
        return versionName;
    }

    public static String getLanguage() {
        Locale locale;
        // On API 24 and later this takes the first locale in the user's list, not just the process
        // default.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        // US English gives "en_US". A locale with no country gives something like "en_".
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static void copyTextToClipboard(String text) throws Exception {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * invite friends onelink
     */
    public static void shareInviteLink(final String customerUserId){
        // The customer id set as referrer is passed on through the link, and getLinkInviterId
        // reads it back from the invitee's conversion data.
        LinkGenerator generator = ShareInviteHelper.generateInviteUrl(activity);
        generator.setChannel("facebook");
        generator.setReferrerCustomerId(customerUserId);

        CreateOneLinkHttpTask.ResponseListener listener = new CreateOneLinkHttpTask.ResponseListener() {
            @Override
            public void onResponse(String s) {
                // Once the link is created, the invite is recorded and the link is passed to
                // YmnSdk. An error response is ignored.
                Log.d(TAG, s);
                ShareInviteHelper.trackInvite(activity, "facebook", null);
                YmnSdk.callFunction("facebook_share", "1", s, "");
            }

            @Override
            public void onResponseError(String s) {
            }
        };
        generator.generateLink(activity, listener);
    }

    public static String getLinkInviterId(){
        Log.d(TAG, "getLinkInviterId");
        // get deeplink params
        String conversionDataJsonStr = getPreferences(activity, "ConversionData");
        if(conversionDataJsonStr != null) {
            JSONObject obj = null;
            try {
                obj = new JSONObject(conversionDataJsonStr);
                Log.d(TAG, "af_referrer_customer_id = " + obj.optString("af_referrer_customer_id"));
                // optString returns "" when the key is absent, so this path also never returns
                // null.
                return obj.optString("af_referrer_customer_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static void gotoFBHomePage() {
        try {
            // getPackageInfo throws when the app is not installed, which switches to the web page.
            // A failed app-link launch also lands in the catch.
            PackageInfo packageInfo= activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000")));
        } catch (Exception e){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.facebook.com/ExampleGamePage/"));
            // The web page opens only if some installed activity can handle the intent; otherwise
            // nothing happens.
            if(intent.resolveActivity(activity.getPackageManager()) != null){
                activity.startActivity(intent);
            }
        }
        return;
    }

    public static String getUserMediaSource(){
        String conversionDataJsonStr = NativeSupport.getPreferences(activity, "ConversionData");
        if(conversionDataJsonStr != null) {
            JSONObject object = null;
            try {
                object = new JSONObject(conversionDataJsonStr);
                String afStatus = object.optString("af_status");
                // Returns "Organic" for organic installs, otherwise the media source. Trace:
                // {"af_status":"Non-organic","media_source":"x"} returns "x", and "" comes back
                // when the field is missing.
                if("Organic".equals(afStatus)) {
                    return afStatus;
                } else {
                    return object.optString("media_source");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}

/*
 * Connects the Play Billing library to the SDK's payment plugin interface. onInit builds a
 * BillingClient bound to the host Activity, connects, reports code 205 and then calls
 * queryPurchases to replay purchases the device still owns. pay reads the sku and fee type from
 * the order's client_callback JSON, looks up SkuDetails and launches the billing flow. The library
 * answers in onPurchasesUpdated, which tracks the purchase with AppsFlyer, acknowledges it and,
 * for in-app items, posts it to the server through notifyPayResult. A server success stores
 * ConsumeParams under the order id, and the host consumes them later through consumeAsync.
 */
package com.renvanex.ymnsdk.googleplay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appsflyer.AppsFlyerLib;
import com.renvanex.ymnsdk.feature.plugin.YmnPaymentInterface;
import com.renvanex.ymnsdk.feature.protocol.YFunction;
import com.renvanex.ymnsdk.feature.protocol.YPlugin;
import com.renvanex.ymnsdk.util.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is its own PurchasesUpdatedListener, so every result from a launched billing flow
 * arrives in onPurchasesUpdated on this instance, and the fields set by the latest pay are read
 * there.
 */
@YPlugin(entrance = YPlugin.Entrance.ACTIVITY,strategy = YPlugin.Policy.FORCE)
public class GooglePlayInterface extends YmnPaymentInterface implements PurchasesUpdatedListener {

    /**
     * mIsPaying is set by pay and gates both onPurchasesUpdated and the disconnect report; it is
     * cleared when a server notification succeeds or its retries run out. mIsSub is reset on each
     * pay and set only for feeType 2.
     */
    private boolean mIsPaying,mIsSub;
    private static final int RC_REQUEST = 10001;
    private static final String TAG = "YmnSdk_googlePlay";
    private BillingClient billingClient;
    /**
     * Set when setup returns OK and cleared on disconnect; executeServiceRequest reads it to
     * decide whether a new connection is needed first.
     */
    private boolean mIsServiceConnected;
    /**
     * Owned subscriptions by sku, filled only by queryPurchases; pay uses it to skip buying a sku
     * already owned, and notifyPayResult uses it to choose the payload source.
     */
    private HashMap<String, Purchase> mSubSkuMap = new HashMap<>();
    /**
     * Holds the last full purchase list per SkuType from queryPurchases; each query replaces the
     * entry rather than merging into it.
     */
    private HashMap<String, List<Purchase>> mMissedPurchase = new HashMap<>();
    private Gson mGson = new Gson();
    private boolean mIsInited = false;//是否初始化
    private boolean mIsIniting = false;//是否正在初始化


    private final static String KEY_SKU = "sku";
    private final static String KEY_EXTRA= "extra";

    /**
     * Result codes sent to the host: an owned subscription sku from queryPurchases, a
     * server-confirmed subscription from checkSubOrder, and no owned subscription at all.
     */
    private final static int GOOGLEPLAY_OWNED_SUB_SKU= 30016;
    private final static int GOOGLEPLAY_AUTOMATIC_ORDER= 30017;
    private final static int GOOGLEPLAY_UNOWNED_SUB_SKU= 30018;

    private SkuDetails curSkuDetails;
    private Map<String, String> orderInfo;

    /**
     * Retry budget for notifyPayResult: it retries while the count is above zero, so starting at 3
     * allows up to four requests (3, 2, 1, 0) before failure is reported.
     */
    private static int MAX_NOTIFY_COUNT = 3;

    /**
     * Consume params keyed by Play order id, added after a successful in-app server notification
     * and removed when consumeAsync is called with that id.
     */
    private  HashMap<String,ConsumeParams> consumeParamsList = new HashMap<String,ConsumeParams>();
    public void onInit(Context context){
        super.onInit(context);
        // getActivity() is used to build the client and to launch flows, so a non-Activity context
        // is ignored. The flags make repeated calls no-ops; if setup never reports OK, mIsIniting
        // stays true and later calls return here as well.
        if(!(context instanceof Activity) || mIsInited || mIsIniting) {
            return;
        }
        mIsInited = false;
        mIsIniting = true;
        // The library requires enablePendingPurchases before build, and the listener set here is
        // this instance.
        billingClient = BillingClient.newBuilder(getActivity()).enablePendingPurchases().setListener(this).build();
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                // Runs only after an OK setup. It marks init done, reports 205, then replays owned
                // purchases so that any still unsettled reach the server.
                mIsInited = true;
                mIsIniting = false;
                sendResult(205,"初始化成功");
                queryPurchases();

            }
        });

    }

    @Override
    public void pay(Map<String, String> orderInfo) {
        // Stored for later callbacks: the notify URL getters and the trade_code fallback in
        // notifyPayResult read the most recent order.
        this.orderInfo = orderInfo;

        Log.e("zzx_payinfo__",mGson.toJson(orderInfo));
        mIsPaying = true;
        final String mCallBack = orderInfo.get("client_callback");
        if(TextUtils.isEmpty(mCallBack)){
            sendResult(201,"支付失败数据非法（client callback is null）");
            return;
        }
        mIsSub = false;
        try {
            JSONObject object = new JSONObject(mCallBack);
            String sku = "";
            // optString returns an empty string for a missing key, so sku ends up empty rather
            // than null.
            if(object.optString(KEY_SKU)!=null){
                sku = object.optString(KEY_SKU);
            }
            final List skuList = new ArrayList<String>();
            skuList.add(sku);
            String billingType = BillingClient.SkuType.INAPP;
            // Only feeType "2" selects a subscription. Any other value, or no value, keeps INAPP;
            // for example {"sku":"a","feeType":"2"} buys a SUBS item.
            if(object.optString("feeType")!=null && !TextUtils.isEmpty(object.optString("feeType")) && object.optString("feeType").equals("2")){
                billingType = BillingClient.SkuType.SUBS;
            }
            if(billingType.equals(BillingClient.SkuType.SUBS)){//订阅 类型
                mIsSub = true;
                if (!areSubscriptionsSupported()) {
                    sendResult(201,"不支持订阅类型");
                    return;
                }
                // An owned sku is not bought again. The stored purchase is posted with this
                // order's trade_code passed as the type, and since that is not INAPP, a server
                // success acknowledges the purchase instead of storing consume params.
                if (isAutoSubs(sku)){//已经订阅过
                    notifyPayResult(orderInfo.get("trade_code"), mSubSkuMap.get(sku), MAX_NOTIFY_COUNT);
                    return;
                }
            }
            final String finalBillingType = billingType;
            // Each pay begins a fresh connection attempt before querying details, instead of going
            // through executeServiceRequest.
            startServiceConnection(new  Runnable() {
                @Override
                public void run() {
                    SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();

                    skuDetailsParamsBuilder.setSkusList(skuList).setType(finalBillingType);
                    skuDetailsParamsBuilder.build().getSkuType();
                    billingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,
                                                                 List<SkuDetails> skuDetailsList) {
                                    // With no details returned, no flow is launched and nothing is
                                    // reported.
                                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                        // Saved for handlePurchase, which reads its price and
                                        // currency when the purchase comes back.
                                        curSkuDetails = skuDetailsList.get(0);

                                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                                .setSkuDetails(curSkuDetails)
                                                .build();
                                        billingClient.launchBillingFlow(getActivity(), flowParams);
                                    }
                                }
                            });
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the connected client about subscription support. Any response other than OK is logged
     * and counts as unsupported.
     */
    public boolean areSubscriptionsSupported() {
        BillingResult billResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        int responseCode = billResult.getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Log.e(TAG, "areSubscriptionsSupported() got an error response: " + billResult);
        }
        return responseCode == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Replays owned purchases. Each PURCHASED in-app item is sent to the server again, and each
     * PURCHASED subscription is put in mSubSkuMap, reported as GOOGLEPLAY_OWNED_SUB_SKU and
     * checked with the server. If none is found, GOOGLEPLAY_UNOWNED_SUB_SKU is sent with a null
     * payload.
     */
    public void queryPurchases() {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                boolean sub_flag = false;

                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (Purchase purchase : purchasesResult.getPurchasesList()) {
                        if (Purchase.PurchaseState.PURCHASED == purchase.getPurchaseState()) {
                            if (purchasesResult.getPurchasesList().size() > 0) {
                                mMissedPurchase.put(BillingClient.SkuType.INAPP, purchasesResult.getPurchasesList());
                            }
                            // INAPP is passed as the type, so a server success stores consume
                            // params for this order id.
                            notifyPayResult(BillingClient.SkuType.INAPP, purchase, MAX_NOTIFY_COUNT);

                        }
                    }
                }
                //查询订阅信息
                if (areSubscriptionsSupported()) {
                    //显示已订阅的商品
                    Purchase.PurchasesResult subscriptionResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    if (subscriptionResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        for (Purchase purchase : subscriptionResult.getPurchasesList()) {
                            if (Purchase.PurchaseState.PURCHASED == purchase.getPurchaseState()) {
                                if (subscriptionResult.getPurchasesList().size() > 0) {
                                    mMissedPurchase.put(BillingClient.SkuType.SUBS, subscriptionResult.getPurchasesList());
                                }

                                // A later purchase with the same sku overwrites the earlier entry.
                                mSubSkuMap.put(purchase.getSku(), purchase);
                                sub_flag = true;

                                //通知应用已经有订阅的商品
                                sendResult(GOOGLEPLAY_OWNED_SUB_SKU,purchase.getSku());
                                checkSubOrder(purchase,MAX_NOTIFY_COUNT);

                            }
                        }

                    }
                }
                if (!sub_flag) {
                    //通知应用没有订阅的商品
                    sendResult(GOOGLEPLAY_UNOWNED_SUB_SKU,null);
                }
            }
        });
    }
    /**
     * A fresh state listener is registered on each call, and the callback runs only on an OK
     * setup; other setup codes do nothing. On disconnect, 206 is sent if init has not finished and
     * 201 if a payment is active, and both can be sent.
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
                Log.e(TAG,"与GooglePlay断开连接");
                if(!mIsInited){
                    sendResult(206,"初始化失败");
                }
                if(mIsPaying){
                    sendResult(201,"与GooglePlay断开连接");
                }
            }
        });
    }

    /**
     * When already connected, the request runs directly; otherwise it waits for a new connection,
     * and a failed setup drops it.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            startServiceConnection(runnable);
        }
    }

    /**
     * An order's platform_notify_url overrides the default. Without one, the path is appended to
     * getServerHost(), so a host H gives H/v1/notify/googleplayPayNotify.
     */
    public String getOrderNotifyUrl() {
        String url;
        if(orderInfo!=null){
            url = orderInfo.get("platform_notify_url");
            if(!TextUtils.isEmpty(url)){
                return url;
            }
        }

        return String.format("%s/v1/notify/googleplayPayNotify", getServerHost());
    }

    /**
     * Uses the same override as getOrderNotifyUrl, so when an order supplies platform_notify_url
     * the subscription checks post there too; otherwise the /queryOrder path is used.
     */
    public String getqueryOrderNotifyUrl() {
        String url;
        if(orderInfo!=null){
            url = orderInfo.get("platform_notify_url");
            if(!TextUtils.isEmpty(url)){
                return url;
            }
        }
        return String.format("%s/v1/notify/googleplayPayNotify/queryOrder", getServerHost());
    }

    public void onDestroy() {
        super.onDestroy();

    }
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Updates that arrive when no pay is active are dropped here; queryPurchases on the next
        // onInit is what picks them up.
        if (!mIsPaying) {
            Log.e(TAG,"不是正常购买状态");
            return;
        }
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases!=null) {
            for (final Purchase purchase : purchases) {
                // Tracking runs for every returned purchase, whatever its state, and before
                // acknowledgement.
                handlePurchase(purchase);

                // Only PURCHASED items are acknowledged; pending ones are tracked but wait for a
                // later update.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            // mIsSub comes from the latest pay. A subscription reports 200 right
                            // after acknowledgement with no server call, while an in-app item goes
                            // to the server first. The acknowledge result code is not checked in
                            // either case.
                            if(mIsSub){
                                Map<String,String> resultObject = new HashMap<String,String>();
                                resultObject.put("order_id",purchase.getOrderId());
                                resultObject.put(KEY_SKU,purchase.getSku());

                                sendResult(200,mGson.toJson(resultObject));
                            }else{
                                notifyPayResult(BillingClient.SkuType.INAPP, purchase, MAX_NOTIFY_COUNT);
                            }

                        }
                    });
                }
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.e(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            sendResult(202,"用户取消");
        } else {
            // OK with a null purchase list also lands here and reports 201 with the library's
            // debug message.
            Log.e(TAG, "onPurchasesUpdated() got unknown resultCode: " + responseCode);
            sendResult(201,billingResult.getDebugMessage());
        }
    }

    /**
     * Sends the purchase signature and original JSON, together with the SKU price and currency, to
     * AppsFlyer for validation and tracking. The key it passes is read from the
     * base64EncodedPublicKey property.
     */
    private void handlePurchase(Purchase purchase) {
        Map<String, String> events = new HashMap<String, String>();
        // The cost is the micros as a float over 1,000,000: 1,990,000 micros gives "1.99". This
        // method relies on pay() having set curSkuDetails for the sku being bought.
        String mCost = "" + (float) curSkuDetails.getPriceAmountMicros() / 1000000L;
        String mCurrency = curSkuDetails.getPriceCurrencyCode();
        //AF校验参数
        String AF_DEV_KEY = getPropertie("base64EncodedPublicKey");
        AppsFlyerLib.getInstance().validateAndTrackInAppPurchase(getActivity(), AF_DEV_KEY, purchase.getSignature(),purchase.getOriginalJson(),mCost, mCurrency,events);
        Log.e(TAG,"sku price = "+ mCost);
        Log.e(TAG, "Got a verified purchase: " + purchase);


    }
    /**
     * Posts an owned subscription's JSON and signature to the queryOrder URL with an empty
     * payload. A reply whose code is 0 sends GOOGLEPLAY_AUTOMATIC_ORDER with the sku; other codes
     * and network failures are only logged.
     */
    private void checkSubOrder(final Purchase finalPurchase, final int maxNotifyCount) {
        String signature = finalPurchase.getSignature();
        JSONObject transData = null;
        try {
            transData = new JSONObject(finalPurchase.getOriginalJson());
        } catch (JSONException e) {
            e.printStackTrace();
            sendResult(201,"purchase json error");
            return;
        }

        Log.e(TAG,"sku____"+finalPurchase.getSku() + "\n jsonData___"+transData+"\n signature__"+signature);

        NotifyPayResultAction.request(this, "", getqueryOrderNotifyUrl(), transData, signature, new NetResultCallback() {
            @Override
            void onSuccess(JSONObject json_result) {
                Map<String ,Object> dept_map = getMap(String.valueOf(json_result));
                // code is parsed from its string form, so both 0 and "0" work. A reply without
                // code gives "null", and Integer.valueOf then throws NumberFormatException.
                int status = Integer.valueOf(String.valueOf(dept_map.get("code"))).intValue();

                if(status == 0){//已经订阅
                    sendResult(GOOGLEPLAY_AUTOMATIC_ORDER,finalPurchase.getSku());
                    Logger.e(TAG,"检验订单");
                }

            }

            @Override
            void onFailure(int code, String error_msg) {
                Logger.e(TAG,error_msg);
            }
        });


    }
    private boolean isAutoSubs(String sku) {
        return mSubSkuMap.containsKey(sku);
    }
    /**
     * Posts one purchase to the order notify URL with a payload, retrying on failure until
     * maxNotifyCount reaches zero. The type decides the follow-up: INAPP stores consume params for
     * consumeAsync, and any other value acknowledges the purchase.
     */
    private void notifyPayResult(final String type, final Purchase finalPurchase, final int maxNotifyCount) {
        String signature = finalPurchase.getSignature();
        JSONObject transData = null;
        try {
            transData = new JSONObject(finalPurchase.getOriginalJson());
        } catch (JSONException e) {
            e.printStackTrace();
            sendResult(201,"purchase json error");
            return;
        }
        String developerPayload = finalPurchase.getDeveloperPayload();

        // An owned subscription always takes the current order's trade_code. Otherwise the
        // purchase's own developer payload is kept, and trade_code fills in only when it is empty.
        // With orderInfo null, the purchase's payload is used as it is.
        if(isAutoSubs(finalPurchase.getSku())){
            if(orderInfo!=null)
            developerPayload = orderInfo.get("trade_code");
        }else{
            if(TextUtils.isEmpty(developerPayload) || developerPayload == null){
                if(orderInfo!=null)
                developerPayload = orderInfo.get("trade_code");
            }
        }

        NotifyPayResultAction.request(this, developerPayload, getOrderNotifyUrl(), transData, signature, new NetResultCallback() {
            @Override
            void onSuccess(JSONObject json_result) {
                // Clearing the flag ends the paying state, so further onPurchasesUpdated calls are
                // ignored until the next pay.
                mIsPaying = false;
                if(type.equals(BillingClient.SkuType.INAPP)){//消耗
                    ConsumeParams consumeParams =
                            ConsumeParams.newBuilder()
                                    .setPurchaseToken(finalPurchase.getPurchaseToken())
                                    .build();
                    consumeParamsList.put(finalPurchase.getOrderId(),consumeParams);
                }else {//订阅
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(finalPurchase.getPurchaseToken()).build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            Log.e(TAG,"订阅成功");
                        }
                    });
                }
                // The result is posted on the UI thread after the consume params are stored, so a
                // consumeAsync made on hearing it finds them.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String,String> resultObject = new HashMap<String,String>();
                        resultObject.put("order_id",finalPurchase.getOrderId());
                        resultObject.put(KEY_SKU,finalPurchase.getSku());

                        sendResult(200,mGson.toJson(resultObject));
                    }
                });

            }

            @Override
            void onFailure(final int code, final String error_msg) {
                // Retries at once with one fewer attempt left and no delay between attempts; only
                // at zero is failure reported to the host.
                if (maxNotifyCount > 0) {
                    notifyPayResult(type, finalPurchase, maxNotifyCount - 1);
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mIsPaying = false;
                            sendResult(201,String.format("notify pay result failure, %d | %s",code,error_msg));
                        }
                    });
                }
            }
        });
    }
    /**
     * Exposed to the host by name through YFunction. The order_id should come from a 200 result
     * for an in-app item, because only those have stored consume params.
     */
    @YFunction(name = "consumeAsync")
    public void consumeAsync(String order_id){
        ConsumeParams consumeParams = consumeParamsList.get(order_id);
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                Log.e(TAG,"消耗成功");
            }
        });
        // The entry is removed as soon as the async call is started, not in the response, so each
        // id is consumed at most once.
        consumeParamsList.remove(order_id);

    }

    /**
     * Copies each entry into a JSONObject and returns its text, or null if put throws; an empty
     * map gives "{}".
     */
    public String parseMapToString(Map<String,String> maps){
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, String> entry : maps.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                jsonObject.put(key,value);
            }
            result = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /*
     * 将json字符串转换成Map类型
     */
    public static Map<String,Object> getMap(String jsonString){
        // Values are kept as JSONObject.get returns them, so nested objects stay JSONObject and
        // numbers keep their parsed type. Malformed text returns null, which checkSubOrder passes
        // straight to dept_map.get.
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);

            Iterator<String> keyIter = jsonObject.keys();
            String key;
            Object value;
            Map<String,Object> valueMap = new HashMap<String,Object>();

            while(keyIter.hasNext()){
                key = keyIter.next();
                value = jsonObject.get(key);
                valueMap.put(key, value);

            }
            return valueMap;
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fixed identity reported to the SDK: the plugin id, the plugin name, the plugin version
     * number and the SDK version string.
     */
    @Override
    public String getPluginId() {
        return "30016";
    }

    @Override
    public String getPluginName() {
        return "googleplay";
    }

    @Override
    public int getPluginVersion() {
        return 16;
    }

    @Override
    public String getSdkVersion() {
        return "6.0.1";
    }
}

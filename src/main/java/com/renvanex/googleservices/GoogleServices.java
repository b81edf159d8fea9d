/*
 * Wraps Google sign-in, Play Games achievements and a single cloud save slot for a Unity game, and
 * reports each outcome to Unity as a code/message map. init must run first, because every call
 * uses the stored Activity. There are two sign-in paths: signInSilently, or signIn followed by the
 * host forwarding its onActivityResult here. Both end in onConnected, which sets isLogin and
 * creates the achievements and snapshots clients; until then the achievement and save calls do
 * nothing or report failure. A SharedPreferences flag "isChooseLogin" records whether the player
 * opted into signing in, and it gates the silent attempt.
 */
package com.renvanex.googleservices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.renvanex.unity.framwork.UnityExtension;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GoogleServices {
    public static final String TAG = "GoogleServices";

    /**
     * Set true only in onConnected. Cleared on a silent or interactive sign-in failure, and when a
     * sign-out completes.
     */
    private static boolean isLogin = false;

    // request code
    private static final int RC_SIGN_IN = 9001;
    /**
     * onActivityResult acts only on RC_SIGN_IN, so results returned under this code are ignored.
     */
    private static final int RC_ACHIEVEMENT_UI = 9003;

    // result codes sent to unity
    private static final int GOOGLE_SERVICE_LOGIN_SUCCESS = 12400;
    /**
     * Sent to Unity in the "code" entry of the map built by sendToUnity.
     */
    private static final int GOOGLE_SERVICE_LOGIN_FAIL = 12401;

    /**
     * On success the message is the loaded save string itself rather than a description.
     */
    private static final int GOOGLE_SERVICE_LOAD_DATA_SUCCESS = 12402;
    private static final int GOOGLE_SERVICE_LOAD_DATA_FAIL = 12403;

    // link to activity
    private static Activity mActivity;

    // google drive
    private static GoogleSignInClient mGoogleSignInClient;
    /**
     * Stays null until onConnected runs; writeData and loadData treat null as "not signed in".
     */
    private static SnapshotsClient mSnapshotsClient;

    // achievement - 成就
    private static AchievementsClient mAchievementsClient;

    /**
     * The only slot name used, so each writeData replaces the one save that loadSnapshot reads.
     */
    private static String mCurrentSaveName = "snapshotData";

    /**
     * Does nothing else; every other method dereferences mActivity, so this must come first.
     */
    public static void init(Activity activity) {
        mActivity = activity;
    }

    public static void onResume() {
    }

    /**
     * Sign in without displaying any user interface
     *
     * 静默登录
     *
     * 静默登录时会请求 DRIVE_APPFOLDER 权限
     */
    public static void signInSilently() {
        // When Play services are unavailable it returns without sending anything to Unity, so no
        // LOGIN_FAIL is reported.
        if(!onCheckGooglePlayServices()) {
            return;
        }

        GoogleSignInOptions signInOption = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;

        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mActivity);
        // Checks the last signed-in account only against the default games scopes, not the Drive
        // app-folder scope that the interactive path requests.
        if (GoogleSignIn.hasPermissions(account, signInOption.getScopeArray())) {
            // Already signed in.
            // The signed in account is stored in the 'account' variable.
            //登陆成功连接数据库
            onConnected(account);
            //发送信息给unity
            sendToUnity(GOOGLE_SERVICE_LOGIN_SUCCESS, "autoLogin success");
        } else {
            //不成功就不连接数据库，反馈信息给unity
            // Haven't been signed-in before. Try the silent sign-in first.
            if (onCheckGooglePlayServices() && chooseLogin()) {
                // The silent attempt runs only when the stored flag reads "true". A key that was
                // never written also reads "true", so a first launch tries it. When the player
                // signed out, nothing is sent to Unity.
                GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                        .requestScopes(Drive.SCOPE_APPFOLDER)
                        .build();
                mGoogleSignInClient = GoogleSignIn.getClient(mActivity, signInOptions);
                Log.d(TAG, "signInSilently()");

                // The listener is bound to the Activity, so the Tasks API drops it if that
                // Activity stops before the task finishes.
                mGoogleSignInClient.silentSignIn().addOnCompleteListener(mActivity,
                        new OnCompleteListener<GoogleSignInAccount>() {
                            @Override
                            public void onComplete(Task<GoogleSignInAccount> task) {
                                if (task.isSuccessful()) {
                                    Log.d(TAG, "signInSilently(): success");
                                    //登陆成功连接数据库
                                    sendToUnity(GOOGLE_SERVICE_LOGIN_SUCCESS, "signInSilently success");
                                    onConnected(task.getResult());
                                } else {
                                    Log.d(TAG, "signInSilently(): failure", task.getException());
                                    // Unlike an interactive failure, this path leaves the
                                    // "isChooseLogin" flag unchanged, so the next launch tries
                                    // silently again.
                                    isLogin = false;
                                    //反馈给unity
                                    sendToUnity(GOOGLE_SERVICE_LOGIN_FAIL, "signInSilently failure");
                                }
                            }
                        });
            }
        }
    }

    /**
     * Start a sign in activity.  To properly handle the result, call onActivityResult from
     * your Activity's onActivityResult function
     */
    public static void signIn() {
        Log.d(TAG, "googleplay signIn");
        // The flag is written before the Play services check, so it is set even when no sign-in
        // screen is started.
        savePreferences(mActivity, "isChooseLogin", "true");
        if (onCheckGooglePlayServices()) {
            GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                    .requestScopes(Drive.SCOPE_APPFOLDER).build();
            mGoogleSignInClient = GoogleSignIn.getClient(mActivity, signInOptions);
            Intent intent = mGoogleSignInClient.getSignInIntent();
            // The result comes back to the host Activity, which must pass it to onActivityResult
            // below for handleSignInResult to run.
            mActivity.startActivityForResult(intent, RC_SIGN_IN);
        }
    }

    public static boolean isLogin() {
        return isLogin;
    }

    /**
     * Both sign-in paths call this with the account. It marks the session as logged in, then
     * builds the games clients that the achievement and save methods depend on.
     */
    private static void onConnected(GoogleSignInAccount googleSignInAccount) {
        Log.d(TAG, "onConnected(): connected to Google APIs");

        isLogin = true;

        // Anchors Play Games popups, such as achievement banners, to the game's root view.
        Games.getGamesClient(mActivity, googleSignInAccount)
                .setViewForPopups(mActivity.getWindow().getDecorView());

        mAchievementsClient = Games.getAchievementsClient(mActivity, googleSignInAccount);

        //get the snapshot client for google driver
        mSnapshotsClient = Games.getSnapshotsClient(mActivity, googleSignInAccount);
    }

    /**
     * Sign out
     */
    public static void signOut() {
        // Cleared right away so the next signInSilently skips the silent attempt. isLogin drops
        // only when the asynchronous sign-out completes.
        savePreferences(mActivity, "isChooseLogin", "false");
        GoogleSignInClient signInClient = GoogleSignIn.getClient(mActivity,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        signInClient.signOut().addOnCompleteListener(mActivity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                isLogin = false;
            }
        });
    }

    /**
     * Show achievement - 显示成就
     */
    public static void showAchievements() {
        // Before onConnected the client is null, so this and the two methods below silently do
        // nothing.
        if (mAchievementsClient != null) {
            mAchievementsClient.getAchievementsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            mActivity.startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                        }
                    });
        }
    }

    /**
     * increment achievement
     */
    public static void incrementAchievement(String achievementId) {
        if (mAchievementsClient != null) {
            // Advances the incremental achievement by one step per call.
            mAchievementsClient.increment(achievementId, 1);
        }
    }

    /**
     * unlock achievement
     * 对于无增量成就，需要一次性报告完毕，应该使用这里的unlock成就
     */
    public static void unlockAchievement(String achievementId) {
        if (mAchievementsClient != null) {
            mAchievementsClient.unlock(achievementId);
        }
    }

    /**
     * Stores a string in the single save slot: it opens or creates the slot, writes the bytes,
     * then commits. Nothing is sent to Unity either way; an open failure is only logged.
     */
    public static void writeData(final String data) {
        if(mSnapshotsClient == null) {
            return;
        }
        // Uses the platform default charset, as does the new String(data) decoding in
        // loadSnapshot, so the text round-trips on the device.
        final byte[] gameData = data.getBytes();

        // true creates the slot when it is missing. Conflicts resolve to the most recently
        // modified version.
        mSnapshotsClient
                .open(mCurrentSaveName, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "Error", e);
                    }
                }).continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
            @Override
            public byte[] then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
                Snapshot snapshot = task.getResult().getData();
                Log.e(TAG, "writeData snapid = " + snapshot.getMetadata().getSnapshotId());
                // Set the data payload for the snapshot.
                snapshot.getSnapshotContents().writeBytes(gameData);
                // Create the change operation
                SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                        .setDescription("gameData")
                        .build();

                // Saves the bytes together with the "gameData" description and releases the open
                // snapshot.
                mSnapshotsClient.commitAndClose(snapshot, metadataChange);

                // This is the length in chars, not bytes: "é" logs size 1 but is written as 2
                // UTF-8 bytes.
                Log.e(TAG, "writeData success size = " + data.length());
                return null;
            }
        });
    }

    /**
     * Loads the saved game; reports a failure to unity when not signed in
     */
    public static void loadData() {
        // Unlike writeData, it tells Unity about the missing sign-in instead of returning
        // silently.
        if(mSnapshotsClient == null) {
            sendToUnity(GOOGLE_SERVICE_LOAD_DATA_FAIL, "google not login");
            return;
        }
        loadSnapshot();
    }

    /**
     * Select from save games
     */
    public static void showSnapshots() {
        Log.e(TAG, "showSnapshots start");

        // The picker title comes first, then allow-add and allow-delete both true, then at most 5
        // saves shown.
        mSnapshotsClient.getSelectSnapshotIntent("See My Saves", true, true, 5)
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        Log.e(TAG, "showSnapshots startActivityForResult");
                        // 9002 is not among the named request codes, and onActivityResult does not
                        // handle it.
                        mActivity.startActivityForResult(intent, 9002);
                    }
                });
    }

    /**
     * 加载存档数据
     */
    public static void loadSnapshot() {
        // The slot is created when missing, so a player with no save gets an empty snapshot.
        // Trace: readFully gives 0 bytes, and Unity receives LOAD_DATA_FAIL "Empty Data".
        mSnapshotsClient.open(mCurrentSaveName, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "Error while opening Snapshot.", e);
                    }
                }).continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
            @Override
            public byte[] then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
                Snapshot snapshot = task.getResult().getData();
                Log.e(TAG, "Snapshot id = " + snapshot.getMetadata().getSnapshotId());
                try {
                    byte[] data = snapshot.getSnapshotContents().readFully();
                    if (data.length > 0) {
                        Log.e(TAG, "loadData = " + new String(data));
                        sendToUnity(GOOGLE_SERVICE_LOAD_DATA_SUCCESS, new String(data));
                    } else {
                        sendToUnity(GOOGLE_SERVICE_LOAD_DATA_FAIL, "Empty Data");
                    }
                    // The returned value is unused; the result goes to Unity through sendToUnity,
                    // and the completion listener below is empty.
                    return null;
                } catch (IOException e) {
                    sendToUnity(GOOGLE_SERVICE_LOAD_DATA_FAIL, "Error while reading Snapshot");
                    Log.e(TAG, "Error while reading Snapshot.", e);
                    return null;
                } finally {
                    // Only read here, so the save is closed without a commit, free for the next open.
                    mSnapshotsClient.discardAndClose(snapshot);
                }
            }
        }).addOnCompleteListener(new OnCompleteListener<byte[]>() {
            @Override
            public void onComplete(Task<byte[]> task) {
            }
        });
    }

    /**
     * onActivityResult
     * @param requestCode
     * @param resultCode
     *        Activity.RESULT_OK
     *        Activity.RESULT_CANCELED
     * @param data
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sign-in is the only request whose result is handled here.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * getResult(ApiException.class) rethrows a failed sign-in as ApiException. On failure the flag
     * is cleared, so silent sign-in stays off until the player calls signIn again.
     */
    private static void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // Signed in successfully, show authenticated UI.
            onConnected(account);
            //已经完成登录和连接授权，发回数据给unity
            sendToUnity(GOOGLE_SERVICE_LOGIN_SUCCESS, "login success");
        } catch (ApiException e) {
            // 包含登录和连接失败，发回unity
            isLogin = false;
            savePreferences(mActivity, "isChooseLogin", "false");
            Log.w(TAG, "signInResult:failed code=" + e.getMessage());
            sendToUnity(GOOGLE_SERVICE_LOGIN_FAIL, "login failed");
        }
    }

    /**
     * Only ConnectionResult.SUCCESS counts. Any other status, such as missing or out-of-date
     * services, is treated as unavailable.
     */
    private static boolean onCheckGooglePlayServices() {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mActivity);
        return resultCode == ConnectionResult.SUCCESS;
    }

    public static boolean chooseLogin() {
        // A value that was never saved comes back as "true", because getPreferences uses that
        // default.
        String result = getPreferences(mActivity,"isChooseLogin");
        if("true".equals(result)) {
            return true;
        }
        return  false;
    }

    /**
     * 保存信息
     * @param context
     * @param name
     * @param value
     */
    public static void savePreferences(Context context,String name,String value){
        try
        {
            // This preference file is separate from the "native_support" file that NativeSupport
            // uses. apply writes in the background.
            String prefsname="TgGoogleServices";
            SharedPreferences sp = context.getSharedPreferences(
                    prefsname, context.MODE_PRIVATE);
            sp.edit().putString(name, value).apply();

        }catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * 读取信息
     * @param context
     * @param name
     * @return
     */
    public static String getPreferences(Context context,String name){
        String prefsname="TgGoogleServices";
        SharedPreferences prefs = context.getSharedPreferences(prefsname,
                context.MODE_PRIVATE);
        // A missing key yields "true", not null.
        return prefs.getString(name,"true");
    }

    /**
     * 发送信息给unity
     * @param code
     * @param message
     */
    public static void sendToUnity(int code, String message){
        // Unity receives three string entries. The code is in decimal text, so 12400 becomes
        // "12400", and the message sits under the key "massage".
        Map<String, String> map = new HashMap<String, String>();
        map.put("code", String.valueOf(code));
        map.put("massage", message);
        map.put("class", "com.renvanex.platform.BFPlatformExecutor");
        UnityExtension.sendToUnity(map);
    }
}

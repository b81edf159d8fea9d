/*
 * Asks the user to rate the app: at most once through the Play Core in-app review flow, otherwise
 * by opening the app's store page. A static check detects whether the review library is present.
 * The constructor resolves a store intent, falls back to a web page or to nothing, and loads from
 * the "score" preferences whether a review was already requested. score() uses the in-app flow
 * while it is available and not yet used, and otherwise starts the stored intent.
 */
package com.sdk.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public class GooglePlayScore{

    private static final String TAG = "GooglePlayScore";
    private static final String HAS_SCORE = "has_score";

    private Context  context;
    private Intent intent;
    private SharedPreferences sharedPreferences;
    private boolean score = false;

    /**
     * Shared by all instances: once a constructor finds no store app, it stays false for the rest
     * of the process.
     */
    private static boolean hasScore = false;
    static{
        // Below API 21 it stays false. Referencing ReviewManager.class throws when the library is
        // absent, and the Throwable catch turns that into false.
        if(Build.VERSION.SDK_INT > 20){
            try{
                Class clazz = ReviewManager.class;
                hasScore = true;
            }catch (Throwable e){
                hasScore = false;
                Log.e(TAG,"没有导入包");
            }
        }
    }

    public GooglePlayScore(Context context){
        this.context = context;
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.android.vending");
        Log.e(TAG,"" + intent.resolveActivity(context.getPackageManager()));
        if(intent.resolveActivity(context.getPackageManager()) == null){
            Log.e(TAG, "没有安装google商店");
            hasScore = false;
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            if(intent.resolveActivity(context.getPackageManager()) == null){
                Log.e(TAG,"没有安装浏览器");
                intent = null;
            }
        }
        // Preferences are loaded only when the in-app flow is usable, the only branch of score()
        // that reads or writes them.
        if(hasScore){
            sharedPreferences = context.getSharedPreferences("score",Context.MODE_PRIVATE);
            score = sharedPreferences.getBoolean(HAS_SCORE,false);
            Log.e(TAG,"score " + score);
        }
    }

    public synchronized void score(final Activity activity){
        if(hasScore && !score){
            // The flag is set and committed before the request, so a failed or cancelled review is
            // not retried, and later calls open the store intent instead.
            score = true;
            sharedPreferences.edit().putBoolean(HAS_SCORE,true).commit();
            final ReviewManager manager = ReviewManagerFactory.create(context);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            // Runs when the request finishes; launchReviewFlow needs the ReviewInfo from a
            // successful request, and any failure is only logged.
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> task) {
                    if(task.isSuccessful()){
                        ReviewInfo reviewInfo = task.getResult();
                        if(reviewInfo != null){
                            Log.e(TAG,"reviewInfo is not null");
                            Task<Void> flow = manager.launchReviewFlow(activity,reviewInfo);
                            flow.addOnCompleteListener(new OnCompleteListener() {
                                @Override
                                public void onComplete(Task task) {
                                    if(task.isSuccessful()){
                                        Log.e(TAG,"评价成功");
                                    }else{
                                        Log.e(TAG,"评价失败");
                                    }
                                }
                            });
                        }else{
                            Log.e(TAG,"reviewInfo is null");
                        }
                    }else{
                        Log.e(TAG,task.getException().getMessage());
                    }
                }
            });
        }else{
            // Errors from startActivity, such as no activity found, are caught and logged.
            try {
                if(intent != null){
                    activity.startActivity(intent);
                }
            } catch (Throwable e) {
                Log.e(TAG, "unable to find market app");
            }
        }
    }
}

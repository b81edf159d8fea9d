/*
 * Content provider used only for its onCreate, which runs at app process start and creates the
 * BAdManager singleton unless the manifest meta-data turns auto start off. Each data method
 * returns null or 0, so the provider serves no data.
 */
package com.sdk.ad;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * 根据 manifest  {@code  "ad_sdk_auto_start"}  参数选择启动
 * */
public class BAdContentProvider extends ContentProvider {

    /**
     *  {@code <meta-data android:name="ad_sdk_auto_start" android:value="true"/>}
     * */
    @Override
    public boolean onCreate() {
        Context context = getContext();
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Defaults to true, so an absent key still starts the SDK and only an explicit false
            // skips it; a null metaData bundle throws here and lands in the catch.
            if (ai.metaData.getBoolean("ad_sdk_auto_start", true)) {
                BAdManager.getInstance(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure reading the manifest still starts the SDK.
            BAdManager.getInstance(context);
        }
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }
}

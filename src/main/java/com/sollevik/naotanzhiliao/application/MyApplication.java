/*
 * Application object that answers whether the device has a connected active network.
 */
package com.sollevik.naotanzhiliao.application;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MyApplication extends Application {

    /**
     * 判断网络是否连接
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; a known network that is not
        // connected also counts as offline.
        return info != null && info.isConnected();
    }
}

package com.teldeto.qzyapp;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.teldeto.qzyapp.bean.UserBean;

/**
 * Application class. Holds the signed-in member, the machine of the current purchase and the
 * relation of the family member whose periods are shown ("0" is the member herself). The push and
 * crash SDKs start only after consent, in StartOneActivity.
 */
public class MyApp extends Application {
    public static UserBean userBean;
    public static String STR_onlyNo = "";
    public static String Jqrelation = "0";

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }
}

package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * Plain stand-in for the Weibo SDK's WBAPIFactory (Weibo sharing is a service that is not rebuilt):
 * a share hands the card's text and link to the Weibo app when it is installed, else it is logged
 * and dropped.
 */
public class WBAPIFactory {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static IWBAPI createWBAPI(final Context context) {
        return new IWBAPI() {
            private AuthInfo authInfo;

            @Override
            public void registerApp(Context ctx, AuthInfo info) {
                authInfo = info;
            }

            @Override
            public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
                Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(WEIBO_PACKAGE)
                        .putExtra(Intent.EXTRA_TEXT, message.mediaObject.title + " " + message.mediaObject.actionUrl);
                if (authInfo == null || intent.resolveActivity(context.getPackageManager()) == null) {
                    Log.w("WBAPI", "Weibo not available, share dropped");
                    return;
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        };
    }
}

/*
 * Gives every request-listener callback, for success and for each kind of failure, an empty body,
 * so a caller can extend it and override only the outcomes it handles. Any result or error whose
 * method no subclass overrides is dropped without notice.
 */
package com.teldeto.qzyapp.qq;

import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IRequestListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so sharing one instance across requests carries no state between them.
 */
public class BaseApiListener implements IRequestListener {

    /**
     * 成功时调用
     */
    public void onComplete(JSONObject jsonObject) {
    }

    /**
     * JSON解析错误时调用
     */
    public void onJSONException(JSONException e) {

    }

    /**
     * 连接超时时调用
     */
    public void onConnectTimeoutException(ConnectTimeoutException connectTimeoutException) {

    }

    /**
     * 网络连接不可用时调用
     */
    public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException e) {

    }

    /**
     * HTTP请求错误时调用
     */
    public void onHttpStatusException(HttpUtils.HttpStatusException httpStatusException) {

    }

    /**
     * 不可知的错误
     */
    public void onUnknowException(Exception e) {

    }

    @Override
    public void onMalformedURLException(MalformedURLException e) {

    }

    @Override
    public void onSocketTimeoutException(SocketTimeoutException e) {

    }

    @Override
    public void onIOException(IOException e) {

    }
}

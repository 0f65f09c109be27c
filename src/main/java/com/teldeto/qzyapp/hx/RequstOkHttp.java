/*
 * Holds one shared HTTP client and sends every request asynchronously through it. getInstance
 * lazily creates that client with proxies bypassed and a 10-second connect timeout. Each verb
 * method builds its body, adds an Authorization header when a stored token exists, and enqueues
 * the call. Results reach the caller's Callback on the HTTP library's worker threads, not the
 * calling thread. getUrl is a separate helper that turns a base URL and a parameter map into a
 * query string, typically for Get.
 */
package com.teldeto.qzyapp.hx;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;

import java.io.File;
import java.net.Proxy;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class RequstOkHttp {

    public static final MediaType JSON = MediaType.parse ("application/json; charset=utf-8");

    /**
     * volatile makes double-checked locking publish the fully built client, so a thread that sees
     * a non-null instance never sees a half-constructed one.
     */
    private static volatile RequstOkHttp instance;
    public  OkHttpClient okHttpClient;
    private RequstOkHttp() {
        // Proxy.NO_PROXY ignores any proxy configured on the device. Only the connect timeout is
        // set; read and write timeouts keep the builder defaults.
        okHttpClient = new OkHttpClient().newBuilder().proxy (Proxy.NO_PROXY) // 禁止使用代理
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The first check skips locking once created; the second check inside the lock stops two
     * racing threads from each building a client.
     */
    public static RequstOkHttp getInstance() {
        if (instance == null) {
            synchronized (RequstOkHttp.class) {
                if (instance == null) {
                    instance = new RequstOkHttp();
                }
            }
        }
        return instance;
    }

    public void Get(String url, Callback callback) {
        Request.Builder builder = new Request.Builder();
        // The token is read twice, once to test it and once to use it, and its raw stored value is
        // sent unchanged as the header. An empty or absent token means the request goes out
        // without Authorization.
        if ( !TextUtils.isEmpty(SPUtils.getInstance().getString("token","")) ){
            builder.addHeader("Authorization",SPUtils.getInstance().getString("token"));
        }
        Request request = builder.url(url).build ();
        okHttpClient.newCall(request).enqueue (callback);
    }

    public void Delete(String url, Callback callback) {

        Request.Builder builder = new Request.Builder();
        if ( !TextUtils.isEmpty(SPUtils.getInstance().getString("token","")) ){
            builder.addHeader("Authorization",SPUtils.getInstance().getString("token"));
        }
        // DELETE is sent with no request body.
        builder.delete();
        Request request = builder.url(url).build ();
        okHttpClient.newCall(request).enqueue (callback);
    }

    public void Post(JSONObject json, String url, Callback callback) {

        // A null json throws NullPointerException here, on the caller's thread, before anything is
        // enqueued. The body is the object's compact JSON text, encoded as UTF-8 per the JSON
        // media type.
        RequestBody requestBody = RequestBody.create (JSON, json.toString ());
        Request.Builder builder = new Request.Builder();
        if ( !TextUtils.isEmpty(SPUtils.getInstance().getString("token","")) ){
            builder.addHeader("Authorization",SPUtils.getInstance().getString("token"));
        }
        builder.post (requestBody);
        Request request = builder.url(url).build ();
        okHttpClient.newCall(request).enqueue (callback);
    }

    public void PostForm(FormBody.Builder  formBuilder, String url, Callback callback) {

        // The caller adds all fields to formBuilder before calling, because the body is frozen
        // here.
        RequestBody requestBody = formBuilder.build();
        Request.Builder builder = new Request.Builder();
        if ( !TextUtils.isEmpty(SPUtils.getInstance().getString("token","")) ){
            builder.addHeader("Authorization",SPUtils.getInstance().getString("token"));
        }
        builder.post (requestBody);
        Request request = builder.url(url).build ();
        okHttpClient.newCall(request).enqueue (callback);
    }

    public void Put(JSONObject json, String url, Callback callback) {

        RequestBody requestBody = RequestBody.create (JSON, json.toString ());
        Request.Builder builder = new Request.Builder();
        if ( !TextUtils.isEmpty(SPUtils.getInstance().getString("token","")) ){
            builder.addHeader("Authorization",SPUtils.getInstance().getString("token"));
        }
        builder.put (requestBody);
        Request request = builder.url(url).build ();
        okHttpClient.newCall(request).enqueue (callback);
    }

    public void UpFile(File file, String url, Callback callback) {

        // The file is read only when the call writes the body, so it must still exist then. If it
        // cannot be read, the failure is reported through the callback.
        RequestBody requestBody = RequestBody.create (MediaType.parse("application/octet-stream"), file);
        // Sends a multipart form with a single part named "file", carrying the file's own name as
        // the filename.
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),requestBody)
                .build();

        Request.Builder builder = new Request.Builder();
        if ( !TextUtils.isEmpty(SPUtils.getInstance().getString("token","")) ){
            builder.addHeader("Authorization",SPUtils.getInstance().getString("token"));
        }

        builder.post(multipartBody);
        Request request = builder.url(url).build ();
        okHttpClient.newCall(request).enqueue (callback);
    }


    /**
     *  构建get 请求的url
     *  url : 请求的 接口的url
     *  params : 请求参数的key 和值
     * */
    public String getUrl(String url, Map<String,Object> params) {
        // HttpUrl.parse returns null for a malformed or non-HTTP(S) URL, so such input throws
        // NullPointerException here.
        HttpUrl.Builder httpBuilder =HttpUrl. parse(url).newBuilder();
        // 判空
        if (params != null && params. size() > 0){
            //  取出参数map 的key
            Set<String> set = params. keySet();
            Iterator<String> iterator = set. iterator();
            while (iterator. hasNext()){
                //   取出每个key
                String key = iterator. next();
                Object value = params. get(key);
                //  将key 和 value 添加到url中
                httpBuilder.addQueryParameter(key, value == null ? null : value.toString()) ;
            }
        }
        //  构建完成
        return httpBuilder.build().toString();
    }

}

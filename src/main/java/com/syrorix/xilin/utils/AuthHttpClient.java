/*
 * Wraps the loopj AsyncHttpClient so each request carries the stored token in an authorization
 * header, is sent without retries, and goes to a configurable server. Its public methods hand the
 * request to the library with a wrapper handler. The wrapper forwards start, progress, finish and
 * success to the caller's handler, but turns a 401 failure into a local USER_FORCE_LOGOUT
 * broadcast. The overridden sendRequest then replaces a fixed host prefix, or completes a bare
 * path, with the base URL from getServerUrl. postWithCache adds a file cache keyed by a hash of
 * URL plus parameters.
 */
package com.syrorix.xilin.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.syrorix.xilin.R;
import com.syrorix.xilin.SyrorixApplication;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.HttpContext;

public class AuthHttpClient extends AsyncHttpClient {

    /**
     * Builds the client with fixed settings; the token preference is read only here, so a client
     * created before the token is stored keeps sending the value present at construction time.
     */
    public AuthHttpClient() {
        super();
        // Zero retries means a failed request reaches onFailure at once instead of being resent.
        setMaxRetriesAndTimeout(0, 1000);
        addHeader("authorization", "" + PreferenceUtil.getPreference(SyrorixApplication.getInstance(), "tocken", ""));
        Log.d("nfnf", "SyrorixHttpClient" + "tocken:***");
    }

    /**
     * Sends params as a UTF-8 JSON body to url appended to a fixed host prefix; url should be a
     * path starting with '/', because sendRequest only swaps that prefix for the configured server
     * when the remainder begins with '/'. Nothing is returned, so this request cannot be cancelled
     * through a RequestHandle.
     */
    public void postJsonString(final Context context, String url, String params, final AsyncHttpResponseHandler handler) {
        Log.d("nfnf", "url:" + url + "  params:" + params);
        // A file handler is wrapped by another file handler on the same target file, so the
        // response body is written to that file rather than delivered as a byte array.
        if (handler instanceof FileAsyncHttpResponseHandler) {
            try {
                post(context, "http://203.0.113.10:18080" + url, new ByteArrayEntity(params.getBytes("UTF-8")), "application/json", new FileAsyncHttpResponseHandler(((FileAsyncHttpResponseHandler) handler).getTargetFile()) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        handler.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        handler.onFinish();
                    }

                    @Override
                    public void onProgress(long currentBytes, long totalBytes) {
                        super.onProgress(currentBytes, totalBytes);
                        handler.onProgress(currentBytes, totalBytes);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, File file) {
                        ((FileAsyncHttpResponseHandler) handler).onSuccess(i, headers, file);
                    }


                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, File file) {
                        Log.d("nfnf", "errorcode:" + i);
                        // A 401 is treated as an invalid session: a local broadcast asks listeners
                        // to log the user out and the caller's onFailure is skipped, though
                        // onFinish still reaches the caller.
                        if (i == 401) {
                            Intent intent = new Intent("android.intent.action.USER_FORCE_LOGOUT");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        } else {
                            ((FileAsyncHttpResponseHandler) handler).onFailure(i, headers, throwable, file);
                        }
                    }
                });

            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support; if this branch ran, the
                // request would not be sent and the handler would get no callback.
                Log.e("ContentValues", "unsupported coding!!!");
                e.printStackTrace();
            }
        } else {
            try {
                post(context, "http://203.0.113.10:18080" + url, new ByteArrayEntity(params.getBytes("UTF-8")), "application/json", new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        handler.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        handler.onFinish();
                    }

                    @Override
                    public void onProgress(long currentBytes, long totalBytes) {
                        super.onProgress(currentBytes, totalBytes);
                        handler.onProgress(currentBytes, totalBytes);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        handler.onSuccess(i, headers, bytes);
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        Log.d("nfnf", "errorcode:" + i);
                        // Same 401 rule as the file branch: broadcast instead of forwarding the
                        // failure.
                        if (i == 401) {
                            Intent intent = new Intent("android.intent.action.USER_FORCE_LOGOUT");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        } else {
                            handler.onFailure(i, headers, bytes, throwable);
                        }
                    }
                });
            } catch (UnsupportedEncodingException e) {
                Log.e("ContentValues", "unsupported coding!!!");
                e.printStackTrace();
            }
        }
    }


    /**
     * Serializes the JSON object with toString and delegates, so the body is its compact JSON
     * text; params must not be null because it is logged first.
     */
    public void postJsonObject(Context context, String url, JSONObject params, AsyncHttpResponseHandler handler) {
        Log.d("nfnf", "" + url + ":" + params.toString());
        postJsonString(context, url, params.toString(), handler);
    }

    /**
     * Issues a GET with url exactly as given: a relative path starting with '/' is completed with
     * the configured server in sendRequest, and an absolute URL on another host is left unchanged.
     * Unlike postJsonString it returns the RequestHandle, so callers can cancel it.
     */
    public RequestHandle getWithHandler(final Context context, String url, final AsyncHttpResponseHandler handler) {
        Log.d("nfnf", "" + url);

        if (handler instanceof FileAsyncHttpResponseHandler) {
            FileAsyncHttpResponseHandler fileHandler = (FileAsyncHttpResponseHandler) handler;
            Log.d("nfnf", "filepathaaa:" + fileHandler.getTargetFile());
            return super.get(context, url, new FileAsyncHttpResponseHandler(fileHandler.getTargetFile()) {
                @Override
                public void onStart() {
                    super.onStart();
                    handler.onStart();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    handler.onFinish();
                }

                @Override
                public void onProgress(long currentBytes, long totalBytes) {
                    super.onProgress(currentBytes, totalBytes);
                    handler.onProgress(currentBytes, totalBytes);
                }

                @Override
                public void onSuccess(int i, Header[] headers, File file) {
                    ((FileAsyncHttpResponseHandler) handler).onSuccess(i, headers, file);
                }


                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, File file) {
                    Log.d("nfnf", "errorcode:" + i);
                    // The 401 handling matches the POST paths: broadcast logout, skip the caller's
                    // onFailure.
                    if (i == 401) {
                        Intent intent = new Intent("android.intent.action.USER_FORCE_LOGOUT");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    } else {
                        ((FileAsyncHttpResponseHandler) handler).onFailure(i, headers, throwable, file);
                    }
                }
            });

        } else {
            return super.get(context, url, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    handler.onStart();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    handler.onFinish();
                }

                @Override
                public void onProgress(long currentBytes, long totalBytes) {
                    super.onProgress(currentBytes, totalBytes);
                    handler.onProgress(currentBytes, totalBytes);
                }

                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    handler.onSuccess(i, headers, bytes);
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    Log.d("nfnf", "errorcode:" + i);
                    if (i == 401) {
                        Intent intent = new Intent("android.intent.action.USER_FORCE_LOGOUT");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    } else {
                        handler.onFailure(i, headers, bytes, throwable);
                    }
                }
            });
        }
    }

    /**
     * A type of 1 answers from the local cache only and never touches the network; any other value
     * sends the POST and refreshes the cache on success. The cache file name is the decimal
     * String.hashCode of url followed by params.toString(), so a hash of -42 names the file "-42".
     */
    public RequestHandle postWithCache(final Context context, final String url, final RequestParams params, int type, final AsyncHttpResponseHandler handler) {
        Log.d("nfnf", url);
        Log.d("nfnf", params.toString());
        if (type == 1) {// 0代表不用缓存，1代表有缓存
            // A missing or empty cache entry still reports success with status 200, null headers
            // and an empty body. On this path the handler gets no onStart or onFinish, and the
            // method returns null rather than a handle.
            if (AppUtils.readBytesFromFile(context, "" + (url + params.toString()).hashCode()) != null && AppUtils.readBytesFromFile(context, "" + (url + params.toString()).hashCode()).length != 0) {
                handler.onSuccess(200, null, AppUtils.readBytesFromFile(context, "" + (url + params.toString()).hashCode()));
            } else {
                handler.onSuccess(200, null, "".getBytes());
            }
            return null;
        }
        return super.post(context, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                handler.onStart();
            }

            @Override
            public void onProgress(long currentBytes, long totalBytes) {
                super.onProgress(currentBytes, totalBytes);
                handler.onProgress(currentBytes, totalBytes);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                handler.onFinish();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                handler.onSuccess(i, headers, bytes);
                // The handler is notified before the bytes are written. After that, a type 1 call
                // with the same url and params reads this response.
                AppUtils.writeBytesToFile(context, "" + (url + params.toString()).hashCode(), bytes);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.d("nfnf", "errorcode:" + i);
                // Failed responses leave any earlier cached body in place; a 401 triggers the
                // logout broadcast as in the other methods.
                if (i == 401) {
                    Intent intent = new Intent("android.intent.action.USER_FORCE_LOGOUT");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else {
                    handler.onFailure(i, headers, bytes, throwable);
                }
            }
        });

    }


    /**
     * Form-encoded POST counterpart of getWithHandler: url is passed through as given for
     * sendRequest to rewrite, and a file handler is wrapped again on the same target file.
     */
    public RequestHandle postWithParams(final Context context, String url, RequestParams params, final AsyncHttpResponseHandler handler) {
        Log.d("nfnf", "" + url + " params:" + params.toString());
        if (handler instanceof FileAsyncHttpResponseHandler) {
            FileAsyncHttpResponseHandler fileHandler = (FileAsyncHttpResponseHandler) handler;
            Log.d("nfnf", "filepathaaa:" + fileHandler.getTargetFile());
            return super.post(context, url, params, new FileAsyncHttpResponseHandler(fileHandler.getTargetFile()) {
                @Override
                public void onStart() {
                    super.onStart();
                    handler.onStart();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    handler.onFinish();
                }

                @Override
                public void onProgress(long currentBytes, long totalBytes) {
                    super.onProgress(currentBytes, totalBytes);
                    handler.onProgress(currentBytes, totalBytes);
                }

                @Override
                public void onSuccess(int i, Header[] headers, File file) {
                    ((FileAsyncHttpResponseHandler) handler).onSuccess(i, headers, file);
                }


                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, File file) {
                    Log.d("nfnf", "errorcode:" + i);
                    if (i == 401) {
                        Intent intent = new Intent("android.intent.action.USER_FORCE_LOGOUT");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    } else {
                        ((FileAsyncHttpResponseHandler) handler).onFailure(i, headers, throwable, file);
                    }
                }
            });

        } else {
            return super.post(context, url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    handler.onStart();
                }

                @Override
                public void onProgress(long currentBytes, long totalBytes) {
                    super.onProgress(currentBytes, totalBytes);
                    handler.onProgress(currentBytes, totalBytes);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    handler.onFinish();
                }

                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    handler.onSuccess(i, headers, bytes);
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    Log.d("nfnf", "errorcode:" + i);
                    if (i == 401) {
                        Intent intent = new Intent("android.intent.action.USER_FORCE_LOGOUT");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    } else {
                        handler.onFailure(i, headers, bytes, throwable);
                    }
                }
            });
        }

    }


    /**
     * Convenience overloads follow. Those without a Context use the application instance, those
     * taking a type go through postWithCache, and those taking a JSONObject go through
     * postJsonObject.
     */
    public RequestHandle postWithParams(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        return postWithParams(SyrorixApplication.getInstance(), url, params, handler);
    }

    public RequestHandle postWithParams(Context context, String url, RequestParams params, int type, AsyncHttpResponseHandler handler) {
        return postWithCache(context, url, params, type, handler);
    }

    public RequestHandle postParams(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        return postWithParams(SyrorixApplication.getInstance(), url, params, handler);
    }

    public RequestHandle upload(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        return postWithParams(SyrorixApplication.getInstance(), url, params, handler);
    }

    public RequestHandle request(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        return postWithParams(context, url, params, handler);
    }

    public RequestHandle sendRequest(Context context, String url, RequestParams params, int type, AsyncHttpResponseHandler handler) {
        return postWithCache(context, url, params, type, handler);
    }

    public RequestHandle requestWithStrategy(Context context, String url, RequestParams params, int type, AsyncHttpResponseHandler handler) {
        return postWithCache(context, url, params, type, handler);
    }

    /**
     * Overloads the library's post by parameter type; passing a JSONObject selects this JSON-body
     * path.
     */
    public void post(Context context, String url, JSONObject params, AsyncHttpResponseHandler handler) {
        postJsonObject(context, url, params, handler);
    }

    public void postJson(Context context, String url, JSONObject params, AsyncHttpResponseHandler handler) {
        postJsonObject(context, url, params, handler);
    }

    public void requestJson(Context context, String url, JSONObject params, AsyncHttpResponseHandler handler) {
        postJsonObject(context, url, params, handler);
    }

    /**
     * 服务器地址：偏好设置 "server_url" 优先，否则用字符串资源 server_url。
     */
    public static String getServerUrl(Context context) {
        String url = "" + PreferenceUtil.getPreference(context, "server_url", "");
        if (url.length() == 0) {
            url = context.getString(R.string.server_url);
        }
        // Only one trailing slash is dropped. A base ending in '/' joined with the path
        // '/user/info' gives a single slash between them, while a base ending in '//' still ends
        // in '/'.
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * 所有请求都经过这里：把写死的服务器地址和相对路径换成配置的服务器地址。
     */
    @Override
    protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
        // Works on the full URI string. An absolute URI under one of the fixed prefixes is reduced
        // to its path, so that prefix plus '/user/info' becomes '/user/info'. The break ensures at
        // most one prefix is removed.
        String url = uriRequest.getURI().toString();
        String[] hosts = {"http://203.0.113.10:18080", "http://203.0.113.1:18080", "http://203.0.113.38:18080", "https://203.0.113.10:18080"};
        for (String host : hosts) {
            if (url.startsWith(host)) {
                url = url.substring(host.length());
                break;
            }
        }
        // Only a result starting with '/' is rebuilt on getServerUrl, so URIs on other hosts pass
        // through untouched; the application instance is used when no Context was given. setURI
        // exists on HttpRequestBase, not on HttpUriRequest, hence the instanceof check.
        if (url.startsWith("/") && uriRequest instanceof HttpRequestBase) {
            ((HttpRequestBase) uriRequest).setURI(URI.create(getServerUrl(context != null ? context : SyrorixApplication.getInstance()) + url));
        }
        return super.sendRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
    }

}

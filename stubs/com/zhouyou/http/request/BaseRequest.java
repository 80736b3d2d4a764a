// Stands in for RxEasyHttp (com.zhouyou:rxeasyhttp, served by no registry): a request built from a base URL, a path and
// string parameters, sent with HttpURLConnection; the JSON answer is parsed with Gson into an ApiResult envelope and
// reduced to its data, as an Observable or through a CallBack on the main thread.
package com.zhouyou.http.request;

import com.google.gson.Gson;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.callback.CallClazzProxy;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.exception.ServerException;
import com.zhouyou.http.model.ApiResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Builds a request from a base URL, a path and string parameters, and sends it with
 * HttpURLConnection instead of the library's Retrofit and OkHttp stack. The execute calls that
 * take a class, a type or a CallClazzProxy give a cold Observable that runs the exchange on
 * subscription, on whatever scheduler the caller picks. The CallBack form calls onStart at once,
 * runs the exchange on the io scheduler and reports on the main thread. Each exchange retries I/O
 * failures up to EasyHttp's retry count and fails at once on a non-2xx status. It then parses the
 * Gson envelope, turns a failed envelope into an ApiException built from a ServerException, and
 * returns the data.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {
    private static final int TIMEOUT = 60 * 1000;

    private final String url;
    private String baseUrl;
    private final Map<String, String> params = new LinkedHashMap<>();

    public BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    /** "GET" or "POST". */
    protected abstract String method();

    public <T> Observable<T> execute(Class<T> clazz) {
        return execute(new CallClazzProxy<ApiResult<T>, T>(clazz) {
        });
    }

    public <T> Observable<T> execute(Type type) {
        return execute(new CallClazzProxy<ApiResult<T>, T>(type) {
        });
    }

    public <T> Disposable execute(CallBack<T> callBack) {
        return execute(new CallBackProxy<ApiResult<T>, T>(callBack) {
        });
    }

    /**
     * Cold: the request is sent on subscription. A failed envelope or failed call ends in an ApiException; an
     * envelope without data ends in an ApiException too, as an Observable cannot carry null.
     */
    public <T> Observable<T> execute(CallClazzProxy<? extends ApiResult<T>, T> proxy) {
        final Type type = proxy.getType();
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                T data = BaseRequest.this.<T>call(type);
                if (data == null) {
                    throw new ApiException(new NullPointerException("no data"), ApiException.PARSE_ERROR, "no data");
                }
                return data;
            }
        });
    }

    /**
     * Sends on the io scheduler and answers on the main thread: onStart (at once), then onSuccess (data may be null)
     * or onError, then onCompleted.
     */
    public <T> Disposable execute(CallBackProxy<? extends ApiResult<T>, T> proxy) {
        final Type type = proxy.getType();
        final CallBack<T> callBack = proxy.getCallBack();
        callBack.onStart();
        return Observable.fromCallable(new Callable<Object[]>() {
            @Override
            public Object[] call() throws Exception {
                return new Object[]{BaseRequest.this.<T>call(type)};
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object[]>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void accept(Object[] result) {
                        callBack.onSuccess((T) result[0]);
                        callBack.onCompleted();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        callBack.onError(ApiException.handleException(e));
                        callBack.onCompleted();
                    }
                });
    }

    /**
     * One exchange: sends (retrying failed connections EasyHttp's retry count times), parses the envelope, and
     * returns its data.
     */
    private <T> T call(Type envelopeType) throws ApiException {
        String body;
        try {
            body = send();
        } catch (HttpStatusException e) {
            throw new ApiException(e, e.status);
        } catch (Exception e) {
            throw ApiException.handleException(e);
        }
        ApiResult<T> result;
        try {
            result = new Gson().fromJson(body, envelopeType);
        } catch (RuntimeException e) {
            throw ApiException.handleException(e);
        }
        if (result == null) {
            throw new ApiException(null, ApiException.PARSE_ERROR, "empty answer");
        }
        if (!result.isOk()) {
            throw ApiException.handleException(new ServerException(result.getCode(), result.getMsg()));
        }
        return result.getData();
    }

    private String send() throws IOException {
        EasyHttp easyHttp = EasyHttp.getInstance();
        IOException last = null;
        for (int attempt = 0; attempt <= Math.max(0, easyHttp.getRetryCount()); attempt++) {
            try {
                return sendOnce(easyHttp);
            } catch (HttpStatusException e) {
                throw e;
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }

    private String sendOnce(EasyHttp easyHttp) throws IOException {
        String query = encodeParams();
        boolean post = "POST".equals(method());
        String fullUrl = fullUrl();
        if (!post && query.length() > 0) {
            fullUrl += (fullUrl.contains("?") ? "&" : "?") + query;
        }
        easyHttp.log(method() + " " + fullUrl + (post ? " " + query : ""));
        HttpURLConnection connection = (HttpURLConnection) new URL(fullUrl).openConnection();
        try {
            if (connection instanceof HttpsURLConnection && easyHttp.getSslSocketFactory() != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(easyHttp.getSslSocketFactory());
            }
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method());
            if (post) {
                byte[] bytes = query.getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = connection.getOutputStream();
                out.write(bytes);
                out.close();
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = in == null ? "" : readAll(in);
            easyHttp.log(status + " " + body);
            if (status < 200 || status >= 300) {
                throw new HttpStatusException(status, body);
            }
            return body;
        } finally {
            connection.disconnect();
        }
    }

    private String fullUrl() {
        if (url.startsWith("http://") || url.startsWith("https://") || baseUrl == null) {
            return url;
        }
        if (baseUrl.endsWith("/") && url.startsWith("/")) {
            return baseUrl + url.substring(1);
        }
        if (!baseUrl.endsWith("/") && !url.startsWith("/")) {
            return baseUrl + "/" + url;
        }
        return baseUrl + url;
    }

    private String encodeParams() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** A non-2xx answer: not retried, reported with the status as the code. */
    private static class HttpStatusException extends IOException {
        final int status;

        HttpStatusException(int status, String body) {
            super("HTTP " + status + (body.length() > 0 ? ": " + body : ""));
            this.status = status;
        }
    }
}

// Stands in for RxEasyHttp (com.zhouyou:rxeasyhttp, served by no registry): the global settings its requests use -
// debug logging, the CA certificates trusted for HTTPS, and how often a failed connection is retried.
package com.zhouyou.http;

import android.app.Application;
import android.util.Log;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class EasyHttp {
    private static EasyHttp instance;
    private static Application context;

    private String debugTag = "EasyHttp";
    private boolean debug;
    private SSLSocketFactory sslSocketFactory;
    private int retryCount = 3;

    private EasyHttp() {
    }

    public static void init(Application app) {
        context = app;
    }

    public static EasyHttp getInstance() {
        if (instance == null) {
            synchronized (EasyHttp.class) {
                if (instance == null) {
                    instance = new EasyHttp();
                }
            }
        }
        return instance;
    }

    public EasyHttp debug(String tag, boolean debug) {
        this.debugTag = tag;
        this.debug = debug;
        return this;
    }

    /**
     * HTTPS trusts exactly these CA certificates (PEM or DER). A stream that supports mark/reset is reset afterwards
     * so that others can read it too.
     */
    public EasyHttp setCertificates(InputStream... certificates) {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            int index = 0;
            for (InputStream in : certificates) {
                if (in == null) {
                    continue;
                }
                if (in.markSupported()) {
                    in.mark(Integer.MAX_VALUE);
                }
                for (Certificate certificate : factory.generateCertificates(in)) {
                    keyStore.setCertificateEntry("ca" + index++, certificate);
                }
                if (in.markSupported()) {
                    in.reset();
                }
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            Log.e(debugTag, "setCertificates failed", e);
        }
        return this;
    }

    /**
     * How many times a request whose connection failed is tried again (0: never).
     */
    public EasyHttp setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void log(String message) {
        if (debug) {
            Log.d(debugTag, message);
        }
    }
}

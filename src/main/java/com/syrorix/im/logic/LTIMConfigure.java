/*
 * Holds the settings the IM client runs with. Callers fill them in through the nested Builder, and
 * they are fixed at build time except for the server and file-server addresses, which package code
 * can replace through their setters. The Builder only records raw values. The private constructor
 * turns zero, null or empty ones into defaults, so the charset, sequence generator, element
 * handler and summary generator getters never return null. Callers create a Builder with a context
 * and web URL, chain setters in any order and call build(). Other classes in the package then read
 * the result through getters, for example LTPushManager via LTRef.getConfigure().
 */
package com.syrorix.im.logic;

import android.content.Context;
import android.text.TextUtils;

import com.syrorix.im.content.LTDefaultElementHandler;
import com.syrorix.im.content.LTDefaultMsgSummaryGenerator;
import com.syrorix.im.content.LTDefaultSeqGenerator;
import com.syrorix.im.content.LTElementHandler;
import com.syrorix.im.content.LTMsgSummaryGenerator;
import com.syrorix.im.content.LTSeqGenerator;
import com.syrorix.im.net.LTSocketClientAddress;

import java.io.InputStream;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class LTIMConfigure {
    /**
     * A builder value of exactly 0 becomes 60; negative values pass through unchanged.
     */
    private long connectionTimeout;
    /**
     * Stored as given, so it is null if the builder never set it; setAddress can replace it after
     * build.
     */
    private List<LTSocketClientAddress> address;
    private LTSocketClientAddress fileAddress;
    private LTSeqGenerator seqGenerator;
    private String charsetName;
    private int sendSegmentLength;
    private boolean sendSegmentEnabled;
    private long requestTimeout;
    private LTElementHandler ltElementHandler;
    private LTMsgSummaryGenerator ltMsgSummaryGenerator;
    private boolean enableIMSSL;
    private boolean enableExternalPush;
    private boolean debugDb;
    private String appFolder;
    private Context context;
    /**
     * The same array that reached setWebCertificates is kept, not copied, and may be null.
     */
    private InputStream[] certificates;
    private String webUrl;
    private boolean balance;
    private String appId;

    private LTIMConfigure(Builder builder) {
        // Both null and "" fall back to "utf-8", since TextUtils.isEmpty checks for both.
        this.charsetName = TextUtils.isEmpty(builder.charsetName) ? "utf-8" : builder.charsetName;
        // Only exactly 0 triggers the 1024 default; a builder value of -1, for example, is kept as
        // -1.
        this.sendSegmentLength = builder.sendSegmentLength == 0 ? 1024 : builder.sendSegmentLength;
        // Copied as is; because Builder starts this flag at true, segmenting stays on unless
        // turned off.
        this.sendSegmentEnabled = builder.sendSegmentEnabled;
        this.seqGenerator = builder.seqGenerator == null ? new LTDefaultSeqGenerator() : builder.seqGenerator;
        this.connectionTimeout = builder.connectionTimeout == 0 ? 60 : builder.connectionTimeout;
        // Same rule as the connection timeout: 0 becomes 60, anything else is kept.
        this.requestTimeout = builder.requestTimeout == 0 ? 60 : builder.requestTimeout;
        this.ltElementHandler = builder.elementHandler == null ? new LTDefaultElementHandler() : builder.elementHandler;
        this.ltMsgSummaryGenerator = builder.msgSummaryGenerator == null ? new LTDefaultMsgSummaryGenerator()
                : builder.msgSummaryGenerator;
        this.enableIMSSL = builder.imSSLEnable;
        this.debugDb = builder.debugDb;
        // Kept for getContext and also read just below when no folder was supplied.
        context = builder.mContext;
        // When no folder is given, the context must be non-null. getExternalCacheDir() returns
        // null when shared storage is unavailable, and the internal cache dir is then used.
        this.appFolder = (StringUtils.isEmpty(builder.appFolder)) ? (builder.mContext.getExternalCacheDir() != null ? builder.mContext.getExternalCacheDir() : builder.mContext.getCacheDir()).getAbsolutePath(): builder.appFolder;
        // Addresses, file address, web URL, app id and certificates have no defaults and stay null
        // when never set.
        this.address = builder.addresses;
        this.fileAddress = builder.fileAddress;
        this.enableExternalPush = builder.enableExternalPush;
        this.webUrl = builder.webUrl;
        this.balance = builder.balance;
        this.appId = builder.appId;
        certificates = builder.webCertificates;
    }

    public long getConnectionTimeout() {
        return connectionTimeout;
    }

    public LTSeqGenerator getSeqGenerator() {
        return seqGenerator;
    }

    public String getCharsetName() {
        return charsetName;
    }

    public int getSendSegmentLength() {
        return sendSegmentLength;
    }

    public boolean isSendSegmentEnabled() {
        return sendSegmentEnabled;
    }

    public long getRequestTimeout() {
        return requestTimeout;
    }

    public LTElementHandler getLtElementHandler() {
        return ltElementHandler;
    }

    public boolean isEnableIMSSL() {
        return enableIMSSL;
    }

    public boolean isEnableExternalPush() {
        return enableExternalPush;
    }

    public boolean isDebugDb() {
        return debugDb;
    }

    public String getAppFolder() {
        return appFolder;
    }

    public LTMsgSummaryGenerator getLtMsgSummaryGenerator() {
        return ltMsgSummaryGenerator;
    }

    public List<LTSocketClientAddress> getAddress() {
        return address;
    }

    /**
     * Package-private, so only logic-package code can swap the server list after build; getAddress
     * returns the new list from then on.
     */
    void setAddress(List<LTSocketClientAddress> address) {
        this.address = address;
    }

    public Context getContext() {
        return context;
    }

    public InputStream[] getCertificates() {
        return certificates;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getAppId() {
        return appId;
    }

    public LTSocketClientAddress getFileTransferAddress() {
        return fileAddress;
    }

    /**
     * Package-private like setAddress, letting the file server address change after the
     * configuration is built.
     */
    void setFileAddress(LTSocketClientAddress fileAddress) {
        this.fileAddress = fileAddress;
    }

    public boolean isBalance() {
        return balance;
    }

    /**
     * Collects raw values without validation, and every setter returns this for chaining. For
     * timeouts, segment length, charset, folder and the pluggable handlers, passing 0, null or
     * empty is the same as not calling the setter, because the constructor applies the defaults.
     */
    public static class Builder {
        private long connectionTimeout;
        private List<LTSocketClientAddress> addresses;
        private LTSocketClientAddress fileAddress;
        private String charsetName;
        private int sendSegmentLength;
        /**
         * Starts true, unlike the other flags, so setSendSegmentEnabled(false) is needed to turn
         * segmenting off.
         */
        private boolean sendSegmentEnabled = true;
        private long requestTimeout;
        private LTSeqGenerator seqGenerator;
        private LTElementHandler elementHandler;
        private LTMsgSummaryGenerator msgSummaryGenerator;
        private boolean imSSLEnable;
        private boolean debugDb;
        private String appFolder;
        private InputStream[] webCertificates;
        private Context mContext;
        private boolean balance;
        private boolean enableExternalPush;
        private String webUrl;
        private String appId;

        /**
         * The web URL later serves as the base URL for HTTP requests, such as the push queries and
         * state updates in LTPushManager.
         */
        public Builder(Context context, String webUrl) {
            mContext = context;
            this.webUrl = webUrl;
        }

        //请求超时
        public Builder setRequestTimeout(long requestTimeout) {
            this.requestTimeout = requestTimeout;
            return this;
        }

        //分段发送使能
        public Builder setSendSegmentEnabled(boolean sendSegmentEnabled) {
            this.sendSegmentEnabled = sendSegmentEnabled;
            return this;
        }

        /**
         * Calling this with no arguments stores an empty array rather than null.
         */
        public Builder setWebCertificates(InputStream... webCertificates) {
            this.webCertificates = webCertificates;
            return this;
        }

        /**
         * Leaving this at 0 gives 1024 at build time.
         */
        public Builder setSendSegmentLength(int sendSegmentLength) {
            this.sendSegmentLength = sendSegmentLength;
            return this;
        }

        /**
         * A null generator here makes build() install a new LTDefaultSeqGenerator.
         */
        public Builder setSeqGenerator(LTSeqGenerator seqGenerator) {
            this.seqGenerator = seqGenerator;
            return this;
        }

        //服务器地址
        public Builder setAddress(List<LTSocketClientAddress> addresses) {
            this.addresses = addresses;
            return this;
        }

        //文件服务器地址
        public Builder setFileTransferAddress(LTSocketClientAddress sc) {
            this.fileAddress = sc;
            return this;
        }

        //客户端超时
        public Builder setConnectionTimeout(long connectionTimeout) {
            this.connectionTimeout = connectionTimeout;
            return this;
        }

        //加密传输使能
        public Builder enableIMSSL(boolean imSSLEnable) {
            this.imSSLEnable = imSSLEnable;
            return this;
        }

        public Builder setBalance(boolean balance) {
            this.balance = balance;
            return this;
        }

        public Builder enableExternalPush(boolean enableExternalPush) {
            this.enableExternalPush = enableExternalPush;
            return this;
        }

        public Builder setCharsetName(String charsetName) {
            this.charsetName = charsetName;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * A null handler here makes build() install a new LTDefaultElementHandler;
         * setMsgSummaryGenerator below follows the same pattern.
         */
        public Builder setElementHandler(LTElementHandler handler) {
            this.elementHandler = handler;
            return this;
        }

        public Builder setMsgSummaryGenerator(LTMsgSummaryGenerator msgSummaryGenerator) {
            this.msgSummaryGenerator = msgSummaryGenerator;
            return this;
        }

        public Builder enableDebugDB(boolean debugDb) {
            this.debugDb = debugDb;
            return this;
        }

        //设置缓存文件夹
        public Builder setAppFolder(String appFolder) {
            this.appFolder = appFolder;
            return this;
        }

        //产生配置
        public LTIMConfigure build() {
            // Each call makes a new instance from the builder's current values. Later setter calls
            // do not change an instance already built, but the address list and certificate array
            // are shared by reference.
            return new LTIMConfigure(this);
        }

    }

}

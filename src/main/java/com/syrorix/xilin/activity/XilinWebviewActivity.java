/*
 * Shows a web page in an in-app WebView, with the title and address taken from the launching
 * intent's "title" and "url" extras. It adds a progress bar and lets the back key step through the
 * page history. onCreate binds the views and sets up the title bar. initWebView then fills the
 * header map and configures the WebView before the first load, which sends that map as extra
 * request headers.
 */
package com.syrorix.xilin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.SyrorixApplication;
import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.PreferenceUtil;
import com.syrorix.xilin.utils.AuthHttpClient;

import java.util.HashMap;
import java.util.Map;

public class XilinWebviewActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.webview_progress)
    View webviewProgress;
    @BindView(R.id.progress_container)
    LinearLayout progressContainer;

    /**
     * Extra headers for the first load; initWebView fills this map, so it must run before loadUrl
     * in onCreate.
     */
    Map<String, String> headers =new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xilin_webview);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText(getIntent().getStringExtra("title"));
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initWebView();
        Log.d("nfnf", "webview url:"+getIntent().getStringExtra("url"));
        // The url extra must be present, because replaceFirst is called on it directly. A leading
        // http or https scheme, host and port matching the pattern are swapped for the configured
        // server URL: a url on a matching host at port 18080 followed by /page becomes the server
        // URL followed by /page. Any other url is loaded unchanged.
        webView.loadUrl(getIntent().getStringExtra("url").replaceFirst("^https?://203\\.0\\.113\\.\\d+:18080", AuthHttpClient.getServerUrl(this)),headers);
    }

    private void initWebView() {
        // The stored "tocken" preference is sent as the authorization header; the string
        // concatenation turns the stored value into a String.
        headers.put("authorization", "" + PreferenceUtil.getPreference(SyrorixApplication.getInstance(), "tocken", ""));
        // Pages are always fetched from the network rather than from the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUserAgentString("User-Agent");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true tells the WebView the load was handled here; this loadUrl passes
                // no header map, so the authorization header goes only with the first page.
                webView.loadUrl(url);//当webview内有链接时加载webview中  不用本地浏览器打开
                return true;
            }
        });
        webView.setWebChromeClient(new ProgressWebChromeClient());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first; with no history it finishes the activity,
        // and the event still reaches super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (webView.canGoBack()) {
                webView.goBack();//返回上一页面
                return true;
            } else {
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the whole bar container is hidden; below that it is shown and the bar's
            // layout weight is set to the progress value, so 35 gives weight 35.
            if (newProgress == 100) {
                progressContainer.setVisibility(View.GONE);
            } else {
                progressContainer.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webviewProgress.getLayoutParams();
                params.weight = newProgress;
                webviewProgress.setLayoutParams(params);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}

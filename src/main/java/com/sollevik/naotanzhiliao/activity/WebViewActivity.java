/*
 * Opens the online consultation page from HttpConstants.Online in a WebView, under a title taken
 * from the KEY extra; the title-bar back button finishes the screen.
 */
package com.sollevik.naotanzhiliao.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sollevik.naotanzhiliao.R;
import com.sollevik.naotanzhiliao.app.constans.HttpConstants;

/**
 * 在线咨询：标题栏显示 KEY，网页显示在线咨询页面
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_consultation);
        ((TextView) findViewById(R.id.title_tv_center)).setText(getIntent().getExtras().getString("KEY"));
        findViewById(R.id.title_mv).setOnClickListener(this);
        WebView webview = (WebView) findViewById(R.id.webview);
        // 页面内的链接仍在本页打开
        webview.setWebViewClient(new WebViewClient());
        // The page address is fixed, and only the title depends on the Intent, so every caller
        // gets the same page.
        webview.loadUrl(HttpConstants.Online);
    }

    // 标题栏的返回按钮
    @Override
    public void onClick(View v) {
        finish();
    }
}

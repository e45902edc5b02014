/*
 * Opens the web_url extra in an X5 WebView with JavaScript on, titled by the web_name extra.
 */
package com.example.administrator.new_svip.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.administrator.new_svip.R;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 功能：网页页面，标题为 web_name，打开 web_url
 */
public class Web_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_layout);
        Bundle bundle = getIntent().getExtras();
        setTitle(bundle.getString("web_name"));

        WebView web_webView = findViewById(R.id.web_webView);
        web_webView.getSettings().setJavaScriptEnabled(true);
        // Without this client, page links and redirects could go to an outside browser instead of
        // staying in this view.
        web_webView.setWebViewClient(new WebViewClient());
        web_webView.loadUrl(bundle.getString("web_url"));
    }
}

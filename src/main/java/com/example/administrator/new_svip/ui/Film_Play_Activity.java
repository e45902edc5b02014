/*
 * Plays a title by loading the vip extra followed by the film_play_url extra in an X5 WebView with
 * JavaScript on, with film_name as the screen title.
 */
package com.example.administrator.new_svip.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.administrator.new_svip.R;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 功能：播放页面，用X5内核的WebView打开 vip + film_play_url
 */
public class Film_Play_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film_play_layout);
        Bundle bundle = getIntent().getExtras();
        setTitle(bundle.getString("film_name"));

        WebView film_play_webView = findViewById(R.id.film_play_webView);
        film_play_webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links and redirects inside this WebView instead of handing
        // them to another app.
        film_play_webView.setWebViewClient(new WebViewClient());
        film_play_webView.loadUrl(bundle.getString("vip") + bundle.getString("film_play_url"));
    }
}

package com.evvelin.jyd.activity.external;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evvelin.jyd.R;
import com.evvelin.jyd.main.activity.MyBaseActivity;

/**
 * Shows the page of the "url" extra; the action bar carries the page's title, and back closes
 * the screen. Links open in the same view.
 */
public class WebViewActivity extends MyBaseActivity {

    WebView webView;
    TextView textActionbarTitle;

    View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnBack)
                finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(this, R.layout.activity_webview);
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.webView);
        textActionbarTitle = findViewById(R.id.textActionbarTitle);
    }

    @Override
    protected void setActionBar() {
        findViewById(R.id.btnBack).setOnClickListener(mOnClick);
    }

    @Override
    protected void initData() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                textActionbarTitle.setText(title);
            }
        });
        // The address stands as the title until the page's own title arrives.
        String url = getIntent().getStringExtra("url");
        textActionbarTitle.setText(url);
        webView.loadUrl(url);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}

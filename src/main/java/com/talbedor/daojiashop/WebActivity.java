package com.talbedor.daojiashop;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * Shows a page: with "pagetype" 1 the "url" extra holds the page's HTML itself, else its address.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        // A missing pagetype reads as 0, so "url" is then loaded as an address.
        if (getIntent().getIntExtra("pagetype", 0) == 1) {
            // With a null base URL, relative links in the HTML have nothing to resolve against.
            webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(url);
        }
    }
}

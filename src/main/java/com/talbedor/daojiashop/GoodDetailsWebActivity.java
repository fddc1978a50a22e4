/*
 * Fills the screen with a WebView built in code, with no layout file, and renders the HTML passed
 * in the extra.
 */
package com.talbedor.daojiashop;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * Shows a catalogue product's rich-text details ("detailHtmlText").
 */
public class GoodDetailsWebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // The HTML is loaded as data, not fetched, and with a null base URL there is no server for
        // relative links to resolve against.
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("detailHtmlText"), "text/html", "utf-8", null);
    }
}

/*
 * Shows either a remote page or an HTML string in a WebView built in code and titled from a string
 * resource. Callers get the Intent from one of the two prepare methods. Each sets the title and
 * exactly one of the url or content extras, and onCreate picks the loading path from whichever is
 * present.
 */
package com.jalvator.laca.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class WebViewActivity extends Activity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_CONTENT = "content";

    public static Intent prepareIntentWithUrl(Context context, int titleId, String url) {
        return new Intent(context, WebViewActivity.class).putExtra(EXTRA_TITLE, titleId).putExtra(EXTRA_URL, url);
    }

    public static Intent prepareIntentWithContent(Context context, int titleId, String html) {
        return new Intent(context, WebViewActivity.class).putExtra(EXTRA_TITLE, titleId).putExtra(EXTRA_CONTENT, html);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        setTitle(getIntent().getIntExtra(EXTRA_TITLE, 0));

        String url = getIntent().getStringExtra(EXTRA_URL);
        // The URL extra takes precedence; the HTML content is loaded only when no URL was put in
        // the Intent.
        if (url != null)
            webView.loadUrl(url);
        else
            webView.loadDataWithBaseURL(null, getIntent().getStringExtra(EXTRA_CONTENT), "text/html", "UTF-8", null);
    }
}

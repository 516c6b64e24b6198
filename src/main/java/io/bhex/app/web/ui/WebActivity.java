/*
 * Opens a page in an in-app WebView. runActivity packs the title and url as intent extras, and
 * onCreate reads them back under the same keys to set the top bar title and load the url, with the
 * bar's left button closing the screen.
 */
package io.bhex.app.web.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.bhex.app.R;
import io.bhex.app.view.TopBar;
import io.bhex.baselib.mvp.BaseCoreActivity;

/**
 * Shows a web page (agreements, help, announcements) under a top bar with its title.
 */
public class WebActivity extends BaseCoreActivity {

    /**
     * A context that is not an activity, such as the application, needs FLAG_ACTIVITY_NEW_TASK to
     * start an activity; an activity context starts it in its own task.
     */
    public static void runActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class).putExtra("title", title).putExtra("url", url);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_layout);
        TopBar topBar = findViewById(R.id.topBar);
        topBar.setTitle(getIntent().getStringExtra("title"));
        topBar.setLeftOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.webView);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}

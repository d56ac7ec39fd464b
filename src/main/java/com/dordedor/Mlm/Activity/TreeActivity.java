/*
 * Shows an HTML string passed in the intent's "value" extra inside a WebView with JavaScript
 * enabled. A progress bar follows page loading, and links open inside the same WebView. The back
 * key steps through the WebView's history first and closes the activity only when no history is
 * left.
 */
package com.dordedor.Mlm.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dordedor.Mlm.R;

public class TreeActivity extends AppCompatActivity {
    WebView webView;
    String postdata;
    ProgressBar progressBar;
    ImageView Appbarback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treeactivity);
        webView=findViewById(R.id.webview);
        // The extra carries the page markup itself, not a URL, and it is handed to the WebView as
        // HTML below.
        String value=getIntent().getStringExtra("value");
        webView.getSettings().setJavaScriptEnabled(true);
        Appbarback=findViewById(R.id.appbar_back);
        progressBar=findViewById(R.id.progressbar);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is visible at every progress value below 100 and hidden only when
                // loading reports complete, so a later link load shows it again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Loading the link here and returning true keeps every navigation inside this
                // WebView instead of handing it to another app.
                webView.loadUrl(url);
                return true;
            }
        };
        webView.setWebViewClient(webViewClient);
        // Loaded with a base URL, the page is read as it is, so a '#' or '%' in it stays text.
        webView.loadDataWithBaseURL(null, value, "text/html", "UTF-8", null);
        webView.setWebContentsDebuggingEnabled(false);


    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history and finishes only when nothing is left; returning
        // true marks the key as handled here.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Has the View parameter that layout onClick handlers need, and closes the activity directly
     * without walking the web history.
     */
    public void appbarback(View view)
    {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}

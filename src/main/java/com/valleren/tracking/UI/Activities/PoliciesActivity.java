/*
 * Shows a fixed policies web page in a WebView with JavaScript enabled.
 */
package com.valleren.tracking.UI.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.valleren.tracking.R;

public class PoliciesActivity extends AppCompatActivity {

    private WebView myWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_policies);

        bindUI();

        myWebView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Finds the WebView and also starts loading the page, so onCreate only has to adjust the
     * settings.
     */
    private void bindUI() {
        myWebView = findViewById(R.id.webview);

        myWebView.loadUrl("https://www.shipment-tracker.example/Home/Policies");
    }
}

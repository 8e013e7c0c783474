/*
 * Shows a logo and a progress bar for about two seconds, then opens the next screen and closes
 * itself. A Timer ticks every 20 ms starting immediately and raises the bar one step per tick. On
 * the tick where progress has reached 100, it stops and launches a notification screen if the
 * launching intent carried a trackingCode, or the search screen otherwise.
 */
package com.valleren.tracking.UI.Splash;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.valleren.tracking.R;
import com.valleren.tracking.UI.Activities.NotificationActivity;
import com.valleren.tracking.UI.Activities.SearchMainActivity;
import com.squareup.picasso.Picasso;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends AppCompatActivity {

    private ImageView imageViewSplash;
    private ProgressBar progressBar;
    private Timer timer;
    /**
     * Advanced by the timer thread: values 0 through 99 are shown, so the launch happens on the
     * 101st tick, at about 2000 ms.
     */
    private int progress = 0;
    private String trackingId;
    private String trackingCode;
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        bindUI();
        imageViewSplash = findViewById(R.id.imageViewSplash);
        Picasso.with(this).load(R.drawable.log_normal).into(imageViewSplash);

        // With these extras present, trackingId, trackingCode and message are forwarded unchanged
        // to the next screen; without them all three stay null.
        if (getIntent().getExtras() != null) {
            trackingId = getIntent().getExtras().getString("trackingId");
            trackingCode = getIntent().getExtras().getString("trackingCode");
            message = getIntent().getExtras().getString("message");
        }

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (progress < 100) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                    progressBar.setProgress(progress);
                    progress++;
                } else {
                    timer.cancel();
                    Intent intent;
                    // TextUtils.isEmpty treats both a null and an empty code as absent, so either
                    // case goes to the search screen.
                    if (!TextUtils.isEmpty(trackingCode)) {
                        intent = new Intent(SplashScreenActivity.this, NotificationActivity.class);
                        intent.putExtra("trackingId", trackingId);
                        intent.putExtra("trackingCode", trackingCode);
                        intent.putExtra("message", message);
                    } else {
                        intent = new Intent(SplashScreenActivity.this, SearchMainActivity.class);
                    }

                    Bundle bundle = ActivityOptions.makeCustomAnimation(SplashScreenActivity.this, R.anim.slide_to_left, R.anim.slide_to_right).toBundle();
                    startActivity(intent, bundle);
                    // Finishing removes the splash from the back stack, so Back from the next
                    // screen does not return here.
                    finish();
                }
            }
        }, 0, 20);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left by Back or recreated by a rotation opens nothing; a recreated one starts
        // its own timer.
        timer.cancel();
    }

    private void bindUI() {
        progressBar = findViewById(R.id.progressBar);
        // Starts the bar empty, matching the counter's initial value of 0.
        progressBar.setProgress(0);
    }
}

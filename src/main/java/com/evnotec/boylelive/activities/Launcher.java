/*
 * Routes app start to MainActivity. In a debuggable build it first shows a developer panel for
 * typing a base URL, prefilled from the stored "url_host" preference. Otherwise it forwards at
 * once with no URL. StartIntent is the single exit path: it stores an accepted URL in preferences,
 * passes it as an extra, and finishes this activity so it is not left behind.
 */
package com.evnotec.boylelive.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evnotec.boylelive.R;
import com.evnotec.boylelive.helpers.PreferencesHelper;

public class Launcher extends Activity {

    private Context context;
    private Intent intent;

    private boolean isDebuggable = false;

    private LinearLayout devmode_layout;
    AutoCompleteTextView act_hostname;

    Button btnSetBaseUrl;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);

        context = this;

        // FLAG_DEBUGGABLE is set for debug builds, so release builds never see the developer
        // panel.
        isDebuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

        if (isDebuggable)
        {
            devmode_layout = findViewById(R.id.devmode_holder);
            devmode_layout.setVisibility(View.VISIBLE);

            act_hostname = findViewById(R.id.act_hostname);

            // The null default leaves the field empty until a URL has been accepted once.
            String base_url = new PreferencesHelper(this).GetStringPreference("url_host", null);

            if (base_url != null)
                act_hostname.setText(base_url, false);
        }
        else
            StartIntent(null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void StartIntent(String url){
        // Null means "use MainActivity's default host". Any other value must begin with "http", so
        // input such as "localhost:3000" is ignored and the launcher stays open.
        if (url == null || (url != null && url.startsWith("http")))
        {
            intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            if (url != null)
            {
                new PreferencesHelper(this).SetStringPreference("url_host", url);
                intent.putExtra("url_host", url);
            }

            startActivity(intent);

            finish();
        }
    }

    public void SetBaseUrl(View v){
        // Trimming keeps stray spaces from defeating the "http" prefix check or being stored.
        StartIntent(act_hostname.getText().toString().trim());
    }

}

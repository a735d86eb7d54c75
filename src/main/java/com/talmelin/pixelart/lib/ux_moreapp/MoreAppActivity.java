/*
 * Shows a list of app links under the shared top bar, whose check, menu and scale buttons are
 * hidden and whose title is fixed text. Taps are routed by view id. The back button leaves the
 * screen, and the first two links pass a URL string from resources to showLink.
 */
package com.talmelin.pixelart.lib.ux_moreapp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.ux.BaseActivity;

public class MoreAppActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moreapp);

        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.ma_link_a).setOnClickListener(this);
        findViewById(R.id.ma_link_b).setOnClickListener(this);
        findViewById(R.id.ma_link_c).setOnClickListener(this);
        findViewById(R.id.ma_link_d).setOnClickListener(this);

        findViewById(R.id.top_bar_check).setVisibility(View.GONE);
        findViewById(R.id.top_bar_menu).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_bar_scale).setVisibility(View.GONE);

        ((TextView)findViewById(R.id.top_bar_title)).setText("More APP");
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        // Link URLs are looked up on each tap rather than cached, so they follow the current
        // resource configuration.
        if (id == R.id.top_bar_back) {
            onBackPressed();
        }
        else if (id == R.id.ma_link_a) {
            showLink(getResources().getString(R.string.link_url_a));
        }
        else if (id == R.id.ma_link_b) {
            showLink(getResources().getString(R.string.link_url_b));
        }
        else if (id == R.id.ma_link_c) {
        }
        else if (id == R.id.ma_link_d) {
        }
    }
}

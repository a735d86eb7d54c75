/*
 * Subscription purchase screen: three buttons start a purchase flow for a week, month or year
 * product id, and a fourth asks the subscription manager to restore earlier purchases. Each action
 * first checks for a network connection and shows a short toast instead when there is none. When
 * billing completes, the manager calls onBillingOver, which opens the category screen and closes
 * this one. The manager is created in onCreate and released in onDestroy.
 */
package com.talmelin.pixelart.lib.ux_pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.subscription.NetworkChecker;
import com.talmelin.pixelart.lib.subscription.SubscriptionManager;
import com.talmelin.pixelart.lib.subscription.SubscriptionManagerImpl;
import com.talmelin.pixelart.lib.ux_category.CategoryActivity;

public class PayActivity extends AppCompatActivity implements View.OnClickListener, SubscriptionManager.BillingOverListener {

    private SubscriptionManager mSubsManager;

    /**
     * With test left false, the test button in the top bar is hidden and never gets a click
     * listener.
     */
    private boolean test = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        ((TextView)findViewById(R.id.top_bar_title)).setText(R.string.subs);

        mSubsManager = new SubscriptionManagerImpl(this);

        findViewById(R.id.top_bar_menu).setVisibility(View.GONE);
        findViewById(R.id.top_bar_check).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.week_btn).setOnClickListener(this);
        findViewById(R.id.month_btn).setOnClickListener(this);
        findViewById(R.id.year_btn).setOnClickListener(this);
        findViewById(R.id.member_btn).setOnClickListener(this);


        if (test) {
            findViewById(R.id.top_bar_test).setOnClickListener(this);
            findViewById(R.id.top_bar_test).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.top_bar_test).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubsManager.onDestroy();
    }

    @Override
    public void onBillingOver() {
        Intent intent = new Intent(this, CategoryActivity.class);
        startActivity(intent);
        // Finishing removes the purchase screen from the back stack, so pressing back on the
        // category screen does not return here.
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_bar_back) {
                onBackPressed();
        } else if (id == R.id.week_btn) {
                if (checkNetwork())
                    mSubsManager.startPurchaseFlow("one_week_subs",this);
        } else if (id == R.id.month_btn) {
            if (checkNetwork())
               mSubsManager.startPurchaseFlow("one_month_subs", this);
        } else if (id == R.id.year_btn) {
            if (checkNetwork())
                mSubsManager.startPurchaseFlow("one_year_subs", this);
        } else if (id == R.id.member_btn) {
                if (checkNetwork())
                    mSubsManager.restorePurchases(false);
        }
    }

    /**
     * Returns true when a network is available. On false the caller skips the billing call, so a
     * tap while offline only shows the toast.
     */
    private boolean checkNetwork() {
        if (!NetworkChecker.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
            return false;
        } else return true;
    }

}

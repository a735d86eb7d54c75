/*
 * Steps through three help pages, each a picture with its text, using left and right arrows under
 * a shared top bar. The current index lives in page, which starts at 0. Each arrow tap moves it by
 * one and calls showFAQId, which also hides the arrow that would leave the range. onResume redraws
 * the current page. When the app has just returned from the background and the user is not
 * subscribed, it also shows an interstitial ad.
 */
package com.talmelin.pixelart.lib.ux_faq;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmelin.pixelart.lib.App;
import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.ux.BaseActivity;
import com.garmedex.mediationlayer.GarmeDexMediation;

public class FaqActivity extends BaseActivity implements View.OnClickListener {

    private ImageView faqImg;
    private TextView faqText;

    /**
     * The two arrays are indexed together by page, so they must keep the same length and order.
     */
    private int[] imgId = {R.drawable.fq_1, R.drawable.fq_2, R.drawable.fq_3};
    private int[] txtId = {R.string.fq_1, R.string.fq_2, R.string.fq_3};

    private int page;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_check).setVisibility(View.GONE);

        findViewById(R.id.top_bar_menu).setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.top_bar_title)).setText(R.string.title_faq);

        faqImg = findViewById(R.id.faq_img);
        faqText = findViewById(R.id.faq_text);

        findViewById(R.id.faq_bt_left).setOnClickListener(this);
        findViewById(R.id.faq_bt_right).setOnClickListener(this);

        page = 0;
        findViewById(R.id.top_bar_test).setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        showFAQId();

        // The background flag is cleared before the ad is shown, so one return from the background
        // yields at most one interstitial among the screens that check this flag.
        if ( App.inBackground && !isSubscription()) {
            App.inBackground = false;
            GarmeDexMediation.INSTANCE.showInterstitial(FaqActivity.this,
                    "back-ground");
        }
    }

    private void showFAQId() {
        // Out-of-range indexes draw nothing and leave the previous page in place. Hiding the
        // arrows at the ends is what normally keeps page in range.
        if ((page<0)||(page>=imgId.length)) return;

        faqText.setText(txtId[page]);
        faqImg.setImageResource(imgId[page]);

        findViewById(R.id.faq_bt_right).setVisibility(View.VISIBLE);
        findViewById(R.id.faq_bt_left).setVisibility(View.VISIBLE);

        // With three pages, page 0 hides the left arrow, page 2 hides the right one, and page 1
        // keeps both.
        if (page==0)
            findViewById(R.id.faq_bt_left).setVisibility(View.INVISIBLE);
        else if (page==imgId.length-1)
            findViewById(R.id.faq_bt_right).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_bar_back) {
            onBackPressed();
            return;
        }

        if (id==R.id.faq_bt_left) {
            page--;
            showFAQId();
        }
        else if (id==R.id.faq_bt_right) {
            page++;
            showFAQId();
        }
    }
}

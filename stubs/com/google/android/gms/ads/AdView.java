// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves; no ad network is reached.
// A loaded ad is a plain banner; a click on it opens the ad and tells the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements View.OnClickListener {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The stub shows a fixed local 320 by 50 dp banner at once, where the real AdView requests an
     * ad from the network.
     */
    public void loadAd(AdRequest request) {
        removeAllViews();
        TextView banner = new TextView(getContext());
        banner.setText("Ad");
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.rgb(255, 224, 130));
        banner.setGravity(Gravity.CENTER);
        banner.setOnClickListener(this);
        float density = getResources().getDisplayMetrics().density;
        addView(banner, new LayoutParams((int) (320 * density), (int) (50 * density)));
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (adListener != null)
            adListener.onAdOpened();
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
    }
}

// Stand-in for Google's banner AdView: a plain placeholder banner, no ad service behind it.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#ced7df"));
        setTextColor(Color.BLACK);
    }

    /**
     * Sets fixed text at once, where Google's AdView requests an ad asynchronously.
     */
    public void loadAd(AdRequest request) {
        setText("Advertisement");
    }

    public void pause() {
        setEnabled(false);
    }

    public void resume() {
        setEnabled(true);
    }

    public void destroy() {
        setText("");
    }
}

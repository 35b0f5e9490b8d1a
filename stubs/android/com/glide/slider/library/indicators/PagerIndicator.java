// Stand-in for GlideSlider's com.glide.slider.library.indicators.PagerIndicator (the GlideSlider
// library is not served here). Written from MainActivity's use only: a view in the layout that is
// handed to SliderLayout.setCustomIndicator. It is a plain row; SliderLayout puts one dot per slide
// in it and marks the dot of the page shown.
package com.glide.slider.library.indicators;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

public class PagerIndicator extends LinearLayout {

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }
}

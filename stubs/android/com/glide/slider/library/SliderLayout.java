// Stand-in for GlideSlider's com.glide.slider.library.SliderLayout (the GlideSlider library is not
// served here). Written from MainActivity's calls only: addSlider, onPageClick, setPresetIndicator,
// setCustomIndicator, setCustomAnimation, setDuration and setAutoCycle. It pages its slides in a
// ViewPager, reports a tap on a slide with that slide's index, fills the custom indicator with one
// dot per slide, and moves to the next slide every `duration` ms while auto cycling is on.
package com.glide.slider.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.glide.slider.library.animations.DescriptionAnimation;
import com.glide.slider.library.indicators.PagerIndicator;
import com.glide.slider.library.slidertypes.DefaultSliderView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SliderLayout extends FrameLayout {

    /** Where the library draws its own indicator; the stand-in has none, only the custom one. */
    public enum PresetIndicators {
        Center_Bottom
    }

    private final List<DefaultSliderView> slides = new ArrayList<>();
    private final ViewPager pager;
    private Function1<? super Integer, Unit> onPageClick;
    private PagerIndicator indicator;
    private long duration = 4000;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (slides.size() > 0) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % slides.size(), true);
            }
            postDelayed(this, duration);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return slides.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                DefaultSliderView slide = slides.get(position);
                container.addView(slide);
                return slide;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDots();
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addSlider(DefaultSliderView slide) {
        final int index = slides.size();
        slide.setOnClickListener(view -> {
            if (onPageClick != null) {
                onPageClick.invoke(index);
            }
        });
        slides.add(slide);
        pager.getAdapter().notifyDataSetChanged();
        showDots();
    }

    public void onPageClick(Function1<? super Integer, Unit> onPageClick) {
        this.onPageClick = onPageClick;
    }

    // The stand-in draws no indicator of its own: dots go only into the custom indicator.
    public void setPresetIndicator(PresetIndicators preset) {
    }

    public void setCustomIndicator(PagerIndicator indicator) {
        this.indicator = indicator;
        showDots();
    }

    // DefaultSliderView slides have no description, so there is nothing for the animation to move.
    public void setCustomAnimation(DescriptionAnimation animation) {
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setAutoCycle(boolean autoCycle) {
        removeCallbacks(next);
        if (autoCycle) {
            postDelayed(next, duration);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private void showDots() {
        if (indicator == null) {
            return;
        }
        indicator.removeAllViews();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < slides.size(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == pager.getCurrentItem() ? Color.WHITE : Color.GRAY);
            View view = new View(getContext());
            view.setBackground(dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            indicator.addView(view, params);
        }
    }
}

// Stand-in for GlideSlider's com.glide.slider.library.slidertypes.DefaultSliderView (the GlideSlider
// library is not served here). Written from MainActivity's calls only: one slide, built with
// DefaultSliderView(context), given its image URL with image(url), Glide request options with
// setRequestOption(options), a loading spinner with setProgressBarVisible(true), and a bundle.
// The slide is itself the page view that SliderLayout shows; it loads its image through Glide
// once it is on screen.
package com.glide.slider.library.slidertypes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class DefaultSliderView extends FrameLayout {

    private final ImageView imageView;
    private final ProgressBar progressBar;
    private String url;
    private RequestOptions requestOptions = new RequestOptions();
    private boolean progressBarVisible;

    public DefaultSliderView(Context context) {
        super(context);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public DefaultSliderView image(String url) {
        this.url = url;
        return this;
    }

    public DefaultSliderView setRequestOption(RequestOptions requestOptions) {
        this.requestOptions = requestOptions;
        return this;
    }

    public DefaultSliderView setProgressBarVisible(boolean visible) {
        this.progressBarVisible = visible;
        return this;
    }

    // The library keeps the bundle for its own click listener; SliderLayout.onPageClick reports the
    // slide's index instead, so nothing here reads it.
    public DefaultSliderView bundle(Bundle bundle) {
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        progressBar.setVisibility(progressBarVisible ? VISIBLE : GONE);
        Glide.with(getContext()).load(url).apply(requestOptions).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(GONE);
                return false;
            }
        }).into(imageView);
    }
}

package app.ui;

import android.view.View;

import e.x.a.b;

import h.o.b.d;

public final class DepthPageTransformer implements b.i_2 {
    
    // region [ Constructor ]
    
    public DepthPageTransformer() {}
    
    // endregion
    
    
    // region [ Methods ]
    
    @Override
    public void a(View view, float position) {
        d.e(view, "view");
        
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        if (position < -1f || !(position <= 1f)) {
            // Page is off-screen
            view.setAlpha(0f);
        } else {
            float one = 1;
            float scale = (float) Math.max(0.85f, one - Math.abs(position));
            float shrink = one - scale;
            float two = (float) 2;
            float verticalMargin = (pageHeight * shrink) / two;
            float horizontalMargin = (pageWidth * shrink) / two;
            if (position < 0f) {
                view.setTranslationX(horizontalMargin - verticalMargin / two);
            } else {
                view.setTranslationX((verticalMargin / two) + -horizontalMargin);
            }
            view.setScaleX(scale);
            view.setScaleY(scale);
            // Fade relative to the scale: alpha 0.5 at minimum scale, 1 at full size
            view.setAlpha((((scale - 0.85f) / 0.14999998f) * 0.5f) + 0.5f);
        }
    }
    
    // endregion
}

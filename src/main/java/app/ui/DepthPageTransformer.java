/*
 * Animates ViewPager pages as they slide. A page within one page-width of centre shrinks toward
 * 85% size and fades toward half opacity, while a page farther out is hidden.
 */
package app.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

public final class DepthPageTransformer implements ViewPager.PageTransformer {
    
    // region [ Constructor ]
    
    public DepthPageTransformer() {}
    
    // endregion
    
    
    // region [ Methods ]
    
    @Override
    public void transformPage(View view, float position) {
        Intrinsics.checkNotNullParameter(view, "view");
        
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        // The negated comparison also catches NaN, since NaN <= 1 is false, so a NaN position
        // hides the page.
        if (position < -1f || !(position <= 1f)) {
            // Page is off-screen
            view.setAlpha(0f);
        } else {
            float one = 1;
            // Scale falls with distance but never below 0.85: position 0.1 gives 0.9, while
            // position 0.5 gives max(0.85, 0.5) = 0.85.
            float scale = (float) Math.max(0.85f, one - Math.abs(position));
            float shrink = one - scale;
            float two = (float) 2;
            // Each margin is half the lost size: a 1000 px wide page at scale 0.9 gives
            // horizontalMargin 50.
            float verticalMargin = (pageHeight * shrink) / two;
            float horizontalMargin = (pageWidth * shrink) / two;
            // Pages on the left shift right by horizontalMargin minus half verticalMargin, and
            // pages on the right shift left by the same amount.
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

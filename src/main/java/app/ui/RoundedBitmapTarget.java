/*
 * A Glide image-view target that wraps each loaded bitmap in a RoundedBitmapDrawable before
 * showing it. When the roundedCorners flag is true, the bitmap is drawn clipped to a circle;
 * otherwise it is drawn without clipping.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

import kotlin.jvm.internal.Intrinsics;

public final class RoundedBitmapTarget extends BitmapImageViewTarget {
    
    // region [ Properties ]
    
    public final boolean roundedCorners;
    /**
     * Holds the same view passed to the superclass, used here to get a context and to set the
     * drawable.
     */
    public final ImageView imageView;
    
    // endregion
    
    
    // region [ Constructor ]
    
    public RoundedBitmapTarget(ImageView imageView, boolean roundedCorners) {
        super(imageView);
        this.imageView = imageView;
        this.roundedCorners = roundedCorners;
    }
    
    // endregion
    
    
    // region [ Methods ]
    
    @Override
    public void setResource(Bitmap resource) {
        // The view's context supplies the resources that the factory uses for the drawable's
        // target density.
        Context context = this.imageView.getContext();
        Intrinsics.checkNotNull(context);
        Resources resources = context.getResources();
        RoundedBitmapDrawable create = RoundedBitmapDrawableFactory.create(resources, resource);
        Intrinsics.checkNotNullExpressionValue(create, "create(context!!.resources, resource)");
        // true clips the bitmap to a circle whose diameter is the shorter side; false leaves it
        // unclipped.
        create.setCircular(this.roundedCorners);
        this.imageView.setImageDrawable(create);
    }
    
    // endregion
}

package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

public final class RoundedBitmapTarget extends f.d.a.r.j.e_2 {
    
    // region [ Properties ]
    
    public final boolean roundedCorners;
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
    public void l(Object object) {
        Bitmap resource = (Bitmap) object;
        Context context = this.imageView.getContext();
        h.o.b.d.c(context);
        Resources resources = context.getResources();
        e.h.f.k.a create = new e.h.f.k.a(resources, resource);
        h.o.b.d.d(create, "create(context!!.resources, resource)");
        create.k = this.roundedCorners;
        create.j = true;
        if (create.k) {
            // Circular: radius is half the shorter side
            create.g = (float) (Math.min(create.m, create.l) / 2);
            create.d.setShader(create.e);
            create.invalidateSelf();
        } else if (create.g != 0.0f) {
            create.k = false;
            create.d.setShader(null);
            create.g = 0.0f;
            create.invalidateSelf();
        }
        this.imageView.setImageDrawable(create);
    }
    
    // endregion
}

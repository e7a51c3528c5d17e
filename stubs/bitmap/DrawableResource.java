// Stand-in for Glide's AnimatedImageDrawable resource: only the members this app's code uses.
package bitmap;

import android.graphics.drawable.Drawable;

public final class DrawableResource {
    public final Drawable drawable;
    public final int kind;

    public DrawableResource(Drawable drawable, int kind) {
        this.drawable = drawable;
        this.kind = kind;
    }
}

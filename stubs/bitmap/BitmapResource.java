// Stand-in for Glide's BitmapResource: only the members this app's code uses.
package bitmap;

import android.graphics.Bitmap;

import pool.BitmapPool;

public final class BitmapResource {
    public final Bitmap bitmap;
    public final BitmapPool pool;

    public BitmapResource(Bitmap bitmap, BitmapPool pool) {
        this.bitmap = bitmap;
        this.pool = pool;
    }
}

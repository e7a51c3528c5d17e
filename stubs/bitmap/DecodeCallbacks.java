// Stand-in for Glide's Downsampler.DecodeCallbacks: only the members this app's code uses.
package bitmap;

import android.graphics.Bitmap;

import pool.BitmapPool;

public interface DecodeCallbacks {
    void resetLength();

    void finishDecode(Bitmap bitmap, BitmapPool pool);
}

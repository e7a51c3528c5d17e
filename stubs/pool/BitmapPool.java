// Stand-in for Glide's BitmapPool: only the members this app's code uses.
package pool;

import android.graphics.Bitmap;

public interface BitmapPool {
    void put(Bitmap bitmap);
}

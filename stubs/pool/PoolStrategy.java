// Stand-in for Glide's LruPoolStrategy: only the members this app's code uses.
package pool;

import android.graphics.Bitmap;

public interface PoolStrategy {
    void onBitmapReady(Bitmap bitmap);

    Bitmap obtainBitmap(int width, int height, Bitmap.Config config);

    Bitmap removeLast();

    String describeBitmap(Bitmap bitmap);

    String getBitmapKey(int width, int height, Bitmap.Config config);

    int getBitmapByteSize(Bitmap bitmap);
}

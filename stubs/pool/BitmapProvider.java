// Stand-in for Glide's BitmapPool as used by its no-pool adapter: only the members this app's code uses.
package pool;

import android.graphics.Bitmap;

public interface BitmapProvider {
    void recycleBitmap(Bitmap bitmap);

    Bitmap createBitmap(int width, int height, Bitmap.Config config);

    Bitmap createBitmapCopy(int width, int height, Bitmap.Config config);
}

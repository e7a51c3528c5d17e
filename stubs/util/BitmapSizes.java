// Stand-in for Glide's Util.getBitmapByteSize: only the members this app's code uses.
package util;

import android.graphics.Bitmap;

public final class BitmapSizes {
    public static int byteSize(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }
}

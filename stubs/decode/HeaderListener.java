// Stand-in for Glide's ImageDecoder header listener: only the members this app's code uses.
package decode;

import android.graphics.ImageDecoder;

import load.LoadOptions;

public final class HeaderListener implements ImageDecoder.OnHeaderDecodedListener {
    public final int width;
    public final int height;
    public final LoadOptions options;

    public HeaderListener(int width, int height, LoadOptions options) {
        this.width = width;
        this.height = height;
        this.options = options;
    }

    /** Decodes at the requested size when one is given, else at the image's own size. */
    @Override
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        if (width > 0 && height > 0) {
            decoder.setTargetSize(width, height);
        }
    }
}

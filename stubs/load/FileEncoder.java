// Stand-in for Glide's ResourceEncoder: only the members this app's code uses.
package load;

import java.io.File;

public interface FileEncoder {
    int getSourceType(LoadOptions options);

    boolean encodeBitmap(Object data, File file, LoadOptions options);
}

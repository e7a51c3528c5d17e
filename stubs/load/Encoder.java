// Stand-in for Glide's Encoder: only the members this app's code uses.
package load;

import java.io.File;

public interface Encoder {
    boolean encodeToFile(Object data, File file, Node options);
}

// Stand-in for Glide's ImageHeaderParser: only the members this app's code uses.
package load;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import pool.ArrayPool;

public interface HeaderParser {
    int parseBuffer(ByteBuffer buffer, ArrayPool pool) throws IOException;

    int parseStream(InputStream stream, ArrayPool pool) throws IOException;
}

// Stand-in for Glide's ImageHeaderParserUtils reader: only the members this app's code uses.
package load;

import java.io.IOException;

public interface HeaderParserReader {
    int decodeStream(HeaderParser parser) throws IOException;
}

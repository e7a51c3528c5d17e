// Stand-in for Glide's ExceptionPassthroughInputStream: only the members this app's code uses.
package util;

import java.io.IOException;

public final class ExceptionCatchingStream {
    /** The first IOException the stream swallowed, or null. */
    public IOException exception;
}

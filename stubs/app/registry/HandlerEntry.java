// Stand-in for an entry of Glide's encoder registry: only the members this app's code uses.
package app.registry;

import app.encoding.Handler;

public final class HandlerEntry {
    public Class type;
    public Handler handler;
}

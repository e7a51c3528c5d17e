// Stand-in for Glide's DataFetcher.DataCallback (R8 name): only the members this app's code uses.
package com.bumptech.glide.load.data;

public interface d_2 {
    /** The data is ready (may be null). */
    void n(Object data);

    /** The load failed. */
    void h(Exception e);
}

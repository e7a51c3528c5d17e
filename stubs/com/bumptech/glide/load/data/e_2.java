// Stand-in for Glide's DataFetcher (R8 name): only the members this app's code uses.
package com.bumptech.glide.load.data;

import com.bumptech.glide.load.DataSource;

public interface e_2 {
    /** Where the fetched data comes from. */
    DataSource c();
}

// Stand-in for Glide's DiskCacheStrategy: only the members this app's code uses.
package engine;

import com.bumptech.glide.load.DataSource;

public interface CacheStrategy {
    boolean isCacheable(DataSource source);
}

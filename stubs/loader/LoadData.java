// Stand-in for Glide's ModelLoader.LoadData: only the members this app's code uses.
package loader;

import com.bumptech.glide.load.data.DataFetcher;

import load.CacheKey;

public final class LoadData {
    public CacheKey sourceKey;
    public DataFetcher fetcher;
}

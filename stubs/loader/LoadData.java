// Stand-in for Glide's ModelLoader.LoadData: only the members this app's code uses.
package loader;

import com.bumptech.glide.load.data.e_2;

import load.CacheKey;

public final class LoadData {
    public CacheKey sourceKey;
    public e_2 fetcher;
}

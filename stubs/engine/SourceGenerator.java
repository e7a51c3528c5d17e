// Stand-in for Glide's SourceGenerator: only the members this app's code uses.
package engine;

import loader.LoadData;

public final class SourceGenerator {
    public Helper helper;
    public FetcherCallback callback;
    public LoadData loadData;
    public Object dataToCache;
    public DataKey originalKey;

    /** The part of Glide's DecodeHelper the generator reads. */
    public static final class Helper {
        public CacheStrategy cacheStrategy;
    }
}

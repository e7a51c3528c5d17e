// Stand-in for Glide's DataFetcherGenerator.FetcherReadyCallback: only the members this app's code uses.
package engine;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import load.CacheKey;

public interface FetcherCallback {
    void reschedule();

    void onFetchReady(CacheKey key, Object data, DataFetcher fetcher, DataSource source, DataKey originalKey);

    void onFetchFailed(DataKey key, Exception e, DataFetcher fetcher, DataSource source);
}

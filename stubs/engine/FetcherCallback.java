// Stand-in for Glide's DataFetcherGenerator.FetcherReadyCallback: only the members this app's code uses.
package engine;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.e_2;

import load.CacheKey;

public interface FetcherCallback {
    void reschedule();

    void onFetchReady(CacheKey key, Object data, e_2 fetcher, DataSource source, DataKey originalKey);

    void onFetchFailed(DataKey key, Exception e, e_2 fetcher, DataSource source);
}

// Stand-in for the Data Transport API's Transformer: only the members this app's code uses.
package com.google.android.datatransport;

public interface Transformer<T, U> {
    U apply(T input);
}

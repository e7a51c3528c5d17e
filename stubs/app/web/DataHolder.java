// Stand-in for the Open Measurement SDK's WebView holder: only the members this app's code uses.
package app.web;

import android.webkit.WebView;

public final class DataHolder {
    public WebView data;
}

// Stand-in for the Open Measurement SDK's posted script evaluation: only the members this app's code uses.
package tracking;

import android.webkit.WebView;

import app.images.OmidHelper;

public final class ScriptTask implements Runnable {
    public final Object owner;
    public final int kind;
    public final WebView webView;
    public final String script;

    public ScriptTask(Object owner, int kind, WebView webView, String script) {
        this.owner = owner;
        this.kind = kind;
        this.webView = webView;
        this.script = script;
    }

    @Override
    public void run() {
        OmidHelper.evaluateScript(webView, script);
    }
}

/*
 * Holds a stateless helper that serves as a pass-through implementation of several image-loading
 * and task interfaces, plus the code that runs JavaScript against a WebView's omidBridge object.
 * The interface methods either do nothing, return their input unchanged, or make a plain Bitmap.
 * callOmidBridge builds a guarded call script from a method name and arguments, then hands it to
 * evaluateScript. It runs the script directly when already on the WebView's handler thread, and
 * otherwise posts a task to that handler.
 */
package app.images;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.google.android.datatransport.Transformer;
import com.google.android.gms.internal.play_billing.zziv;

import java.security.MessageDigest;

public class OmidHelper implements Transformer, load.KeyUpdater, pool.BitmapProvider, tasks.TaskHook, model.LoaderFactory, ResourceTranscoder {
    /**
     * The six instances carry no fields, so each behaves exactly like the others.
     */
    public static final OmidHelper INSTANCE_A = new OmidHelper();
    public static final OmidHelper INSTANCE_B = new OmidHelper();
    public static final OmidHelper INSTANCE_C = new OmidHelper();
    public static final OmidHelper INSTANCE_D = new OmidHelper();
    public static final OmidHelper INSTANCE_E = new OmidHelper();
    public static final OmidHelper INSTANCE_F = new OmidHelper();
    public static final cache.Strategy sharedStrategy = new cache.Strategy(13);

    /**
     * Does nothing for a null WebView or a null or empty script, since TextUtils.isEmpty treats
     * null as empty.
     */
    public static void evaluateScript(WebView webView, String script) {
        if (webView != null && !TextUtils.isEmpty(script)) {
            try {
                webView.evaluateJavascript(script, null);
            } catch (IllegalStateException e) {
                // Fallback path: the script is run as a javascript: URL when evaluateJavascript
                // throws IllegalStateException.
                webView.loadUrl("javascript: " + script);
            }
        }
    }

    @Override
    public void recycleBitmap(Bitmap bitmap) {
        bitmap.recycle();
    }

    @Override
    public Object apply(Object obj) {
        // The argument must be a zziv, or the cast throws ClassCastException.
        return ((zziv) obj).zzc();
    }

    @Override
    public void onLevel(int level) {
    }

    @Override
    public void onReset() {
    }

    @Override
    public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void updateDigest(byte[] bArr, Object obj, MessageDigest messageDigest) {
    }

    @Override
    public Bitmap createBitmapCopy(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public Resource transcode(Resource resource, Options options) {
        // Returns the same resource unchanged, so the transcode step does no conversion.
        return resource;
    }

    @Override
    public model.Loader createHandler(model.FactoryRegistry options) {
        // Ignores the registry and always returns the shared UnitLoader.
        return model.UnitLoader.INSTANCE;
    }

    public void callOmidBridge(final WebView webView, final String method, final Object... args) {
        if (webView != null) {
            // For method "setState" with args ("x", null, 3), the script built below is
            // if(window.omidBridge!==undefined){omidBridge.setState("x","",3)}.
            StringBuilder builder = new StringBuilder(128);
            builder.append("if(window.omidBridge!==undefined){omidBridge.");
            builder.append(method);
            builder.append("(");
            if (args.length > 0) {
                for (Object obj : args) {
                    // A null argument becomes an empty string literal, so argument positions stay
                    // aligned.
                    if (obj == null) {
                        builder.append('\"');
                        builder.append('\"');
                    } else if (obj instanceof String) {
                        String text = obj.toString();
                        // Strings starting with "{" are inserted as raw object literals; all other
                        // strings are wrapped in double quotes as they are.
                        if (text.startsWith("{")) {
                            builder.append(text);
                        } else {
                            builder.append('\"');
                            builder.append(text);
                            builder.append('\"');
                        }
                    } else {
                        builder.append(obj);
                    }
                    builder.append(",");
                }
                // Removes the trailing comma left after the last argument; this is skipped when
                // there are no arguments, giving method().
                builder.setLength(builder.length() - 1);
            }
            builder.append(")}");
            final String script = builder.toString();
            final Handler handler = webView.getHandler();
            // getHandler returns null when the view is not attached, so in that case the script
            // runs on the calling thread.
            if (handler == null || Looper.myLooper() == handler.getLooper()) {
                evaluateScript(webView, script);
            } else {
                handler.post(new tracking.ScriptTask(this, 0, webView, script));
            }
        } else {
            // A null WebView only produces a log line, and only when LogConfig.enabled is set.
            String concat = "The WebView is null for ".concat(method);
            if (logging.LogConfig.enabled && !TextUtils.isEmpty(concat)) {
                Log.i("OMIDLIB", concat);
            }
        }
    }
}

// Stand-in for a Glide ModelLoader built by a factory: only the members this app's code uses.
package loader;

import model.Loader;

public final class CallbackLoader implements Loader {
    public final Object factory;

    public CallbackLoader(Object factory) {
        this.factory = factory;
    }
}

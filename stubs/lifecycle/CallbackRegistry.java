// Stand-in for a Glide registry of network callbacks: only the members this app's code uses.
package lifecycle;

public interface CallbackRegistry {
    void register(RegisteredCallback callback);
}

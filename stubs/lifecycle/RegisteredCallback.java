// Stand-in for a Glide network callback: only the members this app's code uses.
package lifecycle;

public final class RegisteredCallback {
    public final Object owner;

    public RegisteredCallback(Object owner) {
        this.owner = owner;
    }
}

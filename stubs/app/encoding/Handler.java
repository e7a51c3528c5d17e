// Stand-in for Glide's Encoder, as kept in its encoder registry: only the members this app's code uses.
package app.encoding;

public interface Handler {
}

// Stand-in for Glide's GlideSuppliers.GlideSupplier: only the members this app's code uses.
package util;

public interface ValueSupplier {
    Object getConnectivityManager();
}

// Stand-in for a Fragment type named in a debug string: only the members this app's code uses.
package ui;

public final class FragmentRecord {
}

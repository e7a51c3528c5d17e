// Stand-in for a Play Billing listener type held by EntryKey: only the members this app's code uses.
package app.images;

public interface EntryLoader {
}

// Stand-in for the Data Binding runtime's ViewDataBinding: only the members this app's code uses.
package androidx.databinding;

public abstract class ViewDataBinding {
}

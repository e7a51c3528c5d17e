// Stand-in for the Data Binding runtime's DataBindingComponent: only the members this app's code uses.
package androidx.databinding;

public interface DataBindingComponent {
}

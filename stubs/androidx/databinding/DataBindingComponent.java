// Stand-in for DataBindingComponent, which the Data Binding compiler generates in each app and no
// artifact holds: only the members this app's code uses.
package androidx.databinding;

public interface DataBindingComponent {
}

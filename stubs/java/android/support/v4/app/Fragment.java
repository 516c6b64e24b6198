// Stand-in for the support library's Fragment, named only in Glide 3's overloads; the app itself uses androidx.
package android.support.v4.app;

public class Fragment {
}

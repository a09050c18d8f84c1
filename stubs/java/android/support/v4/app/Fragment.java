/*
 * Stand-in for the support library's Fragment (android.support.v4.app), which Maven Central does
 * not serve: Glide 3 names it in its Glide.with overloads. This project uses no support fragment.
 */
package android.support.v4.app;

public class Fragment {
}

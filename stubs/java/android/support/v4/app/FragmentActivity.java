/*
 * Stand-in for the support library's FragmentActivity (android.support.v4.app), which Maven
 * Central does not serve: Glide 3 names it in its Glide.with overloads and in an instanceof check.
 * No activity of this project extends it.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}

package tv.lorritro.launcher.activity;

import android.app.Activity;
import android.os.Bundle;

import tv.lorritro.launcher.fragment.ContentDetailsFragment;

/**
 * Hosts the details screen; the fragment reads the "Movie" and "Seasons" extras of this
 * activity's intent.
 */
public class DetailsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation. After a restore the fragment manager brings the fragment
        // back itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new ContentDetailsFragment())
                    .commit();
        }
    }
}

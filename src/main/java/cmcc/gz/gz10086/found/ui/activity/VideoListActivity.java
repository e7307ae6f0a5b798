package cmcc.gz.gz10086.found.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/** The video list, full screen. */
public class VideoListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Only on first creation; after recreation the fragment is restored, and a second one
            // would be added.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new FoundVideoFragment()).commit();
        }
    }
}

package cmcc.gz.gz10086.gifts;

import static cmcc.gz.gz10086.start.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import cmcc.gz.gz10086.found.ui.activity.NewsListActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lx100.personal.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The discovery lists from the server, opened from the found tab; an empty list says so. */
@RunWith(RobolectricTestRunner.class)
public class FoundListTest {

    @Before
    public void server() throws Exception {
        StubServer.start().reset();
    }

    @Test
    public void showsTheNewsWhoseRowsOpenTheirPagesAndTellsWhenThereAreNone() throws Exception {
        android.app.Activity found = Robolectric.buildActivity(cmcc.gz.gz10086.main.ui.activity.MainUIFoundActivity.class).setup().get();
        tap(found.findViewById(R.id.main_found_button_news));
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class, org.robolectric.Shadows.shadowOf(found).getNextStartedActivity()).setup().get();
        // Settle lets the list request finish and fill the adapter before rows are read.
        HitEggTest.settle();
        android.widget.ListView rows = ((PullToRefreshListView) activity.findViewById(R.id.lv_mListView)).getRefreshableView();
        assertTrue(rows.getAdapter().getCount() >= 2);
        // Header views shift adapter positions. Adding 1 past them picks the second news row.
        int row = rows.getHeaderViewsCount() + 1;
        // getChildAt counts only visible children, so the first visible position is subtracted.
        tap(rows.getChildAt(row - rows.getFirstVisiblePosition()));
        assertEquals("http://news.example/2.html", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // An empty news list on the server. The fresh list built next has no items and shows its
        // empty text.
        StubServer.start().account().setProperty("found.newsList", "");
        activity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        HitEggTest.settle();
        TextView empty = (TextView) activity.findViewById(R.id.nullText);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无内容", empty.getText().toString());
    }

    private static android.widget.Button listButton(android.app.Activity found, int button, Class<?> screen, int row, int id) throws Exception {
        tap(found.findViewById(button));
        android.content.Intent in = org.robolectric.Shadows.shadowOf(found).getNextStartedActivity();
        assertEquals(screen.getName(), in.getComponent().getClassName());
        // The screen class is checked against the started intent just above, so the cast matches
        // what is built.
        android.app.Activity list = Robolectric.buildActivity((Class<android.app.Activity>) screen, in).setup().get();
        HitEggTest.settle();
        android.widget.ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv_mListView)).getRefreshableView();
        // The row index skips the list's headers and is offset by the first visible position.
        android.widget.Button b = (android.widget.Button) rows.getChildAt(rows.getHeaderViewsCount() + row - rows.getFirstVisiblePosition()).findViewById(id);
        tap(b);
        // The button is returned so the caller can read the intent from the activity that owns it.
        return b;
    }

    @Test
    public void theFoundTabOpensTheReadingAndVideoListsWhoseEntriesOpenTheirPages() throws Exception {
        android.app.Activity found = Robolectric.buildActivity(cmcc.gz.gz10086.main.ui.activity.MainUIFoundActivity.class).setup().get();
        HitEggTest.settle();
        android.widget.Button read = listButton(found, R.id.main_found_button_read, cmcc.gz.gz10086.found.ui.activity.SurfingListActivity.class, 1, R.id.btn_found_read);
        // The button's context is the list activity, so the page it opens is found there.
        android.content.Intent page = org.robolectric.Shadows.shadowOf((android.app.Activity) read.getContext()).getNextStartedActivity();
        assertEquals("http://read.example/2", page.getStringExtra("url"));
        assertEquals("平凡的世界", page.getStringExtra("name"));
        android.widget.Button play = listButton(found, R.id.main_found_button_video, cmcc.gz.gz10086.found.ui.activity.VideoListActivity.class, 0, R.id.btn_found_play);
        page = org.robolectric.Shadows.shadowOf((android.app.Activity) play.getContext()).getNextStartedActivity();
        assertEquals("http://video.example/1.mp4", page.getStringExtra("url"));
    }
}

package cmcc.gz.gz10086.gifts;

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

/** The discovery news list from the server; an empty list says so. */
@RunWith(RobolectricTestRunner.class)
public class FoundListTest {

    @Before
    public void server() throws Exception {
        StubServer.start().reset();
    }

    @Test
    public void showsTheNewsAndTellsWhenThereAreNone() throws Exception {
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        HitEggTest.settle();
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.lv_mListView);
        assertTrue(list.getRefreshableView().getAdapter().getCount() >= 2);

        StubServer.start().account().setProperty("found.newsList", "");
        activity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        HitEggTest.settle();
        TextView empty = (TextView) activity.findViewById(R.id.nullText);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无内容", empty.getText().toString());
    }
}

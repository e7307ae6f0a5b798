package cmcc.gz.gz10086.gifts;

import static cmcc.gz.gz10086.start.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import cmcc.gz.gz10086.found.ui.activity.NewsListActivity;
import cmcc.gz.gz10086.main.ui.activity.MainUIFoundActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lx100.personal.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A news row whose page the server names by a relative path opens it on the server's file address. */
@RunWith(RobolectricTestRunner.class)
public class FoundNewsPageTest {

    @Test
    public void aRelativeNewsPageOpensOnTheServer() throws Exception {
        StubServer.start().reset();
        Activity found = Robolectric.buildActivity(MainUIFoundActivity.class).setup().get();
        tap(found.findViewById(R.id.main_found_button_news));
        NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class, shadowOf(found).getNextStartedActivity()).setup().get();
        // Settle lets the news request fill the list before a row is tapped.
        cmcc.gz.gz10086.start.Screens.settle();
        ListView rows = ((PullToRefreshListView) news.findViewById(R.id.lv_mListView)).getRefreshableView();
        // The first row after the headers is the news item with the relative page path.
        tap(rows.getChildAt(rows.getHeaderViewsCount()));
        // The relative path is joined to the stub server's address.
        assertEquals("http://127.0.0.1:8086/news/1.html", shadowOf(news).getNextStartedActivity().getStringExtra("url"));
    }
}

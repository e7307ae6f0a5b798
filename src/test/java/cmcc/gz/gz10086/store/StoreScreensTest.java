package cmcc.gz.gz10086.store;

import static cmcc.gz.gz10086.account.Screens.signIn;
import static cmcc.gz.gz10086.start.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.util.SysGlobalVar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lx100.personal.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The store: a shop's goods pages, a goods ordered with a contract into the cart, and the cart's deletion. */
@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest {
    private StubServer server;

    @Before
    public void signedIn() throws Exception {
        server = StubServer.start();
        server.reset();
        signIn();
        SysGlobalVar.shop_id = "523";
        SysGlobalVar.shop_boss_id = "53010504";
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Intent pick(android.app.Activity list, int position) {
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pullListView)).getRefreshableView();
        tap(rows.getChildAt(position + 1 - rows.getFirstVisiblePosition()));
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void anAreasShopOpensTheStoreWithItsGoods() throws Exception {
        ShopAreaListActivity areas = Robolectric.buildActivity(ShopAreaListActivity.class).setup().get();
        settle();
        ShopListActivity shops = Robolectric.buildActivity(ShopListActivity.class, pick(areas, 0)).setup().get();
        settle();
        assertEquals(2, shops.datalist.size());
        Intent opened = pick(shops, 1);
        assertEquals("524", SysGlobalVar.shop_id);
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, opened).setup().get();
        settle();
        ListView goods = (ListView) ((android.support.v4.view.ViewPager) store.findViewById(R.id.pager_list)).getChildAt(0);
        assertEquals(3, goods.getAdapter().getCount());
        tap(goods.getChildAt(0));
        Intent detail = shadowOf(store).getNextStartedActivity();
        assertEquals("G1", detail.getStringExtra("param_id"));
    }

    @Test
    public void aGoodsOrderedWithAContractLandsInTheCartAndCanBeDeleted() throws Exception {
        Intent in = new Intent().putExtra("param_id", "G1").putExtra("param_shopid", "523").putExtra("param_bossid", "53010504");
        MerchandiseDetailActivity detail = Robolectric.buildActivity(MerchandiseDetailActivity.class, in).setup().get();
        settle();
        assertEquals("库存：5", ((TextView) detail.findViewById(R.id.text_stock)).getText().toString());
        tap(detail.findViewById(R.id.btn_pay));
        assertEquals("请选择商品合约!", ShadowToast.getTextOfLatestToast());
        tap(((RadioGroup) detail.findViewById(R.id.layout_combo)).getChildAt(0));
        tap(((ListView) detail.contractPopup.getContentView().findViewById(R.id.list_contract)).getChildAt(0));
        tap(detail.contractPopup.getContentView().findViewById(R.id.btn_comfire));
        assertEquals("C1", detail.selectedContract.id);
        tap(detail.findViewById(R.id.btn_add));
        tap(detail.findViewById(R.id.btn_pay));
        tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        settle();
        assertTrue(server.account().getProperty("store.cart").startsWith("O1|G1|S11|2|C1"));

        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        settle();
        ListView orders = (ListView) cart.findViewById(R.id.list_merchandise);
        assertEquals(1, orders.getAdapter().getCount());
        tap(cart.findViewById(R.id.rightImage));
        tap(orders.getChildAt(0));
        tap(cart.findViewById(R.id.rightImage));
        tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        settle();
        assertEquals(0, orders.getAdapter().getCount());
        assertEquals("", server.account().getProperty("store.cart"));
    }
}

package cmcc.gz.gz10086.myZone;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.myZone.adapter.BusinessAdapter;
import cmcc.gz.gz10086.myZone.pojo.BusinessBean;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已订业务: the user's subscribed offers of one kind ("indexpage" 0 plans, 1 value-added, 2
 * activities), each value-added or activity offer with an unsubscribe button.
 */
public class BookBusinessActivity extends BaseActivity {
	/**
	 * Indexed by "indexpage": each entry is both the response key for that kind's offers and the
	 * type sent when cancelling.
	 */
	static final String[] KINDS = {"planOffer", "vasOffer", "actOffer"};
	private static final int REQ_OFFERS = 1;
	private static final int REQ_CANCEL = 2;
	BusinessAdapter adapter;
	TextView emptyText;
	int indexPage;
	List<BusinessBean> offers = new ArrayList<BusinessBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_business);
		setHeadView(R.drawable.common_return_button, "", "已订业务", 0, "", false, null, null, null);
		// Clamped to 0..2 so a bad extra cannot index past KINDS, e.g. 5 becomes 2 and -1 becomes
		// 0.
		indexPage = Math.max(0, Math.min(KINDS.length - 1, getIntent().getIntExtra("indexpage", 0)));
		adapter = new BusinessAdapter(this);
		((ListView) findViewById(R.id.lv_book_business)).setAdapter(adapter);
		emptyText = (TextView) findViewById(R.id.tv_book_business_empty);
		refreshActivity();
	}

	@Override
	public void refreshActivity() {
		doRequest(REQ_OFFERS, "/app/queryUserOfferNew.app", new HashMap<String, Object>());
	}

	/** Unsubscribes the offer of row position. */
	public void offerOrder(int position, String offerId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("offerId", offerId);
		params.put("bunessType", KINDS[indexPage]);
		doRequest(REQ_CANCEL, "/app/unifiedCancel.app", params);
	}

	@Override
	protected void onExecuteSuccess(int requestId, ResultObject result) {
		Map<String, Object> data = result.getDataMap();
		if (!Boolean.TRUE.equals(data.get("success"))) {
			showInfo("" + data.get("msg"));
			return;
		}
		if (requestId == REQ_CANCEL) {
			showInfo("" + data.get("msg"));
			// A successful cancel reloads the list so the offer disappears.
			refreshActivity();
			return;
		}
		// A new list each time; a missing or non-list entry leaves it empty, which shows the empty
		// text.
		offers = new ArrayList<BusinessBean>();
		Object list = data.get(KINDS[indexPage]);
		if (list instanceof List) {
			for (Object o : (List<?>) list) {
				Map<?, ?> m = (Map<?, ?>) o;
				BusinessBean bean = new BusinessBean();
				bean.offerId = "" + m.get("OfferId");
				bean.offerName = "" + m.get("OfferName");
				// A missing price becomes an empty string rather than "null".
				bean.price = m.get("OfferFree") == null ? "" : "" + m.get("OfferFree");
				bean.effectiveDate = (String) m.get("EffectiveDate");
				bean.expireDate = (String) m.get("ExpireDate");
				bean.offerType = KINDS[indexPage];
				offers.add(bean);
			}
		}
		// Plans, page 0, get no unsubscribe button.
		adapter.refresh(offers, indexPage == 0 ? View.GONE : View.VISIBLE);
		emptyText.setVisibility(offers.isEmpty() ? View.VISIBLE : View.GONE);
	}
}

package cmcc.gz.gz10086.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.common.parent.util.SysGlobalVar;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One page of the shop's goods (sort 0 default, 1 by sales, 2 by price); a tap opens the goods' detail. */
public class GoodsListFragment extends Fragment implements Handler.Callback, AdapterView.OnItemClickListener {

	/**
	 * The adapter reads this list directly, so it is cleared and refilled in place, never
	 * replaced.
	 */
	final List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
	private SimpleAdapter adapter;

	public static GoodsListFragment newInstance(int sort) {
		GoodsListFragment fragment = new GoodsListFragment();
		Bundle args = new Bundle();
		args.putInt("sort", sort);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = (ListView) inflater.inflate(R.layout.fragment_goods_list_store, container, false);
		adapter = new SimpleAdapter(getActivity(), goods, R.layout.item_goods_store,
				new String[] { "goods_name", "goods_price", "sales" },
				new int[] { R.id.text_goods_name, R.id.text_goods_price, R.id.text_goods_sales });
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("shop_id", SysGlobalVar.shop_id);
		params.put("shop_boss_id", SysGlobalVar.shop_boss_id);
		// The sort goes as a string, the same 0/1/2 as the pager position.
		params.put("sort", "" + getArguments().getInt("sort"));
		RequestBean bean = new RequestBean();
		bean.setReqUrl("/app/queryGoodsList.app");
		bean.setReqParamMap(params);
		// Flag 1 is not checked in handleMessage, which takes every answer as the goods list.
		new RequestTask(getActivity(), new Handler(this), 1).execute(bean);
		return list;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The answer can arrive after the fragment has left its activity; getActivity() is then
		// null and the answer is dropped.
		Map data = getActivity() == null ? null : StoreResults.data(getActivity(), msg.obj);
		if (data == null) {
			return true;
		}
		goods.clear();
		// The answer has to carry goodsList; addAll throws on null.
		goods.addAll((List<Map<String, Object>>) data.get("goodsList"));
		adapter.notifyDataSetChanged();
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), MerchandiseDetailActivity.class);
		intent.putExtra("param_id", "" + goods.get(position).get("goods_id"));
		// The shop ids come from the same global values the list was requested with.
		intent.putExtra("param_shopid", SysGlobalVar.shop_id);
		intent.putExtra("param_bossid", SysGlobalVar.shop_boss_id);
		startActivity(intent);
	}
}

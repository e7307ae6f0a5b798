package cmcc.gz.gz10086.store;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.ImageLoadUtil;
import cmcc.gz.gz10086.store.adapter.TerminalAdapter;
import cmcc.gz.gz10086.store.model.ContractInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The detail's answers: 1 fills the goods, its colour/memory/contract options, contracts and information pages;
 * 5 the chosen SKU's price and stock. As the options' click listener it looks the SKU up again or opens the
 * contract picker.
 */
class DetailHandlerCallback implements Handler.Callback, View.OnClickListener {
	private final MerchandiseDetailActivity activity;

	DetailHandlerCallback(MerchandiseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		Map data = StoreResults.data(activity, msg.obj);
		if (data == null) {
			return true;
		}
		// Message 5 only updates price and stock; the options, contracts and pages are left as
		// they are.
		if (msg.what == 5) {
			showSku(data);
			return true;
		}
		activity.nameView.setText("" + data.get("goods_name"));
		activity.marketPriceView.setText("¥" + data.get("market_price"));
		showSku(data);
		String picUrl = "" + data.get("pic_url");
		// "" + null gives "null", so only an empty pic_url skips the image load.
		if (!"".equals(picUrl)) {
			ImageLoadUtil.load(picUrl, activity.merchandiseImage, activity);
		}
		// Set before lookUpSku at the end, which runs only after the option buttons exist.
		activity.skuList = (List) data.get("skus");
		MerchandiseDetailActivity.addOptionButtons(activity, "颜色", activity.colorGroup, "" + data.get("colors"), this);
		MerchandiseDetailActivity.addOptionButtons(activity, "机身内存", activity.romGroup, "" + data.get("roms"), this);
		MerchandiseDetailActivity.addOptionButtons(activity, "合约", activity.comboGroup, "合约购机|contract", this);
		List contracts = new ArrayList();
		for (Map contract : (List<Map>) data.get("contracts")) {
			contracts.add(ContractInfo.from(contract));
		}
		// A new contract list also clears the marked contract.
		activity.contractAdapter.setList(MerchandiseDetailActivity.filterByGrade(contracts));
		activity.terminalList = (List) data.get("terminals");
		activity.spareCount = activity.terminalList.size();
		activity.spareAdapter = new TerminalAdapter(activity, activity.terminalList);
		activity.pager.setAdapter(activity.spareAdapter);
		// The strip builds its tabs from the pager's adapter, so the adapter has to be set first.
		activity.terminalTabStrip.setViewPager(activity.pager);
		lookUpSku();
		return true;
	}

	private void showSku(Map data) {
		activity.priceView.setText("¥" + data.get("goods_price"));
		activity.stockCount = "" + data.get("stock");
		activity.stockView.setText("库存：" + activity.stockCount);
	}

	private void lookUpSku() {
		// Cleared first so a failed match leaves no earlier SKU id; then no request goes out and
		// stock shows 0.
		activity.selectedSkuId = null;
		MerchandiseDetailActivity.findSelectedSku(activity);
		if (activity.selectedSkuId != null) {
			MerchandiseDetailActivity.requestRealtimeSku(activity, activity.selectedSkuId);
		} else {
			activity.stockCount = "0";
			activity.stockView.setText("库存：0");
		}
	}

	@Override
	public void onClick(View v) {
		String label = ((TextView) v).getText().toString();
		// The contract option opens the picker instead of changing the SKU; the picker's price
		// starts from the shown goods price.
		if (v.getParent() == activity.comboGroup) {
			activity.contractPriceView.setText(activity.priceView.getText());
			activity.contractPopup.showAtLocation(activity.scrollView, Gravity.BOTTOM, 0, 0);
			return;
		}
		if (v.getParent() == activity.colorGroup) {
			activity.selectedColor = label;
		} else {
			activity.selectedMemory = label;
		}
		lookUpSku();
	}
}

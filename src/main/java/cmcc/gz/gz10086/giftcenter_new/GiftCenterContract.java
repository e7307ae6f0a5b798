/*
 * Pairs the gift-center screen with its presenter. The view renders the state the presenter pushes
 * to it and forwards async results back through handleResponse.
 */
package cmcc.gz.gz10086.giftcenter_new;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AsyncExecuteCallback;
import cmcc.gz.gz10086.giftcenter_new.entity.GiftInfo;
import cmcc.gz.gz10086.giftcenter_new.entity.GiftType;

import java.util.List;
import java.util.Map;

public interface GiftCenterContract {

    /**
     * Extends the async callback so that request results reach the view, which passes them on to
     * the presenter.
     */
    interface GiftCenterView extends AsyncExecuteCallback {
        void setPresenter(GiftCenterPresenter presenter);

        void showLoading(boolean loading);

        void showMessage(String message);

        void showAlert(String title, String message);

        void showSuccess();

        void showGiftTypes(List<GiftType> giftTypes);

        void showGifts(List<GiftInfo> gifts, String dateText);

        void onRefreshComplete();
    }

    interface GiftCenterPresenter {
        void initialize();

        void refresh();

        void loadGifts(String giftTypeValue);

        void exchangeGift(GiftInfo gift);

        void handleResponse(Map<String, Object> map, RequestBean requestBean);
    }
}

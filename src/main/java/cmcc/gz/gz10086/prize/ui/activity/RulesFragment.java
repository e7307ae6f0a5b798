package cmcc.gz.gz10086.prize.ui.activity;

import cmcc.gz.gz10086.common.parent.UrlManager;

import java.util.List;
import java.util.Map;

/** Rules of the egg game and the list of winners. */
public class RulesFragment extends EggPageFragment {

    @Override
    protected String url() {
        return UrlManager.getHitEggActContent;
    }

    /**
     * Null means no button, so the rules are fetched as soon as the page opens.
     */
    @Override
    protected String buttonText() {
        return null;
    }

    @Override
    protected String show(Map<String, Object> data) {
        StringBuilder sb = new StringBuilder(String.valueOf(data.get("msg")));
        // Each winner goes on its own line under msg. A winners value that is not a list is left
        // out.
        if (data.get("winners") instanceof List) {
            for (Object w : (List<?>) data.get("winners")) {
                sb.append('\n').append(w);
            }
        }
        return sb.toString();
    }
}

package cmcc.gz.gz10086.fees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cmcc.gz.app.common.base.util.HttpClientUtil;
import cmcc.gz.gz10086.common.parent.callback.DefaultDataParser;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.farebutler.util.DateUtils;
import cmcc.gz.gz10086.farebutler.utils.HStringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Balance, bill history and points exchange as the fee screens ask for them, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class FeesTest {

    @Before
    public void server() throws Exception {
        StubServer.start().reset();
    }

    private static ResultObject ask(String path, Object... kv) {
        Map<String, Object> p = new HashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put((String) kv[i], kv[i + 1]);
        }
        Map<String, Object> envelope = HttpClientUtil.getAppSIData(path, p, false);
        assertEquals(Boolean.TRUE, envelope.get("success"));
        return DefaultDataParser.getInstance().parseData(envelope);
    }

    @Test
    public void feeHomeShowsBalanceAndThisMonthsFees() {
        Map<String, Object> fee = ask("/app/queryPhFeeAndStarLevel.app", "phoneNum", "13800000000").getDataMap();
        assertEquals("88.50", fee.get("commonFee"));
        assertEquals("23.40", fee.get("RealTimeFee"));
        assertFalse(HStringUtils.isEmpty("" + fee.get("availableAmount")));
    }

    @Test
    public void billHistoryListsPastMonths() {
        List<Map<String, Object>> months = ask("/app/queryMonthBillHistory.app").getListMap();
        assertEquals(6, months.size());
        assertEquals("202401", months.get(0).get("month"));
    }

    @Test
    public void pointsBuyFeeAndTheBalanceFollows() {
        ResultObject done = ask("/app/exchangeScoreToFee.app", "offerid", "1", "fee", "5");
        assertEquals(Boolean.TRUE, done.getDataMap().get("success"));
        assertEquals("2000", ask("/app/getUserPoint.app").getDataMap().get("totalBalance"));
        assertEquals("93.50", ask("/app/queryPhFeeAndStarLevel.app").getDataMap().get("commonFee"));
    }

    @Test
    public void exchangeRefusesNothingTooMuchAndNonsense() {
        assertEquals("积分不足", ask("/app/exchangeScoreToFee.app", "fee", "26").getDataMap().get("msg"));
        assertEquals(Boolean.FALSE, ask("/app/exchangeScoreToFee.app", "fee", "0").getDataMap().get("success"));
        assertEquals(Boolean.FALSE, ask("/app/exchangeScoreToFee.app", "fee", "abc").getDataMap().get("success"));
        assertEquals("2500", ask("/app/getUserPoint.app").getDataMap().get("totalBalance"));
    }

    @Test
    public void detailBillDateRules() {
        assertTrue(DateUtils.isDateOrdered("yyyyMMdd", "20240301", "20240301"));
        assertFalse(DateUtils.isDateOrdered("yyyyMMdd", "20240302", "20240301"));
        assertFalse(DateUtils.isDateOrdered("yyyyMMdd", "bad", "20240301"));
        assertEquals(29, DateUtils.daysInMonth(2024, 1));
        assertEquals(28, DateUtils.daysInMonth(1900, 1));
        assertEquals(345, DateUtils.parseNumber("a12b345"));
        assertEquals(0, DateUtils.parseNumber("无"));
        assertTrue(HStringUtils.isEmpty(" NULL "));
    }
}

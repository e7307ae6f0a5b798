package cmcc.gz.gz10086.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cmcc.gz.gz10086.message.sms.SmsNoticeFilter;
import cmcc.gz.gz10086.message.util.MessageHelper;
import cmcc.gz.gz10086.mobilebutler.c.DateUtil2;

@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {

    @Test
    public void readMarksOfTheMessageStore() {
        // Built on the test application, so it sees the same store the screens use.
        MessageHelper store = new MessageHelper(RuntimeEnvironment.getApplication());
        assertTrue(store.isValid());
        assertFalse(store.isRead("n1"));
        ContentValues cv = new ContentValues();
        cv.put("id", "n1");
        cv.put("type", "1");
        cv.put("newsid", "n1");
        // Adding the same read mark twice must not fail, and the message still reads as read.
        store.addReadMsg(cv);
        store.addReadMsg(cv);
        assertTrue(store.isRead("n1"));
        assertFalse(store.isRead("n2"));
    }

    @Test
    public void smsNoticeFilterKnowsOnlyTheCarriersTemplates() {
        // Only the carrier's own notice text matches. Chat text and the empty string match no
        // pattern.
        assertTrue(SmsNoticeFilter.matchesAnyPattern("【x】交费提醒：您好，尊敬的客户，为不影响您的正常通信，请您尽快充值交费。"
                + "话费查询请拨打1008611或登录 www.gz.10086.cn。中国移动"));
        assertFalse(SmsNoticeFilter.matchesAnyPattern("晚上一起吃饭吗"));
        assertFalse(SmsNoticeFilter.matchesAnyPattern(""));
    }

    @Test
    public void butlerDayChecksAndScores() {
        // No stored day counts as a different day.
        assertTrue(DateUtil2.isDifferent(null, "05"));
        assertTrue(DateUtil2.isDifferent("04", "05"));
        assertFalse(DateUtil2.isDifferent("05", "05"));
        // 2000 is a leap year because it divides by 400. 1900 is not, because it divides by 100
        // but not 400.
        assertEquals(29, DateUtil2.getDaysInMonth(2000, 2).size());
        assertEquals(28, DateUtil2.getDaysInMonth(1900, 2).size());
        // Month 13 still gives 30 days rather than failing.
        assertEquals(30, DateUtil2.getDaysInMonth(2026, 13).size());
        // arrears -20, no days left -20, flow of 10000 or more -10
        assertEquals(50, DateUtil2.deductScore(100, -1.0, 0, "12000MB", 50));
        assertEquals(90, DateUtil2.deductScore(100, 30.0, 15, "10MB", 0));
        assertEquals(80, DateUtil2.adjustScore(100, false, false));
        // Only the leading [策划] tag is dropped. Null gives the empty string, not null.
        assertEquals("新品", DateUtil2.stripStrategyTag("[策划]新品"));
        assertEquals("", DateUtil2.stripStrategyTag(null));
    }
}

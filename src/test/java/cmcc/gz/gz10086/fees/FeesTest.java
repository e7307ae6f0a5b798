package cmcc.gz.gz10086.fees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cmcc.gz.gz10086.farebutler.util.DateUtils;
import cmcc.gz.gz10086.farebutler.utils.HStringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the itemised bill's date choice rests on. */
@RunWith(RobolectricTestRunner.class)
public class FeesTest {

    @Test
    public void detailBillDateRules() {
        // A start equal to the end counts as ordered, so a single-day range is accepted.
        assertTrue(DateUtils.isDateOrdered("yyyyMMdd", "20240301", "20240301"));
        assertFalse(DateUtils.isDateOrdered("yyyyMMdd", "20240302", "20240301"));
        // Text that does not parse gives false rather than throwing.
        assertFalse(DateUtils.isDateOrdered("yyyyMMdd", "bad", "20240301"));
        // The month is zero-based, so 1 is February: 2024 is divisible by 4, giving 29 days.
        assertEquals(29, DateUtils.daysInMonth(2024, 1));
        // 1900 is divisible by 100 but not by 400, so it is not a leap year and February has 28
        // days.
        assertEquals(28, DateUtils.daysInMonth(1900, 1));
        // Only the last run of digits is kept: "a12b345" gives 345, not 12 or 12345.
        assertEquals(345, DateUtils.parseNumber("a12b345"));
        // Text with no digits parses to 0.
        assertEquals(0, DateUtils.parseNumber("无"));
        // The word NULL counts as empty, even when padded with spaces.
        assertTrue(HStringUtils.isEmpty(" NULL "));
    }
}

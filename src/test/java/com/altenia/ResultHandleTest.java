package com.altenia;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultHandleTest {

    /**
     * Returns which ResultHandle callback ing() chose. In the data branch, getString and getList
     * read fields from responseData.
     */
    private static String handle(Map<String, Object> answer) {
        final StringBuilder seen = new StringBuilder();
        new ResultHandle(RuntimeEnvironment.getApplication(), answer) {
            public void faileSys(String status) { seen.append("sys:").append(status); }
            public void fail() { seen.append("fail"); }
            public void operData(Object responseData) { seen.append("data:").append(getString("total")).append(getList("items")); }
        }.ing();
        return seen.toString();
    }

    private static Map<String, Object> answer(boolean success, String status, Object data) {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("success", success);
        m.put("status", status);
        m.put("responseData", data);
        return m;
    }

    @Test
    public void answerGoesToTheMatchingBranch() {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("success", true);
        data.put("total", 12.5);
        data.put("items", Arrays.asList("a", "b"));
        // Outer success plus an inner success of true reaches operData.
        assertEquals("data:12.5[a, b]", handle(answer(true, "0000", data)));
        data.put("success", false);
        // An inner success of false routes to fail even though the outer answer succeeded.
        assertEquals("fail", handle(answer(true, "0000", data)));
        // A responseData that is a list rather than a map also routes to fail.
        assertEquals("fail", handle(answer(true, "0000", Arrays.asList(data))));
        // An outer failure goes to faileSys with the status.
        assertEquals("sys:2001", handle(answer(false, "2001", null)));
    }
}

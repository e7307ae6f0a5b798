package cmcc.gz.gz10086.common.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import cmcc.gz.gz10086.common.ActivityStack;
import cmcc.gz.gz10086.common.SMSCodeBroadcast;
import cmcc.gz.gz10086.common.SysApplication;
import cmcc.gz.gz10086.message.util.MessageHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InfraRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** An SMS-DELIVER PDU from 10086 with a UCS-2 body. */
    static byte[] deliverPdu(String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        out.write(new byte[]{0x00, 0x04, 0x05, (byte) 0x81, 0x01, (byte) 0x80, (byte) 0xF6, 0x00, 0x08,
                0x52, 0x10, 0x10, 0x21, 0x43, 0x00, 0x00, (byte) text.length}, 0, 17);
        out.write(text, 0, text.length);
        return out.toByteArray();
    }

    static Intent smsReceived(String body) {
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[]{deliverPdu(body)});
        intent.putExtra("format", "3gpp");
        return intent;
    }

    @Test
    public void codeReceiverHandsTheMessageTextToEitherListenerForm() {
        final String[] got = new String[2];
        new SMSCodeBroadcast(app, new SMSCodeBroadcast.SmsCodeListener() {
            @Override
            public void onSmsReceived(String content) {
                got[0] = content;
            }
        }).onReceive(app, smsReceived("您的验证码是 482913，5分钟内有效。"));
        new SMSCodeBroadcast(app, new SMSCodeBroadcast.SmsCodeListener() {
            @Override
            public void onCodeReceived(String content) {
                got[1] = content;
            }
        }).onReceive(app, smsReceived("验证码 771204"));
        assertEquals("您的验证码是 482913，5分钟内有效。", got[0]);
        assertEquals("验证码 771204", got[1]);

        got[0] = null;
        SMSCodeBroadcast receiver = new SMSCodeBroadcast(app, new SMSCodeBroadcast.SmsCodeListener() {
            @Override
            public void onSmsReceived(String content) {
                got[0] = content;
            }
        });
        receiver.onReceive(app, new Intent("android.provider.Telephony.SMS_RECEIVED"));
        assertNull(got[0]);
    }

    @Test
    public void exitClosesEveryOpenScreenUnderEachName() {
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        SysApplication.getInstance().addActivity(first);
        SysApplication.getInstance().addActivity(second);
        SysApplication.getInstance().addActivity(second);
        ActivityStack.getInstance().exitApp();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void messageStoreKeepsReceivedNoticesNewestFirst() {
        MessageHelper helper = new MessageHelper(app);
        assertTrue(helper.isValid());
        for (String content : new String[]{"第一条", "第二条"}) {
            ContentValues values = new ContentValues();
            values.put("name", "和生活");
            values.put("content", content);
            values.put("type", "3");
            values.put("create_time", "2024-05-01 10:00:00");
            helper.insert(values);
        }
        List<Map<String, Object>> page = helper.queryMessages(0, 10);
        assertEquals(2, page.size());
        assertEquals("第二条", page.get(0).get("newsdesc"));
        assertEquals("sms_2", page.get(0).get("newsid"));
        assertEquals(1, helper.queryMessages(1, 10).size());
        helper.close(); // after an insert: the app shares this store, so it stays open
        assertTrue(helper.isValid());
    }
}

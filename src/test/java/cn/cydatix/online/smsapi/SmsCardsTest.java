package cn.cydatix.online.smsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmsCardsTest {

    private static final String MODEL = "{\"Returncode\":\"200\",\"BackGround\":\"#ffffff\",\"Sms_content\":[{\"Sms_content_list\":["
            + "{\"Smscontent\":\"尊敬的客户，您的话费余额为${txt_余额}元。\",\"RSP_ID\":7,"
            + "\"App_Style_Sheet\":[{\"styleid\":\"12\",\"logo_SUBJECT\":\"话费\"}],"
            + "\"App_tag\":[{\"Tagname\":\"充值\",\"Tagtypes\":\"5\",\"Optionurl\":\"http://pay/?n=${txt_thisNumber}&b=${txt_余额}\"}]}]}]}";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void smsIsParsedByItsSendersTemplate() {
        SmsResponseParser.SmsParseResult r = SmsResponseParser.buildResultBody(app, "10086",
                "尊敬的客户，您的话费余额为12.50元。", MODEL, "1", 0L);
        assertTrue(r.isSuccess());
        assertEquals(7, r.getRspId());
        assertEquals("12", r.getStyleId());
        assertEquals("txt_余额", r.getPairs().get(0).getKey());
        assertEquals("12.50", r.getPairs().get(0).getValue());
        assertEquals("http://pay/?n=10086&b=12.50", r.getMenus().get(0).getOpenUrl());
    }

    @Test
    public void unmatchedSmsFallsBackToVerificationCodeOrNothing() {
        SmsResponseParser.SmsParseResult code = SmsResponseParser.buildResultBody(app, "10690",
                "您的验证码是123456，5分钟内有效。", "{\"Returncode\":\"404\"}", "1", 0L);
        assertTrue(code.isSuccess());
        assertEquals(-2, code.getRspId());
        assertEquals("41", code.getStyleId());
        assertEquals("123456", code.getPairs().get(0).getValue());

        assertFalse(SmsResponseParser.buildResultBody(app, "10086", "您好", "not json", "1", 0L).isSuccess());
        assertFalse(SmsResponseParser.buildResult(app, "", "您好", "1", 0L).isSuccess());
    }

    @Test
    public void receivedSmsGoesToTheCardServiceAndUnreadableStoreAsksForLeave() {
        Intent sms = new Intent(SmsObserver.getNewSmsAction(app)).putExtra("type", 1)
                .putExtra("address", "10086").putExtra("body", "余额12元");
        new SmsReceiver().onReceive(app, sms);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SmsResponseService.class.getName(), started.getComponent().getClassName());
        assertEquals("余额12元", started.getStringExtra("body"));

        new SmsReceiver().onReceive(app, new Intent().putExtra("type", 2));
        assertNull(shadowOf(app).getNextStartedService());

        new SmsObserver(new Handler(Looper.getMainLooper()), app).onChange(false);
        assertEquals(NUActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardSwitchIsOnlyTurnedOnUntilTheUserDecides() {
        assertTrue(SmsPlus4App.shouldEnableCard(app));
        assertFalse(SmsPlus4App.isFraudTelephoneEnabled(app));
        SmsPlus4App.enableCardMessage(app);
        assertTrue(SmsPlus4App.isFraudTelephoneEnabled(app));
        SmsPlus.setCardEnable(app, false);
        assertFalse(SmsPlus4App.shouldEnableCard(app));
    }

    @Test
    public void addressAndTemplateRules() {
        assertTrue(AddressUtil.isExcluded("+86 139-1234-5678"));
        assertTrue(AddressUtil.isExcluded(" "));
        assertFalse(AddressUtil.isExcluded("1065800"));
        assertEquals(Arrays.asList("流量", "${txt_业务名称}剩${txt_剩余}；；"),
                AddressUtil.findTagTemplates("套餐：${流量[]}${txt_业务名称}剩${txt_剩余}；；"));
        assertFalse(AddressUtil.matchesTemplate("余额为(1)元", "余额为${x}角", true));
    }

    @Test
    public void rubbishSmsReportReachesTheServerOnce() throws Exception {
        StubServer server = StubServer.start();
        server.reset();
        String first = RubbishSmsReporter.reportRubbishSmsSync(app, "中奖了，点链接领取", "10658000", null);
        assertTrue(first, first.contains("\"Returncode\":\"200\""));
        assertFalse(server.account().getProperty("smscards.rubbishReports").isEmpty());
        String again = RubbishSmsReporter.reportRubbishSmsSync(app, "中奖了，点链接领取", "10658000", null);
        assertTrue(again, again.contains("\"Returncode\":\"201\""));
        assertNull(RubbishSmsReporter.reportRubbishSmsSync(app, "", "10658000", null));
    }

    @Test
    public void numberSearchAsksTheServer() throws Exception {
        StubServer.start().reset();
        final String[] result = new String[1];
        ServerSearcher searcher = new ServerSearcher(app);
        searcher.search("移动", new Handler(Looper.getMainLooper()), new OnResultListener() {
            @Override
            public void onResult(String r) {
                result[0] = r;
            }
        });
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        searcher.clear();
        assertTrue(result[0], result[0].contains("10086") && !result[0].contains("95588"));
    }
}

package cn.cydatix.online.smsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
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

    /** The phone's SMS store: a message arrives in the inbox and the store tells its observers, as Android's does. */
    public static class SmsStore extends ContentProvider {
        private final List<ContentValues> rows = new ArrayList<ContentValues>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            for (int i = rows.size() - 1; i >= 0; i--) { // newest first
                Object[] row = new Object[columns.length];
                for (int k = 0; k < columns.length; k++) row[k] = rows.get(i).get(columns[k]);
                c.addRow(row);
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            row.put("_id", rows.size() + 1);
            row.put("thread_id", rows.size() + 1);
            row.put("type", 1);
            row.put("read", 0);
            rows.add(row);
            getContext().getContentResolver().notifyChange(uri, null);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    @Test
    public void smsFrom10086ArrivingInTheStoreBecomesACard() throws Exception {
        StubServer.start().reset();
        Robolectric.setupContentProvider(SmsStore.class, "sms");
        shadowOf(app).clearStartedServices();
        ContentValues sms = new ContentValues();
        sms.put("address", "10086");
        sms.put("body", "尊敬的客户，您的话费余额为12.50元。");
        sms.put("date", System.currentTimeMillis());
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        ShadowLooper.idleMainLooper(); // the store's observer sees the message and broadcasts it
        ShadowLooper.idleMainLooper(); // the SDK's receiver gets the broadcast

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SmsResponseService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(SmsResponseService.class, started).create().get().onHandleIntent(started);
        Intent card = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), card.getComponent().getClassName());
        String html = new String(Files.readAllBytes(new File(Uri.parse(card.getStringExtra(WebActivity.EXTRA_URL)).getPath()).toPath()), "UTF-8");
        assertTrue(html, html.contains("余额") && html.contains("12.50") && html.contains("充值"));
    }

    @Test
    public void tappingACardMenuOpensItsLink() {
        final String[] opened = new String[1];
        new JsInterfaceObject(app, "7", "10086", new LoadUrlCallback() {
            @Override
            public void loadUrl(Context ctx, String url) {
                opened[0] = url;
            }
        }).tapMenu("充值", "5", "http://pay/?n=10086", "10086");
        ShadowLooper.idleMainLooper();
        assertEquals("http://pay/?n=10086", opened[0]);
    }

    @Test
    public void unreadableStoreAsksForLeave() {
        new SmsObserver(new Handler(Looper.getMainLooper()), app).onChange(false);
        assertEquals(NUActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardsAreOnFromTheStartUntilTheUserTurnsThemOff() {
        assertFalse(SmsPlus4App.shouldEnableCard(app));
        assertTrue(SmsPlus4App.isFraudTelephoneEnabled(app));
        SmsPlus.setCardEnable(app, false);
        assertFalse(SmsPlus4App.isFraudTelephoneEnabled(app));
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

package cn.cydatix.online.smsapi;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/** Turns a newly received SMS into a card and opens it when its sender's template matched. */
public class SmsResponseService extends IntentService {

    public SmsResponseService() {
        super("SmsResponseService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !SmsPlus.isCardEnabled(this)) {
            return;
        }
        String address = intent.getStringExtra(SmsObserver.KEY_ADDRESS);
        String body = intent.getStringExtra(SmsObserver.KEY_BODY);
        if (AddressUtil.isBlank(address) || AddressUtil.isBlank(body)) {
            return;
        }
        try {
            String port = address.replace("-", "").replace(" ", "");
            CardHtmlGenerator.HtmlResult result = CardHtmlGenerator.buildHtmlFromSms(this, port, body,
                    NumberParser.toLong(intent.getStringExtra(SmsObserver.KEY_DATE)), "1",
                    intent.getIntExtra(SmsObserver.KEY_THREAD_ID, -1), null, !AddressUtil.isMobileNumber(port));
            if (!result.isMatched() || result.getHtml() == null) {
                return;
            }
            File dir = new File(getCacheDir(), "cards");
            dir.mkdirs();
            File card = new File(dir, intent.getIntExtra(SmsObserver.KEY_ID, 0) + ".html");
            FileOutputStream out = new FileOutputStream(card);
            try {
                out.write(result.getHtml().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            Intent show = new Intent(this, WebActivity.class);
            show.putExtra(WebActivity.EXTRA_URL, Uri.fromFile(card).toString());
            show.putExtra(WebActivity.EXTRA_NAME, port);
            show.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(show);
        } catch (Exception e) {
            Log.e("SmsResponseService", ExceptionFormatter.getStackTraceString(e));
        }
    }
}

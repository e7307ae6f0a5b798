package cmcc.gz.gz10086.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

/**
 * Receives SMS_RECEIVED while a screen waits for a verification code and hands the message text
 * to the screen, which cuts the code out with its own rule.
 */
public class SMSCodeBroadcast extends BroadcastReceiver {

    public interface SmsCodeListener {
        /**
         * Both methods have defaults, so a screen may override either. onSmsReceived forwards to
         * onCodeReceived unless it is replaced.
         */
        default void onSmsReceived(String content) {
            onCodeReceived(content);
        }

        default void onCodeReceived(String content) {
        }
    }

    private final SmsCodeListener listener;

    public SMSCodeBroadcast(Context context, SmsCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // With no listener there is no one to hand the text to, so the PDUs are not parsed.
        if (extras == null || listener == null) {
            return;
        }
        Object[] pdus = (Object[]) extras.get("pdus");
        if (pdus == null) {
            return;
        }
        // The format tells createFromPdu whether the PDUs are 3GPP or 3GPP2.
        String format = extras.getString("format");
        StringBuilder body = new StringBuilder();
        // A long message arrives as several PDUs, whose bodies are joined in order.
        for (Object pdu : pdus) {
            SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu, format);
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        // An empty body is never reported.
        if (body.length() > 0) {
            listener.onSmsReceived(body.toString());
        }
    }
}

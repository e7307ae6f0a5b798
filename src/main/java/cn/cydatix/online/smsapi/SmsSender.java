package cn.cydatix.online.smsapi;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One-shot thread: dispatch() quits the looper after handling a single message.
 */
class SmsSender extends HandlerThread {

    private static String tag = "SmsSender";

    private Context context;
    private Handler handler;

    public SmsSender(Context context) {
        super(tag);
        this.context = context;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Object[] objects = (Object[]) msg.obj;
                String recipient = (String) objects[0];
                String msgTxt = (String) objects[1];
                dispatch(recipient, msgTxt);
            }
        };
    }

    private void dispatch(String sender, String message) {
        // HTTP is tried only when it is enabled, the SIM number is a mobile number, the network is
        // up, and the port and province are supported. Otherwise the message goes out as a normal
        // SMS.
        boolean asHttp = false;
        String billId = DeviceInfoHelper.getSimPhoneNumber(context);
        String recvRange = DeviceInfoHelper.extractSegment(DeviceInfoHelper.getIccId2(context));
        if (SmsPlus.isHttpSmsEnabled(context)) {
            if (!AddressUtil.isMobileNumber(billId)) {
                // With no usable SIM number, an SMS is sent using built-in values. The number is
                // then rechecked up to 5 times, 2 s apart, which can block this thread for up to
                // 10 s.
                sendBySmsManager(context, new String(DefaultByteValues.emptyByteSlotD), new String(DefaultByteValues.emptyByteSlotE));
                for (int i = 0; i < 5; i++) {
                    try {
                        sleep(2000);
                    } catch (Exception e) {
                    }
                    billId = DeviceInfoHelper.getSimPhoneNumber(context);
                    if (AddressUtil.isMobileNumber(billId)) {
                        break;
                    }
                }
            }
            if (AddressUtil.isMobileNumber(billId) && NetworkChecker.isNetworkAvailable(context) && PortQuery.isPortValid(context, sender) && PortQuery.isProvinceSupported(context, recvRange)) {
                asHttp = sendViaHttp(context, billId, sender, message);
            }
        }
        if (asHttp) {
            // The sent copy is written to the system sent box only when HTTP delivery succeeded.
            // The SmsManager path does not insert one here.
            insertSentSms(context, sender, message, true);
            // Polls the receive endpoint up to 5 times, 2 s apart. It stops at the first call that
            // does not fail.
            for (int i = 0; i < 5; i++) {
                try {
                    sleep(2000);
                } catch (Exception e) {
                }
                if (receiveViaHttp(context, billId)) {
                    break;
                }
            }
        } else {
            sendBySmsManager(context, sender, message);
        }
        // Clears any queued sends before quitting, so only the first enqueued message is sent.
        if (handler != null) {
            handler.removeMessages(3);
        }
        quit();
    }

    /**
     * Waits in 200 ms steps until onLooperPrepared has created the handler. Calling it again after
     * dispatch() has quit the thread fails, because a HandlerThread cannot be started twice.
     */
    protected void enqueue(String recipient, String message) {
        if (!isAlive()) {
            start();
            getLooper();
        }
        while (handler == null) {
            try {
                sleep(200);
            } catch (InterruptedException ignored) {
            }
        }
        Object[] objects = new Object[2];
        objects[0] = recipient;
        objects[1] = message;
        handler.obtainMessage(3, objects).sendToTarget();
    }

    protected static void sendBySmsManager(Context context, String recipient, String message) {
        try {
            if (PermissionUtil.hasSendSmsPermission(context)) {
                SmsManager smsManager = SmsManager.getDefault();
                // One sent intent and one delivery intent are passed, so a multipart message
                // reports status for the first part only.
                ArrayList<String> parts = smsManager.divideMessage(message);
                ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
                sentIntents.add(PendingIntent.getBroadcast(context, 1, new Intent("cn.cydatix.online.smsapi.SmsSender.SENT"), 0));
                ArrayList<PendingIntent> deliveryIntents = new ArrayList<PendingIntent>();
                deliveryIntents.add(PendingIntent.getBroadcast(context, 2, new Intent("cn.cydatix.online.smsapi.SmsSender.DELIVERED"), 0));
                smsManager.sendMultipartTextMessage(recipient, null, parts, sentIntents, deliveryIntents);
                Log.d(tag, "send via sms manager");
            } else if (context instanceof Activity) {
                PermissionUtil.requestPermissions2(context, new String[]{"android.permission.SEND_SMS"}, 1);
            }
        } catch (Exception e) {
            Log.d(tag, ExceptionFormatter.getStackTraceString(e));
        }
    }

    /**
     * Returns true only when the server replies with Returncode "200". Network and parse errors
     * return false.
     */
    private static boolean sendViaHttp(Context context, String billId, String recipient, String message) {
        boolean asSMS = false;
        Map<String, String> params = new HashMap<String, String>();
        params.put("Billid", billId);
        params.put("Sourceport", recipient);
        params.put("Recvmsg", message);
        try {
            String finalUrl = getSendSmsUrl(context);
            byte[] data = HttpClient2.fetchWithCommonParams(finalUrl, params, context);
            String json = new String(data);
            JSONObject jsonObject = new JSONObject(json);
            String returnCode = jsonObject.getString("Returncode");
            if ("200".equals(returnCode)) {
                asSMS = true;
                Log.d(tag, "send sms via http");
                EventLogger.saveEventToLogFile(context, 14, recipient, null);
            }
        } catch (Exception e) {
        }
        return asSMS;
    }

    /**
     * Returns false only for a non-200 code or a request or parse error. Errors while inserting
     * the received messages still count as success.
     */
    protected static boolean receiveViaHttp(Context context, String billId) {
        boolean success = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("Billid", billId);
        try {
            String finalUrl = getReceiveSmsUrl(context);
            byte[] data = HttpClient2.fetchWithCommonParams(finalUrl, params, context);
            String json = new String(data);
            JSONObject jsonObject = new JSONObject(json);
            String returnCode = jsonObject.optString("Returncode");
            if ("200".equals(returnCode)) {
                try {
                    Log.d(tag, "receive sms via http");
                    EventLogger.saveEventToLogFile(context, 15, null, null);
                    String returnMessage = jsonObject.optString("Returnmessage");
                    if (returnMessage != null && returnMessage.length() > 0) {
                        // Returnmessage holds records separated by "|" with fields separated by
                        // "^": sender^time^text. For example, "10086^1500000000000^hi".
                        String[] smses = returnMessage.split("\\|");
                        for (int i = 0; i < smses.length; i++) {
                            String[] units = smses[i].split("\\^");
                            if (units.length >= 3) {
                                String senderNumber = units[0];
                                long sendTime = NumberParser.toLong(units[1]);
                                String msgTxt = units[2];
                                if (senderNumber != null && senderNumber.length() > 0 && msgTxt != null && msgTxt.length() > 0) {
                                    // The arguments are passed as (text, sender), but
                                    // insertInboxSms takes (address, body). The text therefore
                                    // lands in the address column and the sender in the body
                                    // column.
                                    insertInboxSms(context, msgTxt, senderNumber, sendTime, true);
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            } else {
                success = false;
            }
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    private static Uri insertSentSms(Context context, String sender, String message, boolean sendByPlus) {
        Uri uri = null;
        try {
            ContentValues values = new ContentValues();
            values.put("address", sender);
            if (sendByPlus) {
                // The "SmsPlus" subject marks rows written by this class.
                values.put("subject", "SmsPlus");
            }
            values.put("type", "2");
            values.put("read", "1");
            values.put("body", message);
            values.put("date", new Date().getTime());
            ContentResolver resolver = context.getContentResolver();
            uri = resolver.insert(Uri.parse("content://sms/sent"), values);
        } catch (Exception ignored) {
        }
        return uri;
    }

    private static Uri insertInboxSms(Context context, String address, String body, long date, boolean sendByPlus) {
        Uri uri = null;
        try {
            ContentValues values = new ContentValues();
            values.put("address", address);
            if (sendByPlus) {
                values.put("subject", "SmsPlus");
            }
            values.put("type", "1");
            values.put("read", "0");
            values.put("body", body);
            // A time of 0, which is what an unparsable time gives here, is replaced by the current
            // time.
            values.put("date", date == 0 ? new Date().getTime() : date);
            ContentResolver resolver = context.getContentResolver();
            uri = resolver.insert(Uri.parse("content://sms/inbox"), values);
        } catch (Exception ignored) {
        }
        return uri;
    }

    /**
     * Failures are ignored, so a missing id or a denied write does nothing.
     */
    protected static void deleteSms(Context context, int id) {
        try {
            context.getContentResolver().delete(Uri.parse("content://sms/" + id), null, null);
        } catch (Exception ignored) {
        }
    }

    private static String getSendSmsUrl(Context context) {
        String url = PreferenceManager.getDefaultSharedPreferences(context).getString("cn.cydatix.online.smsapi.url_send_sms", null);
        if (url == null) {
            url = new String(DefaultByteValues.emptyByteSlotK);
        }
        return url;
    }

    private static String getReceiveSmsUrl(Context context) {
        String url = PreferenceManager.getDefaultSharedPreferences(context).getString("cn.cydatix.online.smsapi.url_receive_sms", null);
        if (url == null) {
            url = new String(DefaultByteValues.emptyByteSlotQ);
        }
        return url;
    }

}

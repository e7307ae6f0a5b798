/*
 * Opens the system calendar's event screens through intents: one prefilled insert that starts and
 * ends now, and one generic edit intent for an event item.
 */
package cn.cydatix.online.smsapi;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.CalendarContract;

/**
 * Calendar events related utils.
 */
class CalendarUtils {

    // Pre-ICS devices do not support this API
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected static void addCalendarEvent(Context context, String title, String description) {
        // Begin and end share the same instant, giving a zero-length timed event. startActivity
        // throws ActivityNotFoundException if no app handles the insert.
        long time = System.currentTimeMillis();
        context.startActivity(new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, time)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, time)
                .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, description)
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY));
    }

    protected static Intent createEditEventIntent() {
        Intent intent = null;
        // Each listed brand case leaves intent null, so every device reaches the generic
        // ACTION_EDIT intent below.
        switch (Build.BRAND) {
            case "360":
                break;
            case "Coolpad":
                break;
            case "Qiku":
                break;
        }
        if (intent == null) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_EDIT);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The MIME type for a single calendar event item, which the system uses to pick an app
            // that edits events.
            intent.setType("vnd.android.cursor.item/event");
        }
        return intent;
    }

}

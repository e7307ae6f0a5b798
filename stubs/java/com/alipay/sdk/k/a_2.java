/* Stand-in for the Alipay SDK's loading-dialog holder (obfuscated), which can't be had here. */
package com.alipay.sdk.k;

import android.app.ProgressDialog;
import android.content.Context;

public class a_2 {
    a_3 e;
    final Context f;

    public a_2(Context context) {
        f = context;
    }

    class a_3 extends ProgressDialog {
        a_3(Context context) {
            super(context);
        }
    }
}

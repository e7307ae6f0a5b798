package com.cmcc.omp.sdk.rest.qrcodec;

import android.os.AsyncTask;

import com.cmcc.omp.sdk.rest.qrcodec.common.Function;
import com.cmcc.omp.sdk.rest.qrcodec.net.Client;
import com.cmcc.omp.sdk.rest.qrcodec.net.Status;

class Qr_codec$ActionAsync extends AsyncTask<Void, Void, Void> {
    final Qr_codec outer;

    Qr_codec$ActionAsync( Qr_codec qr_codec ) {
        super();
        this.outer = qr_codec;
    }

    @Override
    protected Void doInBackground( Void... params ) {
        boolean isCMWAP = Function.isCMWAP( this.outer.context );
        com.cmcc.omp.sdk.rest.qrcodec.net.Status responStatus = new Client().sendAction( isCMWAP, this.outer.context );
        // Activation counts only on status code 0, and only then is the flag stored.
        if ( responStatus != null && responStatus.code == 0 ) {
            this.outer.preference.setFirstRun( true );
            System.out.println( "\u6fc0\u6d3b\u6210\u529f!!" );
        }
        return null;
    }
}

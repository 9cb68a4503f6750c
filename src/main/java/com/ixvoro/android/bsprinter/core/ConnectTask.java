/*
 * Runs Connector.connect for a MAC address on an AsyncTask background thread. It calls onStart
 * before the attempt, then onComplete or onError(BTError.ERROR_CONNECT) on the main thread.
 */
package com.ixvoro.android.bsprinter.core;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import com.ixvoro.android.bsprinter.common.BTError;
import printercallback.ConnectionCallback;

public class ConnectTask extends AsyncTask<Void, String, Boolean> {

    private String mac;
    private Connector connector;
    private ConnectionCallback callback;

    public ConnectTask(String mac, Connector connector, @NonNull ConnectionCallback callback) {
        this.mac = mac;
        this.connector = connector;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        callback.onStart();
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // The value comes from connect's primitive boolean, so unboxing it here never meets null.
        if (aBoolean) {
            callback.onComplete();
        } else {
            callback.onError(BTError.ERROR_CONNECT);
        }

    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // An exception thrown by connect, such as for an empty mac, is not caught here, so neither
        // onComplete nor onError runs for it.
        return connector.connect(mac);
    }
}

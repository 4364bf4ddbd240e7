// Stand-in for play-services-base's GoogleApiClient. The served play-services-base cannot work
// here: it connects to the Google Play services app, which the host lacks. This client never
// connects, so disconnect and stopAutoManage have nothing to release.
// ConnectionResult is the served one (play-services-basement).
package com.google.android.gms.common.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private GoogleApiClient() {
    }

    public boolean isConnected() {
        return false;
    }

    public void disconnect() {
    }

    public void stopAutoManage(FragmentActivity activity) {
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}

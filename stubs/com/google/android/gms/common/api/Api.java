// Stand-in for play-services-base's Api: names one Google Play services API a client can add.
// The served play-services-base cannot work here: its APIs need the Google Play services app.
package com.google.android.gms.common.api;

public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}

// Stand-in for the Embrace SDK's io.embrace.android.embracesdk.Embrace: a plain monitoring client that sends nothing.
package io.embrace.android.embracesdk;

import android.content.Context;

public final class Embrace {
    private static final Embrace INSTANCE = new Embrace();
    private boolean started;
    private String userIdentifier;

    private Embrace() {}

    public static Embrace getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        started = true;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }
}

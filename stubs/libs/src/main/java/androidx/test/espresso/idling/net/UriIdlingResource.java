// Stand-in for espresso idling-net's androidx.test.espresso.idling.net.UriIdlingResource: busy while URI loads run, idle once none has run for the timeout.
package androidx.test.espresso.idling.net;

import android.os.Handler;
import android.os.Looper;
import androidx.test.espresso.IdlingResource;
import java.util.ArrayList;
import java.util.List;

public class UriIdlingResource implements IdlingResource {
    private final String resourceName;
    private final long timeoutMs;
    private final List<String> loads = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable transitionToIdle = this::goIdle;
    private boolean idle = true;
    private volatile ResourceCallback callback;

    public UriIdlingResource(String resourceName, long timeoutMs) {
        this.resourceName = resourceName;
        this.timeoutMs = timeoutMs;
    }

    @Override
    public String getName() {
        return resourceName;
    }

    @Override
    public synchronized boolean isIdleNow() {
        return idle;
    }

    @Override
    public void registerIdleTransitionCallback(ResourceCallback callback) {
        this.callback = callback;
    }

    public synchronized void beginLoad(String uri) {
        loads.add(uri);
        idle = false;
        handler.removeCallbacks(transitionToIdle);
    }

    public synchronized void endLoad(String uri) {
        loads.remove(uri);
        if (loads.isEmpty()) handler.postDelayed(transitionToIdle, timeoutMs);
    }

    private void goIdle() {
        synchronized (this) {
            if (!loads.isEmpty()) return;
            idle = true;
        }
        ResourceCallback cb = callback;
        if (cb != null) cb.onTransitionToIdle();
    }
}

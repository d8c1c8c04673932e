// Stands in for Firebase Installations (firebase-installations), which registers each install with Google's servers: the installation id and its token are made and kept on this machine.
package stubs.firebase;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.installations.internal.FidListener;
import com.google.firebase.installations.internal.FidListenerHandle;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The token is reported as valid for 7 days but is reissued only on forceRefresh or after
 * delete(), while Firebase renews a token that is near expiry on its own.
 */
public final class LocalInstallations implements FirebaseInstallationsApi {
    private final SharedPreferences store;

    LocalInstallations(Context context) {
        store = context.getSharedPreferences("local_firebase_installations", Context.MODE_PRIVATE);
    }

    /** Named in the manifest's ComponentDiscoveryService, in place of the served FirebaseInstallationsRegistrar. */
    public static final class Registrar implements ComponentRegistrar {
        @Override
        public List<Component<?>> getComponents() {
            return Collections.singletonList(Component.builder(FirebaseInstallationsApi.class)
                    .add(Dependency.required(Context.class))
                    .factory(c -> new LocalInstallations(c.get(Context.class)))
                    .build());
        }
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private synchronized String value(String key, int bytes) {
        String v = store.getString(key, null);
        if (v == null) {
            v = random(bytes);
            store.edit().putString(key, v).apply();
        }
        return v;
    }

    @Override
    public Task<String> getId() {
        return Tasks.forResult(value("fid", 16).substring(0, 22));
    }

    @Override
    public Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        if (forceRefresh) store.edit().remove("token").apply();
        long now = System.currentTimeMillis();
        return Tasks.forResult(InstallationTokenResult.builder().setToken(value("token", 32))
                .setTokenCreationTimestamp(now).setTokenExpirationTimestamp(now + TimeUnit.DAYS.toMillis(7)).build());
    }

    @Override
    public Task<Void> delete() {
        store.edit().clear().apply();
        return Tasks.forResult(null);
    }

    @Override
    public FidListenerHandle registerFidListener(FidListener listener) {
        // The listener is never called here, whereas Firebase calls it when the installation id
        // changes.
        return () -> { };
    }
}

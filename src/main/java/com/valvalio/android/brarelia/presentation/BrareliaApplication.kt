/*
 * Bootstraps the app process. It starts the monitoring SDKs, builds the Dagger component and
 * injects this object's fields, then runs a fixed list of library managers. After that it uses the
 * injected services to import data for signed-in users, create notification channels, schedule
 * notifications and register the device once a Firebase token arrives. The companion exposes the
 * component, the error service and the instance to other code; being lateinit, they throw if read
 * before onCreate sets them. It also installs a global RxJava error handler and logs orientation
 * changes.
 */
package com.valvalio.android.brarelia.presentation

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build

import androidx.appcompat.app.AppCompatDelegate
import androidx.test.espresso.idling.net.UriIdlingResource

import com.fullstory.instrumentation.InstrumentInjector
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.valvalio.android.CoreApplication
import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.dagger.DaggerBrareliaApplicationComponent
import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.sideEffectOnlySubscribe
import com.valvalio.android.brarelia.application.DataImportService
import com.valvalio.android.brarelia.application.ErrorService
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService
import com.valvalio.android.brarelia.infrastructure.authentication.DeviceRegisterParameters
import com.valvalio.android.brarelia.infrastructure.device.Device
import com.valvalio.android.brarelia.infrastructure.device.DeviceClient
import com.valvalio.android.brarelia.infrastructure.device.DeviceRequest
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.lib.toHumanReadableString
import com.valvalio.android.brarelia.utils.libraries.CrashlyticsManager
import com.valvalio.android.brarelia.utils.libraries.JodaTimeManager
import com.valvalio.android.brarelia.utils.libraries.BrareliaShimManager
import com.valvalio.android.brarelia.utils.libraries.LeanPlumManager
import com.valvalio.android.brarelia.utils.libraries.LibraryManager
import com.valvalio.android.brarelia.utils.libraries.StethoManager
import com.valvalio.android.brarelia.utils.libraries.TimberManager
import com.valvalio.android.brarelia.utils.libraries.ZendeskManager
import com.valvalio.android.brarelia.utils.libraries.ZopimChatManager
import com.valvalio.android.logging.log

import io.embrace.android.embracesdk.Embrace
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins

import java.io.IOException
import java.net.SocketException

import javax.inject.Inject

open class BrareliaApplication : CoreApplication() {

    /**
     * Injected fields are filled only by the inject call in onCreate; reading any of them earlier
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var preferences: PreferenceStore
    @Inject
    lateinit var notificationSender: NotificationSender
    @Inject
    lateinit var uriIdlingResource: UriIdlingResource
    @Inject
    internal lateinit var authService: AuthenticationService
    @Inject
    internal lateinit var analyticsTrackingService: AnalyticsTrackingService
    @Inject
    internal lateinit var device: Device
    @Inject
    internal lateinit var deviceClient: DeviceClient
    @Inject
    internal lateinit var errorService: ErrorService
    @Inject
    internal lateinit var dataImportService: DataImportService

    /**
     * Set in onCreate to true when the preferences hold no value under IS_FIRST_APP_LAUNCH; this
     * class only reads that key and never writes it.
     */
    override var firstAppLaunch: Boolean = false

    // Last orientation seen, used to log orientation changes.
    private var oldOrientation = Configuration.ORIENTATION_PORTRAIT

    /**
     * Initialized in array order, each given the application, after injection and before the
     * authentication check. LeanPlumManager, CrashlyticsManager and BrareliaShimManager appear
     * without a constructor call, the others as new instances.
     */
    private val libManagers: Array<LibraryManager> = arrayOf(LeanPlumManager,
            JodaTimeManager(),
            TimberManager(),
            StethoManager(),
            CrashlyticsManager,
            ZopimChatManager(),
            ZendeskManager(),
            BrareliaShimManager)

    override fun onCreate() {
        super.onCreate()
        // Firebase's init; a no-op where the platform has already run the manifest's FirebaseInitProvider.
        FirebaseApp.initializeApp(this)
        // Embrace starts before injection, so it runs ahead of every injected service.
        Embrace.getInstance().start(this)

        // Update the security provider on older devices.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            // Runs only up to API 21; Play services failures post an error notification instead of
            // propagating out of onCreate.
            try {
                ProviderInstaller.installIfNeeded(this)
            } catch (e: GooglePlayServicesRepairableException) {
                // Prompt the user to install/update/enable Google Play services.
                GoogleApiAvailability.getInstance().showErrorNotification(this, e.connectionStatusCode)
            } catch (e: GooglePlayServicesNotAvailableException) {
                GoogleApiAvailability.getInstance().showErrorNotification(this, e.errorCode)
            }

        }

        // Must come before inject and before anything that reads injectorComponent from the
        // companion.
        BrareliaApplication.injectorComponent = DaggerBrareliaApplicationComponent.builder()
                .analyticsComponent(AnalyticsComponent.component())
                .dataComponent(DataComponent.component())
                .build()
        // From here on the @Inject fields are usable; every later step in onCreate depends on
        // them.
        BrareliaApplication.injectorComponent.inject(authenticatedApplication = this)

        // Published so code without injection can reach the error service and the application.
        appErrorService = errorService
        instance = this

        for (libManager in libManagers) {
            libManager.initialize(this)
        }

        // isAuthenticated delegates to authService, so this check only works after injection.
        if (isAuthenticated) {
            Embrace.getInstance().setUserIdentifier(authService.userIdentity().toString())

            CrashlyticsManager.log("BrareliaApplication", "importing initial data set")
            // The import is started and not awaited; it is subscribed with errorService and
            // onCreate continues at once.
            dataImportService.importInitialDataSet().sideEffectOnlySubscribe(errorService)
        }

        createNotificationChannels()

        // Example: on a fresh install nothing is stored under the key, so firstAppLaunch becomes
        // true.
        firstAppLaunch = !preferences.hasStoredValue("IS_FIRST_APP_LAUNCH")

        // Schedules our reengagement notifications.
        notificationSender.scheduleReengagingNotifications()

        // Once the Firebase token is available, bump the session, register the device and
        // re-identify the user.
        sendIdentifyAndBumpSession()

        setRxErrorHandler()
        // CrashlyticsManager also receives activity lifecycle callbacks, registered last.
        registerActivityLifecycleCallbacks(CrashlyticsManager)
    }

    /**
     * Lint is suppressed because NotificationChannel needs API 26 and is only used behind the
     * runtime check below.
     */
    @SuppressLint("NewApi")
    private fun createNotificationChannels() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Below Android O no channels are created, since the platform has none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channels = ArrayList<NotificationChannel>()
            channels.add(
                    NotificationChannel(
                            GENERAL_NOTIFICATION_CHANNEL_ID,
                            getString(R.string.notification_channel_general), NotificationManager.IMPORTANCE_DEFAULT))
            channels.add(
                    NotificationChannel(
                            HOME_OWNER_NOTIFICATION_CHANNEL_ID,
                            getString(R.string.notification_channel_homeowner_activity), NotificationManager.IMPORTANCE_DEFAULT))
            channels.add(
                    NotificationChannel(
                            PRODUCT_UPDATES_NOTIFICATION_CHANNEL_ID,
                            getString(R.string.notification_channel_product_updates), NotificationManager.IMPORTANCE_DEFAULT))
            // This is the only channel created with IMPORTANCE_HIGH; the others use the default
            // importance.
            channels.add(
                    NotificationChannel(
                            IMPORTANT_ANNOUNCEMENTS_NOTIFICATION_CHANNEL_ID,
                            getString(R.string.notification_channel_announcements), NotificationManager.IMPORTANCE_HIGH))

            // Called on every launch; for channels that already exist the platform keeps the
            // user-set importance rather than applying the value given here.
            notificationManager.createNotificationChannels(channels)
        }
    }

    /**
     * Stores the token on device. When signed in, it also bumps the session and re-identifies the
     * user. Device registration runs either way, sending the stored token, model and app version.
     */
    fun onNewToken(firebaseToken: String) {
        device.pushToken = firebaseToken
        if (authService.isAuthenticated()) {
            authService.sessionBump().sideEffectOnlySubscribe(errorService)
            analyticsTrackingService.identify(authService.userIdentity(), null)
        }
        deviceClient.registerDevice(
                DeviceRequest(
                        DeviceRegisterParameters(
                                device.pushToken,
                                device.deviceModel,
                                device.appVersion)))
                .sideEffectOnlySubscribe(errorService)
    }

    private fun sendIdentifyAndBumpSession() {
        // Only the success path is handled; if the instance ID lookup fails, no token is sent and
        // nothing is logged.
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener(object : OnSuccessListener<InstanceIdResult> {
            override fun onSuccess(instanceIdResult: InstanceIdResult) {
                onNewToken(instanceIdResult.token)
            }
        })
    }

    /**
     * Replaces the process-wide RxJava error handler. Errors reaching it are either dropped,
     * forwarded to the thread's uncaught handler, or only logged.
     */
    private fun setRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(object : Consumer<Throwable> {
            @Throws(Exception::class)
            override fun accept(e: Throwable) {
                // An UndeliverableException is judged by its cause. If that cause is null, no
                // branch matches and only the log line runs.
                var rootError: Throwable? = e
                if (e is UndeliverableException) {
                    // Unwrap to the underlying cause.
                    rootError = e.cause
                }

                when {
                    // I/O and interrupt errors return early, so nothing is logged for them.
                    rootError is IOException || rootError is SocketException ->
                        return
                    rootError is InterruptedException ->
                        return
                    // The original e, still wrapped if it was wrapped, is forwarded. If the thread
                    // has no uncaught handler, nothing is forwarded. Example: an
                    // UndeliverableException wrapping an IllegalStateException sends the wrapper
                    // on, then falls through to the log line.
                    rootError is NullPointerException || rootError is IllegalArgumentException ->
                        Thread.currentThread().uncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), e)
                    rootError is IllegalStateException ->
                        Thread.currentThread().uncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), e)
                }

                // Reached for every error not returned above, including those already forwarded,
                // and for unmatched types such as a plain RuntimeException.
                val log = this@BrareliaApplication.log
                log.e("Undeliverable exception received, not sure what to do ${rootError?.toHumanReadableString() ?: ""}")
            }
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // oldOrientation starts as portrait, so the first landscape configuration logs a change.
        // Orientations other than landscape or portrait update the stored value without logging.
        if (newConfig.orientation != oldOrientation) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                log.d("orientation changed to landscape")
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                log.d("orientation changed to portrait")
            }

            oldOrientation = newConfig.orientation
        }
    }

    override val isAuthenticated: Boolean get() {
        return authService.isAuthenticated()
    }

    override fun forceLogout() {
        // Logout is delegated entirely to authService.
        authService.logout()
    }

    public override fun attachBaseContext(base: Context?) {
        // FullStory is initialized with the incoming context before the superclass attaches it;
        // base may be null here.
        InstrumentInjector.init(this, base)
        super.attachBaseContext(base)
    }

    companion object {
        /**
         * Set only inside this class, in onCreate, before the fields are injected.
         */
        internal lateinit var injectorComponent: BrareliaApplicationComponent
            private set
        /**
         * Holds the same ErrorService as errorService once onCreate has run.
         */
        internal lateinit var appErrorService: IErrorService
        lateinit var instance: BrareliaApplication
            private set
        const val GENERAL_NOTIFICATION_CHANNEL_ID = "default"
        const val HOME_OWNER_NOTIFICATION_CHANNEL_ID = "homeowner_activity_channel"
        const val PRODUCT_UPDATES_NOTIFICATION_CHANNEL_ID = "product_updates_channel"
        const val IMPORTANT_ANNOUNCEMENTS_NOTIFICATION_CHANNEL_ID = "important_announcements_channel"

        /**
         * Runs when the class is first loaded, before any instance exists, so vector drawables
         * from resources are enabled before onCreate.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}

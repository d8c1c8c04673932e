/*
 * Acts as the app's entry screen, keeping a splash layout up while it decides whether to send the
 * user to sign-up or straight into the main app. onCreate may first ask Google Play for an
 * immediate in-app update, and every branch of that check ends in showNextScreen. showNextScreen
 * either starts the initial data import or opens the sign-up activity, whose result comes back
 * through onActivityResult and leads to the import. A successful import hands off to MainActivity
 * with a destination taken from any deep link. The update manager and the updateStarted flag are
 * shared between onCreate and onResume so an interrupted update can be relaunched.
 */
package com.valvalio.android.brarelia.presentation.controllers.entry

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.Group
import com.fullstory.FS
import com.fullstory.FSOnReadyListener
import com.fullstory.FSSessionData
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.activities.SignUpDialogActivity
import com.valvalio.android.brarelia.application.DataImportService
import com.valvalio.android.brarelia.application.ErrorService
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService
import com.valvalio.android.brarelia.infrastructure.authentication.UnauthenticatedException
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.infrastructure.time.WallClock
import com.valvalio.android.brarelia.presentation.BaseView
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.bindProgressIndicators
import com.valvalio.android.brarelia.presentation.controllers.AppActivity
import com.valvalio.android.brarelia.presentation.controllers.Destination
import com.valvalio.android.brarelia.presentation.refactoring.main.MainActivity
import com.valvalio.android.brarelia.sideEffectOnlySubscribe
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.libraries.CrashlyticsManager
import com.valvalio.android.logging.log
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import unnamed.subscribeBy

class InitializationActivity : AppActivity(), BaseView, FSOnReadyListener {

    @Inject
    lateinit var authService: AuthenticationService

    @Inject
    lateinit var preferenceStore: PreferenceStore

    @Inject
    lateinit var dataImportService: DataImportService

    @Inject
    lateinit var analyticsService: AnalyticsTrackingService

    @Inject
    lateinit var wallClock: WallClock

    @Inject
    lateinit var brareliaExperiment: Experiment

    @Inject
    internal lateinit var errorService: ErrorService

    /**
     * Created only when the forced-update check runs in onCreate; stays null otherwise, so the
     * relaunch in onResume does nothing.
     */
    private var appUpdateManager: AppUpdateManager? = null
    /**
     * Set to true only once the immediate update flow has been launched, and never reset; onResume
     * re-queries the store only while this is true.
     */
    private var updateStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Lets the layout extend under the status and navigation bars; these flags are set before
        // the window content exists.
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        // Applied before super.onCreate and setContentView so the splash layout is inflated with
        // this theme.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)

        // Injection must run before the launcher check, notification analytics and auth calls
        // below read the @Inject fields.
        appComponent().inject(this)

        // Launched from the launcher while the task already exists: don't run the entry flow again.
        if (!isTaskRoot &&
            intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
            intent.action != null &&
            intent.action == Intent.ACTION_MAIN
        ) {
            CrashlyticsManager.log(TAG, "started from launcher, finishing activity...")
            finish()
            return
        }

        // Use splash screen until we determine whether to display sign-up flow / skip directly to app.
        setContentView(R.layout.activity_initialization)

        // Set OnClickListener for try again button when on data import error screen
        val retryButton = findViewById<Button>(R.id.retryButton)
        // Only reachable after a failed import has shown the error view; it restores the loading
        // state and runs the whole import again.
        retryButton.setOnClickListener {
            val loadingGroup = findViewById<Group>(R.id.loadingGroup)
            loadingGroup.visibility = View.VISIBLE
            val dataImportErrorView = findViewById<LinearLayout>(R.id.dataImportErrorView)
            dataImportErrorView.visibility = View.GONE
            startDataImport()
        }

        // A value of 0 means the extra is absent, so only launches from a notification are
        // tracked. Type 1 sends the d1 event and type 2 the d30 event; any other type, including a
        // missing one, sends nothing.
        val notificationScheduledTime = this.intent.getLongExtra(NOTIFICATION_SCHEDULED_TIME, 0L)
        if (notificationScheduledTime != 0L) {
            when (this.intent.getIntExtra(NOTIFICATION_TYPE, 0)) {
                1 -> {
                    analyticsService.sendEvent(
                        Event.Notification("d1 local notif", notificationScheduledTime, wallClock.now())
                    )
                }
                2 -> {
                    analyticsService.sendEvent(
                        Event.Notification("d30 local notif", notificationScheduledTime, wallClock.now())
                    )
                }
            }
        }

        // The check runs only on API 23+ with the flag enabled; in every other case the entry flow
        // continues at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            BrareliaApplication.injectorComponent.brareliaExperiment().isEnabled(BrareliaFeature.LeanplumFeature.ForcedUpdateEnabled)
        ) {
            appUpdateManager = AppUpdateManagerFactory.create(applicationContext)
            // If an update is available and IMMEDIATE is allowed, the flow starts and the entry
            // flow waits for its result in onActivityResult. An update that allows only FLEXIBLE,
            // or no update at all, goes straight to showNextScreen.
            appUpdateManager?.appUpdateInfo
                ?.addOnSuccessListener { appUpdateInfo ->
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                        appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                    ) {
                        // Set before launching so onResume knows an update is under way.
                        updateStarted = true
                        appUpdateManager?.startUpdateFlowForResult(
                            /* appUpdateInfo = */ appUpdateInfo,
                            /* appUpdateType = */AppUpdateType.IMMEDIATE,
                            /* activity = */this,
                            IMMEDIATE_APP_UPDATE_REQUEST_CODE
                        )
                    } else {
                        showNextScreen()
                    }
                }
                // no store to ask (or its answer failed): the entry flow goes on
                ?.addOnFailureListener { showNextScreen() } ?: showNextScreen()
        } else {
            showNextScreen()
        }
    }

    /**
     * Routes only when the fragment back stack is empty; otherwise it logs and does nothing.
     */
    private fun showNextScreen() {
        if (supportFragmentManager.backStackEntryCount == 0) {
            if (authService.isAuthenticated()) {
                startDataImport()
            } else {
                showSignUpScreen()
            }
        } else {
            CrashlyticsManager.log(TAG, "not showing next screen")
        }
    }

    override fun onResume() {
        super.onResume()

        // If the store reports that the app-triggered update is still in progress when the user
        // returns, the immediate flow is shown again.
        if (updateStarted) {
            appUpdateManager?.appUpdateInfo
                ?.addOnSuccessListener { appUpdateInfo ->
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        appUpdateManager?.startUpdateFlowForResult(
                            /* appUpdateInfo = */ appUpdateInfo,
                            /* appUpdateType = */AppUpdateType.IMMEDIATE,
                            /* activity = */this,
                            IMMEDIATE_APP_UPDATE_REQUEST_CODE
                        )
                    }
                }
        }
    }

    private fun showSignUpScreen() {
        val intent = Intent(this, SignUpDialogActivity::class.java)
        // REORDER_TO_FRONT brings an existing sign-up activity in this task to the front instead
        // of creating a second one.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        startActivityForResult(intent, SIGN_UP_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == SIGN_UP_REQUEST_CODE) {
            // OK starts the import, 1947 also stores the onboarding flag before importing, and
            // CANCELED closes the entry screen. Any other code leaves the activity on the splash
            // screen.
            when (resultCode) {
                RESULT_OK -> startDataImport()
                SHOW_ONBOARDING_RESULT -> {
                    preferenceStore.setBoolean("show_onboarding_tutorial", true)
                    startDataImport()
                }
                RESULT_CANCELED -> finish()
            }
        }

        // A declined or failed update resumes the entry flow, while RESULT_OK triggers nothing
        // here.
        if (requestCode == IMMEDIATE_APP_UPDATE_REQUEST_CODE && resultCode != RESULT_OK) {
            log.d("Update flow failed or canceled! Result code: %s", resultCode)
            showNextScreen()
        }
    }

    private fun startDataImport() {
        CrashlyticsManager.log(TAG, "importing initial data set")
        // Session recording is considered only when a user identity is available.
        authService.userIdentity()?.let {
            startFullStoryWithFiltering(userId = it)
        }
        // Results are delivered on the main thread, and the progress binding drives onShowProgress
        // and onHideProgress on this view. AutoDispose ends the subscription at the lifecycle
        // event matching the one it was started in. On completion the session bump runs as a
        // fire-and-forget side effect, and its errors go to errorService before the app
        // transition.
        dataImportService
            .importInitialDataSet()
            .observeOn(AndroidSchedulers.mainThread())
            .bindProgressIndicators(this)
            .`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(this)))
            .subscribeBy(
                onError = { exception ->
                    if (exception is UnauthenticatedException) {
                        // An auth failure during import sends the user back to sign-up, whose
                        // result re-enters through onActivityResult.
                        showSignUpScreen()
                    } else {
                        // Any other failure swaps the loading group for the error view and its
                        // retry button.
                        val dataImportErrorView = findViewById<LinearLayout>(R.id.dataImportErrorView)
                        dataImportErrorView.visibility = View.VISIBLE
                        val loadingGroup = findViewById<Group>(R.id.loadingGroup)
                        loadingGroup.visibility = View.GONE
                    }
                },
                onComplete = {
                    authService.sessionBump()
                        .sideEffectOnlySubscribe(errorService)
                    transitionToApplication()
                }
            )
    }

    /**
     * Hides only the spinner; the loading group visibility is managed separately by the import
     * error and retry paths.
     */
    override fun onHideProgress() {
        val spinnerView = findViewById<ProgressBar>(R.id.spinnerView)
        spinnerView.visibility = View.GONE
    }

    override fun onShowProgress() {
        val spinnerView = findViewById<ProgressBar>(R.id.spinnerView)
        spinnerView.visibility = View.VISIBLE
    }

    /**
     * A deep link in the launching intent is resolved by the link handler into a destination; with
     * no intent data, Destination.Default is used.
     */
    private fun transitionToApplication() {
        log.v("Ready to transition to main app.")

        val linkHandler = BrareliaApplication.injectorComponent.linkHandler()
        val uri = intent.data

        val destination = if (uri != null) {
            linkHandler.handleLink(uri)
        } else {
            Destination.Default
        }

        log.v("Going to destination: $destination")

        val activityIntent = Intent(this, MainActivity::class.java)
        activityIntent.putExtras(MainActivity.arguments(destination))
        // CLEAR_TOP removes any activities above an existing MainActivity in the task instead of
        // stacking a new copy on top of them.
        activityIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(activityIntent)

        // The entry screen finishes so back navigation from the main app does not return to it.
        // The transition uses no enter animation and fade_in as the exit animation.
        finish()
        overridePendingTransition(0, R.anim.fade_in)
    }

    private fun startFullStoryWithFiltering(userId: Long) {
        // For FullStory, we want to record 1/20 users (based on user id)
        if (userId % 20 == 0L) {
            // User is in the fraction we want to record sessions for
            FS.restart()
        }
    }

    /**
     * Called back by FullStory once its session is ready; the handler only logs the session URL
     * from the data and from FS.
     */
    override fun onReady(sessionData: FSSessionData?) {
        log.d("InitializationActivity SessionURLFromData is %s: ", sessionData?.currentSessionURL)
        log.d("InitializationActivity SessionURL is %s: ", FS.getCurrentSessionURL())
    }

    companion object {
        /**
         * Intent extra keys read in onCreate for notification analytics.
         */
        const val NOTIFICATION_SCHEDULED_TIME = "NOTIFICATION_SCHEDULED_TIME"
        const val NOTIFICATION_TYPE = "JST_NOTIFICATION_TYPE"

        private const val TAG = "InitializationActivity"
        /**
         * Request codes that onActivityResult uses to tell the sign-up result apart from the
         * update-flow result.
         */
        private const val SIGN_UP_REQUEST_CODE = 44
        private const val IMMEDIATE_APP_UPDATE_REQUEST_CODE = 1526

        // Sign-up result asking for the onboarding tutorial to be shown
        private const val SHOW_ONBOARDING_RESULT = 1947
    }
}

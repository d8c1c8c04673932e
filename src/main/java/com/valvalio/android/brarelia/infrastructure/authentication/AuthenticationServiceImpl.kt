/*
 * Handles sign-in, registration, session refresh and sign-out, and keeps local state in step with
 * each. Each login or registration path builds a request from Device values and sends it through
 * AuthenticationClient. On success it stores the response in UserContext, writes auth cookies for
 * web views, identifies the user and sends an analytics event, then registers the device through
 * DeviceClient as the last step of the returned Completable. Successful registration also
 * publishes Registered on a replaying events stream. The validate methods check input locally and
 * collect errors in a ValidationNotification, while logout clears the preference stores, user
 * context, database, temporary files, HTTP cache, queued calls and cookies.
 */
package com.valvalio.android.brarelia.infrastructure.authentication

import android.content.Context
import android.util.AndroidRuntimeException
import android.webkit.CookieManager
import android.webkit.WebView
import com.fullstory.FS
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.base.TimestampedCacheUtil
import com.valvalio.android.brarelia.domain.database.DatabaseHelper
import com.valvalio.android.brarelia.infrastructure.analytics.AdvertisingIdUtils
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event.UserLogin
import com.valvalio.android.brarelia.infrastructure.analytics.Event.UserLoginOutcome
import com.valvalio.android.brarelia.infrastructure.analytics.Event.UserRegistration
import com.valvalio.android.brarelia.infrastructure.analytics.Event.UserRegistrationOutcome
import com.valvalio.android.brarelia.infrastructure.device.Device
import com.valvalio.android.brarelia.infrastructure.device.DeviceClient
import com.valvalio.android.brarelia.infrastructure.device.DeviceRequest
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.infrastructure.storage.TemporaryFileStorageService
import com.valvalio.android.brarelia.lib.ValidationNotification
import com.valvalio.android.brarelia.lib.Validations
import com.valvalio.android.logging.log
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.ReplaySubject
import io.reactivex.subjects.Subject
import java.net.URLEncoder
import okhttp3.OkHttpClient

class AuthenticationServiceImpl(private val authenticationClient: AuthenticationClient,
                                private val sessionBumpClient: SessionBumpClient,
                                private val emailConfirmationClient: EmailConfirmationClient,
                                private val deviceClient: DeviceClient,
                                private val userContext: UserContext,
                                private val databaseHelper: DatabaseHelper,
                                private val temporaryFileService: TemporaryFileStorageService,
                                private val device: Device,
                                private val context: Context,
                                private val userPreferenceStore: PreferenceStore,
                                private val preferenceStore: PreferenceStore,
                                private val analyticsTrackingService: AnalyticsTrackingService,
                                private val okHttpClient: OkHttpClient,
                                private val advertisingIdUtils: AdvertisingIdUtils
): AuthenticationService {

    /**
     * The same value is sent wherever a request names the app: DeviceSessionParameters.app,
     * registrationApp and AppSessionParameters.
     */
    private val appName = "joistv6"

    /**
     * This is built on each use by register, registerWithGoogle and sessionBump, so each request
     * carries the push token, ad id and device id current at that moment. The login paths build
     * their own parameters without ad id, device id or exponentPushToken.
     */
    private val deviceSessionParameters: DeviceSessionParameters get() =
        DeviceSessionParameters(app = appName,
                deviceToken = device.pushToken,
                model = device.deviceModel,
                version = device.deviceOsVersion,
                advertisingId = advertisingIdUtils.get(),
                deviceId = device.deviceId,
                deviceType = "android")

    private val providerGoogle = "google"

    /**
     * A ReplaySubject hands every past event to each new subscriber, so a screen that subscribes
     * after registration finishes still receives Registered. It keeps all events for the life of
     * this instance. toSerialized lets onNext be called from whatever thread the client's Single
     * emits on.
     */
    private val eventsSubject: Subject<AuthenticationService.Event> = ReplaySubject.create<AuthenticationService.Event>().toSerialized()

    override val events: Observable<AuthenticationService.Event> get() {
        return eventsSubject
    }

    /**
     * If UserContext already reports an authenticated user when the service is created, this
     * restores the web view cookies; otherwise it writes nothing.
     */
    init {
        setWebViewAuthCookies()
    }

    override fun login(username: String, password: String): Completable {
        // Called before device.pushToken is read, so the request carries whatever token is
        // available at this point.
        device.ensurePushToken()

        val authenticationRequest = AuthenticationRequest(
                user = UserSignInParameters(username, password),
                app = device.platform,
                userDevice = DeviceSessionParameters(app = appName,
                        deviceToken = device.pushToken,
                        model = device.deviceModel,
                        version = device.deviceOsVersion),
                deviceIdentity = DeviceIdentityParameters(vendorId = device.vendorId,
                        platform = device.platform))

        // doOnSuccess runs before flatMapCompletable, so the user is stored and the Success event
        // is sent before registerDevice starts. If registerDevice then fails, the Completable
        // errors while the user stays signed in. doOnError sits above flatMapCompletable, so it
        // records only failures from authenticate or from the doOnSuccess block, never from device
        // registration.
        return authenticationClient.authenticate(authenticationRequest)
                .doOnSuccess {
                    onLogin(it)

                    analyticsTrackingService.identify(userIdentity(), it.user.email)

                    analyticsTrackingService.sendEvent(UserLogin(UserLoginOutcome.Success))
                }
                .doOnError {
                    analyticsTrackingService.sendEvent(UserLogin(UserLoginOutcome.Fail))
                }
                .flatMapCompletable {
                    deviceClient.registerDevice(DeviceRequest(DeviceRegisterParameters(
                            deviceToken = device.pushToken,
                            version = device.appVersion,
                            model = device.deviceModel)))
                }
    }

    /**
     * The token is nullable and is passed through unchanged; this method does not check it.
     */
    override fun loginWithGoogle(token: String?): Completable {
        device.ensurePushToken()

        val googleAuthenticationRequest = GoogleAuthenticationRequest(
                user = GoogleUserSignInParameters(token, providerGoogle),
                app = device.platform,
                userDevice = DeviceSessionParameters(
                        app = appName,
                        deviceToken = device.pushToken,
                        model = device.deviceModel,
                        version = device.deviceOsVersion),
                deviceIdentity = DeviceIdentityParameters(vendorId = device.vendorId,
                        platform = device.platform)
        )

        return authenticationClient.authenticateWithGoogle(googleAuthenticationRequest)
                .doOnSuccess {
                    // If data is null, the !! throws inside doOnSuccess. The error flows to the
                    // doOnError below, which records it as a failed login, and flatMapCompletable
                    // never runs.
                    onLogin(it.data!!)

                    analyticsTrackingService.identify(userIdentity(), it.data.user.email)

                    analyticsTrackingService.sendEvent(UserLogin(UserLoginOutcome.Success))
                }
                .doOnError {
                    analyticsTrackingService.sendEvent(UserLogin(UserLoginOutcome.Fail))
                }
                .flatMapCompletable {
                    deviceClient.registerDevice(DeviceRequest(DeviceRegisterParameters(
                            deviceToken = device.pushToken,
                            version = device.appVersion,
                            model = device.deviceModel)))
                }
    }

    /**
     * Unlike login, this uses the deviceSessionParameters getter, so the request also carries the
     * ad id and device id. The password fills two fields of UserRegistrationParameters.
     */
    override fun register(username: String, password: String, tradeId: Long): Completable {
        device.ensurePushToken()

        val registrationRequest = RegistrationRequest(
                user = UserRegistrationParameters(
                        username,
                        password,
                        password,
                        device.platform,
                        tradeId),
                userSettings = UserSettingParameters(device.locale),
                registrationApp = appName,
                userDevice = deviceSessionParameters,
                deviceIdentity = DeviceIdentityParameters(device.vendorId, device.platform)
                )

        return authenticationClient.register(registrationRequest)
                .doOnSuccess {
                    onLogin(it)

                    analyticsTrackingService.identify(userIdentity(), it.user.email)

                    analyticsTrackingService.sendEvent(UserRegistration(UserRegistrationOutcome.Success))

                    // Registered is emitted after the user is stored and analytics are sent, but
                    // before device registration. A later registerDevice failure therefore does
                    // not withdraw the event.
                    eventsSubject.onNext(AuthenticationService.Event.Registered)
                }
                .doOnError {
                    analyticsTrackingService.sendEvent(UserRegistration(UserRegistrationOutcome.Fail))
                }
                .flatMapCompletable {
                    deviceClient.registerDevice(DeviceRequest(DeviceRegisterParameters(
                            deviceToken = device.pushToken,
                            version = device.appVersion,
                            model = device.deviceModel)))
                }
    }

    override fun registerWithGoogle(token: String?, tradeId: Long): Completable {
        device.ensurePushToken()

        val googleRegistrationRequest = GoogleRegistrationRequest(
                user = GoogleUserRegistrationParameters(
                        token,
                        providerGoogle,
                        device.platform,
                        tradeId),
                userSettings = UserSettingParameters(device.locale),
                registrationApp = appName,
                userDevice = deviceSessionParameters,
                deviceIdentity = DeviceIdentityParameters(device.vendorId, device.platform)
        )

        return authenticationClient.registerWithGoogle(googleRegistrationRequest)
                .doOnSuccess {
                    // Same null handling as loginWithGoogle: a missing data throws, and the
                    // doOnError below reports it as a failed registration.
                    onLogin(it.data!!)

                    analyticsTrackingService.identify(userIdentity(), it.data.user.email)

                    analyticsTrackingService.sendEvent(UserRegistration(UserRegistrationOutcome.Success))

                    eventsSubject.onNext(AuthenticationService.Event.Registered)
                }
                .doOnError {
                    analyticsTrackingService.sendEvent(UserRegistration(UserRegistrationOutcome.Fail))
                }
                .flatMapCompletable {
                    deviceClient.registerDevice(DeviceRequest(DeviceRegisterParameters(
                            deviceToken = device.pushToken,
                            version = device.appVersion,
                            model = device.deviceModel)))
                }
    }

    /**
     * The result holds at most two errors, one for the email and one for the password. An empty
     * email takes precedence over the format check, so only one email error is added. Every error
     * also sends a MalformedCredentials event, so "" with "12345" adds two errors and sends two
     * events.
     */
    override fun validateLogin(loginUsername: String, loginPassword: String): ValidationNotification {
            val validationNotification = ValidationNotification()

            if (loginUsername.isEmpty()) {
                validationNotification.addError(context.getString(R.string.error_must_enter_email))

                analyticsTrackingService.sendEvent(UserLogin(UserLoginOutcome.MalformedCredentials))
            } else if (!Validations.isValidEmail(loginUsername)) {
                validationNotification.addError(context.getString(R.string.error_email_invalid))

                analyticsTrackingService.sendEvent(UserLogin(UserLoginOutcome.MalformedCredentials))
            }

            // A password with at least 6 characters passes: "12345" fails and "123456" passes. The
            // isEmpty test is already covered by the length test.
            if (loginPassword.isEmpty() || loginPassword.length < 6) {
                validationNotification.addError(context.getString(R.string.error_password_invalid))

                analyticsTrackingService.sendEvent(UserLogin(UserLoginOutcome.MalformedCredentials))
            }

            return validationNotification
    }

    /**
     * Works like validateLogin, but every error sends the same Fail outcome that a failed register
     * call sends. This puts local validation failures and server failures under one registration
     * outcome.
     */
    override fun validateSignup(signupUsername: String, signupPassword: String): ValidationNotification {
        val validationNotification = ValidationNotification()

        if (signupUsername.isEmpty()) {
            validationNotification.addError(context.getString(R.string.error_must_enter_email))

            analyticsTrackingService.sendEvent(UserRegistration(UserRegistrationOutcome.Fail))
        } else if (!Validations.isValidEmail(signupUsername)) {
            validationNotification.addError(context.getString(R.string.error_email_invalid))

            analyticsTrackingService.sendEvent(UserRegistration(UserRegistrationOutcome.Fail))
        }

        // Signup requires at least 10 characters, so "abcdefghi" (9) is rejected and "abcdefghij"
        // (10) is accepted.
        if (signupPassword.isEmpty() || signupPassword.length < 10) {
            validationNotification.addError(context.getString(R.string.error_password_invalid))

            analyticsTrackingService.sendEvent(UserRegistration(UserRegistrationOutcome.Fail))
        }

        return validationNotification
    }

    /**
     * Applies the same email rules as login and signup, but sends no analytics events.
     */
    override fun validateEmail(email: String): ValidationNotification {
        val validationNotification = ValidationNotification()

        if (email.isEmpty()) {
            validationNotification.addError(context.getString(R.string.error_must_enter_email))
        } else if (!Validations.isValidEmail(email)) {
            validationNotification.addError(context.getString(R.string.error_email_invalid))
        }

        return validationNotification
    }

    /**
     * The email is passed through without validation; callers can run validateEmail first.
     */
    override fun resetPassword(userEmail: String): Completable {
        val resetPasswordParameters = ResetPasswordParameters(UserPassword(userEmail))

        return authenticationClient.resetPassword(resetPasswordParameters)
    }

    override fun sendConfirmationEmail(): Completable {
        return emailConfirmationClient.sendConfirmationEmail()
    }

    /**
     * The check throws at call time instead of returning a failed Completable, so callers must
     * check isAuthenticated first or catch the exception. The request takes fresh device values
     * from the getter and adds the device's time zone offset.
     */
    override fun sessionBump(): Completable {
        if (!isAuthenticated()) {
            throw IllegalStateException("Cannot call session bump while not authenticated")
        }

        val sessionBumpRequest = SessionBumpRequest(
                device =
                deviceSessionParameters,
                app = AppSessionParameters(appName, device.appVersion),
                userSettings = UserSessionSettings(device.timeZoneOffset))

        return sessionBumpClient.sessionBump(sessionBumpRequest)
    }

    /**
     * UserContext must be updated first, because setWebViewAuthCookies reads the token and
     * identity from it.
     */
    private fun onLogin(authenticationResult: AuthenticationResponse) {
        userContext.from(authenticationResult)

        setWebViewAuthCookies()
    }

    /**
     * The overload for Google responses; it follows the same order of storing the user before
     * writing cookies.
     */
    private fun onLogin(googleAuthenticationResult: GoogleAuthenticationResponse) {
        userContext.from(googleAuthenticationResult)

        setWebViewAuthCookies()
    }

    // Shares the user id and auth token with web views through cookies.
    private fun setWebViewAuthCookies() {
        // Does nothing when no one is signed in. The token is URL-encoded as UTF-8 so it can sit
        // in a cookie value, and "%3A" is an encoded colon in the cookie names. For example, a
        // flavor "x" and user id 42 give the cookie "userId%3Ax=42" on the configured domain.
        if (userContext.isAuthenticated) {
            val cookieDomain = context.getString(R.string.cookie_domain)
            val cookieFlavor = context.getString(R.string.cookie_flavor)
            val encodedToken = URLEncoder.encode(userContext.authenticationToken, "UTF-8")
            val userId = "userId%3A$cookieFlavor=${userIdentity()}"
            val token = "auth%3A$cookieFlavor=$encodedToken"
            // CookieManager.getInstance can throw AndroidRuntimeException. Catching it here means
            // login still completes without cookies, with the failure only logged.
            try {
                CookieManager.getInstance().setCookie(cookieDomain, token)
                CookieManager.getInstance().setCookie(cookieDomain, userId)
            }
            catch (e: AndroidRuntimeException) {
                log.e("Failed to get CookieManager Instance: $e")
            }
        }
    }

    /**
     * The WebView exists only to clear the shared web view cache, and clearCache(true) also
     * removes disk files. Android requires a WebView to be constructed on the main thread, so
     * logout must be called there.
     */
    override fun logout() {
        val webView = WebView(context)
        webView.clearCache(true)

        userPreferenceStore.clearAllPreferences()
        preferenceStore.clearAllPreferences()
        userContext.clear()
        databaseHelper.resetData()
        temporaryFileService.clear()
        analyticsTrackingService.reset()
        // The cache is nullable, so eviction is skipped when none is configured. cancelAll stops
        // queued and running calls, so responses started for the signed-out user are not
        // delivered.
        okHttpClient.cache?.evictAll()
        okHttpClient.dispatcher.cancelAll()
        TimestampedCacheUtil.invalidateAll()

        FS.anonymize()
        try {
            // Passing null means no callback; the cookies are removed asynchronously. A failure to
            // get the instance is only logged, so logout still finishes clearing local data.
            CookieManager.getInstance().removeAllCookies(null)
        }
        catch (e: AndroidRuntimeException) {
            log.e("Failed to get CookieManager Instance: $e")
        }
    }

    override fun isAuthenticated(): Boolean {
        return userContext.isAuthenticated
    }

    /**
     * Delegates to UserContext and may be null. The same value is written into the userId cookie
     * and passed to analytics identify.
     */
    override fun userIdentity(): Long? {
        return userContext.userIdentity()
    }
}

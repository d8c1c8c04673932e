/*
 * Drives the payment reminder email screen. It loads a prefilled message for the document,
 * collects recipients, validates them and sends the reminder. start loads the message into
 * emailMessage, which a later send reuses and then overwrites with the user's edits. Before
 * sending, sendEmail fetches the user; if a confirmation email is needed it takes that path
 * instead of sending. Every subscription is bound to lifecycleScopeProvider, so each one is
 * disposed with that scope.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview.reminder

import com.valvalio.android.brarelia.application.platform.AndroidContactsService
import com.valvalio.android.brarelia.domain.client.ClientRepository
import com.valvalio.android.brarelia.domain.document.EmailService
import com.valvalio.android.brarelia.domain.document.share.DocumentShareRepository
import com.valvalio.android.brarelia.domain.document.share.EmailMessage
import com.valvalio.android.brarelia.domain.user.UserRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.lib.ValidationFailedError
import com.valvalio.android.brarelia.lib.ValidationNotification
import com.valvalio.android.brarelia.lib.Validations
import com.valvalio.android.brarelia.presentation.bindProgressIndicators
import com.valvalio.android.brarelia.utils.EmailUtils
import com.valvalio.android.logging.log
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.subscribeBy
import javax.inject.Inject

class PaymentReminderEmailPresenter
@Inject constructor(
  private val analytics: AnalyticsTrackingService,
  private val emailService: EmailService,
  private val documentId: Long,
  val view: PaymentReminderEmailContract.View,
  internal val lifecycleScopeProvider: LifecycleScopeProvider<*>,
  private val documentShareRepository: DocumentShareRepository,
  private val clientRepository: ClientRepository,
  private var authenticationService: AuthenticationService,
  private val mainScheduler: Scheduler,
  private val bgScheduler: Scheduler,
  private var userRepository: UserRepository,
  private var preferenceStore: PreferenceStore
) : PaymentReminderEmailContract.Presenter {

  // Holds the message loaded by prefillForm. It stays null until that load succeeds, and
  // handleSendEmail sends nothing while it is null.
  private var emailMessage: EmailMessage? = null

  // Set to true once sendEmail finds that the user must confirm their address. Nothing in this
  // class resets it.
  internal var isConfirmationEmailRequired: Boolean = false

  override fun contactReceivedFromPhone(contactDetails: AndroidContactsService.AndroidContactDetails) {
    // The contact becomes a client only so its email can be read and appended to the view's
    // recipients.
    val client = clientRepository.newClientFromAndroidContact(contactDetails)
    view.addRecipient(client.email)
  }

  override fun start() {
    prefillForm()
  }

  private fun prefillForm() {
    emailService.createPaymentReminderInvoiceEmailMessage(documentId)
      .observeOn(AndroidSchedulers.mainThread())
      .bindProgressIndicators(view)
      .`as`(AutoDispose.autoDisposable<EmailMessage>(lifecycleScopeProvider))
      .subscribe({
        emailMessage = it
        view.setEmailDetails(
          emailMessage!!.subject, emailMessage!!.message,
          emailMessage!!.emails.joinToString(", ")
        )
        log.v("Email message created.")
      }, {
        view.handleApplicationError(it)
      })
  }

  override fun sendEmail(
    sendToSelfSwitchChecked: Boolean,
    subject: String,
    message: String,
    noRecipientsError: String,
    invalidRecipientMessageError: String
  ) {
    // firstOrError takes only the first user emitted, so later user updates never trigger another
    // send. The map is used only for its side effects.
    userRepository.get()
        .subscribeOn(bgScheduler)
        .observeOn(mainScheduler)
        .bindProgressIndicators(view)
        .firstOrError()
        .map { user ->
          if (EmailUtils.shouldSendConfirmationEmail(user)) {

            isConfirmationEmailRequired = true
            val unconfirmedEmail = user.unconfirmedEmail
            // An unconfirmed email is used when present. A null or blank one falls back to the
            // account email.
            if (unconfirmedEmail.isNullOrBlank())
              sendConfirmationEmail(user.email)
            else
              sendConfirmationEmail(user.unconfirmedEmail.toString())
          } else {
            // The send is subscribed separately here, so its errors reach the view. The outer
            // subscriber only ever sees failures from fetching the user.
            handleSendEmail(sendToSelfSwitchChecked,
                subject,
                message,
                noRecipientsError,
                invalidRecipientMessageError)
                .observeOn(AndroidSchedulers.mainThread())
                .bindProgressIndicators(view)
                .`as`(AutoDispose.autoDisposable<Any>(lifecycleScopeProvider))
                .subscribeBy({
                  // Validation failures go to the view as field errors. Any other error is handled
                  // as an application error.
                  if (it is ValidationFailedError) {
                    view.handleClientValidationError(it.validationNotification)
                  } else {
                    view.handleApplicationError(it)
                  }
                }, {
                  view.showEmailSent()
                })
          }
        }
        .`as`(AutoDispose.autoDisposable<Any>(lifecycleScopeProvider))
        .subscribeBy({
          // The mapped result is not used
        }, {
          // A failure to fetch the user is only logged and is not shown to the view.
          log.e("Error fetching User: ${it.localizedMessage}")
        })
  }

  override fun isEmailNull() : Boolean {
    return this.emailMessage != null
  }


  internal fun handleSendEmail(
      sendToSelfSwitchChecked: Boolean,
      subject: String,
      message: String,
      noRecipientsError: String,
      invalidRecipientMessageError: String
  ): Completable {
    // Completes without sending if the prefilled message never loaded.
    emailMessage ?: return Completable.complete()
    // The recipients come from the view's text. When the switch is checked, the message's own
    // email field is appended.
    val recipients = Validations.splitEmails(view.emailRecipients()).toMutableList()
    if (sendToSelfSwitchChecked) {
      recipients.add(emailMessage!!.email)
    }

    val notification = ValidationNotification()
    // Both checks run, so the notification can hold several errors at once.
    if (recipients.isEmpty()) {
      notification.addError(noRecipientsError)
    }
    val invalidEmails = Validations.findInvalidEmails(recipients)
    if (invalidEmails.isNotEmpty()) {
      // For the invalid addresses ["a", "b"], the error text is followed by "- a\nb".
      val errorMessage = invalidRecipientMessageError + invalidEmails.joinToString(
          separator = "\n",
          prefix = "- "
      )
      notification.addError(errorMessage)
    }
    if (notification.hasErrors) {
      return (Completable.error(ValidationFailedError(notification)))
    }
    // The analytics event fires only after validation passes, and before the send is subscribed.
    analytics.sendEvent(Event.PaymentReminderSent.PaymentReminderEmail(documentId, view.findSource()))
    // The loaded message is overwritten with the edited values, so a retry starts from them.
    emailMessage!!.emails = recipients
    emailMessage!!.subject = subject
    emailMessage!!.message = message
    return sendEmail()

  }

  private fun sendEmail(): Completable {
    return documentShareRepository.sendPaymentReminder(documentId, emailMessage!!)
  }

  companion object {

  }

  internal fun sendConfirmationEmail(userEmail: String) {
    // The persisted flag is checked first, so after the request has been made once, later calls
    // only show the confirm view.
    if (preferenceStore.getBoolean("USER_CONFIRMATION_EMAIL_SENT", false) == true) {
      view.showConfirmEmailView(userEmail)
      return
    }

    // On success and on failure alike, the view shows the confirm screen and the flag is set.
    // Because of this, a failed request is never retried.
    authenticationService.sendConfirmationEmail()
        .subscribeOn(bgScheduler)
        .observeOn(mainScheduler)
        .bindProgressIndicators(view)
        .`as`(AutoDispose.autoDisposable<Any>(lifecycleScopeProvider))
        .subscribe({
          view.showConfirmEmailView(userEmail)
          preferenceStore.setBoolean("USER_CONFIRMATION_EMAIL_SENT", true)
        }, {
          log.e("Backend refused to resend email ${it.localizedMessage}")
          view.showConfirmEmailView(userEmail)
          preferenceStore.setBoolean("USER_CONFIRMATION_EMAIL_SENT", true)
        })
  }
}

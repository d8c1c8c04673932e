/*
 * Builds the collaborators for the payment reminder email screen and writes them into a
 * PaymentReminderEmailFragment. A caller gets the Builder from builder(), supplies the application
 * component, lifecycle scope provider, activity, view and document id, then calls build(), which
 * refuses to continue if any of them was not set. inject() then creates each collaborator, mostly
 * by taking shared objects from the application component and wrapping them in new repository and
 * service objects, and hands them to PaymentReminderEmailFragment_MembersInjector. Nothing is
 * cached, so every inject() call and every private factory call builds new instances.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview.reminder;

import androidx.fragment.app.FragmentActivity;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.application.PermissionRequestFlowBuilderService;
import com.valvalio.android.brarelia.application.platform.AndroidContactsService;
import com.valvalio.android.brarelia.application.platform.AndroidPermissionsService;
import com.valvalio.android.brarelia.domain.document.EmailService;
import com.valvalio.android.brarelia.domain.document.share.DocumentShareRemoteRepository;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

/**
 * Keeps only the values the private factory methods read later; the application component supplies
 * every shared dependency, and the per-screen values go straight into the presenter.
 */
public final class DaggerPaymentReminderEmailComponent implements PaymentReminderEmailComponent {
  private final BrareliaApplicationComponent brareliaApplicationComponent;

  /**
   * Boxed id from Builder.documentId(long), passed unchanged to PaymentReminderEmailPresenter on
   * each presenter construction.
   */
  private final Long documentId;

  private final PaymentReminderEmailContract.View view;

  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  /**
   * Private so instances come only from Builder.build(), which has already checked every argument
   * against null.
   */
  private DaggerPaymentReminderEmailComponent(
      BrareliaApplicationComponent brareliaApplicationComponentParam,
      LifecycleScopeProvider<?> lifecycleScopeProviderParam,
      FragmentActivity activityParam,
      PaymentReminderEmailContract.View viewParam,
      Long documentIdParam) {
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;
    this.documentId = documentIdParam;
    this.view = viewParam;
    this.lifecycleScopeProvider = lifecycleScopeProviderParam;
  }

  public static PaymentReminderEmailComponent.Builder builder() {
    return new DaggerPaymentReminderEmailComponent.Builder();
  }

  /**
   * Each call wraps the application component's rest adapter in a new repository; it runs once for
   * the fragment field and once inside paymentReminderEmailPresenter(), so the fragment and its
   * presenter hold two distinct instances.
   */
  private DocumentShareRemoteRepository documentShareRemoteRepository() {
    return new DocumentShareRemoteRepository(
        Preconditions.checkNotNull(
            brareliaApplicationComponent.restAdapter(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private AndroidContactsService androidContactsService() {
    return new AndroidContactsService(
        Preconditions.checkNotNull(
            brareliaApplicationComponent.applicationContext(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builds a new AndroidPermissionsService each time; unlike the other factories it needs nothing
   * from the application component.
   */
  private PermissionRequestFlowBuilderService permissionRequestFlowBuilderService() {
    return new PermissionRequestFlowBuilderService(new AndroidPermissionsService());
  }

  /**
   * Combines four repositories and the application context into a new EmailService on every call;
   * the argument order must match the EmailService constructor.
   */
  private EmailService emailService() {
    return new EmailService(
        Preconditions.checkNotNull(
            brareliaApplicationComponent.documentDetailRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.userRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.userSettingsRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.companyRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.applicationContext(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Mixes the per-screen values (documentId, view, lifecycleScopeProvider) with application-wide
   * services; userRepository is requested here and again inside emailService(), so both receive
   * whatever the application component returns on each request.
   */
  private PaymentReminderEmailPresenter paymentReminderEmailPresenter() {
    // The main and background schedulers are told apart only by their position in this argument
    // list.
    return new PaymentReminderEmailPresenter(
        Preconditions.checkNotNull(
            brareliaApplicationComponent.analyticsTrackingService(),
            "Cannot return null from a non-@Nullable component method"),
        emailService(),
        documentId,
        view,
        lifecycleScopeProvider,
        documentShareRemoteRepository(),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.clientRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.authenticationService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.mainThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.backgroundThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.userRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.preferenceStore(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The returned fragment is discarded; the fields are set as a side effect of
   * injectPaymentReminderEmailFragment.
   */
  @Override
  public void inject(PaymentReminderEmailFragment fragment) {
    injectPaymentReminderEmailFragment(fragment);
  }

  /**
   * Sets the fields in a fixed order with the presenter last; each argument is built on the spot,
   * so a null from the application component throws here, leaving the fields set before it already
   * assigned.
   */
  private PaymentReminderEmailFragment injectPaymentReminderEmailFragment(
      PaymentReminderEmailFragment instance) {
    PaymentReminderEmailFragment_MembersInjector.injectDocumentShareRepository(
        instance, documentShareRemoteRepository());
    PaymentReminderEmailFragment_MembersInjector.injectErrorService(
        instance,
        Preconditions.checkNotNull(
            brareliaApplicationComponent.errorService(),
            "Cannot return null from a non-@Nullable component method"));
    PaymentReminderEmailFragment_MembersInjector.injectAndroidContactsService(
        instance, androidContactsService());
    PaymentReminderEmailFragment_MembersInjector.injectPermissionFlowBuilderService(
        instance, permissionRequestFlowBuilderService());
    PaymentReminderEmailFragment_MembersInjector.injectPresenter(
        instance, paymentReminderEmailPresenter());
    return instance;
  }

  /**
   * Mutable holder for the five required inputs; each setter rejects null at once and returns this
   * for chaining, and calling a setter again overwrites the earlier value.
   */
  private static final class Builder implements PaymentReminderEmailComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private Long documentId;

    private PaymentReminderEmailContract.View view;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private FragmentActivity activity;

    @Override
    public Builder appComponent(BrareliaApplicationComponent brareliaApplicationComponent) {
      this.brareliaApplicationComponent = Preconditions.checkNotNull(brareliaApplicationComponent);
      return this;
    }

    @Override
    public Builder lifecycleScopeProvider(LifecycleScopeProvider<?> lifecycleScopeProvider) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProvider);
      return this;
    }

    @Override
    public Builder activity(FragmentActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public Builder view(PaymentReminderEmailContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * The primitive argument is autoboxed to Long, so this null check cannot fail; documentId
     * stays null only if the setter is never called, which build() catches.
     */
    @Override
    public Builder documentId(long documentId) {
      this.documentId = Preconditions.checkNotNull(documentId);
      return this;
    }

    /**
     * Throws IllegalStateException naming the missing type if any setter was skipped, so no
     * component is created with a null input.
     */
    @Override
    public PaymentReminderEmailComponent build() {
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent,
          BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      Preconditions.checkBuilderRequirement(activity, FragmentActivity.class);
      Preconditions.checkBuilderRequirement(view, PaymentReminderEmailContract.View.class);
      Preconditions.checkBuilderRequirement(documentId, Long.class);
      return new DaggerPaymentReminderEmailComponent(brareliaApplicationComponent, lifecycleScopeProvider, activity, view, documentId);
    }
  }
}

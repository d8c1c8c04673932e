/*
 * Dagger component for the transaction list screen. Its Builder collects the parent
 * BrareliaApplicationComponent plus runtime values: the invoice id, an optional currency unit, the
 * view, the tutorial flag, a lifecycle scope provider and the activity. inject uses these to build
 * a TransactionListPresenter and fill a TransactionListFragment. The presenter, its two use cases
 * and a SettingsService are created fresh on each inject from null-checked parent objects, while
 * the runtime values pass through unchanged. build rejects the component if any required value is
 * missing.
 */
package com.valvalio.android.brarelia.presentation.controllers.transaction;

import androidx.fragment.app.FragmentActivity;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.application.SettingsService;
import com.valvalio.android.payments.usecases.PayPalBannerUseCase;
import com.valvalio.android.payments.usecases.UpdatePaymentOptionsUseCase;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import static dagger.internal.Preconditions.checkBuilderRequirement;
import static dagger.internal.Preconditions.checkNotNull;

import org.joda.money.CurrencyUnit;

public final class DaggerTransactionListComponent implements TransactionListComponent {

  /**
   * These runtime values are fixed when build runs and are shared by every presenter this
   * component creates.
   */
  private final TransactionListContract.View view;

  private final Long invoiceId;

  /**
   * This is the only builder value that is neither null-checked nor required, so it can be null
   * here and is handed to the presenter as is.
   */
  private final CurrencyUnit invoiceCurrencyUnit;

  private final Boolean showPaymentRemindersTutorial;

  private final BrareliaApplicationComponent brareliaApplicationComponent;

  /**
   * This and activity are read only as presenter constructor arguments.
   */
  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  private final FragmentActivity activity;

  private DaggerTransactionListComponent(BrareliaApplicationComponent brareliaApplicationComponentParam,
      Long invoiceId, CurrencyUnit invoiceCurrencyUnit,
      TransactionListContract.View view, Boolean showPaymentRemindersTutorial, LifecycleScopeProvider<?> lifecycleScopeProvider, FragmentActivity activity) {
    this.view = view;
    this.invoiceId = invoiceId;
    this.invoiceCurrencyUnit = invoiceCurrencyUnit;
    this.showPaymentRemindersTutorial = showPaymentRemindersTutorial;

    this.brareliaApplicationComponent = brareliaApplicationComponentParam;
    this.lifecycleScopeProvider = lifecycleScopeProvider;
    this.activity = activity;
  }

  /**
   * Returns the interface type because the Builder class is private. Callers chain setters through
   * TransactionListComponent.Builder and end with build.
   */
  public static TransactionListComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new UpdatePaymentOptionsUseCase from the payment options repository, the analytics
   * tracker and the background scheduler. It is called once per presenter built, so each presenter
   * gets its own.
   */
  private UpdatePaymentOptionsUseCase updatePaymentOptionsUseCase() {
    return new UpdatePaymentOptionsUseCase(
        checkNotNull(
            brareliaApplicationComponent.paymentOptionsRepository(),
            "Cannot return null from a non-@Nullable component method"),
        checkNotNull(
            brareliaApplicationComponent.analyticsTrackingService(),
            "Cannot return null from a non-@Nullable component method"),
        checkNotNull(
            brareliaApplicationComponent.backgroundThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Creates a new PayPalBannerUseCase from the payments repository, the user settings repository
   * and the experiment object, again once per presenter.
   */
  private PayPalBannerUseCase payPalBannerUseCase() {
    return new PayPalBannerUseCase(
        checkNotNull(
            brareliaApplicationComponent.paymentsRepository(),
            "Cannot return null from a non-@Nullable component method"),
        checkNotNull(
            brareliaApplicationComponent.userSettingsRepository(),
            "Cannot return null from a non-@Nullable component method"),
        checkNotNull(
            brareliaApplicationComponent.brareliaExperiment(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Arguments follow the presenter constructor's exact order: the stored runtime values first,
   * then parent objects, with lifecycleScopeProvider, the update-options use case, activity and
   * the banner use case placed between them. Swapping two arguments of the same type, such as the
   * two schedulers, would still compile, so this order must track the constructor. A null from any
   * parent method throws before the presenter exists.
   */
  private TransactionListPresenter transactionListPresenter() {
    return new TransactionListPresenter(
        view,
        invoiceId,
        invoiceCurrencyUnit,
        showPaymentRemindersTutorial,
        checkNotNull(
            brareliaApplicationComponent.userPreferenceStore(),
            "Cannot return null from a non-@Nullable component method"),
        checkNotNull(
            brareliaApplicationComponent.preferenceStore(),
            "Cannot return null from a non-@Nullable component method"),
        checkNotNull(
            brareliaApplicationComponent.analyticsTrackingService(),
            "Cannot return null from a non-@Nullable component method"),
        lifecycleScopeProvider,
        checkNotNull(
            brareliaApplicationComponent.providePaymentsProviderService(),
            "Cannot return null from a non-@Nullable component method"),
        checkNotNull(
            brareliaApplicationComponent.getPaymentMethodViewModelUseCase(),
            "Cannot return null from a non-@Nullable component method"),
        checkNotNull(
            brareliaApplicationComponent.errorService(),
            "Cannot return null from a non-@Nullable component method"),
        checkNotNull(
            brareliaApplicationComponent.payPalToggleStateUseCase(),
            "Cannot return null from a non-@Nullable component method"),
        updatePaymentOptionsUseCase(),
        checkNotNull(
            brareliaApplicationComponent.backgroundThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"),
        checkNotNull(
            brareliaApplicationComponent.mainThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"),
        activity,
        checkNotNull(
            brareliaApplicationComponent.currencyService(),
            "Cannot return null from a non-@Nullable component method"),
        checkNotNull(
            brareliaApplicationComponent.provideTransactionRepository(),
            "Cannot return null from a non-@Nullable component method"),
        checkNotNull(
            brareliaApplicationComponent.documentDetailRepository(),
            "Cannot return null from a non-@Nullable component method"),
        checkNotNull(
            brareliaApplicationComponent.brareliaExperiment(),
            "Cannot return null from a non-@Nullable component method"),
        payPalBannerUseCase(),
        checkNotNull(
            brareliaApplicationComponent.payPalIntroUseCase(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Same construction as in the details component: a new SettingsService from five parent
   * repositories on each call.
   */
  private SettingsService settingsService() {
    return new SettingsService(
        checkNotNull(
            brareliaApplicationComponent.userSettingsRepository(),
            "Cannot return null from a non-@Nullable component method"),
        checkNotNull(
            brareliaApplicationComponent.companyRepository(),
            "Cannot return null from a non-@Nullable component method"),
        checkNotNull(
            brareliaApplicationComponent.userRepository(),
            "Cannot return null from a non-@Nullable component method"),
        checkNotNull(
            brareliaApplicationComponent.contractRepository(),
            "Cannot return null from a non-@Nullable component method"),
        checkNotNull(
            brareliaApplicationComponent.socialLinksRepository(),
            "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(TransactionListFragment fragment) {
    injectTransactionListFragment(fragment);
  }

  /**
   * The presenter is built and injected first, so all of its null checks run before any other
   * field is set; a failure there leaves the fragment with no fields assigned. The remaining
   * fields follow in order, and a null from the parent stops injection at that point.
   */
  private TransactionListFragment injectTransactionListFragment(TransactionListFragment instance) {
    TransactionListFragment_MembersInjector.injectPresenter(instance, transactionListPresenter());
    TransactionListFragment_MembersInjector.injectDataformattingService(
        instance,
        checkNotNull(
            brareliaApplicationComponent.dataFormattingService(),
            "Cannot return null from a non-@Nullable component method"));
    TransactionListFragment_MembersInjector.injectCurrencyService(
        instance,
        checkNotNull(
            brareliaApplicationComponent.currencyService(),
            "Cannot return null from a non-@Nullable component method"));
    TransactionListFragment_MembersInjector.injectSettingsService(instance, settingsService());
    TransactionListFragment_MembersInjector.injectAnalyticsTrackingService(
        instance,
        checkNotNull(
            brareliaApplicationComponent.analyticsTrackingService(),
            "Cannot return null from a non-@Nullable component method"));
    // The fragment gets its own scheduler fields, taken from the same parent methods as the
    // schedulers passed to the presenter's constructor.
    TransactionListFragment_MembersInjector.injectBgScheduler(
        instance,
        checkNotNull(
            brareliaApplicationComponent.backgroundThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"));
    TransactionListFragment_MembersInjector.injectMainScheduler(
        instance,
        checkNotNull(
            brareliaApplicationComponent.mainThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * This private builder is reached only through builder(). Its setters return the concrete
   * Builder type, which is allowed as a covariant override of the interface methods.
   */
  private static final class Builder implements TransactionListComponent.Builder {
    private FragmentActivity activity;
    private Long invoiceId;
    private CurrencyUnit invoiceCurrencyUnit;
    private TransactionListContract.View view;
    private Boolean showPaymentRemindersTutorial;
    private LifecycleScopeProvider<?> lifecycleScopeProvider;
    private BrareliaApplicationComponent brareliaApplicationComponent;

    @Override
    public DaggerTransactionListComponent.Builder appComponent(BrareliaApplicationComponent appComponent) {
      // Null is rejected here with a NullPointerException. A setter that is never called is caught
      // later in build.
      this.brareliaApplicationComponent = checkNotNull(appComponent);
      return this;
    }

    @Override
    public DaggerTransactionListComponent.Builder invoiceId(long invoiceId) {
      // The long argument is boxed into a Long that cannot be null, so checkNotNull always passes.
      // The field stays null only when this setter is never called, which build rejects.
      this.invoiceId = checkNotNull(invoiceId);
      return this;
    }

     @Override
     public DaggerTransactionListComponent.Builder invoiceCurrencyUnit(CurrencyUnit invoiceCurrencyUnit) {
       // Stored without a null check and absent from build's requirements, so skipping this setter
       // or passing null gives the presenter a null currency unit.
       this.invoiceCurrencyUnit = invoiceCurrencyUnit;
       return this;
     }

    @Override
    public DaggerTransactionListComponent.Builder view(TransactionListContract.View view) {
      this.view = checkNotNull(view);
      return this;
    }

    @Override
    public DaggerTransactionListComponent.Builder showPaymentRemindersTutorial(boolean showTutorial) {
      // As with invoiceId, the boxed boolean is never null; build only checks that the setter was
      // called.
      this.showPaymentRemindersTutorial = checkNotNull(showTutorial);
      return this;
    }

    @Override
    public DaggerTransactionListComponent.Builder lifecycleScopeProvider(LifecycleScopeProvider<?> lifecycleScopeProvider) {
      this.lifecycleScopeProvider = checkNotNull(lifecycleScopeProvider);
      return this;
    }

    @Override
    public DaggerTransactionListComponent.Builder activity(FragmentActivity activity) {
      this.activity = checkNotNull(activity);
      return this;
    }

    @Override
    public TransactionListComponent build() {
      // Each required value that was never set makes build throw IllegalStateException naming its
      // class. For example, if only activity is omitted, the first five checks pass and the last
      // one throws.
      checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      checkBuilderRequirement(invoiceId, Long.class);
      checkBuilderRequirement(view, TransactionListContract.View.class);
      checkBuilderRequirement(showPaymentRemindersTutorial, Boolean.class);
      checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      checkBuilderRequirement(activity, FragmentActivity.class);
      return new DaggerTransactionListComponent(
          brareliaApplicationComponent,
          invoiceId,
          invoiceCurrencyUnit,
          view,
          showPaymentRemindersTutorial,
          lifecycleScopeProvider,
          activity);
    }
  }
}

/*
 * Wires the item edit screen. A Builder collects the application component, lifecycle scope, view,
 * activity, an optional item id and the new-entity flag, and build() turns them into a component
 * whose inject(ItemEditFragment) fills the fragment's fields. Injection takes its dependencies
 * from the application component on each call. It also builds a new ErrorService, ItemService,
 * SettingsService and ItemEditPresenter every time, with nothing cached between calls. The
 * presenter is created through ItemEditPresenter_Factory.newInstance and gets its field-injected
 * members before it is handed to the fragment.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.items.edit;

import static dagger.internal.Preconditions.checkBuilderRequirement;
import static dagger.internal.Preconditions.checkNotNull;

import androidx.fragment.app.FragmentActivity;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.application.ErrorService;
import com.valvalio.android.brarelia.application.ItemService;
import com.valvalio.android.brarelia.application.SettingsService;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

public final class DaggerItemEditComponent implements ItemEditComponent {
  private final BrareliaApplicationComponent brareliaApplicationComponent;
  private final ItemEditContract.View view;
  private final FragmentActivity activity;
  private final LifecycleScopeProvider<?> lifecycleScopeProvider;
  /**
   * May be null because build() does not require it. It is passed to the presenter unchanged.
   */
  private final Long itemId;
  /**
   * build() guarantees this is set. It is unboxed when passed to newInstance's primitive boolean
   * parameter.
   */
  private final Boolean isNewEntity;

  /**
   * Only Builder.build() calls this, after its requirement checks, so every field except itemId is
   * non-null here.
   */
  private DaggerItemEditComponent(
      BrareliaApplicationComponent brareliaApplicationComponent, LifecycleScopeProvider<?> lifecycleScopeProvider,
      ItemEditContract.View view, FragmentActivity activity, Long itemId, Boolean isNewEntity){
    this.brareliaApplicationComponent = brareliaApplicationComponent;
    this.view = view;
    this.activity = activity;
    this.lifecycleScopeProvider = lifecycleScopeProvider;
    this.itemId = itemId;
    this.isNewEntity = isNewEntity;
  }

  public static ItemEditComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Each call constructs a separate ErrorService, so the fragment and its presenter get different
   * instances. A null from either application component accessor throws NullPointerException with
   * the given message.
   */
  private ErrorService errorService() {
    return new ErrorService(checkNotNull(brareliaApplicationComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"), checkNotNull(brareliaApplicationComponent.authenticatedApplication(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builds a new ItemService from six application-level dependencies. Like errorService(), it runs
   * once for the presenter and once for the fragment during a single inject call.
   */
  private ItemService itemService() {
    return new ItemService(checkNotNull(brareliaApplicationComponent.itemRepository(), "Cannot return null from a non-@Nullable component method"), checkNotNull(brareliaApplicationComponent.taxRepository(), "Cannot return null from a non-@Nullable component method"), checkNotNull(brareliaApplicationComponent.markupRepository(), "Cannot return null from a non-@Nullable component method"), checkNotNull(brareliaApplicationComponent.dataFormattingService(), "Cannot return null from a non-@Nullable component method"), checkNotNull(brareliaApplicationComponent.currencyService(), "Cannot return null from a non-@Nullable component method"), checkNotNull(brareliaApplicationComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only for the presenter's field injection. The fragment never receives a SettingsService.
   */
  private SettingsService settingsService() {
    return new SettingsService(checkNotNull(brareliaApplicationComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"), checkNotNull(brareliaApplicationComponent.companyRepository(), "Cannot return null from a non-@Nullable component method"), checkNotNull(brareliaApplicationComponent.userRepository(), "Cannot return null from a non-@Nullable component method"), checkNotNull(brareliaApplicationComponent.contractRepository(), "Cannot return null from a non-@Nullable component method"), checkNotNull(brareliaApplicationComponent.socialLinksRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Arguments must follow newInstance's parameter order. itemId, isNewEntity, view, activity and
   * the lifecycle scope come from the builder; the rest come from the application component or the
   * private helpers above. Each call yields a new presenter.
   */
  private ItemEditPresenter itemEditPresenter() {
    return injectItemEditPresenter(ItemEditPresenter_Factory.newInstance(view, activity, checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"), checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), lifecycleScopeProvider, checkNotNull(brareliaApplicationComponent.itemTotal(), "Cannot return null from a non-@Nullable component method"), checkNotNull(brareliaApplicationComponent.currencyService(), "Cannot return null from a non-@Nullable component method"), errorService(), itemId, itemService(), checkNotNull(brareliaApplicationComponent.dataFormattingService(), "Cannot return null from a non-@Nullable component method"), isNewEntity, checkNotNull(brareliaApplicationComponent.brareliaExperiment(), "Cannot return null from a non-@Nullable component method")));
  }

  @Override
  public void inject(ItemEditFragment fragment) {
    // Calling this twice on the same fragment replaces every injected field, including the
    // presenter, with new objects.
    injectItemEditFragment(fragment);
  }

  /**
   * Field injection runs after construction, so settingsService and brareliaProUseCase are still null
   * while the ItemEditPresenter constructor runs.
   */
  private ItemEditPresenter injectItemEditPresenter(ItemEditPresenter instance) {
    ItemEditPresenter_MembersInjector.injectSettingsService(instance, settingsService());
    ItemEditPresenter_MembersInjector.injectBrareliaProUseCase(instance, checkNotNull(brareliaApplicationComponent.brareliaProUseCase(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The presenter is built inside the second step, so the ItemService and ErrorService assigned in
   * the last two steps are different objects from the ones the presenter holds. If a null check
   * fails partway, earlier fields stay assigned.
   */
  private ItemEditFragment injectItemEditFragment(ItemEditFragment instance) {
    ItemEditFragment_MembersInjector.injectCurrencyService(instance, checkNotNull(brareliaApplicationComponent.currencyService(), "Cannot return null from a non-@Nullable component method"));
    ItemEditFragment_MembersInjector.injectPresenter(instance, itemEditPresenter());
    ItemEditFragment_MembersInjector.injectBrareliaExperiment(instance, checkNotNull(brareliaApplicationComponent.brareliaExperiment(), "Cannot return null from a non-@Nullable component method"));
    ItemEditFragment_MembersInjector.injectItemService(instance, itemService());
    ItemEditFragment_MembersInjector.injectErrorService(instance, errorService());
    return instance;
  }

  /**
   * Mutable holder whose setters return this for chaining. Values are kept until build() copies
   * them into the component.
   */
  private static final class Builder implements ItemEditComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;
    private LifecycleScopeProvider<?> lifecycleScopeProvider;
    private ItemEditContract.View view;
    private FragmentActivity activity;
    private Long itemId;
    private Boolean isNewEntity;

    @Override
    public Builder appComponent(BrareliaApplicationComponent component) {
      // Rejects null right away with a NullPointerException, rather than leaving it for build() to
      // report.
      this.brareliaApplicationComponent = checkNotNull(component);
      return this;
    }

    @Override
    public Builder lifecycleScopeProvider(LifecycleScopeProvider<?> provider) {
      this.lifecycleScopeProvider = checkNotNull(provider);
      return this;
    }

    @Override
    public Builder view(ItemEditContract.View view) {
      this.view = checkNotNull(view);
      return this;
    }

    @Override
    public Builder activity(FragmentActivity activity) {
      this.activity = checkNotNull(activity);
      return this;
    }

    @Override
    public Builder itemId(Long itemId) {
      // The only setter without a null check: a null id is accepted and reaches the presenter as
      // null.
      this.itemId = itemId;
      return this;
    }

    @Override
    public Builder isNewEntity(boolean isNewEntity) {
      // The parameter is a primitive, so the autoboxed value is never null and this check cannot
      // throw. What matters is that calling the setter makes the field non-null, which lets
      // build() pass.
      this.isNewEntity = checkNotNull(isNewEntity);
      return this;
    }

    @Override
    public ItemEditComponent build() {
      // Each check throws IllegalStateException naming the class if its setter was never called.
      // The checks run in this order, so the first missing value is the one reported. itemId is
      // deliberately absent.
      checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      checkBuilderRequirement(view, ItemEditContract.View.class);
      checkBuilderRequirement(activity, FragmentActivity.class);
      checkBuilderRequirement(isNewEntity, Boolean.class);
      return new DaggerItemEditComponent(brareliaApplicationComponent, lifecycleScopeProvider, view, activity, itemId, isNewEntity);
    }
  }
}

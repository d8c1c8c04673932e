/*
 * Builds a component that fills a photos activity with two schedulers from a core component. The
 * main-thread scheduler goes into scheduler and the background-thread scheduler into bgScheduler.
 * The builder needs a non-null core component before build, and each inject call asks that
 * component for both schedulers again.
 */
package com.valvalio.android.attachments;

import com.valvalio.android.dagger.CoreComponent;

import dagger.internal.Preconditions;

public final class DaggerPhotosComponent implements PhotosComponent {
  private final CoreComponent coreComponent;

  private DaggerPhotosComponent(CoreComponent coreComponentParam) {
    this.coreComponent = coreComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(PhotosActivity activity) {
    injectPhotosActivity(activity);
  }

  private PhotosActivity injectPhotosActivity(PhotosActivity instance) {
    // A null from either accessor throws NullPointerException. If only the background scheduler is
    // null, scheduler has already been written when the second line throws.
    PhotosActivity_MembersInjector.injectScheduler(instance, Preconditions.checkNotNull(coreComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
    PhotosActivity_MembersInjector.injectBgScheduler(instance, Preconditions.checkNotNull(coreComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private CoreComponent coreComponent;

    private Builder() {
    }

    public Builder coreComponent(CoreComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    public PhotosComponent build() {
      Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
      return new DaggerPhotosComponent(coreComponent);
    }
  }
}

/*
 * Assembles the document signature screen. The builder gathers two parent components, a lifecycle
 * scope provider, the document type and id, an optional change order id and the view, and build()
 * rejects any missing required value. On inject(), a new presenter is built and stored in the
 * activity, using those values, two use cases that share the repositories from the data component,
 * a file uploader made by a module instance, and the main and background schedulers. Nothing is
 * cached, so each injection creates new use cases, a new uploader and a new presenter.
 */
package com.valvalio.android.signature;

import com.valvalio.android.dagger.AnalyticsComponent;
import com.valvalio.android.dagger.FileUploaderModule;
import com.valvalio.android.dagger.FileUploaderModule_ProvidesFileUploaderFactory;
import com.valvalio.android.brarelia.dagger.DataComponent;
import com.valvalio.android.brarelia.domain.document.DocumentType;
import com.valvalio.android.signature.usecases.GetSignatureDocumentUseCase;
import com.valvalio.android.signature.usecases.UpdateChangeOrderSignatureUseCase;
import com.valvalio.s3.FileUploader;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import static dagger.internal.Preconditions.checkBuilderRequirement;
import static dagger.internal.Preconditions.checkNotNull;

public final class DaggerDocumentSignatureComponent implements DocumentSignatureComponent {
  private final DocumentSignatureContract.View view;

  private final DocumentType documentType;

  private final Long documentId;

  private final Long changeOrderId;

  private final DataComponent dataComponent;

  private final AnalyticsComponent analyticsComponent;

  /**
   * Created once in build(), so every uploader this component makes comes from the same module
   * instance.
   */
  private final FileUploaderModule fileUploaderModule;

  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  private DaggerDocumentSignatureComponent(FileUploaderModule fileUploaderModule,
      DataComponent dataComponent, AnalyticsComponent analyticsComponent,
      LifecycleScopeProvider<?> lifecycleScopeProvider, DocumentType documentType, Long documentId,
      Long changeOrderId, DocumentSignatureContract.View view) {
    this.view = view;
    this.documentType = documentType;
    this.documentId = documentId;
    this.changeOrderId = changeOrderId;
    this.dataComponent = dataComponent;
    this.analyticsComponent = analyticsComponent;
    this.fileUploaderModule = fileUploaderModule;
    this.lifecycleScopeProvider = lifecycleScopeProvider;
  }

  public static DocumentSignatureComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Both repositories are looked up through the data component on each call. A null from either
   * one throws rather than reaching the use case.
   */
  private GetSignatureDocumentUseCase getSignatureDocumentUseCase() {
    return new GetSignatureDocumentUseCase(checkNotNull(dataComponent.documentDetailRepository(), "Cannot return null from a non-@Nullable component method"), checkNotNull(dataComponent.changeOrderRepo(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Needs the same two repositories plus the analytics tracking service. In this component, this
   * use case is the only consumer of the analytics component.
   */
  private UpdateChangeOrderSignatureUseCase updateChangeOrderSignatureUseCase() {
    return new UpdateChangeOrderSignatureUseCase(checkNotNull(dataComponent.documentDetailRepository(), "Cannot return null from a non-@Nullable component method"), checkNotNull(dataComponent.changeOrderRepo(), "Cannot return null from a non-@Nullable component method"), checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Passes the application context from the data component to the module's provider method, which
   * returns the uploader.
   */
  private FileUploader fileUploader() {
    return FileUploaderModule_ProvidesFileUploaderFactory.providesFileUploader(fileUploaderModule, checkNotNull(dataComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"));
  }

  private DocumentSignaturePresenter documentSignaturePresenter() {
    // Arguments follow the presenter constructor's order. changeOrderId is passed as given and may
    // be null, while every value fetched from the data component is null-checked here.
    return new DocumentSignaturePresenter(view, documentType, documentId, changeOrderId, getSignatureDocumentUseCase(), updateChangeOrderSignatureUseCase(), fileUploader(), checkNotNull(dataComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), checkNotNull(dataComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"), lifecycleScopeProvider);
  }

  @Override
  public void inject(DocumentSignatureActivity activity) {
    injectDocumentSignatureActivity(activity);
  }

  private DocumentSignatureActivity injectDocumentSignatureActivity(
      DocumentSignatureActivity instance) {
    DocumentSignatureActivity_MembersInjector.injectPresenter(instance, documentSignaturePresenter());
    return instance;
  }

  private static final class Builder implements DocumentSignatureComponent.Builder {
    private DataComponent dataComponent;

    private AnalyticsComponent analyticsComponent;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private DocumentType documentType;

    private Long documentId;

    private Long changeOrderId;

    private DocumentSignatureContract.View view;

    @Override
    public Builder dataComponent(DataComponent dataComponent) {
      this.dataComponent = checkNotNull(dataComponent);
      return this;
    }

    @Override
    public Builder analyticsComponent(AnalyticsComponent analyticsComponent) {
      this.analyticsComponent = checkNotNull(analyticsComponent);
      return this;
    }

    @Override
    public Builder lifecycleScopeProvider(LifecycleScopeProvider<?> lifecycleScopeProvider) {
      this.lifecycleScopeProvider = checkNotNull(lifecycleScopeProvider);
      return this;
    }

    @Override
    public Builder documentType(DocumentType documentType) {
      this.documentType = checkNotNull(documentType);
      return this;
    }

    @Override
    public Builder documentId(long documentId) {
      this.documentId = checkNotNull(documentId);
      return this;
    }

    @Override
    public Builder changeOrderId(Long changeOrderId) {
      // No null check: the change order id is optional, and build() does not require it.
      this.changeOrderId = changeOrderId;
      return this;
    }

    @Override
    public Builder view(DocumentSignatureContract.View view) {
      this.view = checkNotNull(view);
      return this;
    }

    @Override
    public DocumentSignatureComponent build() {
      // Each required value is checked in turn, and the first one left unset raises an exception
      // naming its class. changeOrderId is not in this list.
      checkBuilderRequirement(dataComponent, DataComponent.class);
      checkBuilderRequirement(analyticsComponent, AnalyticsComponent.class);
      checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      checkBuilderRequirement(documentType, DocumentType.class);
      checkBuilderRequirement(documentId, Long.class);
      checkBuilderRequirement(view, DocumentSignatureContract.View.class);
      // The module is constructed here because the builder offers no setter for it.
      return new DaggerDocumentSignatureComponent(new FileUploaderModule(), dataComponent, analyticsComponent, lifecycleScopeProvider, documentType, documentId, changeOrderId, view);
    }
  }
}

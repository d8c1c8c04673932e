/*
 * Supplies the network Executor by calling DocumentModule.provideNetworkExecutor, which takes no
 * arguments, so this factory depends only on the module.
 */
package com.valvalio.android.brarelia.domain.document;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

public final class DocumentModule_ProvideNetworkExecutorFactory implements Factory<Executor> {
  private final DocumentModule module;

  public DocumentModule_ProvideNetworkExecutorFactory(DocumentModule module) {
    this.module = module;
  }

  @Override
  public Executor get() {
    // The module is asked on every get(); this class does not keep the executor.
    return provideNetworkExecutor(module);
  }

  public static DocumentModule_ProvideNetworkExecutorFactory create(DocumentModule module) {
    return new DocumentModule_ProvideNetworkExecutorFactory(module);
  }

  public static Executor provideNetworkExecutor(DocumentModule instance) {
    // A null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideNetworkExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

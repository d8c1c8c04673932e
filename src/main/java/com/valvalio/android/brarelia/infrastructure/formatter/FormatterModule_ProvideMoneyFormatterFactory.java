/*
 * Exposes only a static helper that asks a FormatterModule for a MoneyFormatter built from the
 * given UserSettingsRepository. If the module returns null, the helper throws a
 * NullPointerException with a message. The class is abstract and holds no providers, so it cannot
 * be instantiated directly.
 */
package com.valvalio.android.brarelia.infrastructure.formatter;

import com.valvalio.android.brarelia.domain.formatter.MoneyFormatter;
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class FormatterModule_ProvideMoneyFormatterFactory implements Factory<MoneyFormatter> {
  public static MoneyFormatter provideMoneyFormatter(FormatterModule instance,
      UserSettingsRepository userSettingsRepository) {
    return Preconditions.checkNotNull(instance.provideMoneyFormatter(userSettingsRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}

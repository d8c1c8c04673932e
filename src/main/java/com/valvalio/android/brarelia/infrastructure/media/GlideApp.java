package com.valvalio.android.brarelia.infrastructure.media;

import android.content.Context;
import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;

/**
 * The entry point to Glide for this app, as Glide's annotation processor writes it for
 * {@link MyAppGlideModule}: request managers come back as {@link GlideRequests}, built by
 * com.bumptech.glide.GeneratedRequestManagerFactory.
 */
public final class GlideApp {
  private GlideApp() {
  }

  /**
   * @see Glide#with(Context)
   */
  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) Glide.with(context);
  }
}

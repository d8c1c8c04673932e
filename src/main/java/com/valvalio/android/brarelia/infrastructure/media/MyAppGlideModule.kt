package com.valvalio.android.brarelia.infrastructure.media

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 *  GlideModule implementation for configuring Glide for this application.
 */
@GlideModule
class MyAppGlideModule : AppGlideModule()

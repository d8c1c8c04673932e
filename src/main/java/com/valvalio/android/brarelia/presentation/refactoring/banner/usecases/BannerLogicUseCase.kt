/*
 * Contract for one banner type's rules: eligibleToShow emits the banner only when it may appear,
 * and both click handlers receive the location where the user acted.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.usecases

import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.BannerLocation

import io.reactivex.Maybe

interface BannerLogicUseCase {

    fun eligibleToShow(banner: Banner): Maybe<Banner>

    fun onDismissClick(banner: Banner, bannerLocation: BannerLocation)

    fun onCtaClick(banner: Banner, bannerLocation: BannerLocation)
}

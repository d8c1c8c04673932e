/*
 * Dagger module that builds a new DefaultWallClock for each WallClock request.
 */
package com.valvalio.android.brarelia.infrastructure.time

import dagger.Module
import dagger.Provides

@Module
class TimeModule {

	@Provides
	fun providesTimeProvider(): WallClock {
		return DefaultWallClock()
	}

}

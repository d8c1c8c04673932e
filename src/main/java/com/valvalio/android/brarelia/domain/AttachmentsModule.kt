/*
 * Dagger module that binds the attachments repository straight to a remote implementation built
 * from the injected Retrofit instance, with no caching wrapper.
 */
package com.valvalio.android.brarelia.domain

import com.valvalio.android.brarelia.domain.document.attachment.AttachmentsRemoteRepository
import com.valvalio.android.brarelia.domain.document.attachment.AttachmentsRepository
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class AttachmentsModule {
	@Provides
	fun providesAttachmentsRepository(restAdapter: Retrofit): AttachmentsRepository {
		return AttachmentsRemoteRepository(restAdapter)
	}
}

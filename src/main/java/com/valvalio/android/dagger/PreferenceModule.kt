/*
 * Provides preference stores backed by two separate MODE_PRIVATE SharedPreferences files: the
 * unqualified store and the "PerDocument" one. A UserContext is built from whichever unqualified
 * PreferenceStore the component resolves.
 */
package com.valvalio.android.dagger

import android.content.Context
import com.valvalio.android.brarelia.infrastructure.authentication.UserContext
import com.valvalio.android.brarelia.infrastructure.storage.LocalPreferenceStore
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class PreferenceModule {

    /**
     * The unified method for obtaining a local preference store.
     */
    @Provides
    fun providesLocalPreferenceStore(context: Context): PreferenceStore =
        LocalPreferenceStore(context.getSharedPreferences("com.valvalio.android.brarelia.local_prefs", Context.MODE_PRIVATE))


    /**
     * The unified method for obtaining a PerDocument preference store.
     */
    @Provides
    @Named("PerDocument")
    fun providesPerDocumentPreferenceStore(context: Context): PreferenceStore =
        LocalPreferenceStore(context.getSharedPreferences("com.valvalio.android.brarelia.doc_prefs", Context.MODE_PRIVATE))

    /**
     * Takes the unqualified PreferenceStore, never the "PerDocument" one.
     */
    @Provides
    fun providesUserContext(preferenceStore: PreferenceStore) = UserContext(preferenceStore)

}

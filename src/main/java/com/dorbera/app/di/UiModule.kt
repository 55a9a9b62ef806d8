package com.dorbera.app.di

import com.dorbera.app.ui.home.ConversationSource
import com.dorbera.app.ui.home.InboxSource
import com.dorbera.app.ui.home.RepositoryConversationSource
import com.dorbera.app.ui.home.RepositoryInboxSource
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

// Binds the Home data seams to the repository-backed implementations:
// the inbox rail to [RepositoryInboxSource] and the conversation list to [RepositoryConversationSource].
@InstallIn(SingletonComponent::class)
@Module
abstract class UiModule {

    /**
     * Both Home sources resolve to the repository classes; a fake needs its own binding in place
     * of these.
     */
    @Binds
    abstract fun bindInboxSource(impl: RepositoryInboxSource): InboxSource

    @Binds
    abstract fun bindConversationSource(impl: RepositoryConversationSource): ConversationSource
}

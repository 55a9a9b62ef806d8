/*
 * Builds ConversationListViewModel from three dependencies: an OrgRepository plus the InboxSource
 * and ConversationSource types from the home package. The three providers are stored when the
 * factory is constructed, and each get() reads every provider once, in that order, before passing
 * the values to newInstance. create is a static shortcut for the constructor, and newInstance
 * skips the providers for callers that already hold all three dependencies.
 */
package com.dorbera.app.ui.inbox;

import com.dorbera.app.data.org.OrgRepository;
import com.dorbera.app.ui.home.ConversationSource;
import com.dorbera.app.ui.home.InboxSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConversationListViewModel_Factory implements Factory<ConversationListViewModel> {
  private final Provider<OrgRepository> orgRepositoryProvider;

  private final Provider<InboxSource> inboxSourceProvider;

  private final Provider<ConversationSource> conversationSourceProvider;

  public ConversationListViewModel_Factory(Provider<OrgRepository> orgRepositoryProvider,
      Provider<InboxSource> inboxSourceProvider,
      Provider<ConversationSource> conversationSourceProvider) {
    this.orgRepositoryProvider = orgRepositoryProvider;
    this.inboxSourceProvider = inboxSourceProvider;
    this.conversationSourceProvider = conversationSourceProvider;
  }

  @Override
  public ConversationListViewModel get() {
    // Argument order must match the constructor: organisation repository, then inbox source, then
    // conversation source. Each call yields a new view model.
    return newInstance(orgRepositoryProvider.get(), inboxSourceProvider.get(), conversationSourceProvider.get());
  }

  public static ConversationListViewModel_Factory create(
      Provider<OrgRepository> orgRepositoryProvider, Provider<InboxSource> inboxSourceProvider,
      Provider<ConversationSource> conversationSourceProvider) {
    return new ConversationListViewModel_Factory(orgRepositoryProvider, inboxSourceProvider, conversationSourceProvider);
  }

  public static ConversationListViewModel newInstance(OrgRepository orgRepository,
      InboxSource inboxSource, ConversationSource conversationSource) {
    return new ConversationListViewModel(orgRepository, inboxSource, conversationSource);
  }
}

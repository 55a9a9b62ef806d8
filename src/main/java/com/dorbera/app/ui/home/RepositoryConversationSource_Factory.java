/*
 * Creates RepositoryConversationSource objects by wrapping a ConversationRepository taken from a
 * provider. get() fetches the repository on every call and hands it to newInstance, which runs the
 * constructor. create builds the factory from the provider, and newInstance can be called directly
 * when a repository is already at hand.
 */
package com.dorbera.app.ui.home;

import com.dorbera.app.data.conversations.ConversationRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RepositoryConversationSource_Factory implements Factory<RepositoryConversationSource> {
  private final Provider<ConversationRepository> repoProvider;

  public RepositoryConversationSource_Factory(Provider<ConversationRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public RepositoryConversationSource get() {
    return newInstance(repoProvider.get());
  }

  public static RepositoryConversationSource_Factory create(
      Provider<ConversationRepository> repoProvider) {
    return new RepositoryConversationSource_Factory(repoProvider);
  }

  public static RepositoryConversationSource newInstance(ConversationRepository repo) {
    return new RepositoryConversationSource(repo);
  }
}

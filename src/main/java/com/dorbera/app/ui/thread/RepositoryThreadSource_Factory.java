/*
 * Builds RepositoryThreadSource objects from four providers: the thread, conversation and notes
 * repositories, plus the thread extras API. create and the constructor only store the providers.
 * get resolves them all and forwards them to newInstance, which is the only place this factory
 * calls the source's constructor.
 */
package com.dorbera.app.ui.thread;

import com.dorbera.app.data.conversations.ConversationRepository;
import com.dorbera.app.data.thread.NotesRepository;
import com.dorbera.app.data.thread.ThreadRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RepositoryThreadSource_Factory implements Factory<RepositoryThreadSource> {
  /**
   * The fields hold providers, not values, so each get call receives whatever the providers return
   * at that moment.
   */
  private final Provider<ThreadRepository> threadRepositoryProvider;

  private final Provider<ConversationRepository> conversationRepositoryProvider;

  private final Provider<NotesRepository> notesRepositoryProvider;

  private final Provider<ThreadExtrasApi> extrasApiProvider;

  public RepositoryThreadSource_Factory(Provider<ThreadRepository> threadRepositoryProvider,
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<NotesRepository> notesRepositoryProvider,
      Provider<ThreadExtrasApi> extrasApiProvider) {
    this.threadRepositoryProvider = threadRepositoryProvider;
    this.conversationRepositoryProvider = conversationRepositoryProvider;
    this.notesRepositoryProvider = notesRepositoryProvider;
    this.extrasApiProvider = extrasApiProvider;
  }

  @Override
  public RepositoryThreadSource get() {
    // Resolution runs in the order thread, conversation, notes, extras. If any provider throws,
    // the call ends before a source is built.
    return newInstance(threadRepositoryProvider.get(), conversationRepositoryProvider.get(), notesRepositoryProvider.get(), extrasApiProvider.get());
  }

  public static RepositoryThreadSource_Factory create(
      Provider<ThreadRepository> threadRepositoryProvider,
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<NotesRepository> notesRepositoryProvider,
      Provider<ThreadExtrasApi> extrasApiProvider) {
    return new RepositoryThreadSource_Factory(threadRepositoryProvider, conversationRepositoryProvider, notesRepositoryProvider, extrasApiProvider);
  }

  /**
   * newInstance is static, so a caller that already holds the four dependencies can build a source
   * without any provider.
   */
  public static RepositoryThreadSource newInstance(ThreadRepository threadRepository,
      ConversationRepository conversationRepository, NotesRepository notesRepository,
      ThreadExtrasApi extrasApi) {
    return new RepositoryThreadSource(threadRepository, conversationRepository, notesRepository, extrasApi);
  }
}

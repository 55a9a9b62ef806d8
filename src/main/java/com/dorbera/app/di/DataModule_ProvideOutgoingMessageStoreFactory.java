/*
 * Supplies an OutgoingMessageStore by passing the RoomOutgoingMessageStore from its provider to
 * DataModule's provideOutgoingMessageStore, which returns it as the interface. The factory keeps
 * no instance, so whether callers share one store depends on the provider it was given.
 */
package com.dorbera.app.di;

import com.dorbera.app.data.thread.OutgoingMessageStore;
import com.dorbera.app.data.thread.RoomOutgoingMessageStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DataModule_ProvideOutgoingMessageStoreFactory implements Factory<OutgoingMessageStore> {
  private final Provider<RoomOutgoingMessageStore> implProvider;

  public DataModule_ProvideOutgoingMessageStoreFactory(Provider<RoomOutgoingMessageStore> implProvider) {
    this.implProvider = implProvider;
  }

  @Override
  public OutgoingMessageStore get() {
    return provideOutgoingMessageStore(implProvider.get());
  }

  public static DataModule_ProvideOutgoingMessageStoreFactory create(Provider<RoomOutgoingMessageStore> implProvider) {
    return new DataModule_ProvideOutgoingMessageStoreFactory(implProvider);
  }

  public static OutgoingMessageStore provideOutgoingMessageStore(RoomOutgoingMessageStore impl) {
    // A null store throws NullPointerException before it reaches a consumer.
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideOutgoingMessageStore(impl));
  }
}

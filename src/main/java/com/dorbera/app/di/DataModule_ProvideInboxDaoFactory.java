/*
 * Supplies the InboxDao by fetching the DorberaDatabase from its provider and calling DataModule's
 * provideInboxDao on it. The constructor and create only store the provider; the database is
 * requested only when get runs.
 */
package com.dorbera.app.di;

import com.dorbera.app.data.db.DorberaDatabase;
import com.dorbera.app.data.db.InboxDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DataModule_ProvideInboxDaoFactory implements Factory<InboxDao> {
  private final Provider<DorberaDatabase> databaseProvider;

  public DataModule_ProvideInboxDaoFactory(Provider<DorberaDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public InboxDao get() {
    return provideInboxDao(databaseProvider.get());
  }

  public static DataModule_ProvideInboxDaoFactory create(Provider<DorberaDatabase> databaseProvider) {
    return new DataModule_ProvideInboxDaoFactory(databaseProvider);
  }

  public static InboxDao provideInboxDao(DorberaDatabase database) {
    // A null DAO from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideInboxDao(database));
  }
}

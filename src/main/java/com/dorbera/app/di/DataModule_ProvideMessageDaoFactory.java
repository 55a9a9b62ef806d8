/*
 * Supplies the MessageDao by calling DataModule's provideMessageDao on the DorberaDatabase its
 * provider returns. Each get call repeats both steps, since the factory keeps neither the database
 * nor the DAO.
 */
package com.dorbera.app.di;

import com.dorbera.app.data.db.DorberaDatabase;
import com.dorbera.app.data.db.MessageDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DataModule_ProvideMessageDaoFactory implements Factory<MessageDao> {
  private final Provider<DorberaDatabase> databaseProvider;

  public DataModule_ProvideMessageDaoFactory(Provider<DorberaDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public MessageDao get() {
    return provideMessageDao(databaseProvider.get());
  }

  public static DataModule_ProvideMessageDaoFactory create(Provider<DorberaDatabase> databaseProvider) {
    return new DataModule_ProvideMessageDaoFactory(databaseProvider);
  }

  /**
   * Static entry that builds the DAO from a database the caller already holds; a null result
   * throws NullPointerException.
   */
  public static MessageDao provideMessageDao(DorberaDatabase database) {
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideMessageDao(database));
  }
}

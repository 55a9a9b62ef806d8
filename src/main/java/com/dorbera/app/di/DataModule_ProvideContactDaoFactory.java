/*
 * Supplies the ContactDao by taking the DorberaDatabase from its provider and calling DataModule's
 * provideContactDao on it. Each get call fetches the database again and calls the module method
 * again; this class keeps no result.
 */
package com.dorbera.app.di;

import com.dorbera.app.data.db.ContactDao;
import com.dorbera.app.data.db.DorberaDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DataModule_ProvideContactDaoFactory implements Factory<ContactDao> {
  private final Provider<DorberaDatabase> databaseProvider;

  public DataModule_ProvideContactDaoFactory(Provider<DorberaDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ContactDao get() {
    return provideContactDao(databaseProvider.get());
  }

  public static DataModule_ProvideContactDaoFactory create(Provider<DorberaDatabase> databaseProvider) {
    return new DataModule_ProvideContactDaoFactory(databaseProvider);
  }

  /**
   * Static, so callers already holding a database need no factory instance; a null result throws
   * NullPointerException.
   */
  public static ContactDao provideContactDao(DorberaDatabase database) {
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideContactDao(database));
  }
}

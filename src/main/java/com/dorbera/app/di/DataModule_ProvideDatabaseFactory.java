/*
 * Supplies the DorberaDatabase by handing the Context from its provider to DataModule's
 * provideDatabase. The factory stores nothing between calls, so each get call runs provideDatabase
 * again with a freshly fetched Context.
 */
package com.dorbera.app.di;

import android.content.Context;

import com.dorbera.app.data.db.DorberaDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DataModule_ProvideDatabaseFactory implements Factory<DorberaDatabase> {
  private final Provider<Context> contextProvider;

  public DataModule_ProvideDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DorberaDatabase get() {
    return provideDatabase(contextProvider.get());
  }

  public static DataModule_ProvideDatabaseFactory create(Provider<Context> contextProvider) {
    return new DataModule_ProvideDatabaseFactory(contextProvider);
  }

  public static DorberaDatabase provideDatabase(Context context) {
    // Throws NullPointerException if provideDatabase returns null.
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideDatabase(context));
  }
}

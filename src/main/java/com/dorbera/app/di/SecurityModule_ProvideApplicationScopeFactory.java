/*
 * Supplies a coroutine scope from the security module with no inputs, and create() returns one
 * lazily initialized factory. Because get() calls the module each time, whether callers share one
 * scope depends entirely on what that module method returns.
 */
package com.dorbera.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class SecurityModule_ProvideApplicationScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return provideApplicationScope();
  }

  public static SecurityModule_ProvideApplicationScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope provideApplicationScope() {
    return Preconditions.checkNotNullFromProvides(SecurityModule.INSTANCE.provideApplicationScope());
  }

  private static final class InstanceHolder {
    static final SecurityModule_ProvideApplicationScopeFactory INSTANCE = new SecurityModule_ProvideApplicationScopeFactory();
  }
}

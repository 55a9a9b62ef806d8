/*
 * Assigns DorberaApp's pushSessionObserver field: injectMembers asks the provider for a value on
 * each call and passes it to the static setter, which does the assignment.
 */
package com.dorbera.app;

import com.dorbera.app.push.PushSessionObserver;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Performs field injection for DorberaApp. The field is assigned directly, so it cannot be
 * private.
 */
public final class DorberaApp_MembersInjector implements MembersInjector<DorberaApp> {
  private final Provider<PushSessionObserver> pushSessionObserverProvider;

  public DorberaApp_MembersInjector(Provider<PushSessionObserver> pushSessionObserverProvider) {
    this.pushSessionObserverProvider = pushSessionObserverProvider;
  }

  public static MembersInjector<DorberaApp> create(
      Provider<PushSessionObserver> pushSessionObserverProvider) {
    return new DorberaApp_MembersInjector(pushSessionObserverProvider);
  }

  @Override
  public void injectMembers(DorberaApp instance) {
    // The provider is queried per injection, so whether the same observer is shared depends on how
    // its binding is scoped.
    injectPushSessionObserver(instance, pushSessionObserverProvider.get());
  }

  /**
   * Static, so a component can assign the field without creating an injector instance.
   */
  public static void injectPushSessionObserver(DorberaApp instance,
      PushSessionObserver pushSessionObserver) {
    instance.pushSessionObserver = pushSessionObserver;
  }
}

/*
 * Fills the coordinator field of an existing CallActionReceiver from a Dagger provider.
 * injectMembers resolves the provider, and the static injectCoordinator does the assignment, so a
 * caller that already holds a coordinator can set it directly.
 */
package com.dorbera.app.call;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CallActionReceiver_MembersInjector implements MembersInjector<CallActionReceiver> {
  private final Provider<CallCoordinator> coordinatorProvider;

  public CallActionReceiver_MembersInjector(Provider<CallCoordinator> coordinatorProvider) {
    this.coordinatorProvider = coordinatorProvider;
  }

  public static MembersInjector<CallActionReceiver> create(
      Provider<CallCoordinator> coordinatorProvider) {
    return new CallActionReceiver_MembersInjector(coordinatorProvider);
  }

  @Override
  public void injectMembers(CallActionReceiver instance) {
    // get() runs again on every injection, so whether receivers share one coordinator depends on
    // how the provider is scoped.
    injectCoordinator(instance, coordinatorProvider.get());
  }

  public static void injectCoordinator(CallActionReceiver instance,
      CallCoordinator coordinator) {
    instance.coordinator = coordinator;
  }
}

/*
 * Fills the router and registrar fields of an already constructed DorberaMessagingService.
 * injectMembers takes one value from each provider and hands it to the static setters. Callers can
 * also use those setters directly with values they build themselves.
 */
package com.dorbera.app.push;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DorberaMessagingService_MembersInjector implements MembersInjector<DorberaMessagingService> {
  private final Provider<PushRouter> routerProvider;

  private final Provider<PushTokenRegistrar> registrarProvider;

  public DorberaMessagingService_MembersInjector(Provider<PushRouter> routerProvider,
      Provider<PushTokenRegistrar> registrarProvider) {
    this.routerProvider = routerProvider;
    this.registrarProvider = registrarProvider;
  }

  public static MembersInjector<DorberaMessagingService> create(Provider<PushRouter> routerProvider,
      Provider<PushTokenRegistrar> registrarProvider) {
    return new DorberaMessagingService_MembersInjector(routerProvider, registrarProvider);
  }

  @Override
  public void injectMembers(DorberaMessagingService instance) {
    // The router is set before the registrar, and each comes from a fresh provider call.
    injectRouter(instance, routerProvider.get());
    injectRegistrar(instance, registrarProvider.get());
  }

  /**
   * Assigns the field directly, so the field must stay accessible from this package.
   */
  public static void injectRouter(DorberaMessagingService instance, PushRouter router) {
    instance.router = router;
  }

  public static void injectRegistrar(DorberaMessagingService instance,
      PushTokenRegistrar registrar) {
    instance.registrar = registrar;
  }
}

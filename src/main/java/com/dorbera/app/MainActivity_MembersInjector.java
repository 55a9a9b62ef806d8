/*
 * Fills four dependency fields of a MainActivity from Dagger providers. The constructor or create
 * stores one provider per dependency, and injectMembers then asks each provider for a value and
 * passes it to a static setter that writes the matching field directly. The setters are public and
 * static, so one field can be set without building the injector. They need the MainActivity fields
 * to be visible from this package.
 */
package com.dorbera.app;

import com.dorbera.app.data.auth.DeepLinkHandler;
import com.dorbera.app.data.inbox.InboxSync;
import com.dorbera.app.data.security.AppLockObserver;
import com.dorbera.app.ui.nav.PendingThreadOpener;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DeepLinkHandler> deepLinkHandlerProvider;

  private final Provider<AppLockObserver> appLockObserverProvider;

  private final Provider<PendingThreadOpener> pendingThreadOpenerProvider;

  private final Provider<InboxSync> inboxSyncProvider;

  public MainActivity_MembersInjector(Provider<DeepLinkHandler> deepLinkHandlerProvider,
      Provider<AppLockObserver> appLockObserverProvider,
      Provider<PendingThreadOpener> pendingThreadOpenerProvider,
      Provider<InboxSync> inboxSyncProvider) {
    this.deepLinkHandlerProvider = deepLinkHandlerProvider;
    this.appLockObserverProvider = appLockObserverProvider;
    this.pendingThreadOpenerProvider = pendingThreadOpenerProvider;
    this.inboxSyncProvider = inboxSyncProvider;
  }

  /**
   * Same as the constructor: the providers are stored, not resolved, so nothing is fetched until
   * injectMembers runs.
   */
  public static MembersInjector<MainActivity> create(
      Provider<DeepLinkHandler> deepLinkHandlerProvider,
      Provider<AppLockObserver> appLockObserverProvider,
      Provider<PendingThreadOpener> pendingThreadOpenerProvider,
      Provider<InboxSync> inboxSyncProvider) {
    return new MainActivity_MembersInjector(deepLinkHandlerProvider, appLockObserverProvider, pendingThreadOpenerProvider, inboxSyncProvider);
  }

  /**
   * Calls get() on every provider on each run, in the order deep link, app lock, thread opener,
   * inbox sync. Whether a repeat run yields the same objects depends on how each provider is
   * bound.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    injectDeepLinkHandler(instance, deepLinkHandlerProvider.get());
    injectAppLockObserver(instance, appLockObserverProvider.get());
    injectPendingThreadOpener(instance, pendingThreadOpenerProvider.get());
    injectInboxSync(instance, inboxSyncProvider.get());
  }

  public static void injectDeepLinkHandler(MainActivity instance, DeepLinkHandler deepLinkHandler) {
    instance.deepLinkHandler = deepLinkHandler;
  }

  public static void injectAppLockObserver(MainActivity instance, AppLockObserver appLockObserver) {
    instance.appLockObserver = appLockObserver;
  }

  public static void injectPendingThreadOpener(MainActivity instance,
      PendingThreadOpener pendingThreadOpener) {
    instance.pendingThreadOpener = pendingThreadOpener;
  }

  public static void injectInboxSync(MainActivity instance, InboxSync inboxSync) {
    instance.inboxSync = inboxSync;
  }
}

/*
 * Builds the app's Dagger/Hilt object graph. One application-wide component creates and caches the
 * shared services: session, networking, database, calls, push and app lock. A tree of child
 * components sits beneath it for retained activity state, activities, fragments, views, ViewModels
 * and services, and each child reaches back to the application component for those instances.
 * Every component hands out objects through SwitchingProvider instances, which map an integer id
 * to one constructor or factory call and resolve it lazily on get(). Bindings wrapped in
 * DoubleCheck give all consumers one shared instance, while ViewModels, the Repository*Source
 * wrappers and PushRouter are built fresh on each request.
 */
package com.dorbera.app;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.dorbera.app.call.CallActionReceiver;
import com.dorbera.app.call.CallActionReceiver_MembersInjector;
import com.dorbera.app.call.CallApi;
import com.dorbera.app.call.CallCoordinator;
import com.dorbera.app.call.CallForegroundService;
import com.dorbera.app.call.CallForegroundService_MembersInjector;
import com.dorbera.app.call.CallNotifications;
import com.dorbera.app.call.DefaultLiveKitCallSession;
import com.dorbera.app.call.TelecomCallController;
import com.dorbera.app.call.TelecomIncomingCallHandler;
import com.dorbera.app.data.api.AuthApi;
import com.dorbera.app.data.api.DeviceInfo;
import com.dorbera.app.data.api.MeApi;
import com.dorbera.app.data.api.MessagingApi;
import com.dorbera.app.data.api.SendApi;
import com.dorbera.app.data.auth.AuthHeadersInterceptor;
import com.dorbera.app.data.auth.AuthRepository;
import com.dorbera.app.data.auth.DeepLinkHandler;
import com.dorbera.app.data.auth.DefaultAuthRepository;
import com.dorbera.app.data.auth.NoOpSignOut;
import com.dorbera.app.data.auth.OnSignOut;
import com.dorbera.app.data.auth.SessionManager;
import com.dorbera.app.data.auth.SessionState;
import com.dorbera.app.data.auth.TokenRefresher;
import com.dorbera.app.data.auth.TokenStore;
import com.dorbera.app.data.billing.BillingApi;
import com.dorbera.app.data.billing.BillingRepository;
import com.dorbera.app.data.calls.CallHistoryRepository;
import com.dorbera.app.data.contacts.ContactsRepository;
import com.dorbera.app.data.conversations.ConversationRepository;
import com.dorbera.app.data.db.ContactDao;
import com.dorbera.app.data.db.InboxDao;
import com.dorbera.app.data.db.ListInvalidator;
import com.dorbera.app.data.db.MessageDao;
import com.dorbera.app.data.db.DorberaDatabase;
import com.dorbera.app.data.db.RoomSignOutCleaner;
import com.dorbera.app.data.inbox.InboxRepository;
import com.dorbera.app.data.inbox.InboxSync;
import com.dorbera.app.data.net.OrgHeaderInterceptor;
import com.dorbera.app.data.notifications.BellRepository;
import com.dorbera.app.data.org.DefaultOrgRepository;
import com.dorbera.app.data.org.DefaultOrgStore;
import com.dorbera.app.data.org.InboxSelectionStore;
import com.dorbera.app.data.org.OrgRepository;
import com.dorbera.app.data.org.OrgStore;
import com.dorbera.app.data.security.AppLockManager;
import com.dorbera.app.data.security.AppLockObserver;
import com.dorbera.app.data.security.AppLockSettings;
import com.dorbera.app.data.security.DefaultAppLockSettings;
import com.dorbera.app.data.security.TimeSource;
import com.dorbera.app.data.thread.AttachmentReader;
import com.dorbera.app.data.thread.ContentResolverAttachmentReader;
import com.dorbera.app.data.thread.NotesRepository;
import com.dorbera.app.data.thread.OutgoingMessageStore;
import com.dorbera.app.data.thread.RoomOutgoingMessageStore;
import com.dorbera.app.data.thread.SendMessageUseCase;
import com.dorbera.app.data.thread.ThreadRepository;
import com.dorbera.app.di.BillingModule_ProvideBillingApiFactory;
import com.dorbera.app.di.CallModule_ProvideCallApiFactory;
import com.dorbera.app.di.DataModule_ProvideAttachmentReaderFactory;
import com.dorbera.app.di.DataModule_ProvideContactDaoFactory;
import com.dorbera.app.di.DataModule_ProvideDatabaseFactory;
import com.dorbera.app.di.DataModule_ProvideInboxDaoFactory;
import com.dorbera.app.di.DataModule_ProvideInboxSelectionStoreFactory;
import com.dorbera.app.di.DataModule_ProvideMeApiFactory;
import com.dorbera.app.di.DataModule_ProvideMessageDaoFactory;
import com.dorbera.app.di.DataModule_ProvideMessagingApiFactory;
import com.dorbera.app.di.DataModule_ProvideOrgRepositoryFactory;
import com.dorbera.app.di.DataModule_ProvideOrgStoreFactory;
import com.dorbera.app.di.DataModule_ProvideOutgoingMessageStoreFactory;
import com.dorbera.app.di.DataModule_ProvideSendApiFactory;
import com.dorbera.app.di.DrawerModule_Companion_ProvideDrawerApiFactory;
import com.dorbera.app.di.DrawerModule_Companion_ProvideProfileSourceFactory;
import com.dorbera.app.di.DrawerModule_Companion_ProvideSupportChatApiFactory;
import com.dorbera.app.di.MediaClientModule_ProvideMediaClientFactory;
import com.dorbera.app.di.NetworkModule;
import com.dorbera.app.di.NetworkModule_ProvideAuthApiFactory;
import com.dorbera.app.di.NetworkModule_ProvideAuthHeadersInterceptorFactory;
import com.dorbera.app.di.NetworkModule_ProvideAuthRepositoryFactory;
import com.dorbera.app.di.NetworkModule_ProvideBaseUrlFactory;
import com.dorbera.app.di.NetworkModule_ProvideDeviceInfoFactory;
import com.dorbera.app.di.NetworkModule_ProvideJsonFactory;
import com.dorbera.app.di.NetworkModule_ProvideLinkHostFactory;
import com.dorbera.app.di.NetworkModule_ProvideOkHttpClientFactory;
import com.dorbera.app.di.NetworkModule_ProvideOrgHeaderInterceptorFactory;
import com.dorbera.app.di.NetworkModule_ProvideRetrofitFactory;
import com.dorbera.app.di.NetworkModule_ProvideTokenRefresherFactory;
import com.dorbera.app.di.NetworkModule_ProvideTokenStoreFactory;
import com.dorbera.app.di.PushModule_ProvideAppVersionNameFactory;
import com.dorbera.app.di.PushModule_ProvidePushApiFactory;
import com.dorbera.app.di.PushModule_ProvideSessionSignOutFactory;
import com.dorbera.app.di.SecurityModule_ProvideAppLockSettingsFactory;
import com.dorbera.app.di.SecurityModule_ProvideApplicationScopeFactory;
import com.dorbera.app.di.SecurityModule_ProvideSessionStateFactory;
import com.dorbera.app.di.SecurityModule_ProvideTimeSourceFactory;
import com.dorbera.app.di.ThreadModule_Companion_ProvideThreadExtrasApiFactory;
import com.dorbera.app.di.UpdateModule_ProvideUpdateManifestApiFactory;
import com.dorbera.app.push.ActiveThreadTracker;
import com.dorbera.app.push.AndroidMessageNotifier;
import com.dorbera.app.push.FirebasePushTokenSource;
import com.dorbera.app.push.MessageNotifier;
import com.dorbera.app.push.PushApi;
import com.dorbera.app.push.PushRouter;
import com.dorbera.app.push.PushSessionObserver;
import com.dorbera.app.push.PushSignOutHook;
import com.dorbera.app.push.PushTokenRegistrar;
import com.dorbera.app.push.PushTokenSource;
import com.dorbera.app.push.ReplyReceiver;
import com.dorbera.app.push.ReplyReceiver_MembersInjector;
import com.dorbera.app.push.DorberaMessagingService;
import com.dorbera.app.push.DorberaMessagingService_MembersInjector;
import com.dorbera.app.push.SessionSignOut;
import com.dorbera.app.ui.auth.LinkScanViewModel;
import com.dorbera.app.ui.auth.LinkScanViewModel_HiltModules;
import com.dorbera.app.ui.auth.LinkScanViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorbera.app.ui.auth.LinkScanViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorbera.app.ui.auth.LoginViewModel;
import com.dorbera.app.ui.auth.LoginViewModel_HiltModules;
import com.dorbera.app.ui.auth.LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorbera.app.ui.auth.LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorbera.app.ui.auth.TwoFactorViewModel;
import com.dorbera.app.ui.auth.TwoFactorViewModel_HiltModules;
import com.dorbera.app.ui.auth.TwoFactorViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorbera.app.ui.auth.TwoFactorViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorbera.app.ui.auth.UpdateRequiredViewModel;
import com.dorbera.app.ui.auth.UpdateRequiredViewModel_HiltModules;
import com.dorbera.app.ui.auth.UpdateRequiredViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorbera.app.ui.auth.UpdateRequiredViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorbera.app.ui.billing.BillingViewModel;
import com.dorbera.app.ui.billing.BillingViewModel_HiltModules;
import com.dorbera.app.ui.billing.BillingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorbera.app.ui.billing.BillingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorbera.app.ui.call.CallActivity;
import com.dorbera.app.ui.call.CallActivity_MembersInjector;
import com.dorbera.app.ui.calls.CallSettingsViewModel;
import com.dorbera.app.ui.calls.CallSettingsViewModel_HiltModules;
import com.dorbera.app.ui.calls.CallSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorbera.app.ui.calls.CallSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorbera.app.ui.calls.CallsViewModel;
import com.dorbera.app.ui.calls.CallsViewModel_HiltModules;
import com.dorbera.app.ui.calls.CallsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorbera.app.ui.calls.CallsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorbera.app.ui.calls.DialpadViewModel;
import com.dorbera.app.ui.calls.DialpadViewModel_HiltModules;
import com.dorbera.app.ui.calls.DialpadViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorbera.app.ui.calls.DialpadViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorbera.app.ui.common.MediaImageLoader;
import com.dorbera.app.ui.contacts.ContactEditViewModel;
import com.dorbera.app.ui.contacts.ContactEditViewModel_HiltModules;
import com.dorbera.app.ui.contacts.ContactEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorbera.app.ui.contacts.ContactEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorbera.app.ui.contacts.ContactsViewModel;
import com.dorbera.app.ui.contacts.ContactsViewModel_HiltModules;
import com.dorbera.app.ui.contacts.ContactsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorbera.app.ui.contacts.ContactsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorbera.app.ui.contacts.RepositoryBellSource;
import com.dorbera.app.ui.contacts.RepositoryContactsSource;
import com.dorbera.app.ui.drawer.DrawerApi;
import com.dorbera.app.ui.drawer.DrawerViewModel;
import com.dorbera.app.ui.drawer.DrawerViewModel_HiltModules;
import com.dorbera.app.ui.drawer.DrawerViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorbera.app.ui.drawer.DrawerViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorbera.app.ui.drawer.ProfileSource;
import com.dorbera.app.ui.home.HomeViewModel;
import com.dorbera.app.ui.home.HomeViewModel_HiltModules;
import com.dorbera.app.ui.home.HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorbera.app.ui.home.HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorbera.app.ui.home.RepositoryConversationSource;
import com.dorbera.app.ui.home.RepositoryInboxSource;
import com.dorbera.app.ui.inbox.ConversationListViewModel;
import com.dorbera.app.ui.inbox.ConversationListViewModel_HiltModules;
import com.dorbera.app.ui.inbox.ConversationListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorbera.app.ui.inbox.ConversationListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorbera.app.ui.lock.LockViewModel;
import com.dorbera.app.ui.lock.LockViewModel_HiltModules;
import com.dorbera.app.ui.lock.LockViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorbera.app.ui.lock.LockViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorbera.app.ui.nav.PendingThreadOpener;
import com.dorbera.app.ui.nav.RootViewModel;
import com.dorbera.app.ui.nav.RootViewModel_HiltModules;
import com.dorbera.app.ui.nav.RootViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorbera.app.ui.nav.RootViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorbera.app.ui.nav.SignedInViewModel;
import com.dorbera.app.ui.nav.SignedInViewModel_HiltModules;
import com.dorbera.app.ui.nav.SignedInViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorbera.app.ui.nav.SignedInViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorbera.app.ui.notifications.BellBadgeViewModel;
import com.dorbera.app.ui.notifications.BellBadgeViewModel_HiltModules;
import com.dorbera.app.ui.notifications.BellBadgeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorbera.app.ui.notifications.BellBadgeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorbera.app.ui.notifications.BellViewModel;
import com.dorbera.app.ui.notifications.BellViewModel_HiltModules;
import com.dorbera.app.ui.notifications.BellViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorbera.app.ui.notifications.BellViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorbera.app.ui.settings.AboutViewModel;
import com.dorbera.app.ui.settings.AboutViewModel_HiltModules;
import com.dorbera.app.ui.settings.AboutViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorbera.app.ui.settings.AboutViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorbera.app.ui.settings.AppLockSettingsViewModel;
import com.dorbera.app.ui.settings.AppLockSettingsViewModel_HiltModules;
import com.dorbera.app.ui.settings.AppLockSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorbera.app.ui.settings.AppLockSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorbera.app.ui.settings.SettingsViewModel;
import com.dorbera.app.ui.settings.SettingsViewModel_HiltModules;
import com.dorbera.app.ui.settings.SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorbera.app.ui.settings.SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorbera.app.ui.support.SharedPrefsSupportChatStore;
import com.dorbera.app.ui.support.SupportChatApi;
import com.dorbera.app.ui.support.SupportChatViewModel;
import com.dorbera.app.ui.support.SupportChatViewModel_HiltModules;
import com.dorbera.app.ui.support.SupportChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorbera.app.ui.support.SupportChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorbera.app.ui.thread.RecordingPlayer;
import com.dorbera.app.ui.thread.RepositoryThreadSource;
import com.dorbera.app.ui.thread.ThreadExtrasApi;
import com.dorbera.app.ui.thread.ThreadViewModel;
import com.dorbera.app.ui.thread.ThreadViewModel_HiltModules;
import com.dorbera.app.ui.thread.ThreadViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorbera.app.ui.thread.ThreadViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorbera.app.update.AppUpdater;
import com.dorbera.app.update.UpdateHostViewModel;
import com.dorbera.app.update.UpdateHostViewModel_HiltModules;
import com.dorbera.app.update.UpdateHostViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorbera.app.update.UpdateHostViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorbera.app.update.UpdateManifestApi;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SetBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Holds no state of its own. The private constructor leaves builder() and the nested component
 * classes as the only way in.
 */
public final class DaggerDorberaApp_HiltComponents_SingletonC {
  private DaggerDorberaApp_HiltComponents_SingletonC() {
  }

  /**
   * Returns a new Builder on each call. Two builders can therefore produce two independent
   * application graphs, each with its own set of cached singletons.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the one module the application component cannot create itself. The
   * ApplicationContextModule is the graph's only source of an Android Context. Every binding that
   * needs one (token store, database, notifications, call session, app lock settings) reaches it
   * through this module.
   */
  @SuppressWarnings("unchecked")
  public static final class Builder {
    /**
     * Stays null until applicationContextModule(...) is called. build() checks it before
     * constructing anything.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Null is rejected at once with a NullPointerException from checkNotNull, so a missing module
     * surfaces here rather than inside a provider later. Returns this for chaining; calling it
     * twice keeps the last module passed.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Throws IllegalStateException if applicationContextModule was never set. The new component
     * assigns all its provider fields in its constructor but creates no service objects yet. Each
     * service is built on the first get() of its provider.
     */
    public DorberaApp_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Builds the component that belongs to one activity across configuration changes. It is created
   * by SingletonCImpl.retainedComponentBuilder() and keeps the parent, so the retained component
   * and everything below it can reach application singletons.
   */
  private static final class ActivityRetainedCBuilder implements DorberaApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    /**
     * Null is rejected immediately. build() also requires this setter to have been called, so a
     * builder used without a holder fails at build time rather than later.
     */
    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    /**
     * Each successful call creates a new ActivityRetainedCImpl, and with it a separate cached
     * ActivityRetainedLifecycle.
     */
    @Override
    public DorberaApp_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Obtained from ActivityRetainedCImpl.activityComponentBuilder(). It captures both ancestors
   * because the activity component forwards them to the fragment, view and ViewModel builders it
   * creates.
   */
  private static final class ActivityCBuilder implements DorberaApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * Rejects null with a NullPointerException. Returns this so build() can be chained.
     */
    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    /**
     * Refuses to build until activity(...) has supplied a non-null Activity. The result is a new
     * ActivityCImpl per call.
     */
    @Override
    public DorberaApp_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Created by ActivityCImpl.fragmentComponentBuilder(), one per request. The three ancestor
   * references let the fragment component reuse its activity's ViewModel factory and create view
   * components beneath itself.
   */
  private static final class FragmentCBuilder implements DorberaApp_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * Null is rejected here, before build() checks that a fragment was supplied.
     */
    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    /**
     * Throws IllegalStateException when fragment(...) was never called. Otherwise returns a new
     * FragmentCImpl bound to the same ancestors as this builder.
     */
    @Override
    public DorberaApp_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Created only by FragmentCImpl.viewWithFragmentComponentBuilder(), so it always has a fragment
   * ancestor. ViewCBuilder, by contrast, is created by ActivityCImpl and has none.
   */
  private static final class ViewWithFragmentCBuilder implements DorberaApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    /**
     * Null is rejected at once. build() then requires that this setter ran.
     */
    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Passes all four ancestors down, so the new component can reach singleton, retained, activity
     * and fragment state.
     */
    @Override
    public DorberaApp_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Builds a view component whose nearest ancestor is the activity, not a fragment. It is created
   * by ActivityCImpl.viewComponentBuilder().
   */
  private static final class ViewCBuilder implements DorberaApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Throws IllegalStateException if view(...) was never called. Each call returns a new
     * ViewCImpl.
     */
    @Override
    public DorberaApp_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Needs two inputs where the other builders need one. The first is the SavedStateHandle that
   * ContactEditViewModel, ThreadViewModel and TwoFactorViewModel receive; the second is the
   * ViewModelLifecycle. Its parents are the singleton and retained components only, so ViewModels
   * cannot reach any activity, fragment or view component.
   */
  private static final class ViewModelCBuilder implements DorberaApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * Rejects a null handle. The handle is later stored on the ViewModel component and passed
     * unchanged to the ViewModels that take one.
     */
    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    /**
     * Checks savedStateHandle first and viewModelLifecycle second, so when both are missing the
     * handle is the one reported.
     */
    @Override
    public DorberaApp_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Hangs directly off the application component with no activity ancestor, so a service component
   * sees only singletons.
   */
  private static final class ServiceCBuilder implements DorberaApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public DorberaApp_HiltComponents.ServiceC build() {
      // Throws IllegalStateException when service(...) was never called. Each call returns a new
      // ServiceCImpl.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Adds no bindings or injection methods of its own. It holds the full ancestor chain so views
   * inside fragments have a component that leads back to the singletons.
   */
  private static final class ViewWithFragmentCImpl extends DorberaApp_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Fragment-level component. It delegates ViewModel factory creation to its activity, so a
   * fragment and its host activity use the same ViewModel key set and the same builder wiring.
   */
  private static final class FragmentCImpl extends DorberaApp_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Instance field initializers run before the constructor body, so this self-reference is
     * already set when viewWithFragmentComponentBuilder() passes it down.
     */
    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Returns whatever the activity component builds on this call. That is a new factory object
     * each time, not a cached one.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Each call yields a new builder carrying this fragment component as the fragment ancestor.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Activity-scoped view component. Like the fragment-view component, it defines no bindings here,
   * only the ancestor references.
   */
  private static final class ViewCImpl extends DorberaApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Activity-level component. It field-injects MainActivity and CallActivity with application
   * singletons and assembles the ViewModel factory from the key map and a ViewModelCBuilder.
   */
  private static final class ActivityCImpl extends DorberaApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Delegates to injectMainActivity2, which performs the field writes and returns the same
     * instance.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    /**
     * Delegates to injectCallActivity2. The returned instance is discarded because the injection
     * works by mutating the activity's fields.
     */
    @Override
    public void injectCallActivity(CallActivity callActivity) {
      injectCallActivity2(callActivity);
    }

    /**
     * Builds a new InternalFactoryFactory per call from the current key map and a new
     * ViewModelCBuilder. That builder is parented to the same retained component as this activity,
     * so ViewModels it creates share that retained component.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Each entry pairs a ViewModel class name string with a Boolean from that ViewModel's
     * KeyModule. LazyClassKeyMap matches a requested Class against these name strings, so the keys
     * are names rather than loaded Class objects. The map is sized for 24 entries, matching the 24
     * put calls and the 24 providers in ViewModelCImpl. Adding a ViewModel means adding it here,
     * in getHiltViewModelMap, in the provider fields and in the SwitchingProvider switch.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return LazyClassKeyMap.<Boolean>of(MapBuilder.<String, Boolean>newMapBuilder(24).put(AboutViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AboutViewModel_HiltModules.KeyModule.provide()).put(AppLockSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AppLockSettingsViewModel_HiltModules.KeyModule.provide()).put(BellBadgeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, BellBadgeViewModel_HiltModules.KeyModule.provide()).put(BellViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, BellViewModel_HiltModules.KeyModule.provide()).put(BillingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, BillingViewModel_HiltModules.KeyModule.provide()).put(CallSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CallSettingsViewModel_HiltModules.KeyModule.provide()).put(CallsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CallsViewModel_HiltModules.KeyModule.provide()).put(ContactEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ContactEditViewModel_HiltModules.KeyModule.provide()).put(ContactsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ContactsViewModel_HiltModules.KeyModule.provide()).put(ConversationListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ConversationListViewModel_HiltModules.KeyModule.provide()).put(DialpadViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DialpadViewModel_HiltModules.KeyModule.provide()).put(DrawerViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DrawerViewModel_HiltModules.KeyModule.provide()).put(HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HomeViewModel_HiltModules.KeyModule.provide()).put(LinkScanViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LinkScanViewModel_HiltModules.KeyModule.provide()).put(LockViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LockViewModel_HiltModules.KeyModule.provide()).put(LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LoginViewModel_HiltModules.KeyModule.provide()).put(RootViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RootViewModel_HiltModules.KeyModule.provide()).put(SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SettingsViewModel_HiltModules.KeyModule.provide()).put(SignedInViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SignedInViewModel_HiltModules.KeyModule.provide()).put(SupportChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SupportChatViewModel_HiltModules.KeyModule.provide()).put(ThreadViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ThreadViewModel_HiltModules.KeyModule.provide()).put(TwoFactorViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TwoFactorViewModel_HiltModules.KeyModule.provide()).put(UpdateHostViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, UpdateHostViewModel_HiltModules.KeyModule.provide()).put(UpdateRequiredViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, UpdateRequiredViewModel_HiltModules.KeyModule.provide()).build());
    }

    /**
     * A new builder per call. ViewModel components created from separate calls share nothing
     * except their singleton and retained ancestors.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * A new FragmentCBuilder per call, carrying this activity component as the fragment's parent.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * A new ViewCBuilder per call, for views that hang directly off this activity.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Sets four fields from cached singleton providers. The PendingThreadOpener set here is the
     * same instance SignedInViewModel receives, and the InboxSync is the same instance
     * CallCoordinator holds. State the activity writes into either object is therefore held by the
     * very object the others read.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectDeepLinkHandler(instance, singletonCImpl.deepLinkHandlerProvider.get());
      MainActivity_MembersInjector.injectAppLockObserver(instance, singletonCImpl.appLockObserverProvider.get());
      MainActivity_MembersInjector.injectPendingThreadOpener(instance, singletonCImpl.pendingThreadOpenerProvider.get());
      MainActivity_MembersInjector.injectInboxSync(instance, singletonCImpl.inboxSyncProvider.get());
      return instance;
    }

    /**
     * CallActivity gets the single CallCoordinator that CallForegroundService, CallActionReceiver,
     * TelecomIncomingCallHandler and several ViewModels also receive. It also gets the single
     * InboxRepository shared with InboxSync and DialpadViewModel.
     */
    private CallActivity injectCallActivity2(CallActivity instance) {
      CallActivity_MembersInjector.injectCoordinator(instance, singletonCImpl.callCoordinatorProvider.get());
      CallActivity_MembersInjector.injectInboxRepository(instance, singletonCImpl.inboxRepositoryProvider.get());
      return instance;
    }
  }

  /**
   * One ViewModel component, built from a SavedStateHandle and a lifecycle. It keeps the handle so
   * the ViewModels that need one receive the handle this component was built with.
   */
  private static final class ViewModelCImpl extends DorberaApp_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Set by its field initializer before the constructor body runs, so initialize() can hand it
     * to every SwitchingProvider.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Read lazily by SwitchingProvider.get() for ids 7, 20 and 21. It must be the handle from the
     * builder, because those ViewModels restore their arguments from it.
     */
    private final SavedStateHandle savedStateHandle;

    /**
     * The ViewModel provider fields below are plain SwitchingProviders with no DoubleCheck
     * wrapper. Each get() therefore constructs a new ViewModel object instead of returning a
     * cached one.
     */
    Provider<AboutViewModel> aboutViewModelProvider;

    Provider<AppLockSettingsViewModel> appLockSettingsViewModelProvider;

    Provider<BellBadgeViewModel> bellBadgeViewModelProvider;

    Provider<BellViewModel> bellViewModelProvider;

    Provider<BillingViewModel> billingViewModelProvider;

    Provider<CallSettingsViewModel> callSettingsViewModelProvider;

    Provider<CallsViewModel> callsViewModelProvider;

    Provider<ContactEditViewModel> contactEditViewModelProvider;

    Provider<ContactsViewModel> contactsViewModelProvider;

    Provider<ConversationListViewModel> conversationListViewModelProvider;

    Provider<DialpadViewModel> dialpadViewModelProvider;

    Provider<DrawerViewModel> drawerViewModelProvider;

    Provider<HomeViewModel> homeViewModelProvider;

    Provider<LinkScanViewModel> linkScanViewModelProvider;

    Provider<LockViewModel> lockViewModelProvider;

    Provider<LoginViewModel> loginViewModelProvider;

    Provider<RootViewModel> rootViewModelProvider;

    Provider<SettingsViewModel> settingsViewModelProvider;

    Provider<SignedInViewModel> signedInViewModelProvider;

    Provider<SupportChatViewModel> supportChatViewModelProvider;

    Provider<ThreadViewModel> threadViewModelProvider;

    Provider<TwoFactorViewModel> twoFactorViewModelProvider;

    Provider<UpdateHostViewModel> updateHostViewModelProvider;

    Provider<UpdateRequiredViewModel> updateRequiredViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      // The handle is assigned before initialize() runs. The providers read
      // viewModelCImpl.savedStateHandle only inside get(), so what matters is that construction
      // finishes before any provider is used.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Ids 0 to 23 follow the alphabetical order of the ViewModel class names and must match the
     * case labels in SwitchingProvider.get(). A field paired with the wrong id would hand out a
     * different ViewModel type. The unchecked cast would then fail only where the caller uses the
     * result.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.aboutViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.appLockSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.bellBadgeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.bellViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.billingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.callSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.callsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.contactEditViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.contactsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.conversationListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.dialpadViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.drawerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.linkScanViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.lockViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.rootViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.signedInViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.supportChatViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.threadViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.twoFactorViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.updateHostViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.updateRequiredViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
    }

    /**
     * Maps the same 24 class-name keys as getViewModelKeys to the provider fields assigned in
     * initialize. The raw Provider casts widen each typed provider to
     * javax.inject.Provider<ViewModel>. The map is rebuilt on every call, but the provider objects
     * inside it are always the same fields.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(24).put(AboutViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) aboutViewModelProvider)).put(AppLockSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) appLockSettingsViewModelProvider)).put(BellBadgeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) bellBadgeViewModelProvider)).put(BellViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) bellViewModelProvider)).put(BillingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) billingViewModelProvider)).put(CallSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) callSettingsViewModelProvider)).put(CallsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) callsViewModelProvider)).put(ContactEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) contactEditViewModelProvider)).put(ContactsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) contactsViewModelProvider)).put(ConversationListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) conversationListViewModelProvider)).put(DialpadViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) dialpadViewModelProvider)).put(DrawerViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) drawerViewModelProvider)).put(HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) homeViewModelProvider)).put(LinkScanViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) linkScanViewModelProvider)).put(LockViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) lockViewModelProvider)).put(LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) loginViewModelProvider)).put(RootViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) rootViewModelProvider)).put(SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) settingsViewModelProvider)).put(SignedInViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) signedInViewModelProvider)).put(SupportChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) supportChatViewModelProvider)).put(ThreadViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) threadViewModelProvider)).put(TwoFactorViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) twoFactorViewModelProvider)).put(UpdateHostViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) updateHostViewModelProvider)).put(UpdateRequiredViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) updateRequiredViewModelProvider)).build());
    }

    /**
     * Always empty, so a lookup for an assisted-injection factory finds nothing and every
     * ViewModel here comes from getHiltViewModelMap.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return Collections.<Class<?>, Object>emptyMap();
    }

    /**
     * One class serves all 24 ViewModel bindings. The int id chosen at construction picks a switch
     * branch, and dependencies are fetched from the enclosing components at each get(), not when
     * the provider is made.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Fixed for the provider's lifetime. Valid values are 0 to 23.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // An id with no case reaches the default branch and throws AssertionError. A bad id
        // therefore fails on first use rather than at construction.
        switch (id) {
          case 0: // com.dorbera.app.ui.settings.AboutViewModel 
          // AboutViewModel, UpdateHostViewModel and UpdateRequiredViewModel all receive the one
          // cached AppUpdater.
          return (T) new AboutViewModel(singletonCImpl.appUpdaterProvider.get());

          case 1: // com.dorbera.app.ui.settings.AppLockSettingsViewModel 
          // Receives the AppLockSettings binding, which is derived from the same cached
          // DefaultAppLockSettings that feeds AppLockManager.
          return (T) new AppLockSettingsViewModel(singletonCImpl.provideAppLockSettingsProvider.get());

          case 2: // com.dorbera.app.ui.notifications.BellBadgeViewModel 
          // BellBadgeViewModel and BellViewModel each get their own new RepositoryBellSource, but
          // both wrap the same cached BellRepository.
          return (T) new BellBadgeViewModel(singletonCImpl.repositoryBellSource());

          case 3: // com.dorbera.app.ui.notifications.BellViewModel 
          return (T) new BellViewModel(singletonCImpl.repositoryBellSource());

          case 4: // com.dorbera.app.ui.billing.BillingViewModel 
          return (T) new BillingViewModel(singletonCImpl.billingRepositoryProvider.get());

          case 5: // com.dorbera.app.ui.calls.CallSettingsViewModel 
          // CallSettingsViewModel shares the single CallCoordinator with the call screens,
          // services and receivers.
          return (T) new CallSettingsViewModel(singletonCImpl.callCoordinatorProvider.get());

          case 6: // com.dorbera.app.ui.calls.CallsViewModel 
          // The Context passed last comes from ApplicationContextModule, not from an Activity.
          // This component has no activity ancestor to supply one.
          return (T) new CallsViewModel(singletonCImpl.callHistoryRepositoryProvider.get(), singletonCImpl.callCoordinatorProvider.get(), singletonCImpl.provideOrgStoreProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 7: // com.dorbera.app.ui.contacts.ContactEditViewModel 
          // The handle is the one this component was built with. ContactEditViewModel and
          // ContactsViewModel each get a separate RepositoryContactsSource, both over one
          // ContactsRepository.
          return (T) new ContactEditViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.provideOrgRepositoryProvider.get(), singletonCImpl.repositoryContactsSource());

          case 8: // com.dorbera.app.ui.contacts.ContactsViewModel 
          // Receives two new source wrappers per construction. The repositories they wrap are the
          // cached contacts and inbox repositories.
          return (T) new ContactsViewModel(singletonCImpl.provideOrgRepositoryProvider.get(), singletonCImpl.repositoryContactsSource(), singletonCImpl.repositoryInboxSource());

          case 9: // com.dorbera.app.ui.inbox.ConversationListViewModel 
          // Both sources are new per call. The OrgRepository is the cached one that most other
          // screens also receive.
          return (T) new ConversationListViewModel(singletonCImpl.provideOrgRepositoryProvider.get(), singletonCImpl.repositoryInboxSource(), singletonCImpl.repositoryConversationSource());

          case 10: // com.dorbera.app.ui.calls.DialpadViewModel 
          // Takes the cached InboxRepository directly rather than through a RepositoryInboxSource
          // wrapper, unlike ContactsViewModel and HomeViewModel.
          return (T) new DialpadViewModel(singletonCImpl.inboxRepositoryProvider.get(), singletonCImpl.callCoordinatorProvider.get(), singletonCImpl.provideOrgStoreProvider.get());

          case 11: // com.dorbera.app.ui.drawer.DrawerViewModel 
          // All four arguments are cached singletons. DrawerApi is created from the shared
          // Retrofit instance.
          return (T) new DrawerViewModel(singletonCImpl.provideDrawerApiProvider.get(), singletonCImpl.provideOrgRepositoryProvider.get(), singletonCImpl.provideProfileSourceProvider.get(), singletonCImpl.provideAuthRepositoryProvider.get());

          case 12: // com.dorbera.app.ui.home.HomeViewModel 
          return (T) new HomeViewModel(singletonCImpl.provideOrgRepositoryProvider.get(), singletonCImpl.repositoryInboxSource());

          case 13: // com.dorbera.app.ui.auth.LinkScanViewModel 
          // LinkScanViewModel and DeepLinkHandler receive the same cached link-host String, which
          // is a separate binding from the base URL String despite sharing its type.
          return (T) new LinkScanViewModel(singletonCImpl.provideAuthRepositoryProvider.get(), singletonCImpl.provideLinkHostProvider.get());

          case 14: // com.dorbera.app.ui.lock.LockViewModel 
          // RootViewModel, LockViewModel and AppLockObserver all hold one AppLockManager instance.
          return (T) new LockViewModel(singletonCImpl.appLockManagerProvider.get(), singletonCImpl.provideAuthRepositoryProvider.get());

          case 15: // com.dorbera.app.ui.auth.LoginViewModel 
          return (T) new LoginViewModel(singletonCImpl.provideAuthRepositoryProvider.get());

          case 16: // com.dorbera.app.ui.nav.RootViewModel 
          // RootViewModel takes the cached SessionManager, the same instance
          // AuthHeadersInterceptor, TokenRefresher and DefaultAuthRepository depend on.
          return (T) new RootViewModel(singletonCImpl.sessionManagerProvider.get(), singletonCImpl.appLockManagerProvider.get());

          case 17: // com.dorbera.app.ui.settings.SettingsViewModel 
          // Receives the shared SessionManager and the AuthRepository binding, which is derived
          // from the one cached DefaultAuthRepository.
          return (T) new SettingsViewModel(singletonCImpl.sessionManagerProvider.get(), singletonCImpl.provideAuthRepositoryProvider.get());

          case 18: // com.dorbera.app.ui.nav.SignedInViewModel 
          // Gets the same PendingThreadOpener that MainActivity receives by field injection.
          return (T) new SignedInViewModel(singletonCImpl.pendingThreadOpenerProvider.get(), singletonCImpl.provideOrgRepositoryProvider.get());

          case 19: // com.dorbera.app.ui.support.SupportChatViewModel 
          // Both SupportChatApi and SharedPrefsSupportChatStore are cached, so every
          // SupportChatViewModel reads the same store object.
          return (T) new SupportChatViewModel(singletonCImpl.provideSupportChatApiProvider.get(), singletonCImpl.sharedPrefsSupportChatStoreProvider.get(), singletonCImpl.provideOrgRepositoryProvider.get());

          case 20: // com.dorbera.app.ui.thread.ThreadViewModel 
          // The RepositoryThreadSource here is a cached singleton, unlike the other
          // Repository*Source objects, which are built on each call. All ThreadViewModels
          // therefore share one thread source.
          return (T) new ThreadViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.repositoryThreadSourceProvider.get(), singletonCImpl.provideOrgRepositoryProvider.get(), singletonCImpl.recordingPlayerProvider.get(), singletonCImpl.mediaImageLoaderProvider.get());

          case 21: // com.dorbera.app.ui.auth.TwoFactorViewModel 
          // Takes the SavedStateHandle as its second argument, whereas the other two handle users
          // take it first.
          return (T) new TwoFactorViewModel(singletonCImpl.provideAuthRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

          case 22: // com.dorbera.app.update.UpdateHostViewModel 
          // Besides the AppUpdater, this ViewModel also receives the shared CallCoordinator.
          return (T) new UpdateHostViewModel(singletonCImpl.appUpdaterProvider.get(), singletonCImpl.callCoordinatorProvider.get());

          case 23: // com.dorbera.app.ui.auth.UpdateRequiredViewModel 
          return (T) new UpdateRequiredViewModel(singletonCImpl.appUpdaterProvider.get());

          // Reached only for ids outside 0 to 23.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * The component retained across configuration changes of one activity. It owns one
   * ActivityRetainedLifecycle and creates activity components beneath it.
   */
  private static final class ActivityRetainedCImpl extends DorberaApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    /**
     * Already set by its field initializer when the constructor calls initialize(), so the
     * SwitchingProvider below receives a non-null component.
     */
    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck caches the lifecycle. getActivityRetainedLifecycle() returns the same object
      // for the life of this component, while each new ActivityRetainedCImpl gets its own.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A new builder per call. Every activity component created from it shares this retained
      // component and its lifecycle.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Serves a single id, 0, for the retained lifecycle. Any other id throws AssertionError on
     * get().
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Injects the two services. CallForegroundService gets cached call objects, while
   * DorberaMessagingService gets a freshly assembled PushRouter and the cached PushTokenRegistrar.
   */
  private static final class ServiceCImpl extends DorberaApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @Override
    public void injectCallForegroundService(CallForegroundService callForegroundService) {
      // Delegates to the private helper. The return value is dropped because injection works by
      // mutating the service's fields.
      injectCallForegroundService2(callForegroundService);
    }

    @Override
    public void injectDorberaMessagingService(DorberaMessagingService dorberaMessagingService) {
      injectDorberaMessagingService2(dorberaMessagingService);
    }

    /**
     * Not cached: each call builds a new PushRouter. Every argument comes from a DoubleCheck
     * provider, so all routers share the same sign-out, incoming-call handler, notifier and thread
     * tracker. The ActiveThreadTracker here is the one SingletonCImpl.activeThreadTracker()
     * returns.
     */
    private PushRouter pushRouter() {
      return new PushRouter(singletonCImpl.provideSessionSignOutProvider.get(), singletonCImpl.telecomIncomingCallHandlerProvider.get(), singletonCImpl.bindMessageNotifierProvider.get(), singletonCImpl.activeThreadTrackerProvider.get());
    }

    /**
     * The notifications object is the same one CallCoordinator and TelecomIncomingCallHandler
     * hold. The service and the coordinator therefore act on one shared CallNotifications
     * instance.
     */
    private CallForegroundService injectCallForegroundService2(CallForegroundService instance) {
      CallForegroundService_MembersInjector.injectNotifications(instance, singletonCImpl.callNotificationsProvider.get());
      CallForegroundService_MembersInjector.injectCoordinator(instance, singletonCImpl.callCoordinatorProvider.get());
      return instance;
    }

    /**
     * The router is built here, once per injection, by pushRouter().
     */
    private DorberaMessagingService injectDorberaMessagingService2(
        DorberaMessagingService instance) {
      DorberaMessagingService_MembersInjector.injectRouter(instance, pushRouter());
      // The registrar is the same cached instance PushSessionObserver received during application
      // injection.
      DorberaMessagingService_MembersInjector.injectRegistrar(instance, singletonCImpl.pushTokenRegistrarProvider.get());
      return instance;
    }
  }

  /**
   * The application-wide component. It owns every singleton provider, injects the application and
   * two broadcast receivers, and creates builders for retained-activity and service components.
   */
  private static final class SingletonCImpl extends DorberaApp_HiltComponents.SingletonC {
    /**
     * The graph's Context source. Providers call provideContext on it each time a Context is
     * needed, rather than storing a Context field.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Set by its field initializer before the constructor body, so the initialize methods can pass
     * it to each SwitchingProvider.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Each provider field below is assigned once in the constructor's initialize methods and never
     * reassigned in this class. The DoubleCheck-wrapped ones create their object on the first
     * get() and return that object afterwards.
     */
    Provider<TokenStore> provideTokenStoreProvider;

    Provider<SessionManager> sessionManagerProvider;

    /**
     * Cached boxed version code, shared by SessionManager and AuthHeadersInterceptor.
     */
    Provider<Integer> provideAppVersionCodeProvider;

    Provider<NoOpSignOut> noOpSignOutProvider;

    Provider<RoomSignOutCleaner> roomSignOutCleanerProvider;

    Provider<DorberaDatabase> provideDatabaseProvider;

    Provider<CoroutineScope> provideApplicationScopeProvider;

    /**
     * The String given to Retrofit and TokenRefresher. It is a separate binding from
     * provideLinkHostProvider even though both are Strings.
     */
    Provider<String> provideBaseUrlProvider;

    Provider<AuthHeadersInterceptor> provideAuthHeadersInterceptorProvider;

    Provider<DefaultOrgStore> defaultOrgStoreProvider;

    /**
     * Derived from defaultOrgStoreProvider. InboxSelectionStore is derived from that same
     * DefaultOrgStore.
     */
    Provider<OrgStore> provideOrgStoreProvider;

    Provider<OrgHeaderInterceptor> provideOrgHeaderInterceptorProvider;

    Provider<TokenRefresher> provideTokenRefresherProvider;

    /**
     * The main client, built from the auth header interceptor, the org header interceptor and the
     * token refresher. Retrofit and AppUpdater use it.
     */
    Provider<OkHttpClient> provideOkHttpClientProvider;

    Provider<Json> provideJsonProvider;

    Provider<Retrofit> provideRetrofitProvider;

    Provider<PushApi> providePushApiProvider;

    /**
     * A plain provider that is read only through bindPushTokenSourceProvider, which supplies the
     * caching.
     */
    Provider<FirebasePushTokenSource> firebasePushTokenSourceProvider;

    /**
     * Caches whatever the raw provider returns, so the PushTokenSource binding yields one
     * FirebasePushTokenSource.
     */
    Provider<PushTokenSource> bindPushTokenSourceProvider;

    Provider<PushTokenRegistrar> pushTokenRegistrarProvider;

    Provider<PushSessionObserver> pushSessionObserverProvider;

    Provider<CallApi> provideCallApiProvider;

    Provider<DefaultLiveKitCallSession> defaultLiveKitCallSessionProvider;

    Provider<TelecomCallController> telecomCallControllerProvider;

    Provider<CallNotifications> callNotificationsProvider;

    Provider<MessagingApi> provideMessagingApiProvider;

    Provider<InboxSelectionStore> provideInboxSelectionStoreProvider;

    Provider<InboxRepository> inboxRepositoryProvider;

    Provider<InboxSync> inboxSyncProvider;

    /**
     * One CallCoordinator for the whole application, handed to ViewModels, CallActivity,
     * CallForegroundService, CallActionReceiver and TelecomIncomingCallHandler.
     */
    Provider<CallCoordinator> callCoordinatorProvider;

    Provider<SendApi> provideSendApiProvider;

    Provider<ContentResolverAttachmentReader> contentResolverAttachmentReaderProvider;

    Provider<AttachmentReader> provideAttachmentReaderProvider;

    /**
     * Shared by RoomOutgoingMessageStore and ThreadRepository.
     */
    Provider<ListInvalidator> listInvalidatorProvider;

    Provider<RoomOutgoingMessageStore> roomOutgoingMessageStoreProvider;

    Provider<OutgoingMessageStore> provideOutgoingMessageStoreProvider;

    Provider<SendMessageUseCase> sendMessageUseCaseProvider;

    /**
     * Raw provider with no caching of its own. bindMessageNotifierProvider wraps it and is its
     * only reader.
     */
    Provider<AndroidMessageNotifier> androidMessageNotifierProvider;

    /**
     * The cached MessageNotifier, returned by messageNotifier() and injected into PushRouter and
     * ReplyReceiver.
     */
    Provider<MessageNotifier> bindMessageNotifierProvider;

    Provider<ActiveThreadTracker> activeThreadTrackerProvider;

    Provider<AuthApi> provideAuthApiProvider;

    Provider<DeviceInfo> provideDeviceInfoProvider;

    Provider<DefaultAuthRepository> defaultAuthRepositoryProvider;

    Provider<AuthRepository> provideAuthRepositoryProvider;

    Provider<String> provideLinkHostProvider;

    Provider<StateFlow<SessionState>> provideSessionStateProvider;

    Provider<DeepLinkHandler> deepLinkHandlerProvider;

    Provider<DefaultAppLockSettings> defaultAppLockSettingsProvider;

    Provider<AppLockSettings> provideAppLockSettingsProvider;

    Provider<TimeSource> provideTimeSourceProvider;

    Provider<AppLockManager> appLockManagerProvider;

    Provider<AppLockObserver> appLockObserverProvider;

    Provider<PendingThreadOpener> pendingThreadOpenerProvider;

    Provider<UpdateManifestApi> provideUpdateManifestApiProvider;

    Provider<AppUpdater> appUpdaterProvider;

    Provider<BellRepository> bellRepositoryProvider;

    Provider<BillingApi> provideBillingApiProvider;

    Provider<BillingRepository> billingRepositoryProvider;

    Provider<CallHistoryRepository> callHistoryRepositoryProvider;

    Provider<MeApi> provideMeApiProvider;

    Provider<DefaultOrgRepository> defaultOrgRepositoryProvider;

    Provider<OrgRepository> provideOrgRepositoryProvider;

    Provider<ContactsRepository> contactsRepositoryProvider;

    Provider<ConversationRepository> conversationRepositoryProvider;

    Provider<DrawerApi> provideDrawerApiProvider;

    Provider<ProfileSource> provideProfileSourceProvider;

    Provider<SupportChatApi> provideSupportChatApiProvider;

    Provider<SharedPrefsSupportChatStore> sharedPrefsSupportChatStoreProvider;

    Provider<ThreadRepository> threadRepositoryProvider;

    Provider<NotesRepository> notesRepositoryProvider;

    Provider<ThreadExtrasApi> provideThreadExtrasApiProvider;

    Provider<RepositoryThreadSource> repositoryThreadSourceProvider;

    Provider<RecordingPlayer> recordingPlayerProvider;

    Provider<MediaImageLoader> mediaImageLoaderProvider;

    /**
     * A second OkHttpClient binding, separate from provideOkHttpClientProvider. MediaImageLoader
     * is its only consumer.
     */
    Provider<OkHttpClient> provideMediaClientProvider;

    Provider<SessionSignOut> provideSessionSignOutProvider;

    Provider<TelecomIncomingCallHandler> telecomIncomingCallHandlerProvider;

    /**
     * Runs all four initialize steps before returning. Providers read sibling fields only inside
     * get(), so assignment order within the steps does not matter as long as nothing calls get()
     * before the constructor ends.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);
      initialize2(applicationContextModuleParam);
      initialize3(applicationContextModuleParam);
      initialize4(applicationContextModuleParam);

    }

    /**
     * Ids 0 to 24 trace the dependency chain from PushSessionObserver. Id 0 needs SessionManager
     * (1), which needs TokenStore (2), the version code (3) and the sign-out set (4, then 5, which
     * needs the database 6 and scope 7). PushTokenRegistrar (8) then pulls in PushApi (9),
     * Retrofit (10), the base URL (11), OkHttpClient (12) and the rest. Fields are assigned here
     * in a different order, which is harmless because nothing is built until get().
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      this.provideTokenStoreProvider = DoubleCheck.provider(new SwitchingProvider<TokenStore>(singletonCImpl, 2));
      this.provideAppVersionCodeProvider = DoubleCheck.provider(new SwitchingProvider<Integer>(singletonCImpl, 3));
      this.noOpSignOutProvider = DoubleCheck.provider(new SwitchingProvider<NoOpSignOut>(singletonCImpl, 4));
      this.provideDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<DorberaDatabase>(singletonCImpl, 6));
      this.provideApplicationScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonCImpl, 7));
      this.roomSignOutCleanerProvider = DoubleCheck.provider(new SwitchingProvider<RoomSignOutCleaner>(singletonCImpl, 5));
      this.sessionManagerProvider = DoubleCheck.provider(new SwitchingProvider<SessionManager>(singletonCImpl, 1));
      this.provideBaseUrlProvider = DoubleCheck.provider(new SwitchingProvider<String>(singletonCImpl, 11));
      this.provideAuthHeadersInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<AuthHeadersInterceptor>(singletonCImpl, 13));
      this.defaultOrgStoreProvider = DoubleCheck.provider(new SwitchingProvider<DefaultOrgStore>(singletonCImpl, 16));
      this.provideOrgStoreProvider = DoubleCheck.provider(new SwitchingProvider<OrgStore>(singletonCImpl, 15));
      this.provideOrgHeaderInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<OrgHeaderInterceptor>(singletonCImpl, 14));
      this.provideTokenRefresherProvider = DoubleCheck.provider(new SwitchingProvider<TokenRefresher>(singletonCImpl, 17));
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 12));
      this.provideJsonProvider = DoubleCheck.provider(new SwitchingProvider<Json>(singletonCImpl, 18));
      this.provideRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 10));
      this.providePushApiProvider = DoubleCheck.provider(new SwitchingProvider<PushApi>(singletonCImpl, 9));
      // Left unwrapped. Caching happens in bindPushTokenSourceProvider, the only reader of this
      // field, so PushTokenRegistrar still sees a single FirebasePushTokenSource.
      this.firebasePushTokenSourceProvider = new SwitchingProvider<>(singletonCImpl, 19);
      // The raw cast lets a Provider<FirebasePushTokenSource> serve as the
      // Provider<PushTokenSource> binding.
      this.bindPushTokenSourceProvider = DoubleCheck.provider((Provider) firebasePushTokenSourceProvider);
      this.pushTokenRegistrarProvider = DoubleCheck.provider(new SwitchingProvider<PushTokenRegistrar>(singletonCImpl, 8));
      this.pushSessionObserverProvider = DoubleCheck.provider(new SwitchingProvider<PushSessionObserver>(singletonCImpl, 0));
      this.provideCallApiProvider = DoubleCheck.provider(new SwitchingProvider<CallApi>(singletonCImpl, 21));
      this.defaultLiveKitCallSessionProvider = DoubleCheck.provider(new SwitchingProvider<DefaultLiveKitCallSession>(singletonCImpl, 22));
      this.telecomCallControllerProvider = DoubleCheck.provider(new SwitchingProvider<TelecomCallController>(singletonCImpl, 23));
      this.callNotificationsProvider = DoubleCheck.provider(new SwitchingProvider<CallNotifications>(singletonCImpl, 24));
    }

    /**
     * Covers messaging, sending, auth, deep links and app lock. Several of these reach back to
     * providers assigned in initialize, which is harmless because nothing is resolved yet.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final ApplicationContextModule applicationContextModuleParam) {
      this.provideMessagingApiProvider = DoubleCheck.provider(new SwitchingProvider<MessagingApi>(singletonCImpl, 27));
      this.provideInboxSelectionStoreProvider = DoubleCheck.provider(new SwitchingProvider<InboxSelectionStore>(singletonCImpl, 28));
      this.inboxRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<InboxRepository>(singletonCImpl, 26));
      this.inboxSyncProvider = DoubleCheck.provider(new SwitchingProvider<InboxSync>(singletonCImpl, 25));
      // CallCoordinator has id 20, but its dependencies 21 to 24 were assigned in initialize, and
      // its InboxSync dependency was assigned just above.
      this.callCoordinatorProvider = DoubleCheck.provider(new SwitchingProvider<CallCoordinator>(singletonCImpl, 20));
      this.provideSendApiProvider = DoubleCheck.provider(new SwitchingProvider<SendApi>(singletonCImpl, 30));
      this.contentResolverAttachmentReaderProvider = DoubleCheck.provider(new SwitchingProvider<ContentResolverAttachmentReader>(singletonCImpl, 32));
      this.provideAttachmentReaderProvider = DoubleCheck.provider(new SwitchingProvider<AttachmentReader>(singletonCImpl, 31));
      // ListInvalidator has the highest id, 74, but is assigned here, ahead of
      // RoomOutgoingMessageStore and ThreadRepository. Both of those receive this one cached
      // instance.
      this.listInvalidatorProvider = DoubleCheck.provider(new SwitchingProvider<ListInvalidator>(singletonCImpl, 74));
      this.roomOutgoingMessageStoreProvider = DoubleCheck.provider(new SwitchingProvider<RoomOutgoingMessageStore>(singletonCImpl, 34));
      this.provideOutgoingMessageStoreProvider = DoubleCheck.provider(new SwitchingProvider<OutgoingMessageStore>(singletonCImpl, 33));
      this.sendMessageUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<SendMessageUseCase>(singletonCImpl, 29));
      // Same pattern as the push token source: a raw provider cached only through the bind wrapper
      // on the next statement.
      this.androidMessageNotifierProvider = new SwitchingProvider<>(singletonCImpl, 35);
      this.bindMessageNotifierProvider = DoubleCheck.provider((Provider) androidMessageNotifierProvider);
      this.activeThreadTrackerProvider = DoubleCheck.provider(new SwitchingProvider<ActiveThreadTracker>(singletonCImpl, 36));
      this.provideAuthApiProvider = DoubleCheck.provider(new SwitchingProvider<AuthApi>(singletonCImpl, 40));
      this.provideDeviceInfoProvider = DoubleCheck.provider(new SwitchingProvider<DeviceInfo>(singletonCImpl, 41));
      this.defaultAuthRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DefaultAuthRepository>(singletonCImpl, 39));
      this.provideAuthRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AuthRepository>(singletonCImpl, 38));
      this.provideLinkHostProvider = DoubleCheck.provider(new SwitchingProvider<String>(singletonCImpl, 42));
      this.provideSessionStateProvider = DoubleCheck.provider(new SwitchingProvider<StateFlow<SessionState>>(singletonCImpl, 43));
      // DeepLinkHandler is constructed only when first requested. MainActivity's injection is the
      // first such request shown here.
      this.deepLinkHandlerProvider = DoubleCheck.provider(new SwitchingProvider<DeepLinkHandler>(singletonCImpl, 37));
      this.defaultAppLockSettingsProvider = DoubleCheck.provider(new SwitchingProvider<DefaultAppLockSettings>(singletonCImpl, 47));
      this.provideAppLockSettingsProvider = DoubleCheck.provider(new SwitchingProvider<AppLockSettings>(singletonCImpl, 46));
      this.provideTimeSourceProvider = DoubleCheck.provider(new SwitchingProvider<TimeSource>(singletonCImpl, 48));
      // AppLockManager needs the settings, the session state flow, the time source and the
      // application scope. All four are cached, so its dependencies are shared with the rest of
      // the graph.
      this.appLockManagerProvider = DoubleCheck.provider(new SwitchingProvider<AppLockManager>(singletonCImpl, 45));
    }

    /**
     * Covers app lock observation, updates, billing, organisations, contacts, conversations,
     * drawer, support chat, thread screens, media and sign-out.
     */
    @SuppressWarnings("unchecked")
    private void initialize3(final ApplicationContextModule applicationContextModuleParam) {
      this.appLockObserverProvider = DoubleCheck.provider(new SwitchingProvider<AppLockObserver>(singletonCImpl, 44));
      this.pendingThreadOpenerProvider = DoubleCheck.provider(new SwitchingProvider<PendingThreadOpener>(singletonCImpl, 49));
      this.provideUpdateManifestApiProvider = DoubleCheck.provider(new SwitchingProvider<UpdateManifestApi>(singletonCImpl, 51));
      this.appUpdaterProvider = DoubleCheck.provider(new SwitchingProvider<AppUpdater>(singletonCImpl, 50));
      this.bellRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<BellRepository>(singletonCImpl, 52));
      this.provideBillingApiProvider = DoubleCheck.provider(new SwitchingProvider<BillingApi>(singletonCImpl, 54));
      this.billingRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<BillingRepository>(singletonCImpl, 53));
      this.callHistoryRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CallHistoryRepository>(singletonCImpl, 55));
      this.provideMeApiProvider = DoubleCheck.provider(new SwitchingProvider<MeApi>(singletonCImpl, 58));
      this.defaultOrgRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DefaultOrgRepository>(singletonCImpl, 57));
      // OrgRepository is derived from the cached DefaultOrgRepository. Most ViewModels that take
      // an OrgRepository therefore share one repository.
      this.provideOrgRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<OrgRepository>(singletonCImpl, 56));
      this.contactsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ContactsRepository>(singletonCImpl, 59));
      this.conversationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ConversationRepository>(singletonCImpl, 60));
      this.provideDrawerApiProvider = DoubleCheck.provider(new SwitchingProvider<DrawerApi>(singletonCImpl, 61));
      this.provideProfileSourceProvider = DoubleCheck.provider(new SwitchingProvider<ProfileSource>(singletonCImpl, 62));
      this.provideSupportChatApiProvider = DoubleCheck.provider(new SwitchingProvider<SupportChatApi>(singletonCImpl, 63));
      this.sharedPrefsSupportChatStoreProvider = DoubleCheck.provider(new SwitchingProvider<SharedPrefsSupportChatStore>(singletonCImpl, 64));
      this.threadRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ThreadRepository>(singletonCImpl, 66));
      this.notesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<NotesRepository>(singletonCImpl, 67));
      this.provideThreadExtrasApiProvider = DoubleCheck.provider(new SwitchingProvider<ThreadExtrasApi>(singletonCImpl, 68));
      // Cached, unlike the Repository*Source helper methods below, which build a new wrapper on
      // every call.
      this.repositoryThreadSourceProvider = DoubleCheck.provider(new SwitchingProvider<RepositoryThreadSource>(singletonCImpl, 65));
      this.recordingPlayerProvider = DoubleCheck.provider(new SwitchingProvider<RecordingPlayer>(singletonCImpl, 69));
      this.mediaImageLoaderProvider = DoubleCheck.provider(new SwitchingProvider<MediaImageLoader>(singletonCImpl, 70));
      // The media client takes no dependencies from this graph, so it can be created without
      // touching the session or token stack.
      this.provideMediaClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 71));
      this.provideSessionSignOutProvider = DoubleCheck.provider(new SwitchingProvider<SessionSignOut>(singletonCImpl, 72));
    }

    @SuppressWarnings("unchecked")
    private void initialize4(final ApplicationContextModule applicationContextModuleParam) {
      // Only one provider remains for this step. It must still run in the constructor, because
      // pushRouter() reads this field.
      this.telecomIncomingCallHandlerProvider = DoubleCheck.provider(new SwitchingProvider<TelecomIncomingCallHandler>(singletonCImpl, 73));
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Always empty: nothing in this graph contributes a value to this set.
      return Collections.<Boolean>emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // A new builder per call. Each retained component built from it starts with its own
      // lifecycle.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // A new builder per call, used to create one service component per injected service.
      return new ServiceCBuilder(singletonCImpl);
    }

    @Override
    public void injectDorberaApp(DorberaApp dorberaApp) {
      // Delegates to injectDorberaApp2. The application object is filled in place.
      injectDorberaApp2(dorberaApp);
    }

    @Override
    public void injectCallActionReceiver(CallActionReceiver callActionReceiver) {
      // The receiver is injected from the application component directly, not from a service or
      // activity component.
      injectCallActionReceiver2(callActionReceiver);
    }

    @Override
    public void injectReplyReceiver(ReplyReceiver replyReceiver) {
      // Same direct injection as the other receiver. Both of its fields are cached singletons.
      injectReplyReceiver2(replyReceiver);
    }

    @Override
    public ActiveThreadTracker activeThreadTracker() {
      // Lets code holding the component fetch the same cached ActiveThreadTracker that PushRouter
      // receives.
      return activeThreadTrackerProvider.get();
    }

    @Override
    public MessageNotifier messageNotifier() {
      // Returns the cached AndroidMessageNotifier through its MessageNotifier binding. This is the
      // same instance ReplyReceiver and PushRouter get.
      return bindMessageNotifierProvider.get();
    }

    /**
     * Not cached: a new PushSignOutHook on each call. Only setOfOnSignOut calls it, and that
     * happens once because SessionManager is cached.
     */
    private PushSignOutHook pushSignOutHook() {
      return new PushSignOutHook(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Sized for three members: a fresh PushSignOutHook plus the cached NoOpSignOut and
     * RoomSignOutCleaner. Building the set also creates the database and the application scope,
     * since RoomSignOutCleaner needs both.
     */
    private Set<OnSignOut> setOfOnSignOut() {
      return SetBuilder.<OnSignOut>newSetBuilder(3).add(pushSignOutHook()).add(noOpSignOutProvider.get()).add(roomSignOutCleanerProvider.get()).build();
    }

    /**
     * Each call asks DataModule for a DAO from the cached database. The DAO itself is not cached
     * here, so InboxRepository gets whatever the factory returns at that moment.
     */
    private InboxDao inboxDao() {
      return DataModule_ProvideInboxDaoFactory.provideInboxDao(provideDatabaseProvider.get());
    }

    /**
     * Called only when RoomOutgoingMessageStore is first built, which DoubleCheck limits to once
     * per component.
     */
    private MessageDao messageDao() {
      return DataModule_ProvideMessageDaoFactory.provideMessageDao(provideDatabaseProvider.get());
    }

    /**
     * Built per call, so each ViewModel that asks gets its own wrapper. Every wrapper sits over
     * the one cached BellRepository.
     */
    private RepositoryBellSource repositoryBellSource() {
      return new RepositoryBellSource(bellRepositoryProvider.get());
    }

    /**
     * Like the other DAO helpers, it reads the cached database each time. ContactsRepository is
     * its only caller, and that repository is cached.
     */
    private ContactDao contactDao() {
      return DataModule_ProvideContactDaoFactory.provideContactDao(provideDatabaseProvider.get());
    }

    /**
     * A new wrapper per call around the cached ContactsRepository. ContactEditViewModel and
     * ContactsViewModel therefore get different wrappers but the same repository.
     */
    private RepositoryContactsSource repositoryContactsSource() {
      return new RepositoryContactsSource(contactsRepositoryProvider.get());
    }

    /**
     * A new wrapper per call around the cached InboxRepository, the same repository InboxSync and
     * CallActivity use.
     */
    private RepositoryInboxSource repositoryInboxSource() {
      return new RepositoryInboxSource(inboxRepositoryProvider.get());
    }

    /**
     * A new wrapper per call around the cached ConversationRepository, which
     * RepositoryThreadSource also receives directly.
     */
    private RepositoryConversationSource repositoryConversationSource() {
      return new RepositoryConversationSource(conversationRepositoryProvider.get());
    }

    /**
     * Getting PushSessionObserver here forces, on its first call, SessionManager,
     * PushTokenRegistrar and, through them, Retrofit and the main OkHttpClient. The networking
     * stack therefore exists once the application has been injected.
     */
    private DorberaApp injectDorberaApp2(DorberaApp instance) {
      DorberaApp_MembersInjector.injectPushSessionObserver(instance, pushSessionObserverProvider.get());
      return instance;
    }

    /**
     * The receiver gets the same CallCoordinator as CallActivity and CallForegroundService.
     */
    private CallActionReceiver injectCallActionReceiver2(CallActionReceiver instance) {
      CallActionReceiver_MembersInjector.injectCoordinator(instance, callCoordinatorProvider.get());
      return instance;
    }

    /**
     * SendMessageUseCase is the same cached instance ThreadRepository uses. Replies sent from a
     * notification and from a thread screen therefore go through one object.
     */
    private ReplyReceiver injectReplyReceiver2(ReplyReceiver instance) {
      ReplyReceiver_MembersInjector.injectSendMessage(instance, sendMessageUseCaseProvider.get());
      ReplyReceiver_MembersInjector.injectNotifier(instance, bindMessageNotifierProvider.get());
      return instance;
    }

    /**
     * Serves ids 0 to 74. Each provider built on this class is read only through a DoubleCheck
     * wrapper, either directly or through a bind wrapper, so each branch's object is built once
     * and then reused.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Chosen when the provider is created in the initialize methods and never changed.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Ids without a case throw AssertionError on first get(), not at construction.
        switch (id) {
          case 0: // com.dorbera.app.push.PushSessionObserver 
          // Both arguments are cached. Building this observer is the step that first creates
          // SessionManager and the push registrar.
          return (T) new PushSessionObserver(singletonCImpl.sessionManagerProvider.get(), singletonCImpl.pushTokenRegistrarProvider.get());

          case 1: // com.dorbera.app.data.auth.SessionManager 
          // The version code is unboxed from the cached Integer. The OnSignOut set is assembled on
          // the spot and has three members.
          return (T) new SessionManager(singletonCImpl.provideTokenStoreProvider.get(), singletonCImpl.provideAppVersionCodeProvider.get(), singletonCImpl.<OnSignOut>setOfOnSignOut());

          case 2: // com.dorbera.app.data.auth.TokenStore 
          // The token store is also handed to AuthHeadersInterceptor and TokenRefresher, so all
          // three share one instance.
          return (T) NetworkModule_ProvideTokenStoreFactory.provideTokenStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 3: // java.lang.Integer 
          // Called on NetworkModule.INSTANCE. The int is boxed once here and then cached by the
          // DoubleCheck wrapper.
          return (T) Integer.valueOf(NetworkModule.INSTANCE.provideAppVersionCode());

          case 4: // com.dorbera.app.data.auth.NoOpSignOut 
          // Has no dependencies. It is one of the three OnSignOut set members.
          return (T) new NoOpSignOut();

          case 5: // com.dorbera.app.data.db.RoomSignOutCleaner 
          // Needs the database and the application scope. Creating the sign-out set therefore
          // opens the database path early.
          return (T) new RoomSignOutCleaner(singletonCImpl.provideDatabaseProvider.get(), singletonCImpl.provideApplicationScopeProvider.get());

          case 6: // com.dorbera.app.data.db.DorberaDatabase 
          // The only place the database is created. Every DAO helper and the repositories that
          // take the database directly read this cached instance.
          return (T) DataModule_ProvideDatabaseFactory.provideDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 7: // kotlinx.coroutines.CoroutineScope 
          // One CoroutineScope shared by RoomSignOutCleaner, DefaultOrgStore, CallCoordinator,
          // DefaultLiveKitCallSession, TelecomCallController, InboxSync and AppLockManager.
          return (T) SecurityModule_ProvideApplicationScopeFactory.provideApplicationScope();

          case 8: // com.dorbera.app.push.PushTokenRegistrar 
          // provideAppVersionName is called directly, not through a provider, so it is evaluated
          // when the registrar is built. The token source comes through the caching bind wrapper.
          return (T) new PushTokenRegistrar(singletonCImpl.providePushApiProvider.get(), singletonCImpl.bindPushTokenSourceProvider.get(), PushModule_ProvideAppVersionNameFactory.provideAppVersionName());

          case 9: // com.dorbera.app.push.PushApi 
          // Built from the shared Retrofit instance. Retrofit backs eleven API bindings in this
          // graph: push, call, messaging, send, auth, update, billing, me, drawer, support chat
          // and thread extras.
          return (T) PushModule_ProvidePushApiFactory.providePushApi(singletonCImpl.provideRetrofitProvider.get());

          case 10: // retrofit2.Retrofit 
          // Needs the base URL, the main client and the Json instance. The first Retrofit request
          // therefore builds the interceptors and the token refresher as well.
          return (T) NetworkModule_ProvideRetrofitFactory.provideRetrofit(singletonCImpl.provideBaseUrlProvider.get(), singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.provideJsonProvider.get());

          case 11: // java.lang.String 
          return (T) NetworkModule_ProvideBaseUrlFactory.provideBaseUrl();

          case 12: // okhttp3.OkHttpClient 
          // Arguments arrive in the order auth header interceptor, org header interceptor, token
          // refresher. Creating them needs SessionManager, TokenStore and OrgStore.
          return (T) NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient(singletonCImpl.provideAuthHeadersInterceptorProvider.get(), singletonCImpl.provideOrgHeaderInterceptorProvider.get(), singletonCImpl.provideTokenRefresherProvider.get());

          case 13: // com.dorbera.app.data.auth.AuthHeadersInterceptor 
          // Shares SessionManager, TokenStore and the version code with the rest of the graph
          // rather than holding copies of its own.
          return (T) NetworkModule_ProvideAuthHeadersInterceptorFactory.provideAuthHeadersInterceptor(singletonCImpl.sessionManagerProvider.get(), singletonCImpl.provideTokenStoreProvider.get(), singletonCImpl.provideAppVersionCodeProvider.get());

          case 14: // com.dorbera.app.data.net.OrgHeaderInterceptor 
          // The org header interceptor reads the cached OrgStore, the same instance InboxSync,
          // InboxRepository and CallHistoryRepository receive.
          return (T) NetworkModule_ProvideOrgHeaderInterceptorFactory.provideOrgHeaderInterceptor(singletonCImpl.provideOrgStoreProvider.get());

          case 15: // com.dorbera.app.data.org.OrgStore 
          // Wraps the cached DefaultOrgStore. InboxSelectionStore, case 28, is derived from that
          // same instance.
          return (T) DataModule_ProvideOrgStoreFactory.provideOrgStore(singletonCImpl.defaultOrgStoreProvider.get());

          case 16: // com.dorbera.app.data.org.DefaultOrgStore 
          // Needs a Context and the application scope. The scope is shared with the other
          // long-lived services.
          return (T) new DefaultOrgStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideApplicationScopeProvider.get());

          case 17: // com.dorbera.app.data.auth.TokenRefresher 
          // Takes the base URL String rather than Retrofit. Taking Retrofit would make the main
          // client depend on itself, since the OkHttpClient needs this refresher.
          return (T) NetworkModule_ProvideTokenRefresherFactory.provideTokenRefresher(singletonCImpl.provideTokenStoreProvider.get(), singletonCImpl.sessionManagerProvider.get(), singletonCImpl.provideBaseUrlProvider.get());

          case 18: // kotlinx.serialization.json.Json 
          // The Json instance is cached and used only by Retrofit here.
          return (T) NetworkModule_ProvideJsonFactory.provideJson();

          case 19: // com.dorbera.app.push.FirebasePushTokenSource 
          // Reached only through bindPushTokenSourceProvider, so this constructor runs once.
          return (T) new FirebasePushTokenSource();

          case 20: // com.dorbera.app.call.CallCoordinator 
          // Seven dependencies: the CallApi, the call session, the telecom controller, the
          // notifications, the application Context, the shared scope and InboxSync. Requesting the
          // coordinator first therefore also builds the inbox stack.
          return (T) new CallCoordinator(singletonCImpl.provideCallApiProvider.get(), singletonCImpl.defaultLiveKitCallSessionProvider.get(), singletonCImpl.telecomCallControllerProvider.get(), singletonCImpl.callNotificationsProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideApplicationScopeProvider.get(), singletonCImpl.inboxSyncProvider.get());

          case 21: // com.dorbera.app.call.CallApi 
          // Shares Retrofit, and through it the main client's interceptors, with the other APIs.
          return (T) CallModule_ProvideCallApiFactory.provideCallApi(singletonCImpl.provideRetrofitProvider.get());

          case 22: // com.dorbera.app.call.DefaultLiveKitCallSession 
          // Receives the application Context and the shared scope, not an Activity, since it lives
          // in the application component.
          return (T) new DefaultLiveKitCallSession(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideApplicationScopeProvider.get());

          case 23: // com.dorbera.app.call.TelecomCallController 
          // Same Context and scope as the call session. The coordinator is its main user in this
          // graph.
          return (T) new TelecomCallController(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideApplicationScopeProvider.get());

          case 24: // com.dorbera.app.call.CallNotifications 
          // Cached notifications, held by CallCoordinator, CallForegroundService and
          // TelecomIncomingCallHandler.
          return (T) new CallNotifications(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 25: // com.dorbera.app.data.inbox.InboxSync 
          // Holds the cached InboxRepository and OrgStore. It is injected into MainActivity and
          // into CallCoordinator.
          return (T) new InboxSync(singletonCImpl.inboxRepositoryProvider.get(), singletonCImpl.provideOrgStoreProvider.get(), singletonCImpl.provideApplicationScopeProvider.get());

          case 26: // com.dorbera.app.data.inbox.InboxRepository 
          // Gets a DAO from the inboxDao() helper, which is called once here because this
          // repository is cached.
          return (T) new InboxRepository(singletonCImpl.provideMessagingApiProvider.get(), singletonCImpl.inboxDao(), singletonCImpl.provideOrgStoreProvider.get(), singletonCImpl.provideInboxSelectionStoreProvider.get());

          case 27: // com.dorbera.app.data.api.MessagingApi 
          return (T) DataModule_ProvideMessagingApiFactory.provideMessagingApi(singletonCImpl.provideRetrofitProvider.get());

          case 28: // com.dorbera.app.data.org.InboxSelectionStore 
          // Derived from the same DefaultOrgStore as OrgStore. Both bindings therefore draw on one
          // underlying store object.
          return (T) DataModule_ProvideInboxSelectionStoreFactory.provideInboxSelectionStore(singletonCImpl.defaultOrgStoreProvider.get());

          case 29: // com.dorbera.app.data.thread.SendMessageUseCase 
          // Shared by ReplyReceiver and ThreadRepository. Its attachment reader and outgoing store
          // are cached too.
          return (T) new SendMessageUseCase(singletonCImpl.provideSendApiProvider.get(), singletonCImpl.provideAttachmentReaderProvider.get(), singletonCImpl.provideOutgoingMessageStoreProvider.get());

          case 30: // com.dorbera.app.data.api.SendApi 
          return (T) DataModule_ProvideSendApiFactory.provideSendApi(singletonCImpl.provideRetrofitProvider.get());

          case 31: // com.dorbera.app.data.thread.AttachmentReader 
          // Wraps the cached ContentResolverAttachmentReader. ThreadRepository receives the same
          // binding.
          return (T) DataModule_ProvideAttachmentReaderFactory.provideAttachmentReader(singletonCImpl.contentResolverAttachmentReaderProvider.get());

          case 32: // com.dorbera.app.data.thread.ContentResolverAttachmentReader 
          return (T) new ContentResolverAttachmentReader(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 33: // com.dorbera.app.data.thread.OutgoingMessageStore 
          // Wraps the cached RoomOutgoingMessageStore, so all sends write through one store.
          return (T) DataModule_ProvideOutgoingMessageStoreFactory.provideOutgoingMessageStore(singletonCImpl.roomOutgoingMessageStoreProvider.get());

          case 34: // com.dorbera.app.data.thread.RoomOutgoingMessageStore 
          // Receives a DAO from messageDao() and the shared ListInvalidator.
          return (T) new RoomOutgoingMessageStore(singletonCImpl.messageDao(), singletonCImpl.listInvalidatorProvider.get());

          case 35: // com.dorbera.app.push.AndroidMessageNotifier 
          // Reached only through bindMessageNotifierProvider, so it is constructed once.
          return (T) new AndroidMessageNotifier(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 36: // com.dorbera.app.push.ActiveThreadTracker 
          // One tracker for the whole application, read by PushRouter and exposed by
          // activeThreadTracker().
          return (T) new ActiveThreadTracker();

          case 37: // com.dorbera.app.data.auth.DeepLinkHandler 
          // Takes the AuthRepository binding, the link-host String and the session state flow, all
          // of them cached.
          return (T) new DeepLinkHandler(singletonCImpl.provideAuthRepositoryProvider.get(), singletonCImpl.provideLinkHostProvider.get(), singletonCImpl.provideSessionStateProvider.get());

          case 38: // com.dorbera.app.data.auth.AuthRepository 
          // Wraps the cached DefaultAuthRepository. Every AuthRepository consumer here therefore
          // shares one repository.
          return (T) NetworkModule_ProvideAuthRepositoryFactory.provideAuthRepository(singletonCImpl.defaultAuthRepositoryProvider.get());

          case 39: // com.dorbera.app.data.auth.DefaultAuthRepository 
          // Depends on SessionManager, so the auth repository and the session are one shared pair.
          return (T) new DefaultAuthRepository(singletonCImpl.provideAuthApiProvider.get(), singletonCImpl.sessionManagerProvider.get(), singletonCImpl.provideDeviceInfoProvider.get());

          case 40: // com.dorbera.app.data.api.AuthApi 
          return (T) NetworkModule_ProvideAuthApiFactory.provideAuthApi(singletonCImpl.provideRetrofitProvider.get());

          case 41: // com.dorbera.app.data.api.DeviceInfo 
          // The device info is built with no dependencies and cached for the auth repository.
          return (T) NetworkModule_ProvideDeviceInfoFactory.provideDeviceInfo();

          case 42: // java.lang.String 
          // A String binding distinct from the base URL. It goes to DeepLinkHandler and
          // LinkScanViewModel.
          return (T) NetworkModule_ProvideLinkHostFactory.provideLinkHost();

          case 43: // kotlinx.coroutines.flow.StateFlow<com.dorbera.app.data.auth.SessionState> 
          // Derived from the cached SessionManager and shared by DeepLinkHandler and
          // AppLockManager.
          return (T) SecurityModule_ProvideSessionStateFactory.provideSessionState(singletonCImpl.sessionManagerProvider.get());

          case 44: // com.dorbera.app.data.security.AppLockObserver 
          // Wraps the one AppLockManager, the same instance RootViewModel and LockViewModel
          // receive.
          return (T) new AppLockObserver(singletonCImpl.appLockManagerProvider.get());

          case 45: // com.dorbera.app.data.security.AppLockManager 
          // Takes the settings, the session flow, the time source and the shared scope, all of
          // them cached.
          return (T) new AppLockManager(singletonCImpl.provideAppLockSettingsProvider.get(), singletonCImpl.provideSessionStateProvider.get(), singletonCImpl.provideTimeSourceProvider.get(), singletonCImpl.provideApplicationScopeProvider.get());

          case 46: // com.dorbera.app.data.security.AppLockSettings 
          // Wraps the cached DefaultAppLockSettings, which is also what AppLockSettingsViewModel
          // sees through this binding.
          return (T) SecurityModule_ProvideAppLockSettingsFactory.provideAppLockSettings(singletonCImpl.defaultAppLockSettingsProvider.get());

          case 47: // com.dorbera.app.data.security.DefaultAppLockSettings 
          return (T) new DefaultAppLockSettings(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 48: // com.dorbera.app.data.security.TimeSource 
          // The time source has no dependencies and is cached for AppLockManager.
          return (T) SecurityModule_ProvideTimeSourceFactory.provideTimeSource();

          case 49: // com.dorbera.app.ui.nav.PendingThreadOpener 
          // A single opener shared by MainActivity and SignedInViewModel.
          return (T) new PendingThreadOpener();

          case 50: // com.dorbera.app.update.AppUpdater 
          // Uses the main OkHttpClient, the one built from the auth and org interceptors, not the
          // media client.
          return (T) new AppUpdater(singletonCImpl.provideUpdateManifestApiProvider.get(), singletonCImpl.provideOkHttpClientProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 51: // com.dorbera.app.update.UpdateManifestApi 
          return (T) UpdateModule_ProvideUpdateManifestApiFactory.provideUpdateManifestApi(singletonCImpl.provideRetrofitProvider.get());

          case 52: // com.dorbera.app.data.notifications.BellRepository 
          // Uses the shared MessagingApi. The bell sources wrap this one repository.
          return (T) new BellRepository(singletonCImpl.provideMessagingApiProvider.get());

          case 53: // com.dorbera.app.data.billing.BillingRepository 
          return (T) new BillingRepository(singletonCImpl.provideBillingApiProvider.get());

          case 54: // com.dorbera.app.data.billing.BillingApi 
          // Built from the shared Retrofit instance. BillingRepository is its only consumer here.
          return (T) BillingModule_ProvideBillingApiFactory.provideBillingApi(singletonCImpl.provideRetrofitProvider.get());

          case 55: // com.dorbera.app.data.calls.CallHistoryRepository 
          // Reuses the CallApi that CallCoordinator holds, together with the shared OrgStore.
          return (T) new CallHistoryRepository(singletonCImpl.provideCallApiProvider.get(), singletonCImpl.provideOrgStoreProvider.get());

          case 56: // com.dorbera.app.data.org.OrgRepository 
          // Wraps the cached DefaultOrgRepository. Most ViewModels receive this binding.
          return (T) DataModule_ProvideOrgRepositoryFactory.provideOrgRepository(singletonCImpl.defaultOrgRepositoryProvider.get());

          case 57: // com.dorbera.app.data.org.DefaultOrgRepository 
          // Needs the shared OrgStore and MeApi.
          return (T) new DefaultOrgRepository(singletonCImpl.provideOrgStoreProvider.get(), singletonCImpl.provideMeApiProvider.get());

          case 58: // com.dorbera.app.data.api.MeApi 
          return (T) DataModule_ProvideMeApiFactory.provideMeApi(singletonCImpl.provideRetrofitProvider.get());

          case 59: // com.dorbera.app.data.contacts.ContactsRepository 
          // Gets a DAO from contactDao(), called once because this repository is cached.
          return (T) new ContactsRepository(singletonCImpl.provideMessagingApiProvider.get(), singletonCImpl.contactDao());

          case 60: // com.dorbera.app.data.conversations.ConversationRepository 
          // Takes the database itself rather than a DAO, together with the shared MessagingApi.
          return (T) new ConversationRepository(singletonCImpl.provideDatabaseProvider.get(), singletonCImpl.provideMessagingApiProvider.get());

          case 61: // com.dorbera.app.ui.drawer.DrawerApi 
          return (T) DrawerModule_Companion_ProvideDrawerApiFactory.provideDrawerApi(singletonCImpl.provideRetrofitProvider.get());

          case 62: // com.dorbera.app.ui.drawer.ProfileSource 
          // Derived from the shared SessionManager. DrawerViewModel is its only consumer.
          return (T) DrawerModule_Companion_ProvideProfileSourceFactory.provideProfileSource(singletonCImpl.sessionManagerProvider.get());

          case 63: // com.dorbera.app.ui.support.SupportChatApi 
          // Built from the shared Retrofit instance. SupportChatViewModel is its only consumer.
          return (T) DrawerModule_Companion_ProvideSupportChatApiFactory.provideSupportChatApi(singletonCImpl.provideRetrofitProvider.get());

          case 64: // com.dorbera.app.ui.support.SharedPrefsSupportChatStore 
          // Needs only the application Context. The cached instance backs every
          // SupportChatViewModel.
          return (T) new SharedPrefsSupportChatStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 65: // com.dorbera.app.ui.thread.RepositoryThreadSource 
          // Combines the cached thread, conversation and notes repositories with the
          // ThreadExtrasApi. RecordingPlayer receives that same API instance.
          return (T) new RepositoryThreadSource(singletonCImpl.threadRepositoryProvider.get(), singletonCImpl.conversationRepositoryProvider.get(), singletonCImpl.notesRepositoryProvider.get(), singletonCImpl.provideThreadExtrasApiProvider.get());

          case 66: // com.dorbera.app.data.thread.ThreadRepository 
          // Shares the database, MessagingApi, SendMessageUseCase, attachment reader and
          // ListInvalidator with the rest of the graph.
          return (T) new ThreadRepository(singletonCImpl.provideDatabaseProvider.get(), singletonCImpl.provideMessagingApiProvider.get(), singletonCImpl.sendMessageUseCaseProvider.get(), singletonCImpl.provideAttachmentReaderProvider.get(), singletonCImpl.listInvalidatorProvider.get());

          case 67: // com.dorbera.app.data.thread.NotesRepository 
          return (T) new NotesRepository(singletonCImpl.provideMessagingApiProvider.get());

          case 68: // com.dorbera.app.ui.thread.ThreadExtrasApi 
          // One ThreadExtrasApi, used by both RepositoryThreadSource and RecordingPlayer.
          return (T) ThreadModule_Companion_ProvideThreadExtrasApiFactory.provideThreadExtrasApi(singletonCImpl.provideRetrofitProvider.get());

          case 69: // com.dorbera.app.ui.thread.RecordingPlayer 
          // Needs the application Context and the shared ThreadExtrasApi.
          return (T) new RecordingPlayer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideThreadExtrasApiProvider.get());

          case 70: // com.dorbera.app.ui.common.MediaImageLoader 
          // Uses the separate media client, not the main OkHttpClient.
          return (T) new MediaImageLoader(singletonCImpl.provideMediaClientProvider.get());

          case 71: // okhttp3.OkHttpClient 
          // Takes no arguments, so it receives none of the interceptor or refresher instances
          // passed to the main client.
          return (T) MediaClientModule_ProvideMediaClientFactory.provideMediaClient();

          case 72: // com.dorbera.app.push.SessionSignOut 
          // Derived from the shared SessionManager. PushRouter receives it.
          return (T) PushModule_ProvideSessionSignOutFactory.provideSessionSignOut(singletonCImpl.sessionManagerProvider.get());

          case 73: // com.dorbera.app.call.TelecomIncomingCallHandler 
          // Holds the shared CallCoordinator and CallNotifications. pushRouter() reads it each
          // time a router is built.
          return (T) new TelecomIncomingCallHandler(singletonCImpl.callCoordinatorProvider.get(), singletonCImpl.callNotificationsProvider.get());

          case 74: // com.dorbera.app.data.db.ListInvalidator 
          // Has no dependencies. It is shared by RoomOutgoingMessageStore and ThreadRepository.
          return (T) new ListInvalidator();

          // Reached only for ids outside 0 to 74.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}

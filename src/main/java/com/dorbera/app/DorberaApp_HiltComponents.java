/*
 * Declares the app's dependency-injection component tree for Dagger with Hilt. SingletonC is the
 * root and holds the app-wide modules; its builder modules attach ActivityRetainedC and ServiceC
 * beneath it, ActivityRetainedC attaches ActivityC and ViewModelC, ActivityC attaches FragmentC
 * and ViewC, and FragmentC attaches ViewWithFragmentC. Each nested builder module binds a Hilt
 * builder interface to a component's Builder, which is how Hilt's component managers obtain child
 * components at runtime. The injector and entry-point interfaces a component implements decide
 * which Android classes are injected from it and what they can reach.
 */
package com.dorbera.app;

import com.dorbera.app.call.CallActionReceiver_GeneratedInjector;
import com.dorbera.app.call.CallForegroundService_GeneratedInjector;
import com.dorbera.app.di.BillingModule;
import com.dorbera.app.di.CallBindings;
import com.dorbera.app.di.CallModule;
import com.dorbera.app.di.ContactsModule;
import com.dorbera.app.di.DataModule;
import com.dorbera.app.di.DrawerModule;
import com.dorbera.app.di.MediaClientModule;
import com.dorbera.app.di.NetworkModule;
import com.dorbera.app.di.PushBindings;
import com.dorbera.app.di.PushModule;
import com.dorbera.app.di.SecurityModule;
import com.dorbera.app.di.SignOutModule;
import com.dorbera.app.di.ThreadModule;
import com.dorbera.app.di.UiModule;
import com.dorbera.app.di.UpdateModule;
import com.dorbera.app.push.ReplyReceiver_GeneratedInjector;
import com.dorbera.app.push.DorberaMessagingService_GeneratedInjector;
import com.dorbera.app.ui.auth.LinkScanViewModel_HiltModules;
import com.dorbera.app.ui.auth.LoginViewModel_HiltModules;
import com.dorbera.app.ui.auth.TwoFactorViewModel_HiltModules;
import com.dorbera.app.ui.auth.UpdateRequiredViewModel_HiltModules;
import com.dorbera.app.ui.billing.BillingViewModel_HiltModules;
import com.dorbera.app.ui.call.CallActivity_GeneratedInjector;
import com.dorbera.app.ui.calls.CallSettingsViewModel_HiltModules;
import com.dorbera.app.ui.calls.CallsViewModel_HiltModules;
import com.dorbera.app.ui.calls.DialpadViewModel_HiltModules;
import com.dorbera.app.ui.contacts.ContactEditViewModel_HiltModules;
import com.dorbera.app.ui.contacts.ContactsViewModel_HiltModules;
import com.dorbera.app.ui.drawer.DrawerViewModel_HiltModules;
import com.dorbera.app.ui.home.HomeViewModel_HiltModules;
import com.dorbera.app.ui.inbox.ConversationListViewModel_HiltModules;
import com.dorbera.app.ui.lock.LockViewModel_HiltModules;
import com.dorbera.app.ui.nav.RootViewModel_HiltModules;
import com.dorbera.app.ui.nav.SignedInViewModel_HiltModules;
import com.dorbera.app.ui.notifications.BellBadgeViewModel_HiltModules;
import com.dorbera.app.ui.notifications.BellViewModel_HiltModules;
import com.dorbera.app.ui.settings.AboutViewModel_HiltModules;
import com.dorbera.app.ui.settings.AppLockSettingsViewModel_HiltModules;
import com.dorbera.app.ui.settings.SettingsViewModel_HiltModules;
import com.dorbera.app.ui.support.SupportChatViewModel_HiltModules;
import com.dorbera.app.ui.thread.ThreadScreenEntryPoint;
import com.dorbera.app.ui.thread.ThreadViewModel_HiltModules;
import com.dorbera.app.update.UpdateHostViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class DorberaApp_HiltComponents {
  /**
   * Private so the holder class is never instantiated; only its nested component and module types
   * are used.
   */
  private DorberaApp_HiltComponents() {
  }

  /**
   * Leaf component for views created with a fragment context; it lists no modules and no child
   * builders, so it sees only bindings from FragmentC and the components above it.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    /**
     * Each subcomponent's Builder extends the matching Hilt builder type, which lets the builder
     * module below bind one to the other, so Hilt code that asks for the generic builder gets this
     * subcomponent.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Fragment component; installing ViewWithFragmentCBuilderModule makes ViewWithFragmentC its
   * child, and the two entry points let Hilt fetch the default ViewModel factories for a fragment
   * and the builder for views inside it.
   */
  @Subcomponent(modules = DorberaApp_HiltComponents.ViewWithFragmentCBuilderModule.class)
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * View component attached under ActivityC through ViewCBuilderModule; like ViewWithFragmentC it
   * adds no bindings of its own.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Each BindsModule here contributes one view model binding in this component, and
   * HiltViewModelFactory reads them through ViewModelFactoriesEntryPoint when a view model is
   * requested. The same 24 view models also have a KeyModule in ActivityRetainedC, so a view model
   * added to one list must be added to the other to keep the key set and the bindings in step.
   */
  @Subcomponent(
      modules = {
          AboutViewModel_HiltModules.BindsModule.class,
          AppLockSettingsViewModel_HiltModules.BindsModule.class,
          BellBadgeViewModel_HiltModules.BindsModule.class,
          BellViewModel_HiltModules.BindsModule.class,
          BillingViewModel_HiltModules.BindsModule.class,
          CallSettingsViewModel_HiltModules.BindsModule.class,
          CallsViewModel_HiltModules.BindsModule.class,
          ContactEditViewModel_HiltModules.BindsModule.class,
          ContactsViewModel_HiltModules.BindsModule.class,
          ConversationListViewModel_HiltModules.BindsModule.class,
          DialpadViewModel_HiltModules.BindsModule.class,
          DrawerViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          LinkScanViewModel_HiltModules.BindsModule.class,
          LockViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          RootViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          SignedInViewModel_HiltModules.BindsModule.class,
          SupportChatViewModel_HiltModules.BindsModule.class,
          ThreadViewModel_HiltModules.BindsModule.class,
          TwoFactorViewModel_HiltModules.BindsModule.class,
          UpdateHostViewModel_HiltModules.BindsModule.class,
          UpdateRequiredViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Built from ActivityRetainedC through ViewModelCBuilderModule, so each view model component
    // can reach the bindings installed there, such as those from
    // HiltWrapper_SavedStateHandleModule.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Activity component; it installs the builder modules for FragmentC and ViewC, and by
   * implementing MainActivity_GeneratedInjector and CallActivity_GeneratedInjector it is the
   * component that performs member injection for those two activities.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          DorberaApp_HiltComponents.FragmentCBuilderModule.class,
          DorberaApp_HiltComponents.ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector, CallActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Retained component between SingletonC and ActivityC; it installs ActivityCBuilderModule and
   * ViewModelCBuilderModule, so both activity components and view model components are created
   * from it. The KeyModules supply the set of view model keys that Hilt's factory checks to decide
   * whether a requested view model is one it should build, and the lifecycle module backs the
   * retained lifecycle entry point this class implements.
   */
  @Subcomponent(
      modules = {
          AboutViewModel_HiltModules.KeyModule.class,
          AppLockSettingsViewModel_HiltModules.KeyModule.class,
          BellBadgeViewModel_HiltModules.KeyModule.class,
          BellViewModel_HiltModules.KeyModule.class,
          BillingViewModel_HiltModules.KeyModule.class,
          CallSettingsViewModel_HiltModules.KeyModule.class,
          CallsViewModel_HiltModules.KeyModule.class,
          ContactEditViewModel_HiltModules.KeyModule.class,
          ContactsViewModel_HiltModules.KeyModule.class,
          ConversationListViewModel_HiltModules.KeyModule.class,
          DialpadViewModel_HiltModules.KeyModule.class,
          DrawerViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          LinkScanViewModel_HiltModules.KeyModule.class,
          LockViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          DorberaApp_HiltComponents.ActivityCBuilderModule.class,
          DorberaApp_HiltComponents.ViewModelCBuilderModule.class,
          RootViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          SignedInViewModel_HiltModules.KeyModule.class,
          SupportChatViewModel_HiltModules.KeyModule.class,
          ThreadViewModel_HiltModules.KeyModule.class,
          TwoFactorViewModel_HiltModules.KeyModule.class,
          UpdateHostViewModel_HiltModules.KeyModule.class,
          UpdateRequiredViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Service component with no modules of its own; implementing the injectors for
   * CallForegroundService and DorberaMessagingService makes it the component that injects those
   * two services, and they see bindings from SingletonC through it.
   */
  @Subcomponent
  public abstract static class ServiceC implements CallForegroundService_GeneratedInjector, DorberaMessagingService_GeneratedInjector, ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          BillingModule.class,
          CallBindings.class,
          CallModule.class,
          ContactsModule.class,
          DataModule.class,
          DrawerModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          MediaClientModule.class,
          NetworkModule.class,
          PushBindings.class,
          PushModule.class,
          DorberaApp_HiltComponents.ActivityRetainedCBuilderModule.class,
          DorberaApp_HiltComponents.ServiceCBuilderModule.class,
          SecurityModule.class,
          SignOutModule.class,
          ThreadModule.class,
          UiModule.class,
          UpdateModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements DorberaApp_GeneratedInjector, CallActionReceiver_GeneratedInjector, ReplyReceiver_GeneratedInjector, ThreadScreenEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }

  /**
   * Makes ViewWithFragmentC a child of whichever component installs this module, which here is
   * FragmentC.
   */
  @Module(subcomponents = DorberaApp_HiltComponents.ViewWithFragmentC.class)
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, so fragment components are children of the activity component.
   */
  @Module(subcomponents = DorberaApp_HiltComponents.FragmentC.class)
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Also installed in ActivityC, so plain view components hang off the activity rather than a
   * fragment.
   */
  @Module(subcomponents = DorberaApp_HiltComponents.ViewC.class)
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC rather than ActivityC, so view model components are children of
   * the component that survives configuration changes.
   */
  @Module(subcomponents = DorberaApp_HiltComponents.ViewModelC.class)
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, making each activity component a child of the retained one.
   */
  @Module(subcomponents = DorberaApp_HiltComponents.ActivityC.class)
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed only in SingletonC, the one place the retained component is attached.
   */
  @Module(subcomponents = DorberaApp_HiltComponents.ActivityRetainedC.class)
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, so services get their component straight from the root with no
   * retained or activity level between.
   */
  @Module(subcomponents = DorberaApp_HiltComponents.ServiceC.class)
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}

/*
 * Registers ConversationListViewModel in two Dagger map multibindings keyed lazily by its class.
 * BindsModule adds the view model as a ViewModel entry, while KeyModule stores a boolean true
 * under the same key, marking that the class has a binding.
 */
package com.dorbera.app.ui.inbox;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ConversationListViewModel_HiltModules {
  private ConversationListViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ConversationListViewModel.class)
    public abstract ViewModel binds(ConversationListViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ConversationListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

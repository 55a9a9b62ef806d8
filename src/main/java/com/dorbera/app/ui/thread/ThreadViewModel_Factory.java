/*
 * Builds ThreadViewModel objects from five providers: the SavedStateHandle, the thread source, the
 * organization repository, the playback controller and the media image loader. The constructor and
 * create only store the providers. get resolves each one and hands them to newInstance, which is
 * where the view model's constructor is called.
 */
package com.dorbera.app.ui.thread;

import androidx.lifecycle.SavedStateHandle;

import com.dorbera.app.data.org.OrgRepository;
import com.dorbera.app.ui.common.MediaImageLoader;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ThreadViewModel_Factory implements Factory<ThreadViewModel> {
  /**
   * Like the other fields, this holds a provider rather than a value, so the handle passed on is
   * whatever the provider returns when get runs.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ThreadSource> sourceProvider;

  private final Provider<OrgRepository> orgRepositoryProvider;

  private final Provider<PlaybackController> playerProvider;

  private final Provider<MediaImageLoader> imageLoaderProvider;

  public ThreadViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ThreadSource> sourceProvider, Provider<OrgRepository> orgRepositoryProvider,
      Provider<PlaybackController> playerProvider, Provider<MediaImageLoader> imageLoaderProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.sourceProvider = sourceProvider;
    this.orgRepositoryProvider = orgRepositoryProvider;
    this.playerProvider = playerProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public ThreadViewModel get() {
    // Each call builds a new view model. The providers are read in constructor-parameter order,
    // and an exception from any of them stops construction.
    return newInstance(savedStateHandleProvider.get(), sourceProvider.get(), orgRepositoryProvider.get(), playerProvider.get(), imageLoaderProvider.get());
  }

  public static ThreadViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<ThreadSource> sourceProvider,
      Provider<OrgRepository> orgRepositoryProvider, Provider<PlaybackController> playerProvider,
      Provider<MediaImageLoader> imageLoaderProvider) {
    return new ThreadViewModel_Factory(savedStateHandleProvider, sourceProvider, orgRepositoryProvider, playerProvider, imageLoaderProvider);
  }

  /**
   * newInstance is static, so a caller that already holds all five dependencies can build the view
   * model directly.
   */
  public static ThreadViewModel newInstance(SavedStateHandle savedStateHandle, ThreadSource source,
      OrgRepository orgRepository, PlaybackController player, MediaImageLoader imageLoader) {
    return new ThreadViewModel(savedStateHandle, source, orgRepository, player, imageLoader);
  }
}

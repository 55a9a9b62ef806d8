/*
 * Supplies an AttachmentReader by passing the ContentResolverAttachmentReader from its provider to
 * DataModule's provideAttachmentReader, so consumers see only the interface. Nothing is cached:
 * each get call asks the provider again and reruns the module method.
 */
package com.dorbera.app.di;

import com.dorbera.app.data.thread.AttachmentReader;
import com.dorbera.app.data.thread.ContentResolverAttachmentReader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DataModule_ProvideAttachmentReaderFactory implements Factory<AttachmentReader> {
  private final Provider<ContentResolverAttachmentReader> implProvider;

  public DataModule_ProvideAttachmentReaderFactory(Provider<ContentResolverAttachmentReader> implProvider) {
    this.implProvider = implProvider;
  }

  @Override
  public AttachmentReader get() {
    return provideAttachmentReader(implProvider.get());
  }

  public static DataModule_ProvideAttachmentReaderFactory create(Provider<ContentResolverAttachmentReader> implProvider) {
    return new DataModule_ProvideAttachmentReaderFactory(implProvider);
  }

  public static AttachmentReader provideAttachmentReader(ContentResolverAttachmentReader impl) {
    // A null from the module method throws NullPointerException here rather than reaching a
    // consumer.
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideAttachmentReader(impl));
  }
}

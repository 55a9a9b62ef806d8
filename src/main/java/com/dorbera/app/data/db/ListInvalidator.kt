package com.dorbera.app.data.db

import androidx.paging.InvalidatingPagingSourceFactory
import java.util.Collections
import java.util.WeakHashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The paging source factories of the open lists of one table, so that a local write to it can make
 * them reload: room-paging 2.8.4 can miss a write that commits while a new paging source is still
 * starting to watch its table. A list's factory drops out once its pager is gone.
 */
@Singleton
class ListInvalidator @Inject constructor() {
    private val factories = Collections.synchronizedMap(WeakHashMap<InvalidatingPagingSourceFactory<*, *>, Unit>())

    fun <K : Any, V : Any> track(factory: InvalidatingPagingSourceFactory<K, V>) = factory.also { factories[it] = Unit }

    fun invalidate() = synchronized(factories) { factories.keys.toList() }.forEach { it.invalidate() }
}

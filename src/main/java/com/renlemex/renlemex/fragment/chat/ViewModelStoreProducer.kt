/*
 * Calls ownerProducer on each invoke and returns that owner's ViewModelStore, so the owner is
 * looked up lazily.
 */
package com.renlemex.renlemex.fragment.chat

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer (private val ownerProducer: () -> ViewModelStoreOwner): () -> ViewModelStore {
    override fun invoke() = ownerProducer().viewModelStore
}

/*
 * Wraps an existing fragment as a function that always returns it.
 */
package com.renlemex.renlemex.fragment.chat

import androidx.fragment.app.Fragment

class FragmentProducer (private val fragment: Fragment): () -> Fragment {
    override fun invoke(): Fragment = fragment
}

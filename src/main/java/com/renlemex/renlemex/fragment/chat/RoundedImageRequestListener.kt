/*
 * Glide listener that shows a loaded bitmap in a chat image holder as a drawable with rounded
 * corners. The corner radius comes from the padding_large dimension, in pixels.
 */
package com.renlemex.renlemex.fragment.chat

import android.graphics.Bitmap
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.renlemex.renlemex.R

class RoundedImageRequestListener(private val fragment: ChatConversationFragment, private val holder: ChatConversationFragment.ImageViewHolder) : RequestListener<Bitmap?> {
    /**
     * Returning false leaves failure handling to Glide.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap?>?, isFirstResource: Boolean): Boolean = false

    override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        val drawable = RoundedBitmapDrawableFactory.create(fragment.resources, resource)
        drawable.cornerRadius = fragment.resources.getDimension(R.dimen.padding_large)
        holder.image.setImageDrawable(drawable)
        // Returning true tells Glide the result is handled, so Glide does not also put the
        // unrounded bitmap into the target.
        return true
    }
}

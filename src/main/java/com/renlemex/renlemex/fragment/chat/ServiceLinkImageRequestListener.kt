/*
 * Glide listener that turns on outline clipping for a service link image once its bitmap loads.
 * This only happens on Lollipop and later, where the property exists.
 */
package com.renlemex.renlemex.fragment.chat

import android.graphics.Bitmap
import android.os.Build
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ServiceLinkImageRequestListener(private val holder: ChatConversationFragment.ServiceLinkViewHolder) : RequestListener<Bitmap?> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap?>?, isFirstResource: Boolean): Boolean = false

    override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.image.clipToOutline = true
        }
        // Returning false lets Glide still set the bitmap on the target as usual.
        return false
    }
}

/*
 * Defines the list items and view holders for a chat RecyclerView. Each ListItem subclass returns
 * one of the companion's view-type constants, so an adapter can map an item to its layout and
 * holder. Holders look up their child views once, in construction, by fixed resource ids. Every
 * layout must contain those ids, since a missing view would fail the non-null field's assignment
 * at runtime. Items carry the data (chat messages, answers, strings, a date value) and holders
 * expose the views to bind it into.
 */
package com.renlemex.renlemex.utils

import android.animation.Animator
import android.os.Build
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.renlemex.renlemex.R
import com.renlemex.renlemex.data.entity.ListItem
import com.renlemex.renlemex.data.entity.chat.ChatAnswer
import com.renlemex.renlemex.data.entity.chat.ChatMessage
import com.renlemex.renlemex.view.ChatTextView

class ChatbotUtils {

    /**
     * The codes are distinct, 1 through 10, so each item kind maps to exactly one holder. A
     * duplicate value would make two item kinds share a layout.
     */
    companion object {
        const val TYPE_TYPING_INDICATOR = 1
        const val TYPE_DATE_LABEL = 2
        const val TYPE_MESSAGE = 3
        const val TYPE_MESSAGE_USER = 4
        const val TYPE_ANSWER = 5
        const val TYPE_SYSTEM_NOTIFICATION = 6
        const val TYPE_IMAGE = 7
        const val TYPE_SERVICE_LINK = 8
        const val TYPE_ANIMATED_SVG = 9
        const val TYPE_APP_STORE_REVIEW = 10
    }

    class TypingIndicatorItem : ListItem() {
        override fun getViewType(): Int {
            return TYPE_TYPING_INDICATOR
        }
    }

    /**
     * Holds the container and three circle views of the typing indicator layout.
     */
    class TypingIndicatorViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val vContainer: View = itemView.findViewById(R.id.vContainer)

        val circle1: View = itemView.findViewById(R.id.vCircle1)
        val circle2: View = itemView.findViewById(R.id.vCircle2)
        val circle3: View = itemView.findViewById(R.id.vCircle3)
        
        /**
         * A new array is built on each access, always in the order circle1, circle2, circle3.
         * Index i therefore lines up with circleAnimators[i].
         */
        val circles: Array<View>
            get() = arrayOf(circle1, circle2, circle3)
        
        // One slot per circle; filled in by whoever animates the indicator
        val circleAnimators: Array<Animator?> = arrayOfNulls(3)
    }

    /**
     * The date and text notification items use different view-type codes, so they can inflate
     * different layouts.
     */
    class SystemNotificationDateItem(val date: Long) : ListItem() {
        override fun getViewType(): Int {
            return TYPE_DATE_LABEL
        }
    }

    class SystemNotificationTextItem(val text: String) : ListItem() {
        override fun getViewType(): Int {
            return TYPE_SYSTEM_NOTIFICATION
        }
    }

    class SystemNotificationViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val label: AppCompatTextView = itemView.findViewById(R.id.tvLabel)
    }

    /**
     * Wraps a ChatMessage shown as text. The ImageItem, ServiceLinkItem and AnimatedSVGItem wrap
     * the same type but report other view types.
     */
    class MessageItem(
        val chatMessage: ChatMessage
    ) : ListItem() {
        override fun getViewType(): Int {
            return TYPE_MESSAGE
        }
    }

    class MessageViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val message: ChatTextView = itemView.findViewById(R.id.tvText)
    }

    class UserMessageItem(
        val message: String
    ) : ListItem() {
        override fun getViewType(): Int {
            return TYPE_MESSAGE_USER
        }
    }

    class UserMessageViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val message: ChatTextView = itemView.findViewById(R.id.tvText)
    }

    /**
     * Pairs a ChatAnswer with a typingTime value, both kept as given.
     */
    class AnswerItem(
        val answer: ChatAnswer,
        val typingTime: Long
    ) : ListItem() {
        override fun getViewType(): Int {
            return TYPE_ANSWER
        }
    }

    /**
     * Unlike the message holders, this one binds to a plain AppCompatTextView rather than a
     * ChatTextView.
     */
    class AnswerViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val message: AppCompatTextView = itemView.findViewById(R.id.tvText)
    }

    class ImageItem(
        val chatMessage: ChatMessage
    ) : ListItem() {
        override fun getViewType(): Int {
            return TYPE_IMAGE
        }
    }

    class ImageViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: AppCompatImageView = itemView.findViewById(R.id.ivIcon)
        val image: AppCompatImageView = itemView.findViewById(R.id.ivImage)
    }

    class ServiceLinkItem(
        val chatMessage: ChatMessage
    ) : ListItem() {
        override fun getViewType(): Int {
            return TYPE_SERVICE_LINK
        }
    }

    class ServiceLinkViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: AppCompatImageView = itemView.findViewById(R.id.ivImage)
        val type: AppCompatTextView = itemView.findViewById(R.id.tvType)
        val title: AppCompatTextView = itemView.findViewById(R.id.tvTitle)
        val subtitle: AppCompatTextView = itemView.findViewById(R.id.tvSubtitle)
        val button: AppCompatButton = itemView.findViewById(R.id.btnAction)

        /**
         * clipToOutline exists only from Lollipop onward. On older devices the image is drawn
         * without being clipped to its outline.
         */
        init {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                image.clipToOutline = true
            }
        }
    }

    class AnimatedSVGItem(
        val chatMessage: ChatMessage
    ) : ListItem() {
        override fun getViewType(): Int {
            return TYPE_ANIMATED_SVG
        }
    }

    /**
     * Looks up the WebView, its FrameLayout container and a second FrameLayout by id.
     */
    class AnimatedSVGViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val wvWeb: WebView = itemView.findViewById(R.id.wvWeb)
        val flWebContainer: FrameLayout = itemView.findViewById(R.id.flWebContainer)
        val clickTest: FrameLayout = itemView.findViewById(R.id.flClickTest)
    }

    /**
     * Does no view lookups, so it can wrap any layout.
     */
    class NoViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * As a data class, two instances are equal when both viewType and data match.
     */
    data class ChatPersistence(val viewType: Int, val data: String)
}

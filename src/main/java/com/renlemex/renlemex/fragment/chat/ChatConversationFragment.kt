/*
 * Runs a scripted chat conversation in a RecyclerView where index 0 holds the newest item. On
 * start it asks the network for a flow id for the current trigger and restores the saved
 * conversation from a private file. It then loops: fetch the next message, keep a typing indicator
 * visible for at least the server's delay, and insert the message at index 0. Typed replies and
 * tapped answer buttons are added as user bubbles and start the next fetch. Shared state sits in
 * ChatConversationViewModel (items, UUID chain, pending Runnable, in-flight flag) and the host
 * activity's chatAppValues. onPause cancels the pending fetch, onResume posts it again, and onStop
 * writes the list back to the file.
 */
package com.renlemex.renlemex.fragment.chat

import android.animation.Animator
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson

import com.renlemex.renlemex.R
import com.renlemex.renlemex.activity.MainActivity
import com.renlemex.renlemex.data.entity.ListItem
import com.renlemex.renlemex.data.entity.chat.AppValues
import com.renlemex.renlemex.data.entity.chat.ChatAnswer
import com.renlemex.renlemex.data.entity.chat.ChatMessage
import com.renlemex.renlemex.data.network.NetworkManager
import com.renlemex.renlemex.data.network.Networking
import com.renlemex.renlemex.data.network.json.chat.ChatFlowIdResponse
import com.renlemex.renlemex.data.network.json.chat.ChatMessageResponse
import com.renlemex.renlemex.fragment.dashboard.ProfileLandingFragment
import com.renlemex.renlemex.fragment.shared.WebViewerFragment
import com.renlemex.renlemex.fragment.support.SupportServiceListFragment
import com.renlemex.renlemex.navigator.Navigator
import com.renlemex.renlemex.view.ChatTextView

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern
import kotlin.concurrent.thread
import kotlin.math.max

/**
 * Fragment that owns the chat list, the text input, the toolbar buttons and the fetch loop; it
 * must be hosted by MainActivity, because several methods cast requireActivity() to it.
 */
class ChatConversationFragment : Fragment() {
    companion object {
        const val ARG_CHAT_FLOW_ID = "_chatFlowId"
        const val ARG_IS_TO_RESULTS = "_isToResults"
        const val BACKSTACK_TAG = "_chatConversationFragment"
        /**
         * One tag links enqueue, listener registration and cancelAll; the listener ignores
         * completed requests that carry any other tag.
         */
        private const val NETWORK_NEXT_MESSAGE = "_nextMessage"
        /**
         * View type ids returned by each ListItem's getViewType; the adapter, the decoration,
         * persistence and the UUID lookups all branch on them. Typing indicators and answer
         * buttons are never written to the saved file.
         */
        private const val TYPE_TYPING_INDICATOR = 1
        private const val TYPE_DATE_LABEL = 2
        private const val TYPE_MESSAGE = 3
        private const val TYPE_MESSAGE_USER = 4
        private const val TYPE_ANSWER = 5
        private const val TYPE_SYSTEM_NOTIFICATION = 6
        private const val TYPE_IMAGE = 7
        private const val TYPE_SERVICE_LINK = 8
        private const val TYPE_ANIMATED_SVG = 9
        private const val TYPE_APP_STORE_REVIEW = 10
    }

    /**
     * Scoped to this fragment, so items and the UUID chain survive view recreation; onCreateView
     * requests a new flow id only when items is empty.
     */
    private val chatViewModel: ChatConversationViewModel by viewModels()
    private val urlPattern: Pattern = Pattern.compile(
        "(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)"
                + "(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*"
                + "[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)",
        Pattern.CASE_INSENSITIVE or Pattern.MULTILINE or Pattern.DOTALL
    )
    var SCROLL_SPEED: Long = 500
    /**
     * Raw pixel offset the decoration gives below adapter position 0, the newest item.
     */
    private var bottomPadding = 200

    /**
     * Both formats use the device locale and are combined into the date-label string when a
     * TYPE_DATE_LABEL item is bound.
     */
    private val dateFormat = SimpleDateFormat("d MMM yyyy", Locale.getDefault())
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    /**
     * Sizes for the animated web-view container, set from the screen width in onCreateView and
     * chosen by the message's "small", "medium" or "large" size.
     */
    private var animatedWidth = 0
    private var animatedSmallHeight = 0
    private var animatedMediumHeight = 0
    private var animatedLargeHeight = 0
    private var networking: Networking? = null
    private var handler: Handler? = null
    private var paddingSmall = 0
    private var paddingMedium = 0
    private var paddingLarge = 0
    private var paddingXLarge = 0
    private var iconSize = 0
    private var rvItems: RecyclerView? = null
    private var tbToolbar: LinearLayout? = null
    private var btnHelp: ImageButton? = null
    private var btnProfile: ImageButton? = null
    private var ivLogo: ImageView? = null
    private var tvCharley: TextView? = null
    private var flCharleyClickTarget: FrameLayout? = null
    private var btnInputSend: AppCompatButton? = null
    private var etInput: AppCompatEditText? = null
    private var vInputDivider: View? = null
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: ChatConversationAdapter? = null
    private var mainActivity: MainActivity? = null
    private var networkListener: NetworkManager.NetworkRequestListener<Any>? = null
    /**
     * -1 means no flow yet; set from arguments, from a flow-id response (only positive ids), or
     * from a recovered flow in setupList.
     */
    private var chatFlowId: Int = -1
    /**
     * When positive, this id takes priority over chatFlowId for fetches, response stamping and
     * user-bubble recovery data. It is reset to -1 when a pinned flow reports no more items or a
     * paused flow is recovered, and setupList schedules a fetch only while it is negative.
     */
    private var pinnedChatFlowId: Int = -1
    private var isToResults = false
    private var appValues: AppValues? = null
    private var sp: SharedPreferences? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The super call returns a view that is not used; this method inflates and returns its own
        // layout.
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.fragment_chat_conversation, container, false)

        tbToolbar = view.findViewById(R.id.tbToolbar)
        rvItems = view.findViewById(R.id.rvItems)
        vInputDivider = view.findViewById(R.id.vInputDivider)
        etInput = view.findViewById(R.id.etInput)
        btnInputSend = view.findViewById(R.id.btnInputSend)
        btnHelp = view.findViewById(R.id.btnHelp)
        btnProfile = view.findViewById(R.id.btnProfile)
        ivLogo = view.findViewById(R.id.ivLogo)
        tvCharley = view.findViewById(R.id.tvCharley)
        flCharleyClickTarget = view.findViewById(R.id.flCharleyClickTarget)

        sp = PreferenceManager.getDefaultSharedPreferences(requireActivity())

        // Missing keys keep the current field values (-1 and false) as defaults.
        if (arguments != null) {
            chatFlowId = requireArguments().getInt(
                ARG_CHAT_FLOW_ID, chatFlowId
            )
            isToResults = requireArguments().getBoolean(
                ARG_IS_TO_RESULTS, isToResults
            )
        }

        // Both casts throw ClassCastException if the host is not MainActivity.
        mainActivity = requireActivity() as MainActivity
        val hostActivity = requireActivity() as MainActivity
        hostActivity.setStatusBarColour(resources.getColor(R.color.greyBackground))
        val display: Display = this.requireActivity().windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        // Subtracts a fixed 84 raw pixels from the screen width; a 1080 px screen gives width 996,
        // small height 398, medium 796 and large 1593 (0.4, 0.8 and 1.6 times, truncated).
        animatedWidth = size.x - 52 - 8 - 24
        animatedSmallHeight = (animatedWidth * 0.4).toInt()
        animatedMediumHeight = (animatedWidth * 0.8).toInt()
        animatedLargeHeight = (animatedWidth * 1.6).toInt()
        networking = (requireActivity() as MainActivity).networking
        // Every delayed step (typing waits, list restore callback, scrolls) is posted to this
        // main-looper handler, so items and the adapter change only on the UI thread.
        handler = Handler(Looper.getMainLooper())
        paddingSmall = resources.getDimension(R.dimen.padding_small).toInt()
        paddingMedium = resources.getDimension(R.dimen.padding_medium).toInt()
        paddingLarge = resources.getDimension(R.dimen.padding_large).toInt()
        paddingXLarge = resources.getDimension(R.dimen.padding_xlarge).toInt()
        iconSize = resources.getDimension(R.dimen.chat_bubble_icon_size).toInt()
        // The list is laid out in reverse, so the newest item lives at index 0.
        layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, true)
        // Repeats the constructor's reverse flag; with index 0 drawn at the bottom edge, inserting
        // at 0 appears as a new line below the older ones.
        layoutManager?.reverseLayout = true
        layoutManager?.stackFromEnd = true
        adapter = ChatConversationAdapter()
        rvItems?.layoutManager = layoutManager
        rvItems?.adapter = adapter
        rvItems?.addItemDecoration(ChatConversationDecoration())

        // setupList runs only from the chatFlowIdResponse observer registered here. LiveData
        // replays its latest value to a new observer, so a recreated view whose ViewModel already
        // holds a response runs setupList again and reloads the list from the file.
        setupObservers()

        // This is the same object the activity holds, so the triggerID changes below are visible
        // through mainActivity.chatViewModel as well.
        appValues = mainActivity!!.chatViewModel.chatAppValues.value

        // The first time the chat is ever shown, triggerID becomes 1 and the flag is stored. On
        // later visits a negative triggerID is replaced by 2, and null or non-negative values are
        // kept.
        if (sp?.getBoolean("_chatRegistrationFlowShown", false)!!) {
            if (appValues?.triggerID != null) {
                if (appValues?.triggerID!! < 0) {
                    appValues?.triggerID = 2
                }
            }
        } else {
            appValues?.triggerID = 1
            sp?.edit()?.putBoolean("_chatRegistrationFlowShown", true)?.apply()
        }

        // With appValues null no request is made, so setupList is not reached through this path.
        if (chatViewModel.items.size == 0 && appValues != null) {
            getChatFlowId()
        }

        // Input starts hidden; only a type 4 message or a recovered type 4 state sets inputShowing
        // to true.
        setInputVisibility(false)

        // One-shot redirect: the argument is removed and the flag cleared so a later view
        // recreation does not navigate to the results again.
        if (isToResults) {
            requireArguments().remove(ARG_IS_TO_RESULTS)
            isToResults = false
            val bundle = Bundle()
            bundle.putBoolean("_goToScoreResults", true)
            val profileLandingFragment = ProfileLandingFragment()
            profileLandingFragment.arguments = bundle
            Navigator.KotlinBuilder(hostActivity)
                .setBackstackTag(BACKSTACK_TAG)
                .setFragment(profileLandingFragment)
                .setTransitionPreset(1)
                .navigate()
        }

        // Sends whatever is in the field, including an empty string.
        btnInputSend?.setOnClickListener { b: View? ->
            submitInput(
                etInput?.text.toString()
            )
        }
        btnHelp?.setOnClickListener { view: View? ->
            val bundle = Bundle()
            bundle.putInt("_navigationType", 2)
            bundle.putInt("_supportServiceTypeId", 3)
            val fragment = SupportServiceListFragment()
            fragment.arguments = bundle
            Navigator.KotlinBuilder(activity)
                .setFragment(fragment)
                .setBackstackTag(BACKSTACK_TAG)
                .setTransitionPreset(1)
                .navigate()
        }
        btnProfile?.setOnClickListener { view: View? ->
            Navigator.KotlinBuilder(hostActivity)
                .setFragment(ProfileLandingFragment())
                .setBackstackTag(BACKSTACK_TAG)
                .setTransitionPreset(1)
                .navigate()
        }
        flCharleyClickTarget?.setOnClickListener {
            onLogoClick()
        }

        // With no item animator, the save-and-restore of itemAnimator in removeMessageIndicators
        // and submitAnswer puts null back.
        rvItems?.itemAnimator = null

        return view
    }

    override fun onPause() {
        super.onPause()
        // chatState 3 marks a finished flow (set in processMessage); any other state becomes 0,
        // which onResume and setupList read as "left mid-flow, resume from the last item".
        if (mainActivity?.chatViewModel?.chatAppValues?.value?.chatState != 3) {
            mainActivity?.chatViewModel?.chatAppValues?.value?.chatState = 0
        }
        // The pending request is cancelled only while a delayed step is waiting; the in-flight
        // flag is cleared either way, so getNextMessage is not blocked afterwards.
        if (chatViewModel.currentRunnable != null) {
            NetworkManager.instance?.cancelAll(
                NETWORK_NEXT_MESSAGE
            )
        }
        chatViewModel.messageNetworkInFlight.value = false
    }

    override fun onResume() {
        super.onResume()
        // appValues is the object captured in onCreateView, not whatever the activity holds at
        // this point.
        if (appValues != null && appValues!!.chatState == 0) {
            if (chatViewModel.currentRunnable != null) {
                // removeCallbacks before post keeps the pending step from running twice if it is
                // still queued.
                handler?.removeCallbacks(chatViewModel.currentRunnable!!)
                handler?.post(chatViewModel.currentRunnable!!)
            }
            // Drops answer buttons at the top and hides the input; the re-posted step and later
            // responses bring them back.
            removeLastMessageInput()
        }
    }

    override fun onStart() {
        super.onStart()
        // The listener lives from onStart to onStop, so responses are consumed only while the
        // fragment is started.
        setupNetworkListener()
    }

    override fun onStop() {
        super.onStop()
        if (networkListener != null) {
            NetworkManager.instance?.removeListener(
                arrayOf(NETWORK_NEXT_MESSAGE),
                networkListener!!
            )
        }
        // The list is saved on every stop so setupList can restore it when the view is recreated.
        persistList()
    }

    /**
     * Builds recovery data from the newest item (index 0). Bot messages, images, service links and
     * animations carry the flow id, haveMoreItems and userMessages stamped on them in
     * consumeNextMessageResponse; user bubbles carry the FlowRecover built when they were sent.
     * Any other top item yields null, so nothing is resumed.
     */
    private fun getLastMessageBeforePause(): FlowRecover? {
        if (chatViewModel.items.isNotEmpty()) {
            val item = chatViewModel.items[0]
            when (item.viewType) {
                TYPE_MESSAGE -> {
                    val messageItem = item as MessageItem
                    return FlowRecover(
                        messageItem.chatMessage.data?.chatFlowId!!, messageItem.chatMessage.data?.uuid,
                        messageItem.chatMessage.data?.haveMoreItems!!, messageItem.chatMessage.typeId,
                        messageItem.chatMessage.data?.userMessages ?: null
                    )
                }
                // User bubbles hold typeId 4 or 2 from submitInput or submitAnswer; typeId 4
                // reopens the text input when the flow is resumed.
                TYPE_MESSAGE_USER -> {
                    val messageItem = item as UserMessageItem
                    return messageItem.flowRecovery
                }
                TYPE_IMAGE -> {
                    val messageItem = item as ImageItem
                    return FlowRecover(
                        messageItem.chatMessage.data?.chatFlowId!!, messageItem.chatMessage.data?.uuid,
                        messageItem.chatMessage.data?.haveMoreItems!!, messageItem.chatMessage.typeId,
                        messageItem.chatMessage.data?.userMessages ?: null
                    )
                }
                TYPE_SERVICE_LINK -> {
                    val messageItem = item as ServiceLinkItem
                    return FlowRecover(
                        messageItem.chatMessage.data?.chatFlowId!!, messageItem.chatMessage.data?.uuid,
                        messageItem.chatMessage.data?.haveMoreItems!!, messageItem.chatMessage.typeId,
                        messageItem.chatMessage.data?.userMessages ?: null
                    )
                }
                TYPE_ANIMATED_SVG -> {
                    val messageItem = item as AnimatedSVGItem
                    return FlowRecover(
                        messageItem.chatMessage.data?.chatFlowId!!, messageItem.chatMessage.data?.uuid,
                        messageItem.chatMessage.data?.haveMoreItems!!, messageItem.chatMessage.typeId,
                        messageItem.chatMessage.data?.userMessages ?: null
                    )
                }
            }
        }
        return null
    }

    /**
     * Clears the in-memory list, then restores it asynchronously; the callback runs on the main
     * thread through the handler.
     */
    private fun setupList() {
        chatViewModel.items.clear()
        getPersistedList { items ->
            if (items.isNotEmpty()) {
                chatViewModel.items.addAll(items)
                adapter?.notifyDataSetChanged()
            }
            // Index 0 is the newest item, so this shows the end of the conversation.
            rvItems?.scrollToPosition(0)

            // With state 3 (finished), the restored history is shown without fetching. With state
            // 0 the last flow is resumed; any other state starts a fresh session with a date label
            // on top.
            if (mainActivity?.chatViewModel?.chatAppValues?.value?.chatState != 3) {
                if (mainActivity?.chatViewModel?.chatAppValues?.value?.chatState == 0) {
                    // Resume the flow the user left when the chat went to the background.
                    val data = getLastMessageBeforePause()
                    // Resumes only when the last item expects more. A saved top message with
                    // flowId 12, haveMoreItems true and typeId 4 sets chatFlowId to 12, makes its
                    // uuid the lastUUID sent with the next fetch, and reopens the input.
                    if (data != null &&
                        data.haveMoreItems == true) {
                        if (data.flowId > 0) {
                            pinnedChatFlowId = -1
                            chatFlowId = data.flowId
                            chatViewModel.olderUUID = chatViewModel.lastUUID
                            chatViewModel.lastUUID = data.uuid
                            if (data.userMessages != null) {
                                chatViewModel.userMessages = data.userMessages
                            }
                            if (data.typeId == 4) {
                                chatViewModel.inputShowing.value = true
                            }
                        }
                    }
                } else {
                    val item = SystemNotificationDateItem(System.currentTimeMillis())
                    chatViewModel.items.add(0, item)
                }

                // Posted so the scroll runs after the adapter has been told about the restored
                // items.
                handler?.post { scrollToTop() }

                // The first fetch waits one second and is kept in currentRunnable so onResume can
                // re-post it; a positive pinned flow id skips the automatic start.
                if (pinnedChatFlowId < 0) {
                    chatViewModel.currentRunnable = Runnable { addTypingIndicatorAndFetch() }
                    handler?.postDelayed(chatViewModel.currentRunnable!!, 1000)
                }
            }
        }
    }

    private fun scrollToTop() {
        layoutManager?.scrollToPosition(0)
    }

    /**
     * Runs from a delayed post, so it may fire after the fragment has left; isAdded stops it from
     * touching a detached view.
     */
    private fun addTypingIndicatorAndFetch() {
        if (!isAdded) {
            return
        }
        chatViewModel.currentRunnable = null
        chatViewModel.items.add(0, TypingIndicatorItem())
        adapter?.notifyItemInserted(0)

        // Sets a minimum of one second between the request and the message appearing;
        // processMessage subtracts the time already spent.
        chatViewModel.typingDelay = 1000
        // Cleared first so the single-flight check in getNextMessage does not skip this fetch.
        chatViewModel.messageNetworkInFlight.value = false
        getNextMessage(false)
    }

    private fun setupNetworkListener() {
        // Routes completed next-message requests to consumeNextMessageResponse and then calls
        // finish for every completed request it receives.
        networkListener = object : NetworkManager.NetworkRequestListener<Any> {
            override fun onComplete(request: NetworkManager.NetworkRequest<Any>) {
                if ((request.tag) == NETWORK_NEXT_MESSAGE) {
                    consumeNextMessageResponse(request)
                }
                NetworkManager.instance?.finish(request)
            }
        }
        NetworkManager.instance?.addListener(arrayOf(NETWORK_NEXT_MESSAGE), networkListener!!)
    }

    /**
     * Detaches the listener, cancels queued next-message requests and clears the in-flight flag in
     * one step.
     */
    private fun cleanUpNetworkQueue() {
        if (networkListener != null) {
            NetworkManager.instance?.removeListener(
                arrayOf(NETWORK_NEXT_MESSAGE),
                networkListener!!
            )
            NetworkManager.instance?.cancelAll(
                NETWORK_NEXT_MESSAGE
            )
        }
        chatViewModel.messageNetworkInFlight.value = false
    }

    private fun setupObservers() {
        // Observers are tied to viewLifecycleOwner, so they stop with the view and are added again
        // on each onCreateView.
        chatViewModel.inputShowing.removeObservers(viewLifecycleOwner)
        chatViewModel.inputShowing.observe(viewLifecycleOwner) { showInput ->
            setInputVisibility(showInput)
        }
        // The blocker shown by getChatFlowId is hidden whatever the outcome. Only a positive id
        // replaces chatFlowId, and setupList runs even for a null or failed response.
        chatViewModel.chatFlowIdResponse.observe(viewLifecycleOwner) { chatFlowResponse ->
            if (!isAdded) {
                return@observe
            }
            mainActivity?.hideMainBlocker(true)
            if (chatFlowResponse != null && chatFlowResponse.isSuccess) {
                if (chatFlowResponse.data?.chatFlowID != null
                    && chatFlowResponse.data?.chatFlowID!! > 0) {
                    chatFlowId = chatFlowResponse.data?.chatFlowID!!
                }
            }
            setupList()
        }
    }

    /**
     * Hiding also clears the typed text and closes the keyboard; showing only changes visibility.
     */
    private fun setInputVisibility(showInput: Boolean) {
        if (!isAdded) {
            return
        }
        var visibility = View.VISIBLE
        if (!showInput) {
            visibility = View.GONE
            etInput?.setText("")
            (requireActivity() as MainActivity).hideKeyboard()
        }
        vInputDivider?.visibility = visibility
        etInput?.visibility = visibility
        btnInputSend?.visibility = visibility
    }

    /**
     * Reads the file on a background thread, then parses and calls back on the main thread. A
     * missing file, or requireContext failing after detach, throws inside the try, leaves the text
     * empty and yields an empty list.
     */
    private fun getPersistedList(callback: (ArrayList<ListItem>) -> Unit) {
        thread(start = true) {
            var inputJson = ""
            try {
                requireContext().openFileInput(chatFilePath).bufferedReader()
                    .use { reader -> inputJson = reader.readText() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            handler?.post {
                val items = ArrayList<ListItem>()
                if (inputJson.isNotEmpty()) {
                    val gson = Gson()
                    try {
                        // Two-level format: an array of ChatPersistence envelopes, each holding
                        // one item's JSON in data, deserialized to the class chosen by its
                        // viewType.
                        val persistences = gson.fromJson(inputJson, Array<ChatPersistence>::class.java)
                        if (persistences != null && persistences.isNotEmpty()) {
                            for (item: ChatPersistence in persistences) {
                                val itemClass: Class<out ListItem>? = when (item.viewType) {
                                    TYPE_DATE_LABEL -> SystemNotificationDateItem::class.java
                                    TYPE_MESSAGE -> MessageItem::class.java
                                    TYPE_MESSAGE_USER -> UserMessageItem::class.java
                                    TYPE_SYSTEM_NOTIFICATION -> SystemNotificationTextItem::class.java
                                    TYPE_IMAGE -> ImageItem::class.java
                                    TYPE_SERVICE_LINK -> ServiceLinkItem::class.java
                                    TYPE_ANIMATED_SVG -> AnimatedSVGItem::class.java
                                    else -> null
                                }
                                if (itemClass != null) {
                                    // A single unreadable entry is logged and skipped; the other
                                    // entries are still restored.
                                    try {
                                        items.add(gson.fromJson(item.data, itemClass) as ListItem)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                callback(items)
            }
        }
    }

    /**
     * Saves items in list order (newest first) so a restore rebuilds the same order. Each item is
     * wrapped with its viewType because the JSON alone does not say which ListItem subclass to
     * rebuild. Date labels, answers and typing indicators are left out.
     */
    private fun persistList() {
        val persistedViewTypes = arrayOf(
            TYPE_SYSTEM_NOTIFICATION,
            TYPE_MESSAGE,
            TYPE_MESSAGE_USER,
            TYPE_IMAGE,
            TYPE_SERVICE_LINK,
            TYPE_ANIMATED_SVG
        )
        val gson = Gson()
        val persistences: MutableList<ChatPersistence> = ArrayList()
        if (chatViewModel.items.size > 0) {
            var i = 0
            val itemCount: Int = chatViewModel.items.size
            while (i < itemCount) {
                val item: ListItem = chatViewModel.items[i]
                if (persistedViewTypes.contains(item.viewType)) {
                    val chatPersistence = ChatPersistence(
                        item.viewType,
                        gson.toJson(item)
                    )
                    persistences.add(chatPersistence)
                }
                i++
            }
        }

        // The JSON is built on the calling thread; the background thread only writes the finished
        // bytes.
        val data = gson.toJson(persistences)
        persistences.clear()
        // Mode private replaces the whole file each time; if the fragment has no context,
        // openFileOutput is skipped and nothing is written.
        thread(start = true) {
            val openFile: FileOutputStream? =
                context?.openFileOutput(chatFilePath, Context.MODE_PRIVATE)
            openFile.use { stream ->
                stream?.write(data.toByteArray())
            }
        }
    }

    /**
     * The file name belongs to the activity; the !! requires mainActivity, which onCreateView
     * sets.
     */
    private val chatFilePath: String
        get() = mainActivity!!.chatFile

    /**
     * Single-flight fetch: returns at once while a request is outstanding. It records the start
     * time that processMessage uses to shorten the typing wait. The flag is cleared by
     * consumeNextMessageResponse, onPause, addTypingIndicatorAndFetch and cleanUpNetworkQueue.
     */
    private fun getNextMessage(isNewFlow: Boolean) {
        if (chatViewModel.messageNetworkInFlight.value!!) {
            return
        }
        chatViewModel.messageNetworkInFlight.value = true
        chatViewModel.lastChatMessageStartTime = System.currentTimeMillis()
        chatViewModel.lastMessageNetworkId =
            NetworkManager.instance?.enqueue(NetworkManager.NetworkRequest<Any?>(NETWORK_NEXT_MESSAGE,
                NetworkManager.NetworkRunnable<Any?> { networkManager, id ->
                    if (!isAdded) {
                        // A null result is what the request yields when the fragment is no longer
                        // added.
                        return@NetworkRunnable null
                    }
                    // When isNewFlow is false, lastUUID is sent as the point to continue from;
                    // every call in this fragment passes false.
                    var olderItem: String? = null
                    if (!isNewFlow) {
                        olderItem = chatViewModel.lastUUID
                    }
                    // The same request is made in both branches; only the flow id differs, with
                    // the pinned flow winning when set.
                    if (pinnedChatFlowId > 0) {
                        return@NetworkRunnable networking?.getNextChatMessage(
                            pinnedChatFlowId,
                            olderItem,
                            chatViewModel.userMessages,
                            chatViewModel.userMessage,
                            mainActivity!!.chatViewModel.chatAppValues.value
                        )
                    } else {
                        return@NetworkRunnable networking?.getNextChatMessage(
                            chatFlowId,
                            olderItem,
                            chatViewModel.userMessages,
                            chatViewModel.userMessage,
                            mainActivity!!.chatViewModel.chatAppValues.value
                        )
                    }
                })
            )
    }

    private fun consumeNextMessageResponse(request: NetworkManager.NetworkRequest<Any>) {
        // Any response that is not a successful ChatMessageResponse shows nothing new; the typing
        // indicator stays until the next successful message removes it.
        val response = request.response as ChatMessageResponse?
        mainActivity?.hideMainBlocker(true)
        if (response != null && response.isSuccess) {
            // Stamps haveMoreItems, the flow id and the current userMessages onto the message
            // itself, so the item can later rebuild a FlowRecover in getLastMessageBeforePause
            // after a save and restore.
            response.data?.item?.data?.haveMoreItems = response.data?.haveMoreItems ?: false
            if (pinnedChatFlowId > 0) {
                response.data?.item?.data?.chatFlowId = pinnedChatFlowId
            } else {
                response.data?.item?.data?.chatFlowId = chatFlowId
            }
            response.data?.item?.data?.userMessages = chatViewModel.userMessages

            processMessage(
                response.data?.item,
                response.data?.haveMoreItems ?: false
            )
        }
        chatViewModel.messageNetworkInFlight.value = false
    }

    /**
     * Waits until the typing indicator has shown for typingDelay, then inserts the message by type
     * and decides whether to continue. With typingDelay 1000 and a response after 300 ms, the wait
     * is 700 ms; after 1500 ms it is 0. typingTime (displayTime seconds times 1000) is the pause
     * before the next typing indicator.
     */
    private fun processMessage(message: ChatMessage?, hasMoreMessages: Boolean) {
        if (!isAdded) {
            return
        }

        val typingTime = (message?.data?.displayTime?.toLong() ?: 0L) * 1000L
        val timeSinceStart: Long = System.currentTimeMillis() - chatViewModel.lastChatMessageStartTime
        val remainingWaitTime = max(0L, chatViewModel.typingDelay - timeSinceStart)

        // Shows the message once the typing indicator has been visible long enough.
        chatViewModel.currentRunnable = Runnable {
            if (!isAdded) {
                return@Runnable
            }
            chatViewModel.currentRunnable = null
            val typingTimeFinal = max(0L, typingTime)
            // The one-shot typed text is cleared once a reply is shown; the keyed copy in
            // userMessages stays.
            chatViewModel.userMessage = null
            val uuidsToSave: MutableList<String?> = ArrayList()
            var typingDone = true
            // Defaults to 1 for the single-insert branches; branches that insert nothing, or send
            // their own notification, set it to 0.
            var insertedCount = 1

            when (message?.typeId) {
                1 -> {
                    // Inserted when the top item has no UUID or its UUID equals this message's;
                    // otherwise it is dropped. While a typing indicator is at index 0, as it is in
                    // each fetch path here, the check returns null and the message is accepted.
                    val parentUUIDMatch = checkLastItemUUID() == null || message.data?.uuid?.equals(checkLastItemUUID())!!
                    if (!parentUUIDMatch) {
                        insertedCount = 0
                    } else {
                        chatViewModel.items.add(0, MessageItem(message))
                    }
                }
                // Answer buttons. If any answer's uuid equals the top item's UUID they are treated
                // as already shown and nothing is added. Otherwise each is inserted at 0, so
                // answers A, B, C end up as C, B, A from index 0. typingDone is false, so the loop
                // waits for submitAnswer.
                2 -> {
                    typingDone = false
                    if (message.data?.answers != null) {
                        if (checkLastItemUUID() != null) {
                            for (answer in message.data?.answers!!) {
                                if (answer.uuid.equals(checkLastItemUUID())) {
                                    insertedCount = 0
                                }
                            }
                        }
                        if (insertedCount != 0) {
                            insertedCount = 0
                            for (answer in message.data?.answers!!) {
                                // The message's typingTime is stored without scaling and later
                                // passed to postDelayed as milliseconds by submitAnswer.
                                chatViewModel.items.add(0, AnswerItem(answer, message.data?.typingTime?.toLong() ?: 0L))
                                uuidsToSave.add(answer.uuid)
                                insertedCount++
                            }
                        }
                    } else {
                        insertedCount = 0
                    }
                }
                5 -> {
                    val parentUUIDMatch = checkLastItemUUID() == null || message.data?.uuid?.equals(checkLastItemUUID())!!
                    if (!parentUUIDMatch) {
                        insertedCount = 0
                    } else {
                        chatViewModel.items.add(0, ImageItem(message))
                        uuidsToSave.add(message.data?.uuid)
                    }
                }
                6 -> {
                    val parentUUIDMatch = checkLastItemUUID() == null || message.data?.uuid?.equals(checkLastItemUUID())!!
                    if (!parentUUIDMatch) {
                        insertedCount = 0
                    } else {
                        chatViewModel.items.add(0, ServiceLinkItem(message))
                        uuidsToSave.add(message.data?.uuid)
                    }
                }
                // A system notice is shown only when it has text.
                3 -> {
                    if (message.data?.text == null) {
                        insertedCount = 0
                    } else {
                        chatViewModel.items.add(0, SystemNotificationTextItem(message.data?.text!!))
                        uuidsToSave.add(message.data?.uuid)
                    }
                }
                // Free-text prompt: this branch notifies the adapter itself and reports 0 to the
                // shared notify below. It advances the UUID chain to this prompt, shows the input
                // and stops the loop until submitInput.
                4 -> {
                    chatViewModel.items.add(0, MessageItem(message))
                    adapter?.notifyItemInserted(0)
                    uuidsToSave.add(message.data?.uuid)

                    chatViewModel.olderUUID = chatViewModel.lastUUID
                    chatViewModel.lastUUID = message.data?.uuid
                    chatViewModel.inputShowing.value = true
                    typingDone = false
                    insertedCount = 0
                }
                // Rating prompt: nothing is inserted. typingDone stays true, so the loop continues
                // if more messages follow.
                7 -> {
                    insertedCount = 0
                    AlertDialog.Builder(requireContext())
                        .setTitle(getString(R.string.rating_title))
                        .setMessage(getString(R.string.rating_message))
                        .setPositiveButton(
                            getString(R.string.rating_positive_response)
                        ) { _: DialogInterface?, _: Int ->
                            val uri = Uri.parse("market://details?id=" + requireContext().packageName)
                            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                            goToMarket.addFlags(
                                Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            )
                            try {
                                startActivity(goToMarket)
                            } catch (e: ActivityNotFoundException) {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + requireContext().packageName)
                                    )
                                )
                            }
                        }
                        .setNegativeButton(getString(R.string.rating_negative_response))
                        { dialog: DialogInterface?, _: Int -> dialog?.dismiss() }.show()
                }
                8 -> {
                    val parentUUIDMatch = checkLastItemUUID() == null || message.data?.uuid?.equals(checkLastItemUUID())!!
                    if (!parentUUIDMatch) {
                        insertedCount = 0
                    } else {
                        chatViewModel.items.add(0, AnimatedSVGItem(message))
                        uuidsToSave.add(message.data?.uuid)
                    }
                }
                else -> {
                    insertedCount = 0
                }
            }

            // A count of 0 makes this a no-op for branches that inserted nothing or already
            // notified.
            adapter?.notifyItemRangeInserted(0, insertedCount)

            // Runs after the insert, so the typing indicator is replaced by the message rather
            // than leaving an empty gap first.
            removeMessageIndicators()

            smoothScrollToPosition()

            // Automatic continuation: the UUID chain moves to this message, and after
            // typingTimeFinal a new typing indicator is added and the next fetch starts.
            // typingDelay is set after getNextMessage, which only enqueues; processMessage reads
            // it when the response arrives.
            if (hasMoreMessages && typingDone) {
                chatViewModel.olderUUID = chatViewModel.lastUUID
                chatViewModel.lastUUID = message?.data?.uuid
                chatViewModel.currentRunnable = Runnable {
                    if (!isAdded) {
                        return@Runnable
                    }
                    chatViewModel.currentRunnable = null
                    chatViewModel.items.add(0, TypingIndicatorItem())
                    adapter?.notifyItemInserted(0)
                    getNextMessage(false)
                    chatViewModel.typingDelay = (message?.data?.typingTime?.toLong() ?: 0L) * 1000L
                }
                handler?.postDelayed(chatViewModel.currentRunnable!!, typingTimeFinal)
            } else if (!hasMoreMessages && pinnedChatFlowId > 0) {
                pinnedChatFlowId = -1
            }

            // Flow end: the activity gets a new AppValues with chatState 3 and triggerID 2, so
            // onPause leaves the state alone and setupList shows history without fetching.
            if (!hasMoreMessages) {
                val appValues = AppValues()
                appValues.chatState = 3
                appValues.triggerID = 2
                mainActivity?.chatViewModel?.chatAppValues?.value = appValues
            }

            smoothScrollToPosition()
        }
        // The outer step is kept in currentRunnable, so onResume can remove and re-post it if the
        // fragment was paused before it ran.
        handler?.postDelayed(chatViewModel.currentRunnable!!, remainingWaitTime)
        smoothScrollToPosition()
    }

    /**
     * The request runs on a plain thread; postValue hands the result to the observer on the main
     * thread, which hides the blocker and calls setupList.
     */
    private fun getChatFlowId() {
        mainActivity?.showMainBlocker(true)
        thread(start = true) {
            chatViewModel.chatFlowIdResponse.postValue(networking?.getChatFlowFroTrigger(appValues))
        }
    }

    /**
     * The 100 ms delay lets the layout include items just inserted before the scroller targets
     * index 0, the newest item.
     */
    private fun smoothScrollToPosition() {
        handler?.postDelayed({
            if (!isAdded) {
                return@postDelayed
            }
            val smoothScroller = object : LinearSmoothScroller(requireContext()) {
                override fun getVerticalSnapPreference(): Int {
                    return SNAP_TO_START
                }
            }
            smoothScroller.targetPosition = 0
            layoutManager?.startSmoothScroll(smoothScroller)
        }, 100)
    }

    /**
     * Scans from the end so each removal leaves the indices still to be visited unchanged; the
     * animator is switched off so the removal happens at once.
     */
    private fun removeMessageIndicators() {
        val animator = rvItems?.itemAnimator
        rvItems?.itemAnimator = null

        var i = chatViewModel.items.size - 1
        while (i >= 0) {
            if (chatViewModel.items[i].viewType == TYPE_TYPING_INDICATOR) {
                chatViewModel.items.removeAt(i)
                adapter?.notifyItemRemoved(i)
            }
            i--
        }

        rvItems?.itemAnimator = animator
    }

    /**
     * Removes only the run of answer items at the top, stopping at the first item of another type;
     * the input is hidden first.
     */
    private fun removeLastMessageInput() {
        chatViewModel.inputShowing.value = false
        if (chatViewModel.items.size > 0) {
            var removed = 0
            while (chatViewModel.items.size > 0 && chatViewModel.items[0].viewType == TYPE_ANSWER) {
                chatViewModel.items.removeAt(0)
                removed++
            }
            if (removed > 0) {
                adapter?.notifyItemRangeRemoved(0, removed)
            }
        }
    }

    /**
     * UUID of the newest item, used by processMessage to accept or drop a message. An answer gives
     * its own uuid; bot messages, images, service links and animations give their message uuid.
     * User bubbles, typing indicators, notices, date labels and an empty list give null, which
     * means "accept".
     */
    private fun checkLastItemUUID(): String? {
        if (chatViewModel.items.size > 0) {
            val item = chatViewModel.items[0]
            if (item.viewType == TYPE_ANSWER) {
                val answerItem = item as AnswerItem
                return answerItem.answer.uuid
            } else if (item.viewType == TYPE_MESSAGE) {
                val answerItem = item as MessageItem
                return answerItem.chatMessage.data?.uuid ?: return null
            } else if (item.viewType == TYPE_SERVICE_LINK) {
                val answerItem = item as ServiceLinkItem
                return answerItem.chatMessage.data?.uuid ?: return null
            } else if (item.viewType == TYPE_IMAGE) {
                val answerItem = item as ImageItem
                return answerItem.chatMessage.data?.uuid ?: return null
            } else if (item.viewType == TYPE_ANIMATED_SVG) {
                val answerItem = item as AnimatedSVGItem
                return answerItem.chatMessage.data?.uuid ?: return null
            }
        }
        return null
    }

    /**
     * Records the reply twice: one-shot in userMessage, and keyed by the prompt's UUID in
     * userMessages, which goes with every later request. The bubble's FlowRecover uses typeId 4,
     * so a resume from it reopens the input.
     */
    private fun submitInput(input: String) {
        if (!isAdded) {
            return
        }
        chatViewModel.userMessage = input
        chatViewModel.userMessages[chatViewModel.lastUUID] = input
        chatViewModel.inputShowing.value = false

        val flowId = if (pinnedChatFlowId > 0) pinnedChatFlowId else chatFlowId
        val data = FlowRecover(
            flowId, chatViewModel.lastUUID, true, 4,
            chatViewModel.userMessages
        )

        // Both inserts go to index 0, so the typing indicator ends up below the user bubble; one
        // range notify covers both.
        chatViewModel.items.add(0, UserMessageItem(input, data))
        chatViewModel.items.add(0, TypingIndicatorItem())
        adapter?.notifyItemRangeInserted(0, 2)
        smoothScrollToPosition()
        getNextMessage(false)
    }

    /**
     * Shows the tapped answer as a user bubble and removes all answer buttons. It then fetches
     * after typingTime milliseconds. The UUID chain moves to the answer's uuid, so the server
     * continues from that branch.
     */
    private fun submitAnswer(answer: ChatAnswer, typingTime: Long) {
        // The step is stored before the isAdded check; if the fragment is detached it stays stored
        // but is not posted.
        chatViewModel.currentRunnable = Runnable {
            if (!isAdded) {
                return@Runnable
            }
            chatViewModel.currentRunnable = null
            getNextMessage(false)
        }
        if (!isAdded) {
            return
        }
        chatViewModel.olderUUID = chatViewModel.lastUUID
        chatViewModel.lastUUID = answer.uuid

        val flowId = if (pinnedChatFlowId > 0) pinnedChatFlowId else chatFlowId
        // typeId 2 in the recovery data means a resume from this bubble does not reopen the text
        // input.
        val data = FlowRecover(
            flowId, chatViewModel.lastUUID, true, 2,
            chatViewModel.userMessages
        )

        chatViewModel.items.add(0, UserMessageItem(answer.text ?: "", data))
        chatViewModel.items.add(0, TypingIndicatorItem())
        adapter?.notifyItemRangeInserted(0, 2)

        val animator = rvItems?.itemAnimator
        rvItems?.itemAnimator = null

        // Answers can sit below the new bubble and indicator, so the whole list is scanned from
        // the end.
        var i = chatViewModel.items.size - 1
        while (i >= 0) {
            if (chatViewModel.items[i].viewType == TYPE_ANSWER) {
                chatViewModel.items.removeAt(i)
                adapter?.notifyItemRemoved(i)
            }
            i--
        }

        rvItems?.itemAnimator = animator

        smoothScrollToPosition()
        handler?.postDelayed(chatViewModel.currentRunnable!!, typingTime)
    }

    /**
     * Opens the pinned flows list on the shared back stack.
     */
    private fun onLogoClick() {
        val pinnedChatFlowsFragment = PinnedChatFlowsFragment()
        Navigator.KotlinBuilder(activity)
            .setFragment(pinnedChatFlowsFragment)
            .setBackstackTag(BACKSTACK_TAG)
            .setTransitionPreset(1)
            .navigate()
    }

    /**
     * Envelope written to the chat file: data holds one item's JSON and viewType selects the class
     * used to read it back.
     */
    data class ChatPersistence(
        val viewType: Int,
        val data: String
    )

    /**
     * Enough state to continue a flow after a restart: which flow, which UUID to continue from,
     * whether more items follow, the message type (4 reopens the input) and the user's typed
     * replies.
     */
    private class FlowRecover(
        val flowId: Int,
        val uuid: String?,
        val haveMoreItems: Boolean,
        val typeId: Int?,
        val userMessages: java.util.HashMap<String?, String>?
    )

    /**
     * Each bind starts the row fully transparent and fades it in with the default duration.
     */
    private fun setFadeInAnimation(view: View) {
        view.alpha = 0f
        val animation = view.animate()
        animation.alpha(1f).start()
    }

    /**
     * Animates the view to transparent; the holder argument is not read.
     */
    private fun setFadeOutAnimation(view: View, viewHolder: RecyclerView.ViewHolder) {
        val animation = view.animate()
        animation.alpha(0f).start()
    }

    /**
     * Holds all conversation state that must outlive the view: the list the adapter reads, the
     * pending delayed step, and the UUID chain sent with requests.
     */
    class ChatConversationViewModel : ViewModel() {
        val items = ArrayList<ListItem>()
        /**
         * Starts at false, so the !! read in getNextMessage has a value unless null is set
         * explicitly.
         */
        val messageNetworkInFlight: MutableLiveData<Boolean> = MutableLiveData(false)
        val inputShowing: MutableLiveData<Boolean> = MutableLiveData(false)
        /**
         * The single delayed step currently scheduled (fetch or show-message); each step sets it
         * to null when it runs.
         */
        var currentRunnable: Runnable? = null
        var lastMessageNetworkId: String? = null
        /**
         * Minimum time, in ms, between the start of a request and the message appearing.
         */
        var typingDelay: Long = 0
        var lastChatMessageStartTime: Long = 0
        /**
         * UUID the next fetch continues from; olderUUID keeps the previous value each time it
         * moves.
         */
        var lastUUID: String? = null
        var olderUUID: String? = null
        var userMessage: String? = null
        /**
         * Typed replies keyed by the UUID of the prompt they answer; sent with each fetch and
         * copied into recovery data.
         */
        var userMessages: HashMap<String?, String> = HashMap()
        var scrolling = false
        var firstRun = true
        var chatFlowIdResponse: MutableLiveData<ChatFlowIdResponse> = MutableLiveData()
    }

    /**
     * Gives every row a medium bottom gap, then adjusts by type. The last adapter position (the
     * oldest item) gets a large bottom gap, and position 0 (the newest) gets bottomPadding.
     * Because the position 0 check runs last, a list with one item uses bottomPadding.
     */
    private inner class ChatConversationDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val viewHolder = parent.getChildViewHolder(view)

            outRect.bottom = paddingMedium

            when {
                viewHolder.itemViewType == TYPE_TYPING_INDICATOR -> {
                    outRect.left = paddingMedium
                    outRect.right = paddingMedium
                }
                viewHolder.itemViewType == TYPE_DATE_LABEL -> {
                    outRect.top = paddingLarge
                }
                viewHolder.itemViewType == TYPE_SYSTEM_NOTIFICATION -> {
                    outRect.top = paddingMedium
                    outRect.bottom = paddingMedium
                }
                viewHolder.itemViewType == TYPE_MESSAGE
                        || viewHolder.itemViewType == TYPE_MESSAGE_USER
                        || viewHolder.itemViewType == TYPE_IMAGE -> {
                    outRect.left = paddingMedium
                    outRect.right = paddingMedium
                }
                viewHolder.itemViewType == TYPE_ANSWER -> {
                    outRect.bottom = paddingLarge
                }
                viewHolder.itemViewType == TYPE_SERVICE_LINK -> {
                    outRect.top = paddingMedium
                    outRect.bottom = paddingMedium
                    outRect.left = iconSize
                    outRect.right = iconSize
                }
            }

            if (viewHolder.adapterPosition == (parent.adapter?.itemCount ?: 0) - 1) {
                outRect.bottom = paddingLarge
            }

            if (viewHolder.adapterPosition == 0) {
                outRect.bottom = bottomPadding
            }
        }
    }

    private inner class TypingIndicatorItem : ListItem() {
        override fun getViewType(): Int = TYPE_TYPING_INDICATOR
    }

    private inner class TypingIndicatorViewHolder(itemView: View) :
        ViewHolder(itemView) {
        val circle1: View
        val circle2: View
        val circle3: View
        val vContainer: View
        /**
         * onViewRecycled ends any non-null entries; binding animates the dots with view Animations
         * via startAnimation and does not fill this array.
         */
        val circleAnimators = arrayOfNulls<Animator>(3)

        init {
            circle1 = itemView.findViewById(R.id.vCircle1)
            circle2 = itemView.findViewById(R.id.vCircle2)
            circle3 = itemView.findViewById(R.id.vCircle3)
            vContainer = itemView.findViewById(R.id.vContainer)
        }

        /**
         * Built on each access, in dot order, so binding can offset each dot's start by its index.
         */
        val circles: Array<View>
            get() = arrayOf(circle1, circle2, circle3)
    }

    private inner class SystemNotificationDateItem(val date: Long) : ListItem() {
        override fun getViewType(): Int = TYPE_DATE_LABEL
    }

    private inner class SystemNotificationTextItem(val text: String) : ListItem() {
        override fun getViewType(): Int = TYPE_SYSTEM_NOTIFICATION
    }

    private inner class SystemNotificationViewHolder(itemView: View) :
        ViewHolder(itemView) {
        val label: AppCompatTextView

        init {
            label = itemView.findViewById(R.id.tvLabel)
        }
    }

    private inner class MessageItem(val chatMessage: ChatMessage) : ListItem() {
        override fun getViewType(): Int = TYPE_MESSAGE
    }

    private inner class MessageViewHolder(itemView: View) : ViewHolder(itemView) {
        val message: ChatTextView

        init {
            message = itemView.findViewById(R.id.tvText)
        }
    }

    /**
     * flowRecovery lets a paused flow resume from this bubble.
     */
    private inner class UserMessageItem(val message: String, val flowRecovery: FlowRecover) : ListItem() {
        override fun getViewType(): Int = TYPE_MESSAGE_USER
    }

    private inner class UserMessageViewHolder(itemView: View) : ViewHolder(itemView) {
        val message: ChatTextView

        init {
            message = itemView.findViewById(R.id.tvText)
        }
    }

    /**
     * typingTime is the delay, in ms, submitAnswer waits before fetching once this answer is
     * tapped.
     */
    private inner class AnswerItem(val answer: ChatAnswer, val typingTime: Long) : ListItem() {
        override fun getViewType(): Int = TYPE_ANSWER
    }

    private inner class AnswerViewHolder(itemView: View) : ViewHolder(itemView) {
        val message: AppCompatTextView

        init {
            message = itemView.findViewById(R.id.tvText)
        }
    }

    private inner class ImageItem(val chatMessage: ChatMessage) : ListItem() {
        override fun getViewType(): Int = TYPE_IMAGE
    }

    inner class ImageViewHolder(itemView: View) : ViewHolder(itemView) {
        val icon: AppCompatImageView
        val image: AppCompatImageView

        init {
            image = itemView.findViewById(R.id.ivImage)
            icon = itemView.findViewById(R.id.ivIcon)
        }
    }

    private inner class AnimatedSVGItem(val chatMessage: ChatMessage) : ListItem() {
        override fun getViewType(): Int = TYPE_ANIMATED_SVG
    }

    private inner class AnimatedSVGViewHolder(itemView: View) : ViewHolder(itemView) {
        val wvWeb: WebView
        val flWebContainer: FrameLayout

        init {
            wvWeb = itemView.findViewById(R.id.wvWeb)
            flWebContainer = itemView.findViewById(R.id.flWebContainer)
        }
    }

    private inner class ServiceLinkItem(val chatMessage: ChatMessage) : ListItem() {
        override fun getViewType(): Int = TYPE_SERVICE_LINK
    }

    inner class ServiceLinkViewHolder(itemView: View) : ViewHolder(itemView) {
        val image: AppCompatImageView
        val type: AppCompatTextView
        val title: AppCompatTextView
        val subtitle: AppCompatTextView
        val button: AppCompatButton

        init {
            image = itemView.findViewById(R.id.ivImage)
            type = itemView.findViewById(R.id.tvType)
            title = itemView.findViewById(R.id.tvTitle)
            subtitle = itemView.findViewById(R.id.tvSubtitle)
            button = itemView.findViewById(R.id.btnAction)
            // Outline clipping exists from API 21; below that the image is drawn without clipping
            // to its background shape.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                image.clipToOutline = true
            }
        }
    }

    /**
     * Empty placeholder returned for view types that have no layout, so creation does not fail.
     */
    private inner class NoViewHolder(itemView: View) : ViewHolder(itemView)

    /**
     * Reads chatViewModel.items directly; every change to that list must be followed by a matching
     * notify call on the main thread.
     */
    private inner class ChatConversationAdapter : RecyclerView.Adapter<ViewHolder>() {
        override fun getItemCount(): Int {
            return chatViewModel.items.size
        }

        override fun getItemViewType(position: Int): Int {
            return chatViewModel.items[position].viewType
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, pos: Int) {
            when (viewHolder.itemViewType) {
                TYPE_TYPING_INDICATOR -> {
                    val holder = viewHolder as TypingIndicatorViewHolder
                    val item = chatViewModel.items[pos] as TypingIndicatorItem
                    val circles = holder.circles
                    for (i in circles.indices) {
                        val circle = circles[i]
                        circle.alpha = 0.5f
                        val animation: Animation = AnimationUtils.loadAnimation(
                            requireContext(), R.anim.chat_typing_indicator_alpha
                        )
                        // Stagger the dots so they pulse one after another.
                        animation.startOffset = i * 200L
                        circle.startAnimation(animation)
                    }
                }
                TYPE_SYSTEM_NOTIFICATION -> {
                    val item = chatViewModel.items[pos] as SystemNotificationTextItem
                    val holder = viewHolder as SystemNotificationViewHolder
                    holder.label.text = item.text
                }
                TYPE_DATE_LABEL -> {
                    val item = chatViewModel.items[pos] as SystemNotificationDateItem
                    val holder = viewHolder as SystemNotificationViewHolder
                    val date = Date(item.date)
                    holder.label.text = getString(
                        R.string.chat_conversation_date_header,
                        dateFormat.format(date),
                        timeFormat.format(date)
                    )
                }
                TYPE_MESSAGE -> {
                    val item = chatViewModel.items[pos] as MessageItem
                    val holder = viewHolder as MessageViewHolder
                    // URLs in the text become clickable spans; LinkMovementMethod is needed for
                    // taps on those spans to reach onClick.
                    val spannableText = checkContainsUrl(item.chatMessage.data?.text)
                    if (spannableText != null) {
                        holder.message.text = spannableText
                        holder.message.movementMethod = LinkMovementMethod.getInstance()
                    }
                }
                TYPE_MESSAGE_USER -> {
                    val item = chatViewModel.items[pos] as UserMessageItem
                    val holder = viewHolder as UserMessageViewHolder
                    holder.message.text = item.message
                }
                TYPE_ANSWER -> {
                    val item = chatViewModel.items[pos] as AnswerItem
                    val holder = viewHolder as AnswerViewHolder
                    holder.message.text = item.answer.text
                    // The click listener is replaced on each bind, so it always submits the answer
                    // currently at this position.
                    holder.message.setOnClickListener { submitAnswer(item.answer, item.typingTime) }
                }
                TYPE_IMAGE -> {
                    val item = chatViewModel.items[pos] as ImageItem
                    val holder = viewHolder as ImageViewHolder

                    // First load uses the image's own size. When the message gives positive width
                    // and height, the second load below overrides the size from the view's current
                    // width and the aspect ratio.
                    Glide.with(requireContext())
                        .asBitmap()
                        .load(item.chatMessage.data?.url)
                        .listener(object : RequestListener<Bitmap> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Bitmap>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                return false
                            }

                            override fun onResourceReady(
                                resource: Bitmap?,
                                model: Any?,
                                target: Target<Bitmap>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                return false
                            }
                        })
                        .into(holder.image)

                    // The !! requires width and height in the data. Example: data 400x300 and a
                    // view 800 px wide give ratio 0.75 and an override of 800x600.
                    if (item.chatMessage.data?.width!! > 0 && item.chatMessage.data?.height!! > 0) {
                        val aspectRatio: Double = item.chatMessage.data?.height!!.toDouble() / item.chatMessage.data?.width!!.toDouble()
                        val width: Double = holder.image.width.toDouble()
                        val height: Int = holder.image.measuredWidth
                        Glide.with(requireContext())
                            .asBitmap()
                            .load(item.chatMessage.data?.url)
                            .apply(RequestOptions.overrideOf(width.toInt(), (width * aspectRatio).toInt()))
                            .listener(object : RequestListener<Bitmap> {
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Bitmap>?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: Bitmap?,
                                    model: Any?,
                                    target: Target<Bitmap>?,
                                    dataSource: DataSource?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    return false
                                }
                            })
                            .into(holder.image)
                    }

                }
                TYPE_ANIMATED_SVG -> {
                    val item = chatViewModel.items[pos] as AnimatedSVGItem
                    val holder = viewHolder as AnimatedSVGViewHolder

                    // Only the three known size names replace the container's layout params; any
                    // other value keeps the layout's own size.
                    if (item.chatMessage.data?.size != null) {
                        val container = holder.flWebContainer
                        val containerWidth = container.width
                        when (item.chatMessage.data?.size) {
                            "small" -> container.layoutParams =
                                ConstraintLayout.LayoutParams(animatedWidth, animatedSmallHeight)
                            "medium" -> container.layoutParams =
                                ConstraintLayout.LayoutParams(animatedWidth, animatedMediumHeight)
                            "large" -> container.layoutParams =
                                ConstraintLayout.LayoutParams(animatedWidth, animatedLargeHeight)
                        }
                    }

                    holder.wvWeb.settings.javaScriptEnabled = true
                    holder.wvWeb.settings.loadWithOverviewMode = true
                    holder.wvWeb.settings.useWideViewPort = true

                    // File access is enabled because the markup is loaded from a file: URI in app
                    // storage.
                    holder.wvWeb.settings.allowFileAccess = true
                    holder.wvWeb.settings.allowContentAccess = true

                    if (item.chatMessage.data?.code != null) {
                        // The animation markup is written to a local file so the web view can load it.
                        val path: File? = context?.filesDir
                        // The file path is filesDir/LET/<uuid>.html; a null uuid becomes the text
                        // "null".
                        val letDirectory = item.chatMessage.data?.uuid.toString()
                        val fileName = "LET"
                        val directory = File(path, fileName)
                        directory.mkdirs()
                        val file = File(directory, "$letDirectory.html")
                        // Writes and loads only when the canonical file sits directly in the LET
                        // directory, so a uuid containing path parts such as "../x" is skipped.
                        if (isDirectChild(directory, file)) {
                            try {
                                FileOutputStream(file).use { stream ->
                                    stream.write(item.chatMessage.data?.code!!.toByteArray())
                                }
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            // Loaded even if the write failed; the web view then shows whatever is
                            // at that path.
                            holder.wvWeb.loadUrl(Uri.fromFile(file).toString())
                            // Tapping the row opens the same local file in the full-screen web
                            // viewer.
                            holder.itemView.setOnClickListener {
                                Navigator.KotlinBuilder(requireActivity())
                                    .setFragment(WebViewerFragment.newInstanceFromFile(Uri.fromFile(file).toString(), "Animation", 1))
                                    .setBackstackTag(
                                        BACKSTACK_TAG
                                    )
                                    .setTransitionPreset(1)
                                    .navigate()
                            }
                        }
                    }
                }
                TYPE_SERVICE_LINK -> {
                    val item = chatViewModel.items[pos] as ServiceLinkItem
                    val holder = viewHolder as ServiceLinkViewHolder

                    holder.type.text = item.chatMessage.data?.typeName
                    holder.title.text = item.chatMessage.data?.title
                    holder.subtitle.text = item.chatMessage.data?.subtitle

                    // Center-cropped and rounded with a 24 px corner radius.
                    Glide.with(requireContext())
                        .asBitmap()
                        .load(item.chatMessage.data?.imageUrl)
                        .centerCrop()
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(24)))
                        .listener(object : RequestListener<Bitmap> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Bitmap>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                return false
                            }

                            override fun onResourceReady(
                                resource: Bitmap?,
                                model: Any?,
                                target: Target<Bitmap>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                return false
                            }
                        })
                        .into(holder.image)

                    holder.button.setOnClickListener {
                        // Launches the service only when the message carries a serviceId.
                        if (item.chatMessage.data?.serviceId != null) {
                            (activity as MainActivity).launchService(item.chatMessage.data?.serviceId!!)
                        }
                    }
                }
                else -> {}
            }
            // Runs for every bind, including rebinding after a scroll, so rows fade in each time
            // they are bound.
            setFadeInAnimation(viewHolder.itemView)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            when (viewType) {
                TYPE_TYPING_INDICATOR -> {
                    val view = layoutInflater.inflate(
                        R.layout.listitem_chat_conversation_typing_indicator, parent, false
                    )
                    return TypingIndicatorViewHolder(view)
                }
                // Date labels and system notices share one layout and holder; binding fills the
                // label differently for each.
                TYPE_DATE_LABEL, TYPE_SYSTEM_NOTIFICATION -> {
                    val view =
                        layoutInflater.inflate(R.layout.listitem_chat_conversation_date_header, parent, false)
                    return SystemNotificationViewHolder(view)
                }
                TYPE_MESSAGE -> {
                    val view = layoutInflater.inflate(R.layout.listitem_chat_conversation_message, parent, false)
                    return MessageViewHolder(view)
                }
                TYPE_MESSAGE_USER -> {
                    val view = layoutInflater.inflate(R.layout.listitem_chat_conversation_message_user, parent, false)
                    return UserMessageViewHolder(view)
                }
                TYPE_IMAGE -> {
                    val view = layoutInflater.inflate(R.layout.listitem_chat_conversation_image, parent, false)
                    return ImageViewHolder(view)
                }
                TYPE_SERVICE_LINK -> {
                    val view = layoutInflater.inflate(R.layout.listitem_chat_conversation_service_link, parent, false)
                    return ServiceLinkViewHolder(view)
                }
                TYPE_ANIMATED_SVG -> {
                    val view = layoutInflater.inflate(R.layout.listitem_chat_animated_svg, parent, false)
                    return AnimatedSVGViewHolder(view)
                }
                TYPE_ANSWER -> {
                    val view = layoutInflater.inflate(R.layout.listitem_chat_conversation_answer, parent, false)
                    return AnswerViewHolder(view)
                }
            }
            return NoViewHolder(View(requireContext()))
        }

        override fun onViewRecycled(holder: ViewHolder) {
            super.onViewRecycled(holder)
            // Ends any stored dot animators so a recycled holder does not keep running them.
            if (holder.itemViewType == TYPE_TYPING_INDICATOR) {
                val viewHolder = holder as TypingIndicatorViewHolder
                for (i in 0..2) {
                    if (viewHolder.circleAnimators[i] != null) {
                        viewHolder.circleAnimators[i]?.end()
                    }
                }
            }
        }
    }

    /**
     * Resolves both paths canonically, removing "." and ".." parts and symlinks, and compares the
     * file's parent with the directory; an IOException counts as not a child.
     */
    private fun isDirectChild(directory: File, file: File): Boolean {
        return try {
            file.canonicalFile.parentFile == directory.canonicalFile
        } catch (e: IOException) {
            false
        }
    }

    private fun checkContainsUrl(input: String?): SpannableString? {
        if (input == null) {
            return null
        }
        val spannable = SpannableString(input)
        val urlMatcher = urlPattern.matcher(input)
        var matchStart: Int
        var matchEnd: Int

        while (urlMatcher.find()) {
            matchStart = urlMatcher.start(1)
            matchEnd = urlMatcher.end()

            var url = input!!.substring(matchStart, matchEnd)

            if (url.startsWith("http://") || url.startsWith("https://")) {
            } else {
                url = "https://$url"
            }

            // Copied into a val so each span's click handler keeps its own URL.
            val fUrl = url

            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    Navigator.KotlinBuilder(requireActivity())
                        .setFragment(WebViewerFragment.newInstance(fUrl, fUrl, 1))
                        .setBackstackTag(BACKSTACK_TAG)
                        .setTransitionPreset(1)
                        .navigate()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                }
            }

            // Link and colour spans cover the same range; exclusive bounds keep text typed at
            // either edge outside the span.
            spannable.setSpan(clickableSpan, matchStart, matchEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            val clickableSpanColour = ForegroundColorSpan(Color.BLUE)

            spannable.setSpan(clickableSpanColour, matchStart, matchEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

}

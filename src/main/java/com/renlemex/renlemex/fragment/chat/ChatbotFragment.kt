/*
 * Shows a chatbot conversation as a reversed RecyclerView whose rows come straight from the
 * activity-scoped MainActivity.ChatViewModel items list, so MainActivity owns the conversation and
 * this fragment only renders it. Network lookups (the chat flow id and a support service) run on
 * background threads, post their responses into the fragment-scoped ChatbotViewModel, and are
 * handled by LiveData observers that hide the blocking overlay and continue the flow. MainActivity
 * reports inserted and removed rows through listeners that are registered in onResume and cleared
 * in onPause, and each change ends in a delayed smooth scroll to position 0, the newest row. The
 * adapter binds each numeric view type to its ChatbotUtils holder: it makes URLs clickable, loads
 * images with Glide, fetches services for link rows, and writes animation markup to a local HTML
 * file that a WebView then loads.
 */
package com.renlemex.renlemex.fragment.chat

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
import android.content.SharedPreferences
import android.text.Spanned
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.renlemex.renlemex.R
import com.renlemex.renlemex.activity.MainActivity
import com.renlemex.renlemex.data.entity.chat.AppValues
import com.renlemex.renlemex.data.entity.chat.ChatFlow
import com.renlemex.renlemex.data.entity.chat.PinnedChatFlow
import com.renlemex.renlemex.data.entity.support.SupportService
import com.renlemex.renlemex.data.network.NetworkManager
import com.renlemex.renlemex.data.network.Networking
import com.renlemex.renlemex.data.network.json.chat.ChatFlowIdResponse
import com.renlemex.renlemex.data.network.json.support.SupportServiceResponse
import com.renlemex.renlemex.fragment.dashboard.ProfileLandingFragment
import com.renlemex.renlemex.fragment.shared.WebViewerFragment
import com.renlemex.renlemex.fragment.support.SupportServiceListFragment
import com.renlemex.renlemex.navigator.Navigator
import com.renlemex.renlemex.utils.ChatbotUtils
import com.renlemex.renlemex.utils.ChatbotUtils.AnimatedSVGViewHolder
import com.renlemex.renlemex.utils.ChatbotUtils.AnswerItem
import com.renlemex.renlemex.utils.ChatbotUtils.AnswerViewHolder
import com.renlemex.renlemex.utils.ChatbotUtils.ImageItem
import com.renlemex.renlemex.utils.ChatbotUtils.ImageViewHolder
import com.renlemex.renlemex.utils.ChatbotUtils.MessageItem
import com.renlemex.renlemex.utils.ChatbotUtils.MessageViewHolder
import com.renlemex.renlemex.utils.ChatbotUtils.NoViewHolder
import com.renlemex.renlemex.utils.ChatbotUtils.ServiceLinkItem
import com.renlemex.renlemex.utils.ChatbotUtils.ServiceLinkViewHolder
import com.renlemex.renlemex.utils.ChatbotUtils.SystemNotificationDateItem
import com.renlemex.renlemex.utils.ChatbotUtils.SystemNotificationTextItem
import com.renlemex.renlemex.utils.ChatbotUtils.SystemNotificationViewHolder
import com.renlemex.renlemex.utils.ChatbotUtils.TypingIndicatorItem
import com.renlemex.renlemex.utils.ChatbotUtils.TypingIndicatorViewHolder
import com.renlemex.renlemex.utils.ChatbotUtils.UserMessageItem
import com.renlemex.renlemex.utils.ChatbotUtils.UserMessageViewHolder
import com.renlemex.renlemex.utils.RatingUtil
import com.renlemex.renlemex.utils.ServiceUtils
import com.renlemex.renlemex.utils.UserUtil
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.concurrent.thread

/**
 * Hosts the chat screen and casts its activity to MainActivity in several places, so it only works
 * when attached to that activity.
 */
class ChatbotFragment : Fragment() {

    //ui elements
    private var tbToolbar: LinearLayout? = null
    /**
     * Uses a reversed LinearLayoutManager, so adapter position 0 is drawn at the bottom and holds
     * the newest item.
     */
    private var rvItems: RecyclerView? = null
    private var vInputDivider: View? = null
    private var etInput: AppCompatEditText? = null
    private var btnInputSend: AppCompatButton? = null
    private var btnHelp: ImageButton? = null
    private var btnProfile: ImageButton? = null
    private var sp: SharedPreferences? = null
    private var handler: Handler? = null
    private var ivLogo: ImageView? = null
    private var tvCharley: TextView? = null
    private var flCharleyClickTarget: FrameLayout? = null
    private var tvProfileAlert: TextView? = null

    //vars
    private var adapter: ChatConversationAdapter? = null
    private var networkListener: NetworkManager.NetworkRequestListener<Any>? = null
    private var networking: Networking? = null
    private var mainActivity: MainActivity? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * The padding fields and iconSize are read from dimension resources in onCreateView and used
     * only by ChatConversationDecoration.
     */
    private var paddingSmall = 0
    private var paddingMedium = 0
    private var paddingLarge = 0
    private var paddingXLarge = 0
    private var iconSize = 0
    /**
     * Keeps -1 unless ARG_CHAT_FLOW_ID is in the arguments; the id fetched from the network is
     * stored on chatViewModel.chatFlowId instead.
     */
    private var chatFlowId = -1
    private var pinnedChatFlowId = -1
    /**
     * Set from the screen width in pixels minus 84; the three heights below are 0.4, 0.8 and 1.6
     * times this width.
     */
    private var animatedWidth = 0
    private var animatedSmallHeight = 0
    private var animatedMediumHeight = 0
    private var animatedLargeHeight = 0
    /**
     * Bottom offset in pixels given to the row at position 0, which puts space between the newest
     * row and the input bar.
     */
    private var bottomPadding = 200
    /**
     * Used as both numerator and dp input in calculateSpeedPerPixel, so the scroll speed ends up
     * depending only on screen density.
     */
    var SCROLL_SPEED = 400L
    /**
     * Read from ARG_IS_TO_RESULTS; when true, onCreateView jumps once to the score results and
     * then clears the flag.
     */
    private var isToResults = false
    private val urlPattern: Pattern = Pattern.compile(
            "(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)"
            + "(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*"
            + "[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*\$~@!:/{};']*)",
            Pattern.CASE_INSENSITIVE or Pattern.MULTILINE or Pattern.DOTALL);

    //vm
    private val chatbotViewModel: ChatbotViewModel by viewModels()
    /**
     * Shared with MainActivity and kept across fragment recreation; it holds the item list, the
     * input state and the chat flow ids.
     */
    private val chatViewModel: MainActivity.ChatViewModel by activityViewModels()

    //date format for date headers
    private val dateFormat = SimpleDateFormat("d MMM yyyy", Locale.getDefault())
    /**
     * Together with dateFormat this builds the date header text, for example "3 Feb 2021" and
     * "14:05:09" for the same timestamp.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    /**
     * Refers to the same object held in chatViewModel.chatAppValues, so setting triggerID here
     * changes that object without notifying observers.
     */
    private var appValues: AppValues? = null

    /**
     * Returns null for null input; otherwise it returns the text with every URL match underlined,
     * coloured blue and clickable. Text without a match comes back as a plain SpannableString.
     */
    private fun checkContainsUrl(input: String?): SpannableString? {
        if (input == null) {
            return null
        }
        //change the colour of text if it contains a url
        val spannableString = SpannableString(input)
        val matcher: Matcher = urlPattern.matcher(input)//get matcher object

        while (matcher.find()) {//search for next occurrence of url in message

            // The match starts at group 1 and ends at the end of the whole match, so a leading
            // space or punctuation mark is not included in the span.
            val matchStart: Int = matcher.start(1)
            val matchEnd: Int = matcher.end()

            var url = input!!.substring(matchStart, matchEnd)
            if (url.contains("http://") || url.contains("https://")){
            }else{
                url = "https://" + url
            }

            //add click functionality
            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                // Opens the URL in WebViewerFragment, passing it as both of the first two
                // arguments, on this fragment's back stack tag.
                override fun onClick(view: View) {
                    val builder: Navigator.Builder = Navigator.KotlinBuilder(requireActivity())
                    builder.setFragment(WebViewerFragment.newInstance(url, url, 1))
                        .setBackstackTag(BACKSTACK_TAG)
                        .setTransitionPreset(1)
                        .navigate()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                }
            }

            // Both spans cover the same range. The ClickableSpan only reacts to taps when the
            // TextView uses LinkMovementMethod, which onBindViewHolder sets for message rows.
            spannableString.setSpan(clickableSpan, matchStart, matchEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(Color.BLUE), matchStart, matchEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return spannableString
    }

    //request the chat flow id on a background thread
    private fun getChatFlowId() {
        if (!isAdded){
            return
        }
        mainActivity?.showMainBlocker(true)
        thread(start = true) {
            // postValue is used because this runs off the main thread; the observer then receives
            // the value on the main thread.
            chatbotViewModel.chatFlowIdResponse.postValue(networking?.getChatFlowFroTrigger(appValues))
        }
    }

    //request info for support service item on a background thread
    private fun getServiceFromNetwork(id: Int) {
        if (!isAdded){
            return
        }
        mainActivity?.showMainBlocker(true)
        thread(start = true) {
            chatbotViewModel.serviceResponse.postValue(networking?.getSupportService(id))
        }
    }

    //using new chatflow getting added to chat or new pinned chat flow being added to chat via nav
    private fun handleIncomingChatFlow(chatFlow: ChatFlow?, pinnedChatFlow: PinnedChatFlow?) {
        var pinnedChatFlowId: Int? = null
        if (chatFlow != null){
            pinnedChatFlowId = chatFlow.id
            chatViewModel.newChatFlow.value = null
        }else if (pinnedChatFlow != null){
            pinnedChatFlowId = pinnedChatFlow.id
            chatViewModel.newPinnedChatFlow.value = null
        }
        // Restarts the chat view model, then stores the id, then builds the items, in that order;
        // nothing happens when both arguments are null.
        if (pinnedChatFlowId != null){
            mainActivity?.restartChatViewModel() //start chat
            chatViewModel.pinnedChatFlowId = pinnedChatFlowId //set chat id
            mainActivity?.setupChatItems() //setup chat
        }
    }

    /**
     * Resolves the service into an action. An intent takes priority and is started as an activity;
     * otherwise the action's fragment is pushed. A null action does nothing.
     */
    private fun handleServiceNavigation(service: SupportService) {
        if (!isAdded) return
        val action = ServiceUtils.resolveServiceAction(service)
        // Clearing the response stops the observer from opening the same service again. The null
        // this delivers only hides the blocker.
        chatbotViewModel.serviceResponse.value = null
        action?.let {
            it.intent?.let{intent -> startActivity(intent)} ?: Navigator.KotlinBuilder(activity)
                    .setFragment(it.fragment)
                    .setBackstackTag(BACKSTACK_TAG)
                    .setTransitionPreset(1)
                    .navigate()
        }
    }

    /**
     * A click on the logo area opens the list of pinned chat flows.
     */
    private fun onLogoClick() {
        val fragment = PinnedChatFlowsFragment()
        Navigator.KotlinBuilder(activity).setFragment(fragment).setBackstackTag(BACKSTACK_TAG).setTransitionPreset(1).navigate()
    }

    /**
     * Called on every bind, so a recycled row restarts from alpha 0 and fades in over the default
     * animation duration.
     */
    private fun setFadeInAnimation(view: View) {
        view.alpha = 0f
        view.animate().alpha(1f).start()
    }

    /**
     * Canonical paths resolve ".." segments and symlinks before the prefix check. Appending the
     * separator stops a sibling directory whose name starts with the same text from counting as
     * inside. An IOException counts as outside.
     */
    private fun isInsideDirectory(file: File, directory: File): Boolean {
        return try {
            file.canonicalPath.startsWith(directory.canonicalPath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    private fun setFadeOutAnimation( view: View,  viewHolder: RecyclerView.ViewHolder) {
        view.animate().alpha(0f).start()
    }

    /**
     * Hiding the input also clears its text and closes the keyboard. Showing it only changes the
     * visibility of the divider, the field and the send button.
     */
    private fun setInputVisibility(show: Boolean) {
        if (!isAdded) return
        val visibility = if (show) View.VISIBLE else View.GONE //show or hide the input
        if (!show) {
            etInput?.setText("") //clear the input and hide the keyboard
            (requireActivity() as MainActivity).hideKeyboard()
        }
        vInputDivider?.visibility = visibility
        etInput?.visibility = visibility
        btnInputSend?.visibility = visibility
    }

    /**
     * Restores persisted items, schedules a scroll to the newest row, applies the stored input
     * visibility and then builds the chat items. It throws if inputShowing holds null.
     */
    private fun setupList() {
        //get items from vm that were persisted because of config change
        mainActivity?.getPersistedChatItems()

        //scroll list to correct position
        smoothScrollToPosition()

        //input
        val isInputShowing: Boolean = mainActivity?.chatViewModel?.inputShowing!!.value!!
        setInputVisibility(isInputShowing)
        mainActivity?.setupChatItems()
    }

    /**
     * Each LiveData has its observers removed before a new one is added, so a recreated view does
     * not end up with two observers. The last step handles chat flows that were already waiting
     * before these observers existed.
     */
    private fun setupObservers() {
        chatViewModel.adapterReset!!.removeObservers(viewLifecycleOwner)
        chatViewModel.adapterReset!!.observe(viewLifecycleOwner) { change: Boolean ->
            if (!isAdded) return@observe

            // A true value redraws the whole list and then writes false back, so each reset
            // request is handled once. The false value that comes back to this observer does
            // nothing.
            if (change) {
                chatViewModel.logs.add("CHATBOT: observers. adapter reset triggered \n")
                Log.d("TEST_LOGS", "CHATBOT: observers. adapter reset triggered \n")
                adapter?.notifyDataSetChanged()
                mainActivity?.chatViewModel?.adapterReset!!.value = false
                smoothScrollToPosition()
            }
        }

        //Chatbot VM
        //flow id
        chatbotViewModel.chatFlowIdResponse.removeObservers(viewLifecycleOwner)
        chatbotViewModel.chatFlowIdResponse.observe(viewLifecycleOwner, Observer { response ->
            //if app was put in background have to shut down
            if (!isAdded) return@Observer

            // The blocker is hidden for every response, including a failed or null one.
            mainActivity?.hideMainBlocker(true)
            if (response != null && response.isSuccess) {
                val chatFlowID: Int? = response.data?.chatFlowID
                // Only a positive id is accepted, and only while chatViewModel.chatFlowId is still
                // 0, so a later response cannot replace a flow that has already started.
                if (chatFlowID != null && chatFlowID > 0) {
                    if (chatViewModel.chatFlowId== 0) {//check if the chat has not fetched a flow yet
                        chatViewModel.chatFlowId=chatFlowID
                        setupList() //got the flow continue starting it
                    }
                }
            }
        })

        //Chat Activity VM
        //new chat flow ID
        chatViewModel.newChatFlow.removeObservers(this)
        chatViewModel.newChatFlow.observe(viewLifecycleOwner, Observer { chatFlow: ChatFlow? ->
            if (!isAdded) return@Observer
            if (chatFlow != null) {
                handleIncomingChatFlow(chatFlow, null)
                smoothScrollToPosition()
            }
        })

        //new pinned chat flow ID
        chatViewModel.newPinnedChatFlow.removeObservers(this)
        chatViewModel.newPinnedChatFlow.observe(viewLifecycleOwner, Observer { pinnedChatFlow: PinnedChatFlow? ->
            if (!isAdded) return@Observer
            if (pinnedChatFlow != null) {
                handleIncomingChatFlow(null, pinnedChatFlow)
                smoothScrollToPosition()
            }
        })

        //inputshowing, affects the send button and keyboard
        chatViewModel.inputShowing.removeObservers(this)
        chatViewModel.inputShowing.observe(viewLifecycleOwner, Observer { value: Boolean ->
            if (!isAdded) return@Observer
            setInputVisibility(mainActivity?.chatViewModel?.inputShowing!!.value!!)
        })

        chatbotViewModel.serviceResponse.removeObservers(this)
        // Also receives the null written by handleServiceNavigation; in that case it only hides
        // the blocker. service.initialiseJson runs before the service is resolved into an action.
        chatbotViewModel.serviceResponse.observe(viewLifecycleOwner, Observer<SupportServiceResponse>{ response ->
            mainActivity?.hideMainBlocker(true)
            if (response != null && response.isSuccess) {
                val service: SupportService = response.data.service
                service.initialiseJson()
                handleServiceNavigation(service)
            }
        })

        //account for startup when livedata already contains item ready to be consumed
        handleIncomingChatFlow(chatViewModel.newChatFlow.value, chatViewModel.newPinnedChatFlow.value)
    }

    /**
     * Runs 100 ms later on the main looper, and does nothing if handler is still null or the
     * fragment has been detached by then. Position 0 is the newest row because the layout is
     * reversed.
     */
    private fun smoothScrollToPosition(){
        handler?.postDelayed({
            if (!isAdded) return@postDelayed
            val smoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(requireContext()) {
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    super.calculateSpeedPerPixel(displayMetrics)
                    // Dividing SCROLL_SPEED by the same value converted from dp to px gives
                    // 1/density milliseconds per pixel. For example, at density 3 this is 400 /
                    // 1200, about 0.33 ms per pixel.
                    return (SCROLL_SPEED.toFloat() / TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, SCROLL_SPEED.toFloat(), displayMetrics))
                }

                override fun getVerticalSnapPreference(): Int {
                    return SNAP_TO_START
                }
            }
            smoothScroller.targetPosition = 0
            layoutManager?.startSmoothScroll(smoothScroller)
        }, 100)
    }

    /**
     * Binds the views, reads the arguments, sizes the animated rows, builds the reversed list and
     * its observers, sets the trigger id, and starts the flow fetch when there are no items yet.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view: View = inflater.inflate(R.layout.fragment_chat_conversation, container, false)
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
        tvProfileAlert = view.findViewById(R.id.tvProfileAlert)

        sp = PreferenceManager.getDefaultSharedPreferences(requireActivity());

        if (arguments != null) {
            chatFlowId = requireArguments().getInt(ARG_CHAT_FLOW_ID, chatFlowId)
            isToResults = requireArguments().getBoolean(ARG_IS_TO_RESULTS, isToResults)
        }

        //get access to main
        mainActivity = requireActivity() as MainActivity
        //set status bar colour
        mainActivity?.setStatusBarColour(resources.getColor(R.color.greyBackground))

        //get screen width for sizing animated items
        val size = Point()
        // The display size is in pixels, so animatedWidth is width minus 84 pixels. For example,
        // 1080 gives 996, with heights 398, 796 and 1593.
        requireActivity().windowManager
            .defaultDisplay
            .getSize(size)
        val width = size.x
        chatViewModel.chatIsOpen = true
        animatedWidth = (width - 52 - 8 - 24)
        animatedSmallHeight = (animatedWidth * .4).toInt()
        animatedMediumHeight = (animatedWidth * .8).toInt()
        animatedLargeHeight = (animatedWidth * 1.6).toInt()

        //vars and constructs
        networking = (requireActivity() as MainActivity).networking
        handler = Handler(Looper.getMainLooper())
        paddingSmall = resources.getDimension(R.dimen.padding_small).toInt()
        paddingMedium = resources.getDimension(R.dimen.padding_medium).toInt()
        paddingLarge = resources.getDimension(R.dimen.padding_large).toInt()
        paddingXLarge = resources.getDimension(R.dimen.padding_xlarge).toInt()
        iconSize = resources.getDimension(R.dimen.chat_bubble_icon_size).toInt()

        //setup list and adapter
        layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, true)
        layoutManager?.reverseLayout = true
        layoutManager?.stackFromEnd = true

        adapter = ChatConversationAdapter()
        rvItems?.layoutManager = layoutManager
        rvItems?.adapter = adapter
        rvItems?.addItemDecoration(ChatConversationDecoration())
        appValues= chatViewModel.chatAppValues.value
        // The input stays hidden until setupList or the inputShowing observer applies the stored
        // state.
        setInputVisibility(false)

        //setup observers
        setupObservers()

        //if the user is here having not closed app, ie new login
        val showRegistationFlow = sp?.getBoolean("_chatRegistrationFlowShown", false)!!
        // The first time this runs after the preference is unset, triggerID becomes 1 and the flag
        // is saved. Later runs change triggerID to 2 only when it is negative and keep any other
        // value.
        if (!showRegistationFlow) {
            appValues?.triggerID=1
            sp?.edit()?.putBoolean("_chatRegistrationFlowShown", true)?.apply()
        } else {//else set trigger id to 2
            appValues?.let{
                if (appValues!!.triggerID< 0) {
                    appValues!!.triggerID=2
                }
            }
        }

        //if items list is empty have to fetch the flow from backend
        val items = chatViewModel.items!!
        // An empty list means no flow is loaded yet, so the flow id is fetched. Otherwise the
        // existing items are shown as they are.
        if (items.size == 0) {
            Log.d("CHATBOT", "chatbotFragment. getChatFlowId")
            getChatFlowId()
        }
        // Removing the argument before navigating stops a recreated fragment from opening the
        // score results a second time.
        if (isToResults) {
            requireArguments().remove(ARG_IS_TO_RESULTS)
            isToResults = false
            val args = Bundle()
            args.putBoolean("_goToScoreResults", true)
            val fragment: Fragment = ProfileLandingFragment()
            fragment.arguments = args
            Navigator.KotlinBuilder(activity).setBackstackTag(BACKSTACK_TAG).setFragment(fragment)
                    .setTransitionPreset(1).navigate()
        }
        // Sends the current text to MainActivity, which adds it to the conversation.
        btnInputSend?.setOnClickListener { mainActivity?.submitInput(etInput?.text.toString()) }
        btnHelp?.setOnClickListener {
            val args = Bundle()
            args.putInt("_navigationType", 2)
            args.putInt("_supportServiceTypeId", 3)
            val fragment: Fragment = SupportServiceListFragment()
            fragment.arguments = args
            Navigator.KotlinBuilder(activity)
                    .setFragment(fragment)
                    .setBackstackTag(BACKSTACK_TAG)
                    .setTransitionPreset(1)
                    .navigate()
        }
        btnProfile?.setOnClickListener {
            val fragment: Fragment = ProfileLandingFragment()
            Navigator.KotlinBuilder(activity).setFragment(fragment).setBackstackTag(BACKSTACK_TAG).setTransitionPreset(1).navigate()
        }
        flCharleyClickTarget?.setOnClickListener { onLogoClick() }
        // Returning true consumes the long press, so the click listener does not also fire.
        flCharleyClickTarget?.setOnLongClickListener {
            RatingUtil.showPlayStoreRatingDialog(requireActivity())
            true
        }

        // Without an item animator, inserted rows appear through the fade in onBindViewHolder
        // only.
        rvItems?.itemAnimator = null

        //scroll the list
        rvItems?.scrollToPosition(0)

        return view
    }

    /**
     * Any chatState other than 3 is reset to 0 and the value is set again so observers are
     * notified. The listeners are cleared so MainActivity stops sending list changes to a fragment
     * that is off screen.
     */
    override fun onPause() {
        super.onPause()
        chatViewModel.chatIsOpen = false;
        val appValues = chatViewModel.chatAppValues.value!!
        if (appValues.chatState != 3) {
            Log.d("CHATBOT", "fragment being paused")
            appValues.chatState=0
            chatViewModel.chatAppValues.value = appValues
        }

        //prevent mainactivity from sending callbacks to this fragment when not on screen
        mainActivity?.setOnChatRemovedListener(null)
        mainActivity?.setOnChatUpdatedListener(null)
    }

    /**
     * Shows the profile alert badge when the user has an alert or a QA alert, registers the
     * list-change listeners, and asks MainActivity for the next message when the chat state is 0
     * and nothing is in progress.
     */
    override fun onResume() {
        super.onResume()
        chatViewModel.chatIsOpen = true;
        var user = UserUtil.getUser()
        tvProfileAlert!!.visibility = if (user != null && (user.alert != null || user.qaAlert != null)) View.VISIBLE else View.GONE

        var appValues = chatViewModel.chatAppValues.value!!
        var state = "CHATBOT: onResume. Current state: " + appValues.chatState + " \n"

        chatViewModel.logs.add(state)
        Log.d("TEST_LOGS", state)
        mainActivity?.setOnChatUpdatedListener(object : MainActivity.OnChatUpdatedListener() {
            override fun onChatUpdate(count: Int) {
                if (!isAdded) return
                //to handle messages coming in 1 at a time
                if (count > 1) adapter?.notifyItemRangeInserted(0, count) else if (count == 1) adapter?.notifyItemInserted(0) else return
                smoothScrollToPosition()
            }
        })

        mainActivity?.setOnChatRemovedListener(object : MainActivity.OnChatRemovedListener() {
            override fun onChatRemoved(list: ArrayList<Int>?) {
                if (!isAdded) return
                if (list != null) {
                    // Each removed index is reported separately. When more than 3 rows are
                    // removed, the list jumps straight to position 0 instead of scheduling a
                    // smooth scroll for each one.
                    for (i in list) {
                        adapter?.notifyItemRemoved(i)
                        if (list.size > 3) layoutManager!!.scrollToPosition(0) else smoothScrollToPosition()
                    }
                }
            }
        })

        //have to assess load chatbox or reset chat buffer
        val chatState: Int = chatViewModel.chatAppValues.value!!.chatState
        if (chatState == 0) {
            // getNextMessage only runs when no message is being processed and no answer is
            // awaited; otherwise the list is left as it is. Both flags throw if null.
            val messageBeingProcessed: Boolean = chatViewModel.messageBeingProcessed.value!!
            val waitingForAnswer: Boolean = chatViewModel.waitingForAnswer.value!!
            Log.d("CHATBOT", "fragment onResume. messageBeingProcessed: $messageBeingProcessed :: waitingForAnswer: $waitingForAnswer")
            if (!chatViewModel.messageBeingProcessed.value!! && !chatViewModel.waitingForAnswer.value!!) {//if message is processing, the chat list need not reset
                mainActivity?.getNextMessage()
            }
        }
    }

    /**
     * Reads chatViewModel.items directly, so MainActivity has to change that list and then report
     * the change through the listeners or adapterReset. Each item's viewType picks its layout and
     * holder.
     */
    private inner class ChatConversationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
        override fun getItemCount(): Int {
            return chatViewModel.items!!.size
        }

        override fun getItemViewType(position: Int): Int {
            return chatViewModel.items!![position].viewType
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewType = holder.itemViewType
            when (viewType) {
                1 -> {
                    val typingIndicatorViewHolder: TypingIndicatorViewHolder = holder as TypingIndicatorViewHolder
                    val typingIndicatorItem: TypingIndicatorItem = chatViewModel.items!![position] as TypingIndicatorItem

                    //set alpha of circles for start state
                    val views = typingIndicatorViewHolder.circles
                    // Every circle starts at half opacity with the same alpha animation, each
                    // offset by a further 200 ms: circle 0 starts at 0 ms, circle 1 at 200 ms,
                    // circle 2 at 400 ms.
                    for (i in views.indices) {
                        val view: View = views.get(i)
                        view.alpha = .5f
                        val animator: Animation = AnimationUtils.loadAnimation(requireContext(),
                                R.anim.chat_typing_indicator_alpha)
                        animator.startOffset = (i * 200).toLong()
                        view.startAnimation(animator)
                    }
                }
                2 -> {
                    val thisItem: SystemNotificationDateItem = chatViewModel.items!![position] as SystemNotificationDateItem
                    val systemNotificationViewHolder: SystemNotificationViewHolder = holder as SystemNotificationViewHolder
                    // The item's date is passed to Date(Long) as epoch milliseconds and formatted
                    // into the date header string together with its time.
                    val date = Date(thisItem.date)
                    systemNotificationViewHolder.label.text = getString(R.string.chat_conversation_date_header,
                            dateFormat.format(date), timeFormat.format(date))
                }
                6 -> {
                    val systemNotificationViewHolder: SystemNotificationViewHolder = holder as SystemNotificationViewHolder
                    val systemNotificationTextItem: SystemNotificationTextItem = chatViewModel.items!![position] as SystemNotificationTextItem
                    systemNotificationViewHolder.label.text = systemNotificationTextItem.text
                }
                3 -> {
                    val messageViewHolder: MessageViewHolder = holder as MessageViewHolder
                    val messageItem: MessageItem = chatViewModel.items!![position] as MessageItem
                    messageViewHolder.itemView.setOnClickListener(View.OnClickListener {
                        Log.d("ANIMATED-SVG", "message item click test")
                    })

                    val message: SpannableString? = checkContainsUrl(messageItem.chatMessage.data?.text)
                    message?.let {
                        messageViewHolder.message.text = message
                        // LinkMovementMethod lets the ClickableSpans added by checkContainsUrl
                        // receive taps.
                        messageViewHolder.message.setMovementMethod(LinkMovementMethod.getInstance())
                    }

                }
                4 -> {
                    val userMessageViewHolder: UserMessageViewHolder = holder as UserMessageViewHolder
                    val userMessageItem: UserMessageItem = chatViewModel.items!![position] as UserMessageItem
                    userMessageViewHolder.message.text = userMessageItem.message
                }
                7 -> {
                    val imageViewHolder: ImageViewHolder = holder as ImageViewHolder
                    val imageItem: ImageItem = chatViewModel.items!![position] as ImageItem

                    // Returning true from onResourceReady tells Glide not to set the bitmap
                    // itself; the listener sets a rounded drawable with a padding_large corner
                    // radius instead.
                    Glide.with(requireContext())
                            .asBitmap()
                            .load(imageItem.chatMessage.data?.url)
                            .listener(object : RequestListener<Bitmap> {
                                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>,
                                                          isFirstResource: Boolean): Boolean {
                                    return false
                                }

                                override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>,
                                                             dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                    val roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(resources, resource)
                                    roundedBitmapDrawable.cornerRadius = resources.getDimension(R.dimen.padding_large)
                                    imageViewHolder.image.setImageDrawable(roundedBitmapDrawable)
                                    return true
                                }
                            })
                            .into(imageViewHolder.image)

                    // Both width and height must be non-null or the !! operator throws. When both
                    // are positive, the image is loaded again at the view's width and a height
                    // from the aspect ratio; for example, 600/800 gives 0.75, so a 1000 px wide
                    // view requests 750 px.
                    if ((imageItem.chatMessage.data?.width!!) > 0 &&  (imageItem.chatMessage.data?.height!!) > 0) {
                        val ratio = imageItem.chatMessage.data?.height!! / imageItem.chatMessage.data?.width!!
                                .toDouble()
                        val desiredWidth = imageViewHolder.image.width.toDouble()
                        val prevWidth = imageViewHolder.image.measuredWidth
                        val desiredHeight = ratio * desiredWidth
                        Glide.with(requireContext())
                                .asBitmap()
                                .load(imageItem.chatMessage.data?.url)
                                .apply(RequestOptions.overrideOf(desiredWidth.toInt(), desiredHeight.toInt()))
                                .listener(object : RequestListener<Bitmap> {
                                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>,
                                                              isFirstResource: Boolean): Boolean {
                                        return false
                                    }

                                    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>,
                                                                 dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                        val roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(resources, resource)
                                        roundedBitmapDrawable.cornerRadius = resources.getDimension(R.dimen.padding_large)
                                        imageViewHolder.image.setImageDrawable(roundedBitmapDrawable)
                                        return true
                                    }
                                })
                                .into(imageViewHolder.image)
                    }
                }
                5 -> {
                    val answerViewHolder: AnswerViewHolder = holder as AnswerViewHolder
                    val answerItem: AnswerItem = chatViewModel.items!![position] as AnswerItem
                    answerViewHolder.message.text = answerItem.answer.text
                    // Tapping an answer sends it to MainActivity together with the item's typing
                    // time.
                    answerViewHolder.message.setOnClickListener(View.OnClickListener { mainActivity?.submitAnswer(answerItem.answer, answerItem.typingTime) })
                }
                8 -> {
                    val serviceViewHolder: ServiceLinkViewHolder = holder as ServiceLinkViewHolder
                    val serviceLinkItem: ServiceLinkItem = chatViewModel.items!![position] as ServiceLinkItem
                    serviceViewHolder.type.text = serviceLinkItem.chatMessage.data?.typeName;
                    serviceViewHolder.title.text = serviceLinkItem.chatMessage.data?.title
                    serviceViewHolder.subtitle.text = serviceLinkItem.chatMessage.data?.subtitle

                    //load image as bitmap with rounded corners
                    Glide.with(requireContext())
                            .asBitmap()
                            .load(serviceLinkItem.chatMessage.data?.imageUrl)
                            .clone()
                            .apply(RequestOptions.bitmapTransform(RoundedCorners(24)))
                            .listener(object : RequestListener<Bitmap> {
                                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>,
                                                          isFirstResource: Boolean): Boolean {
                                    return false
                                }

                                override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>,
                                                             dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) serviceViewHolder.image.setClipToOutline(true)
                                    return false
                                }
                            })
                            .into(serviceViewHolder.image)

                    serviceViewHolder.button.setOnClickListener(View.OnClickListener {
                        val serviceId: Int? = serviceLinkItem.chatMessage.data?.serviceId
                        // A null serviceId throws on the !! operator; otherwise the service is
                        // fetched and opened through the serviceResponse observer.
                        getServiceFromNetwork(serviceId!!)
                    })
                }

                9 -> {
                    val animatedSVGViewHolder: ChatbotUtils.AnimatedSVGViewHolder = holder as ChatbotUtils.AnimatedSVGViewHolder
                    val animatedSVGItem: ChatbotUtils.AnimatedSVGItem = chatViewModel.items!![position] as ChatbotUtils.AnimatedSVGItem
                    Log.d("ANIMATED-SVG", "Animated SVG")

                    // The size string picks one of the precomputed heights. A null or unrecognised
                    // size leaves the container's existing layout params unchanged.
                    if(animatedSVGItem.chatMessage.data?.size != null){
                        when(animatedSVGItem.chatMessage.data?.size){
                            "large" -> { animatedSVGViewHolder.flWebContainer.layoutParams = ConstraintLayout.LayoutParams(animatedWidth, animatedLargeHeight)}
                            "medium" -> { animatedSVGViewHolder.flWebContainer.layoutParams = ConstraintLayout.LayoutParams(animatedWidth, animatedMediumHeight)}
                            "small" -> { animatedSVGViewHolder.flWebContainer.layoutParams = ConstraintLayout.LayoutParams(animatedWidth, animatedSmallHeight)}
                        }
                    }

                    // Start WebView Test
                    animatedSVGViewHolder.wvWeb.settings.javaScriptEnabled = true
                    // Wide viewport and overview mode make the loaded page fit the width of the
                    // container.
                    animatedSVGViewHolder.wvWeb.settings.loadWithOverviewMode = true
                    animatedSVGViewHolder.wvWeb.settings.useWideViewPort = true

                    animatedSVGViewHolder.wvWeb.settings.allowFileAccess = true
                    animatedSVGViewHolder.wvWeb.settings.allowContentAccess = true

                    if(animatedSVGItem.chatMessage.data?.code != null){
                        Log.d("ANIMATED-SVG", "code not null")

                        // The markup is written to files/LET/<uuid>.html and overwritten on every
                        // bind. A null uuid gives a file name of "null.html".
                        val newFile = (context?.filesDir)
                        val fileName = animatedSVGItem.chatMessage.data?.uuid.toString()

                        val rootDirectory = File(newFile, "LET")
                        rootDirectory.mkdirs()

                        val fileToSave = File(rootDirectory, "$fileName.html")

                        // The write and load only happen when the file resolves inside the LET
                        // directory.
                        if (!isInsideDirectory(fileToSave, rootDirectory)) {
                            Log.d("ANIMATED-SVG", "file name resolves outside of directory")
                        } else {
                            // Write errors are logged only, and the file URL is loaded afterwards
                            // either way.
                            try {
                                FileOutputStream(fileToSave).use { fos ->
                                    fos.write(animatedSVGItem.chatMessage.data?.code!!.toByteArray())
                                }
                            } catch (e: FileNotFoundException) {
                                Log.d("ANIMATED-SVG", "FileNotFoundException")
                                e.printStackTrace()
                            } catch (e: IOException) {
                                Log.d("ANIMATED-SVG", "IOException")
                                e.printStackTrace()
                            }

                            animatedSVGViewHolder.wvWeb.loadUrl(Uri.fromFile(fileToSave).toString());

                            // Tapping the row opens the same local file full screen in
                            // WebViewerFragment.
                            animatedSVGViewHolder.clickTest.setOnClickListener(View.OnClickListener {
                                Log.d("ANIMATED-SVG","itemView onClick")
                                // open webview full screen
                                Navigator.KotlinBuilder(requireActivity())
                                    .setFragment(WebViewerFragment.newInstanceFromFile(Uri.fromFile(fileToSave).toString(), "Animation", 1))
                                    .setBackstackTag(BACKSTACK_TAG)
                                    .setTransitionPreset(1)
                                    .navigate()
                            })
                        }
                    }else Log.d("ANIMATED-SVG", "item.chatMessage.data?.code is null");
                }


                else -> {}
            }
            // Runs for every view type, including the empty NoViewHolder.
            setFadeInAnimation(holder.itemView)
        }

        /**
         * Types 2 and 6 share the date header layout. Any unknown type gets an empty plain View,
         * so an unrecognised item takes no space.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val viewHolder: RecyclerView.ViewHolder
            when (viewType) {
                1 -> {
                    val view = layoutInflater.inflate(R.layout.listitem_chat_conversation_typing_indicator,
                            parent, false)
                    viewHolder = TypingIndicatorViewHolder(view)
                }
                2, 6 -> {
                    val systemNotificationView = layoutInflater.inflate(R.layout.listitem_chat_conversation_date_header,
                            parent, false)
                    viewHolder = SystemNotificationViewHolder(systemNotificationView)
                }
                3 -> {
                    val messageView = layoutInflater.inflate(R.layout.listitem_chat_conversation_message, parent, false)
                    viewHolder = MessageViewHolder(messageView)
                }
                4 -> {
                    val userMessageView = layoutInflater.inflate(R.layout.listitem_chat_conversation_message_user,
                            parent, false)
                    viewHolder = UserMessageViewHolder(userMessageView)
                }
                7 -> {
                    val imageView = layoutInflater.inflate(R.layout.listitem_chat_conversation_image, parent, false)
                    viewHolder = ImageViewHolder(imageView)
                }
                5 -> {
                    val answerView = layoutInflater.inflate(R.layout.listitem_chat_conversation_answer, parent, false)
                    viewHolder = AnswerViewHolder(answerView)
                }
                8 -> {
                    val serviceView = layoutInflater.inflate(R.layout.listitem_chat_conversation_service_link, parent, false)
                    viewHolder = ServiceLinkViewHolder(serviceView)
                }
                9 -> {
                    val serviceView = layoutInflater.inflate(R.layout.listitem_chat_animated_svg, parent, false)
                    viewHolder = AnimatedSVGViewHolder(serviceView)
                }
                else -> {
                    viewHolder = NoViewHolder(View(requireContext()))
                }
            }
            return viewHolder
        }

        /**
         * Stops any running circle animators on a typing indicator before its holder is reused;
         * null entries are skipped.
         */
        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super.onViewRecycled(holder)
            if (holder.getItemViewType() == 1) {
                val typingIndicatorViewHolder: TypingIndicatorViewHolder = holder as TypingIndicatorViewHolder
                for (i in 0..typingIndicatorViewHolder.circleAnimators.size - 1) {
                    if (typingIndicatorViewHolder.circleAnimators[i] != null) typingIndicatorViewHolder.circleAnimators[i]?.end()
                }
            }
        }
    }

    /**
     * Every row gets paddingMedium at the bottom, then type-specific offsets. After that come
     * position rules: the oldest row (last position) gets paddingLarge at the bottom and top, and
     * the newest row (position 0) gets bottomPadding, which is applied last.
     */
    private inner class ChatConversationDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)

            val viewHolder = parent.getChildViewHolder(view)
            outRect.bottom = paddingMedium

            when(viewHolder.getItemViewType()){
                3, 4, 7 -> {
                    outRect.left = paddingMedium
                    outRect.right = paddingMedium
                }
                5 -> {
                    outRect.bottom = paddingLarge
                }
                2 -> {
                    outRect.top = paddingLarge
                }
                6 -> {
                    outRect.top = paddingMedium
                    outRect.bottom = paddingMedium
                }
                1 -> {
                    outRect.left = paddingMedium
                    outRect.right = paddingMedium
                }
                8 -> {
                    outRect.top = paddingMedium
                    outRect.bottom = paddingMedium
                    outRect.left = iconSize
                    outRect.right = iconSize
                }

            }

            val itemPosition: Int = viewHolder.getAdapterPosition()
            // For a single-row list both rules match; the bottom ends up as bottomPadding because
            // the position 0 rule runs after this one.
            if (itemPosition == (parent.adapter?.itemCount?:0) - 1) outRect.bottom = paddingLarge
            if (itemPosition == 0) outRect.bottom = bottomPadding

            if (itemPosition == chatViewModel.items.size - 1) outRect.top = paddingLarge
        }
    }

    /**
     * Scoped to this fragment. Both LiveData values are filled from background threads through
     * postValue and consumed by the observers in setupObservers.
     */
    class ChatbotViewModel : ViewModel() {var chatFlowIdResponse: MutableLiveData<ChatFlowIdResponse> = MutableLiveData<ChatFlowIdResponse>()
        var serviceResponse: MutableLiveData<SupportServiceResponse> = MutableLiveData<SupportServiceResponse>()  }

    /**
     * Holds the back stack tag shared by every navigation from this screen and the argument keys
     * read in onCreateView.
     */
    companion object {
        const val BACKSTACK_TAG = "_chatbotFragment"
        const val ARG_CHAT_FLOW_ID = "_chatFlowId"
        const val ARG_IS_TO_RESULTS = "_isToResults"
    }
}

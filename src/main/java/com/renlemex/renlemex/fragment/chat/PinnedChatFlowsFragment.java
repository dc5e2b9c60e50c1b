/*
 * Shows two grids of chat flows, pinned ones and quick-access ones, and hands the one the user
 * picks to the activity-wide chat view model before going back. On view creation it wires both
 * RecyclerViews to item lists held in a fragment-scoped view model and puts a loading placeholder
 * in each. It then either fetches both lists on background threads or, when offline, rebuilds them
 * at once from the Realm copies. Fetched responses arrive through LiveData observers, which
 * rebuild the lists in ascending order and replace the Realm copies in async transactions. Pinned
 * tiles take one to four grid columns depending on title length.
 */
package com.renlemex.renlemex.fragment.chat;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.entity.chat.ChatFlow;
import com.renlemex.renlemex.data.entity.chat.PinnedChatFlow;
import com.renlemex.renlemex.data.network.Networking;
import com.renlemex.renlemex.data.network.json.chat.ChatFlowResponse;
import com.renlemex.renlemex.data.network.json.chat.PinnedChatFlowResponse;
import com.renlemex.renlemex.dialog.QuickAccessChatDialog;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.IntRange;

import io.realm.RealmResults;
import io.realm.Realm;

import java.util.ArrayList;

public final class PinnedChatFlowsFragment extends Fragment {

    // MARK: - Constants
    public static final String BACKSTACK_TAG = "_pinnedChatFlowsFragment";

    /**
     * View type codes shared by the item classes, both adapters and both span lookups. Each item
     * returns one from getViewType, and the adapters cast holders and items on the strength of it.
     */
    private static final int TYPE_LOADING = 0;
    private static final int TYPE_PINNED_SMALL = 1;
    private static final int TYPE_PINNED_MEDIUM = 2;
    private static final int TYPE_PINNED_LARGE = 3;
    private static final int TYPE_PINNED_XLARGE = 4;
    private static final int TYPE_QUICK_ACCESS_CHAT = 5;
    private static final int TYPE_ERROR_MESSAGE = 6;

    public static final Companion Companion = new Companion(null);

    /**
     * Column count of the pinned grid. Loading, error and extra-large items use all four columns,
     * so each takes a full row.
     */
    private final int spanCount = 4;

    // MARK: - Private
    private int imageWidth = 0;
    /**
     * Together with imageWidth, this is the target size for quick-access images, set in
     * onCreateView. While imageWidth is 0, the images load without a size override.
     */
    private int imageHeight = 0;
    private int screenWidth = 0;
    private int paddingSmall = 0;
    private int paddingMedium = 0;
    private int paddingLarge = 0;

    // MARK: - Content
    private ImageButton ibClose;
    private RecyclerView rvPinnedChats;
    private RecyclerView rvQuickAccessChats;
    private ConstraintLayout clQuickAccess;

    // MARK: - Helper
    private Networking networking;
    /**
     * Realm opened in onCreateView and closed in onDestroyView. It is read on the main thread for
     * the offline path, and it starts the async cache transactions.
     */
    private Realm realm;

    /**
     * Scoped to this fragment's own ViewModelStore and built with the default factory, so the item
     * lists and responses outlive view recreation without being shared with other screens.
     */
    private final Lazy pinnedChatFlowsViewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(
        this,
        kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(PinnedChatFlowsViewModel.class),
        new ViewModelStoreProducer(new FragmentOwnerProducer(this)),
        null
    );
    /**
     * Adapters and grid managers are created afresh for each view in onCreateView, and they read
     * the view model's lists rather than holding copies.
     */
    private PinnedChatAdapter pinnedAdapter;
    private GridLayoutManager pinnedLayoutManager;
    private QuickAccessChatAdapter quickAccessAdapter;
    private GridLayoutManager quickAccessLayoutManager;
    /**
     * Scoped to the host activity's store and factory, so this is the same ChatViewModel instance
     * the activity and its other fragments get. Selections made here reach them through it.
     */
    private final Lazy chatViewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(
            this,
            kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MainActivity.ChatViewModel.class),
            new ActivityViewModelStoreProducer(this),
            new ActivityViewModelFactoryProducer(this)
    );

    /**
     * The cast holds because the lazy was created for this class. The first call creates or looks
     * up the view model, and later calls reuse it.
     */
    private PinnedChatFlowsViewModel getPinnedChatFlowsViewModel() {
        return (PinnedChatFlowsViewModel)pinnedChatFlowsViewModelLazy.getValue();
    }

    private MainActivity.ChatViewModel getChatViewModel() {
        return (MainActivity.ChatViewModel)chatViewModelLazy.getValue();
    }

    // MARK: - Listener
    public static abstract class OnPinnedSelectedListener {
        public abstract void onPinnedSelected(PinnedChatFlow chatFlow);
    }

    // MARK: - Methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstance) {
        super.onCreateView(inflater, parent, savedInstance);

        // Create the rootView
        View rootView = inflater.inflate(R.layout.fragment_pinned_chat_flows, parent, false);

        // Grab relevant views
        ibClose = rootView.findViewById(R.id.ibClose);
        rvPinnedChats = rootView.findViewById(R.id.rvPinnedChats);
        rvQuickAccessChats = rootView.findViewById(R.id.rvQuickAccessChats);
        clQuickAccess = rootView.findViewById(R.id.clQuickAccess);

        // gain access to the context
        networking = ((MainActivity)requireActivity()).getNetworking();
        // Realm instances are bound to the thread that opened them, so this one is used and closed
        // on the main thread.
        realm = Realm.getDefaultInstance();
        // This cast assumes the host is MainActivity. The close button and every click handler
        // below rely on the same assumption.
        final MainActivity activity = (MainActivity)requireActivity();

        // Match the status bar to the background
        activity.setStatusBarColour(getResources().getColor(R.color.greyBackground));

        // Calculate padding values
        paddingSmall = (int)getResources().getDimension(R.dimen.padding_small);
        paddingMedium = (int)getResources().getDimension(R.dimen.padding_medium);
        paddingLarge = (int)getResources().getDimension(R.dimen.padding_large);

        // Calculate the ImageView size - get the screen width
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Display.getSize gives the width in pixels, which alone drives the quick-access image
        // size.
        screenWidth = size.x;

        // The width is half the screen minus a fixed 48 px, and the height is 1.2 times that. A
        // 1080 px screen gives 1080/2 - 48 = 492 wide and round(492 × 1.2) = round(590.4) = 590
        // high. Integer division drops an odd pixel.
        final int blockDivider = 2;
        final int paddingMargins = 48;
        imageWidth = (screenWidth / blockDivider) - paddingMargins;
        final double aspectRatio = 1.2;
        imageHeight = (int)Math.round(imageWidth * aspectRatio);

        Log.d("PINNED_CHATS", "ImageWidth: " + imageWidth + " :: ImageHeight: " + imageHeight + " :: ScreenWidth: " + screenWidth);

        // RV1: Setup the layout manager
        pinnedLayoutManager = new GridLayoutManager(requireContext(), spanCount);
        // Span sizes read the same list the adapter shows, so both see identical contents. Two
        // medium tiles (2+2) or a large and a small tile (3+1) fill a four-column row. A large
        // tile followed by a medium one (3+2) leaves one column blank, and the medium tile wraps
        // to the next row.
        pinnedLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override public int getSpanSize(int position) {
                final ListItem item = getPinnedChatFlowsViewModel().getPinnedChatItems().get(position);
                final int viewType = item.getViewType();
                final int mediumSize = 2;
                final int largeSize = 3;

                // Error Message, Loading Item, XLarge - Full Length
                if (viewType == TYPE_ERROR_MESSAGE || viewType == TYPE_LOADING || viewType == TYPE_PINNED_XLARGE) return spanCount;
                if (viewType == TYPE_PINNED_MEDIUM) return mediumSize;
                if (viewType == TYPE_PINNED_LARGE) return largeSize;
                // Small tiles, and any other type, take a single column.
                return 1;
            }
        });

        // RV1: Setup the adapter
        pinnedAdapter = new PinnedChatAdapter();
        // The adapter is created even when the view is absent, so the later notify calls always
        // have a target.
        if (rvPinnedChats != null) rvPinnedChats.setLayoutManager(pinnedLayoutManager);
        if (rvPinnedChats != null) rvPinnedChats.setAdapter(pinnedAdapter);

        // RV2: Setup the layout manager
        final int quickAccessSpanCount = 2;
        quickAccessLayoutManager = new GridLayoutManager(requireContext(), quickAccessSpanCount);
        quickAccessLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override public int getSpanSize(int position) {
                final ListItem listItem = getPinnedChatFlowsViewModel().getQuickAccessChatItems().get(position);
                final int viewType = listItem.getViewType();

                // Error Message, Loading Item - Full Length
                return (viewType == TYPE_ERROR_MESSAGE || viewType == TYPE_LOADING) ? quickAccessSpanCount : 1;
            }
        });

        // RV2: Setup the adapter
        quickAccessAdapter = new QuickAccessChatAdapter();
        if (rvQuickAccessChats != null) rvQuickAccessChats.setLayoutManager(quickAccessLayoutManager);
        if (rvQuickAccessChats != null) rvQuickAccessChats.setAdapter(quickAccessAdapter);

        // Close
        if (ibClose != null) ibClose.setOnClickListener(view -> activity.onBackPressed());

        // Setup the observers
        setupObservers();
        // Observers are attached before setupViews. LiveData delivers to them only once the view
        // lifecycle is started, which is after setupViews has put the loading placeholders in.
        setupViews();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Closing here pairs with getDefaultInstance in onCreateView. Nulling the field makes the
        // replaceSaved methods see there is no open Realm and skip their write.
        super.onDestroyView();
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    /**
     * Publishes the choice on the activity-wide ChatViewModel. Each caller passes null for one
     * argument, so that LiveData is cleared. setValue has to run on the main thread, which the
     * click callbacks do.
     */
    private void selectChatFlow(final ChatFlow chatFlow, final PinnedChatFlow pinnedChatFlow) {
        getChatViewModel().newChatFlow.setValue(chatFlow);
        getChatViewModel().newPinnedChatFlow.setValue(pinnedChatFlow);
    }

    private void setupObservers() {
        // Pinned
        getPinnedChatFlowsViewModel().getPinnedResponse().removeObservers(getViewLifecycleOwner());
        getPinnedChatFlowsViewModel().getPinnedResponse().observe(getViewLifecycleOwner(), response -> {
            // A null, failed or empty response changes nothing here, so the list keeps its current
            // items.
            if (response != null && response.isSuccess()) {
                if (response.getData() != null && response.getData().getChatFlows() != null && response.getData().getChatFlows().length != 0) {
                    // Clearing drops the loading placeholder and any earlier tiles before the
                    // sorted tiles are added. The notify keeps the adapter's count in step with
                    // the emptied list.
                    getPinnedChatFlowsViewModel().getPinnedChatItems().clear();
                    if (pinnedAdapter != null) pinnedAdapter.notifyDataSetChanged();

                    final ArrayList<PinnedChatFlow> reorderedChats = reorderPinnedChats(response.getData().getChatFlows());
                    for (PinnedChatFlow chatFlow : reorderedChats) { if (chatFlow != null) addPinnedChat(chatFlow); }
                    if (pinnedAdapter != null) pinnedAdapter.notifyDataSetChanged();

                    // The cache is replaced only after a successful, non-empty response, so an
                    // empty server list never wipes the saved pinned chats.
                    replaceSavedPinnedChats(response.getData().getChatFlows());
                }

            }
        });

        // Quick Access
        getPinnedChatFlowsViewModel().getQuickAccessResponse().removeObservers(getViewLifecycleOwner());
        // Unlike the pinned observer, this one acts on a successful empty list. It hides the
        // section with INVISIBLE, which keeps its space in the layout, and leaves the cache
        // unchanged.
        getPinnedChatFlowsViewModel().getQuickAccessResponse().observe(getViewLifecycleOwner(), response -> {
            if (response != null && response.isSuccess()) {
                if (response.getData() != null && response.getData().getChatFlows() != null) {
                    if (response.getData().getChatFlows().length != 0) {
                        if (clQuickAccess != null) clQuickAccess.setVisibility(View.VISIBLE);

                        // Clears the loading placeholder before the sorted quick-access tiles are
                        // added.
                        getPinnedChatFlowsViewModel().getQuickAccessChatItems().clear();
                        if (quickAccessAdapter != null) quickAccessAdapter.notifyDataSetChanged();

                        final ArrayList<ChatFlow> reorderedChats = reorderQuickChats(response.getData().getChatFlows());
                        for (final ChatFlow chatFlow : reorderedChats) {
                            getPinnedChatFlowsViewModel().getQuickAccessChatItems().add(new QuickAccessChatItem(chatFlow));
                        }
                        if (quickAccessAdapter != null) quickAccessAdapter.notifyDataSetChanged();

                        // The cache gets the unsorted response array. Sorting is done again
                        // whenever the cache is read.
                        replaceSavedQuickAccessChats(response.getData().getChatFlows());
                    } else {
                        if (clQuickAccess != null) clQuickAccess.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Resets both lists to a single loading placeholder, then picks the source. It fetches from
     * the network when Networking reports a connection; otherwise it reads the Realm cache
     * synchronously on this thread.
     */
    private void setupViews() {
        getPinnedChatFlowsViewModel().getPinnedChatItems().clear();
        getPinnedChatFlowsViewModel().getQuickAccessChatItems().clear();

        getPinnedChatFlowsViewModel().getPinnedChatItems().add(new LoadingItem());
        getPinnedChatFlowsViewModel().getQuickAccessChatItems().add(new LoadingItem());

        if (pinnedAdapter != null) pinnedAdapter.notifyDataSetChanged();
        if (quickAccessAdapter != null) quickAccessAdapter.notifyDataSetChanged();

        // A null Networking counts as offline.
        if (networking != null && networking.isNetworkAvailable()) {
            getPinnedChatFlows();
            getQuickAccessChats();
        } else {
            getOfflineChatFlows();
        }
    }

    // MARK: - Pinned
    private void getPinnedChatFlows() {
        // The fetch runs on a new thread that starts at once. postValue hands the response to the
        // main thread, where the pinned observer rebuilds the list. A null Networking posts null,
        // which the observer ignores.
        kotlin.concurrent.ThreadsKt.thread(true, false, null, null, 0, new Function0() {
            @Override public final Object invoke() {

                getPinnedChatFlowsViewModel().getPinnedResponse().postValue(networking == null ? null : networking.getPinnedChatFlows());

                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Rebuilds both lists from Realm on the calling thread, using the same ordering and tile
     * sizing as the network path. The loading placeholders are cleared first, even when the cache
     * is empty, so an empty cache leaves the lists blank.
     */
    private void getOfflineChatFlows() {
        getPinnedChatFlowsViewModel().getPinnedChatItems().clear();
        if (pinnedAdapter != null) pinnedAdapter.notifyDataSetChanged();

        getPinnedChatFlowsViewModel().getQuickAccessChatItems().clear();
        if (quickAccessAdapter != null) quickAccessAdapter.notifyDataSetChanged();

        // Saved Pinned Chats
        final RealmResults<PinnedChatFlow> results = getSavedPinnedChats(realm);
        if (results != null) {
            if (!results.isEmpty()) {
                // The results are copied into an array so the same reorder code serves both cached
                // and fetched data. The elements are managed objects of this Realm and are usable
                // only while it stays open.
                final PinnedChatFlow[] chatFlows = new PinnedChatFlow[results.size()];
                for (int i = 0; i < results.size(); i++) { chatFlows[i] = results.get(i); }
                final ArrayList<PinnedChatFlow> reorderedChats = reorderPinnedChats(chatFlows);

                // Each cached flow gets its tile size from its title, just as a fetched one does,
                // so a null title adds no tile.
                for (PinnedChatFlow chatFlow : reorderedChats) { addPinnedChat(chatFlow); }
            }
        }

        if (pinnedAdapter != null) pinnedAdapter.notifyDataSetChanged();

        // Saved Quick Access Chats
        final RealmResults<ChatFlow> quickResults = getSavedQuickAccessChats(realm);
        // The section is shown only when at least one quick-access chat is cached; otherwise it is
        // made INVISIBLE.
        if (quickResults != null && !quickResults.isEmpty()) {
            if (clQuickAccess != null) clQuickAccess.setVisibility(View.VISIBLE);

            final ChatFlow[] chatFlows = new ChatFlow[quickResults.size()];
            for (int i = 0; i < quickResults.size(); i++) { chatFlows[i] = quickResults.get(i); }
            final ArrayList<ChatFlow> reorderedChats = reorderQuickChats(chatFlows);

            for (ChatFlow chatFlow : reorderedChats) {
                getPinnedChatFlowsViewModel().getQuickAccessChatItems().add(new QuickAccessChatItem(chatFlow));
            }
        } else {
            if (clQuickAccess != null) clQuickAccess.setVisibility(View.INVISIBLE);
        }

        if (quickAccessAdapter != null) quickAccessAdapter.notifyDataSetChanged();
    }

    // MARK: - Realm
    private RealmResults<PinnedChatFlow> getSavedPinnedChats(Realm realm) { return realm.where(PinnedChatFlow.class).findAll(); }
    /**
     * Replaces every cached pinned chat with the given array in one async Realm transaction. The
     * Realm is passed to getSavedPinnedChats so the query runs on the background instance bgRealm,
     * not on the main-thread field. A null or empty array just empties the cache.
     */
    private void replaceSavedPinnedChats(final PinnedChatFlow[] chatFlows) {
        if (realm != null) {
            realm.executeTransactionAsync(bgRealm -> {
                final RealmResults<PinnedChatFlow> savedChatFlows = getSavedPinnedChats(bgRealm);
                // Deleting first makes the stored set equal to the new array, rather than a union
                // of old and new entries.
                if (savedChatFlows != null && savedChatFlows.size() > 0) savedChatFlows.deleteAllFromRealm();

                if (chatFlows != null && chatFlows.length != 0) {
                    // copyToRealmOrUpdate matches objects by primary key, so two entries with the
                    // same key end up as a single stored row.
                    for (PinnedChatFlow chatFlow : chatFlows) { bgRealm.copyToRealmOrUpdate(chatFlow); }
                }
            });
        }
    }

    /**
     * Returns every ChatFlow object in the given Realm. The quick-access cache is the whole
     * ChatFlow table, and replaceSavedQuickAccessChats deletes all of it.
     */
    private RealmResults<ChatFlow> getSavedQuickAccessChats(Realm realm) { return realm.where(ChatFlow.class).findAll(); }
    /**
     * Performs the same replace-all async transaction as replaceSavedPinnedChats, but on the
     * ChatFlow table.
     */
    private void replaceSavedQuickAccessChats(final ChatFlow[] chatFlows) {
        if (realm != null) {
            realm.executeTransactionAsync(bgRealm -> {
                final RealmResults<ChatFlow> savedChatFlows = getSavedQuickAccessChats(bgRealm);
                if (savedChatFlows != null && savedChatFlows.size() > 0) savedChatFlows.deleteAllFromRealm();

                if (chatFlows != null && chatFlows.length != 0) {
                    for (ChatFlow chatFlow : chatFlows) { bgRealm.copyToRealmOrUpdate(chatFlow); }
                }
            });
        }
    }

    // MARK: - Quick Access Chats
    private void getQuickAccessChats() {
        // Performs the same background fetch as getPinnedChatFlows, and its result feeds the
        // quick-access observer.
        kotlin.concurrent.ThreadsKt.thread(true, false, null, null, 0, new Function0() {
            @Override public final Object invoke() {

                getPinnedChatFlowsViewModel().getQuickAccessResponse().postValue(networking == null ? null : networking.getQuickAccessChatFlows());

                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Opens the quick-access dialog with the flow passed as a parcelable argument. Choosing in the
     * dialog dismisses it, publishes a flow with no pinned flow, and pops this screen through the
     * activity's back handling.
     */
    private void showBottomSheet(final ChatFlow chatFlow) {
        QuickAccessChatDialog dialog = new QuickAccessChatDialog();
        final Bundle args = new Bundle();
        args.putParcelable("_chatFlow", chatFlow);
        dialog.setArguments(args);
        dialog.setOnChatSelectedListener(new QuickAccessChatDialog.OnChatSelectedListener() {

            @Override public void onChatSelected(final Dialog dialog, final ChatFlow chatFlow) {
                dialog.dismiss();

                // Publishes the flow the dialog's callback returns and clears the pinned
                // selection.
                selectChatFlow(chatFlow, null);
                ((MainActivity)requireActivity()).onBackPressed();
            }
        });
        // Uses the parent fragment manager, the one this fragment itself belongs to.
        dialog.show(getParentFragmentManager(), "QUICK_ACCESS_CHAT_DIALOG_");
    }

    // MARK: - Manipulation
    private void addPinnedChat(final PinnedChatFlow chatFlow) {
        // The title length picks the tile size. Bands are tried top to bottom, so a length that
        // fits two bands, such as 30, takes the first one listed. A null title adds nothing.
        if (chatFlow.getTitle() != null) {
            // IntRange bounds are inclusive. A length of 45 gives XLarge (over 40), 35 gives
            // Large, 20 gives Medium, and 5 gives Small. An empty title has length 0 and is Small.
            final Integer count = chatFlow.getTitle() == null ? null : chatFlow.getTitle().length();
            if (count != null) {

                // XLarge
                if (count > 40) {
                    getPinnedChatFlowsViewModel().getPinnedChatItems().add(new PinnedXLargeItem(chatFlow));

                    // Large
                } else if (new IntRange(30, 40).contains(count)) {
                    getPinnedChatFlowsViewModel().getPinnedChatItems().add(new PinnedLargeItem(chatFlow));

                    // Medium
                } else if (new IntRange(11, 30).contains(count)) {
                    getPinnedChatFlowsViewModel().getPinnedChatItems().add(new PinnedMediumItem(chatFlow));

                    // Small
                } else if (new IntRange(0, 10).contains(count)) {
                    getPinnedChatFlowsViewModel().getPinnedChatItems().add(new PinnedSmallItem(chatFlow));
                }
            }
        }
    }

    // MARK: - Reorder
    private ArrayList<PinnedChatFlow> reorderPinnedChats(final PinnedChatFlow[] chatFlows) {
        // Insertion sort by getOrder into a new list. Null entries are skipped, but the array
        // itself must not be null. Each flow goes before the first kept flow whose order is
        // greater or equal, so [3,1,2] builds [3], then [1,3], then [1,2,3]. With equal orders, a
        // later array entry ends up ahead of an earlier one.
        final ArrayList<PinnedChatFlow> out = new ArrayList<>();

        for (int x = 0; x <= chatFlows.length - 1; x++) {
            if (chatFlows[x] != null) {

                final PinnedChatFlow chatFlow = chatFlows[x];
                boolean complete = false;
                if (out.size() <= 0) {
                    out.add(chatFlow);
                } else {

                    // Only walk the entries present before this insertion
                    final int last = out.size() - 1;
                    for (int y = 0; y <= last; y++) {
                        final PinnedChatFlow check = out.get(y);

                        // Inserts at the first slot whose order is at least the new one's.
                        // complete then blocks any further insert for this flow.
                        if (!complete && chatFlow.getOrder() <= check.getOrder()) {
                            out.add(y, chatFlow);
                            complete = true;
                        }

                        // Reached when y == last with nothing inserted, so the flow with the
                        // largest order so far goes to the end. The loop ends right after, so
                        // there is no second add.
                        if (!complete && y == (out.size() - 1)) out.add(chatFlow);
                    }
                }
            }
        }
        return out;

    }

    /**
     * Applies the same ordering as reorderPinnedChats to quick-access flows. Here complete is also
     * set after the append, which gives the same result.
     */
    private ArrayList<ChatFlow> reorderQuickChats(final ChatFlow[] chatFlows) {
        final ArrayList<ChatFlow> out = new ArrayList<>();

        for (int x = 0; x <= chatFlows.length - 1; x++) {
            if (chatFlows[x] != null) {

                final ChatFlow chatFlow = chatFlows[x];
                boolean complete = false;
                if (out.size() <= 0) {
                    out.add(chatFlow);
                } else {

                    // Only walk the entries present before this insertion
                    final int last = out.size() - 1;
                    for (int y = 0; y <= last; y++) {
                        final ChatFlow check = out.get(y);

                        if (!complete && chatFlow.getOrder() <= check.getOrder()) {
                            out.add(y, chatFlow);
                            complete = true;
                        }

                        if (!complete && y == (out.size() - 1)) {
                            out.add(chatFlow);
                            complete = true;
                        }
                    }
                }
            }
        }
        return out;

    }

    // MARK: - ViewHolder
    private final class ErrorMessageViewHolder extends RecyclerView.ViewHolder {

        // MARK: - Content
        private final TextView tvTitle;
        public TextView getTvTitle() { return tvTitle; }

        // MARK: - Constructor
        public ErrorMessageViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Holder for the loading placeholder; nothing is bound into it.
     */
    private final class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) { super(itemView); }
    }

    /**
     * Fallback holder wrapping an empty View. It is returned for view types an adapter does not
     * handle, so onCreateViewHolder always returns a holder.
     */
    private final class NoViewHolder extends RecyclerView.ViewHolder {
        public NoViewHolder(View itemView) { super(itemView); }
    }

    /**
     * One holder serves all four pinned tile sizes. The size difference comes only from the span
     * lookup, not from the layout.
     */
    private final class PinnedViewHolder extends RecyclerView.ViewHolder {

        // MARK: - Content
        private final TextView tvMessage;
        public TextView getTvMessage() { return tvMessage; }

        // MARK: - Constructor
        public PinnedViewHolder(View itemView) {
            super(itemView);

            tvMessage = itemView.findViewById(R.id.tvMessage);
        }
    }

    private final class QuickAccessChatViewHolder extends RecyclerView.ViewHolder {

        // MARK: - Content
        private final TextView tvTitle;
        public TextView getTvTitle() { return tvTitle; }
        private final ImageView ivImage;
        public ImageView getIvImage() { return ivImage; }

        // MARK: - Constructor
        public QuickAccessChatViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            ivImage = itemView.findViewById(R.id.ivImage);
        }
    }

    // MARK: - RecyclerView
    private final class ErrorMessageItem extends ListItem {

        // MARK: - Private
        private final String message;
        public String getMessage() { return message; }

        // MARK: - Constructor
        public ErrorMessageItem(final String message) { this.message = message; }

        @Override public int getViewType() { return TYPE_ERROR_MESSAGE; }
    }

    /**
     * Placeholder that setupViews puts in both lists until data arrives. It spans a full row in
     * both grids.
     */
    private final class LoadingItem extends ListItem {

        @Override public int getViewType() { return TYPE_LOADING; }
    }

    /**
     * The four pinned item classes differ only in view type, which the span lookup turns into 1,
     * 2, 3 or 4 columns.
     */
    private final class PinnedSmallItem extends ListItem {

        // MARK: - Private
        private final PinnedChatFlow chatFlow;
        public PinnedChatFlow getChatFlow() { return chatFlow; }

        // MARK: - Constructor
        public PinnedSmallItem(PinnedChatFlow chatFlow) { this.chatFlow = chatFlow; }

        @Override public int getViewType() { return TYPE_PINNED_SMALL; }
    }

    private final class PinnedMediumItem extends ListItem {

        // MARK: - Private
        private final PinnedChatFlow chatFlow;
        public PinnedChatFlow getChatFlow() { return chatFlow; }

        // MARK: - Constructor
        public PinnedMediumItem(PinnedChatFlow chatFlow) { this.chatFlow = chatFlow; }

        @Override public int getViewType() { return TYPE_PINNED_MEDIUM; }
    }

    private final class PinnedLargeItem extends ListItem {

        // MARK: - Private
        private final PinnedChatFlow chatFlow;
        public PinnedChatFlow getChatFlow() { return chatFlow; }

        // MARK: - Constructor
        public PinnedLargeItem(PinnedChatFlow chatFlow) { this.chatFlow = chatFlow; }

        @Override public int getViewType() { return TYPE_PINNED_LARGE; }
    }

    private final class PinnedXLargeItem extends ListItem {

        // MARK: - Private
        private final PinnedChatFlow chatFlow;
        public PinnedChatFlow getChatFlow() { return chatFlow; }

        // MARK: - Constructor
        public PinnedXLargeItem(PinnedChatFlow chatFlow) { this.chatFlow = chatFlow; }

        @Override public int getViewType() { return TYPE_PINNED_XLARGE; }
    }

    /**
     * Wraps one quick-access flow. Only the quick-access adapter creates a holder for this type.
     */
    private final class QuickAccessChatItem extends ListItem {

        // MARK: - Private
        private final ChatFlow chatFlow;
        public ChatFlow getChatFlow() { return chatFlow; }

        // MARK: - Constructor
        public QuickAccessChatItem(ChatFlow chatFlow) { this.chatFlow = chatFlow; }

        @Override public int getViewType() { return TYPE_QUICK_ACCESS_CHAT; }
    }

    /**
     * Reads the view model's pinned list directly on every call, so each change to that list must
     * be followed by a notify call before the next layout pass.
     */
    private final class PinnedChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return getPinnedChatFlowsViewModel().getPinnedChatItems().size();
        }

        @Override
        public int getItemViewType(int position) {
            super.getItemViewType(position);

            // Returning the item's own type is what lets onBindViewHolder cast both the holder and
            // the item at the same position.
            return getPinnedChatFlowsViewModel().getPinnedChatItems().get(position).getViewType();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Decide which method to display
            switch(holder.getItemViewType()) {
                case TYPE_ERROR_MESSAGE: onBindErrorMessageViewHolder((ErrorMessageViewHolder)holder, position); break;
                case TYPE_LOADING: onBindLoadingViewHolder((LoadingViewHolder)holder, position); break;
                case TYPE_PINNED_SMALL: onBindPinnedSmallViewHolder((PinnedViewHolder)holder, position); break;
                case TYPE_PINNED_MEDIUM: onBindPinnedMediumViewHolder((PinnedViewHolder)holder, position); break;
                case TYPE_PINNED_LARGE: onBindPinnedLargeViewHolder((PinnedViewHolder)holder, position); break;
                case TYPE_PINNED_XLARGE: onBindPinnedXLargeViewHolder((PinnedViewHolder)holder, position); break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;

            switch(viewType) {
                case TYPE_LOADING:
                    View loadingView = getLayoutInflater().inflate(R.layout.listitem_generic_loading, parent, false);
                    holder = new LoadingViewHolder(loadingView);
                    break;
                case TYPE_PINNED_SMALL:
                case TYPE_PINNED_MEDIUM:
                case TYPE_PINNED_LARGE:
                case TYPE_PINNED_XLARGE:
                    View simpleView = getLayoutInflater().inflate(R.layout.listitem_chat_example_message, parent, false);
                    holder = new PinnedViewHolder(simpleView);
                    break;
                case TYPE_ERROR_MESSAGE:
                    View errorView = getLayoutInflater().inflate(R.layout.listitem_common_single_text, parent, false);
                    holder = new ErrorMessageViewHolder(errorView);
                    break;
                default:
                    // An unknown type gets an empty View built from the context, so a stray type
                    // shows nothing instead of failing.
                    holder = new NoViewHolder(new View(requireContext()));
                    break;
            }

            return holder;
        }

        // MARK: - Specific Binds
        private void onBindErrorMessageViewHolder(final ErrorMessageViewHolder holder, int position) {
            final ErrorMessageItem errorItem = (ErrorMessageItem)getPinnedChatFlowsViewModel().getPinnedChatItems().get(position);
            holder.getTvTitle().setGravity(Gravity.CENTER);
            holder.getTvTitle().setText(errorItem.getMessage());
        }

        private void onBindLoadingViewHolder(final LoadingViewHolder holder, int position) {
            // The placeholder layout needs no data; the cast only matches the item to the holder's
            // type.
            LoadingItem item = (LoadingItem)getPinnedChatFlowsViewModel().getPinnedChatItems().get(position);
        }

        // MARK: - Specific Binds
        private void onBindPinnedSmallViewHolder(final PinnedViewHolder holder, int position) {
            final PinnedSmallItem item = (PinnedSmallItem)getPinnedChatFlowsViewModel().getPinnedChatItems().get(position);
            // A null flow leaves the tile text empty.
            holder.getTvMessage().setText(item.getChatFlow() == null ? null : item.getChatFlow().getTitle());
            // The listener is set on every bind because holders are recycled between positions. A
            // tap publishes the pinned flow, with no plain ChatFlow, and closes this screen.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectChatFlow(null, item.getChatFlow());
                    ((MainActivity)requireActivity()).onBackPressed();
                }
            });
        }

        private void onBindPinnedMediumViewHolder(final PinnedViewHolder holder, int position) {
            final PinnedMediumItem item = (PinnedMediumItem)getPinnedChatFlowsViewModel().getPinnedChatItems().get(position);
            holder.getTvMessage().setText(item.getChatFlow() == null ? null : item.getChatFlow().getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectChatFlow(null, item.getChatFlow());
                    ((MainActivity)requireActivity()).onBackPressed();
                }
            });
        }

        private void onBindPinnedLargeViewHolder(final PinnedViewHolder holder, int position) {
            final PinnedLargeItem item = (PinnedLargeItem)getPinnedChatFlowsViewModel().getPinnedChatItems().get(position);
            holder.getTvMessage().setText(item.getChatFlow() == null ? null : item.getChatFlow().getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectChatFlow(null, item.getChatFlow());
                    ((MainActivity)requireActivity()).onBackPressed();
                }
            });
        }

        private void onBindPinnedXLargeViewHolder(final PinnedViewHolder holder, int position) {
            final PinnedXLargeItem item = (PinnedXLargeItem)getPinnedChatFlowsViewModel().getPinnedChatItems().get(position);
            holder.getTvMessage().setText(item.getChatFlow() == null ? null : item.getChatFlow().getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectChatFlow(null, item.getChatFlow());
                    ((MainActivity)requireActivity()).onBackPressed();
                }
            });
        }
    }

    /**
     * Follows the same pattern as PinnedChatAdapter, but reads the quick-access list and adds the
     * quick-access tile type.
     */
    private final class QuickAccessChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return getPinnedChatFlowsViewModel().getQuickAccessChatItems().size();
        }

        @Override
        public int getItemViewType(int position) {
            super.getItemViewType(position);

            return getPinnedChatFlowsViewModel().getQuickAccessChatItems().get(position).getViewType();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Decide which method to display
            switch(holder.getItemViewType()) {
                case TYPE_ERROR_MESSAGE: onBindErrorMessageViewHolder((ErrorMessageViewHolder)holder, position); break;
                case TYPE_LOADING: onBindLoadingViewHolder((LoadingViewHolder)holder, position); break;
                case TYPE_QUICK_ACCESS_CHAT: onBindQuickAccessChatViewHolder((QuickAccessChatViewHolder)holder, position); break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;

            switch(viewType) {
                case TYPE_LOADING:
                    View loadingView = getLayoutInflater().inflate(R.layout.listitem_generic_loading, parent, false);
                    holder = new LoadingViewHolder(loadingView);
                    break;
                case TYPE_QUICK_ACCESS_CHAT:
                    View exampleView = getLayoutInflater().inflate(R.layout.listitem_chat_quick_access, parent, false);
                    holder = new QuickAccessChatViewHolder(exampleView);
                    break;
                case TYPE_ERROR_MESSAGE:
                    View errorView = getLayoutInflater().inflate(R.layout.listitem_common_single_text, parent, false);
                    holder = new ErrorMessageViewHolder(errorView);
                    break;
                default:
                    holder = new NoViewHolder(new View(requireContext()));
                    break;
            }

            return holder;
        }

        // MARK: - Specific Binds
        private void onBindErrorMessageViewHolder(final ErrorMessageViewHolder holder, int position) {
            final ErrorMessageItem errorItem = (ErrorMessageItem)getPinnedChatFlowsViewModel().getQuickAccessChatItems().get(position);
            holder.getTvTitle().setGravity(Gravity.CENTER);
            holder.getTvTitle().setText(errorItem.getMessage());
        }

        private void onBindLoadingViewHolder(final LoadingViewHolder holder, int position) {
            LoadingItem item = (LoadingItem)getPinnedChatFlowsViewModel().getQuickAccessChatItems().get(position);
        }

        // MARK: - Specific Binds
        private void onBindQuickAccessChatViewHolder(final QuickAccessChatViewHolder holder, int position) {
            final QuickAccessChatItem item = (QuickAccessChatItem)getPinnedChatFlowsViewModel().getQuickAccessChatItems().get(position);

            holder.getTvTitle().setText(item.getChatFlow().getTitle());

            // When onCreateView has computed a size, the image is decoded as a bitmap,
            // center-cropped and scaled to imageWidth × imageHeight, for example 492 × 590 on a
            // 1080 px screen. Otherwise Glide takes its size from the target view.
            if (imageWidth > 0) {
                Log.d("QUICK_CHAT", "imageWidth: " + imageWidth);
                Glide.with(requireContext()).asBitmap().load(item.getChatFlow() == null ? null : item.getChatFlow().getImageUrl()).apply(RequestOptions.centerCropTransform()).apply(RequestOptions.overrideOf(imageWidth, imageHeight)).into(holder.getIvImage());
            } else {
                Glide.with(requireContext()).load(item.getChatFlow().getImageUrl()).apply(RequestOptions.centerCropTransform()).into(holder.getIvImage());
            }

            // A tap opens the dialog instead of selecting directly; the choice is published only
            // from the dialog's callback.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showBottomSheet(item.getChatFlow());
                }
            });
        }
    }

    // MARK: - Companion
    public static final class Companion {
        private Companion() { ; }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    // MARK: - ViewModel
    public static final class PinnedChatFlowsViewModel extends ViewModel {
        /**
         * Backing lists for both grids. The adapters and span lookups index them by position, and
         * only main-thread code changes them: the observers, setupViews and the offline path.
         */
        private final ArrayList<ListItem> pinnedChatItems = new ArrayList<>();
        private final ArrayList<ListItem> quickAccessChatItems = new ArrayList<>();
        private final MutableLiveData<Boolean> messageNetworkInFlight = new MutableLiveData<>(false);
        /**
         * Hold the latest fetch results. Background threads post into them, and the fragment's
         * observers turn them into list items.
         */
        private final MutableLiveData<PinnedChatFlowResponse> pinnedResponse = new MutableLiveData<>();
        private final MutableLiveData<ChatFlowResponse> quickAccessResponse = new MutableLiveData<>();

        public MutableLiveData<Boolean> getMessageNetworkInFlight() { return messageNetworkInFlight; }
        public final ArrayList<ListItem> getPinnedChatItems() { return pinnedChatItems; }
        public MutableLiveData<PinnedChatFlowResponse> getPinnedResponse() { return pinnedResponse; }
        public final ArrayList<ListItem> getQuickAccessChatItems() { return quickAccessChatItems; }
        public MutableLiveData<ChatFlowResponse> getQuickAccessResponse() { return quickAccessResponse; }
    }
}

/*
 * Shows a grid of habits for one wellbeing category and lets the user pick one to schedule, view
 * or open statistics for, or create a custom habit with a photo. onCreateView wires the toolbar,
 * the grid and the observers, then setupList builds the list: a title row, habit rows read from
 * Realm, and a network fetch on a background thread. Network results are posted into the
 * ViewModel's LiveData; the observers write them to Realm asynchronously and then rebuild the
 * habit rows from the database. A custom habit flows from the expanded form row through the
 * imageUrl LiveData to createCustomHabit, which resizes, compresses and uploads the image. While
 * networkInFlight is true, a blocking overlay is shown; a 503 error refreshes the auth token and
 * retries.
 */
package com.renlemex.renlemex.fragment.wellbeing.habit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.entity.wellbeing.WellbeingCategory;
import com.renlemex.renlemex.data.entity.wellbeing.habit.Habit;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitSchedule;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.HabitResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.HabitsResponse;
import com.renlemex.renlemex.dialog.HabitActionBottomSheetDialog;
import com.renlemex.renlemex.dialog.PhotoPickerDialog;
import com.renlemex.renlemex.fragment.shared.NavigableFragment;
import com.renlemex.renlemex.fragment.wellbeing.stats.MonthlyCategoryStatsFragment;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.PhotoUtils;

import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class WellbeingHabitSelectionFragment extends Fragment {

    /**
     * Back stack tag used when navigating to the statistics fragment from a habit tap.
     */
    public static final String BACKSTACK_TAG = "_wellbeingHabitScheduleSelectionFragment";
    /**
     * Scheduling hides habits that already have a schedule and opens the action sheet with
     * completion disabled.
     */
    public static final int MODE_SCHEDULING = 1;
    /**
     * Detailing shows every visible habit and opens the action sheet with completion enabled.
     */
    public static final int MODE_DETAILING = 2;
    /**
     * Stats selection opens MonthlyCategoryStatsFragment on tap and leaves out the custom habit
     * row.
     */
    public static final int MODE_STATS_SELECTION = 3;
    public static final String ARG_MODE = "_mode";
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    public static final int REQUEST_TAKE_PHOTO = 119;
    public static final int REQUEST_GALLERY = 120;
    public static final String ARG_HABIT_CATEGORY_ID = "_habitCategoryId";
    public static final String ARG_DATE = "_date";

    /**
     * View type codes returned by each list item's getViewType; the span lookup, view holder
     * creation, binding and item decoration all switch on them.
     */
    private final int TYPE_TITLE = 1, TYPE_HABIT = 2, TYPE_CUSTOM = 3, TYPE_CUSTOM_EXPANDED = 4;
    /**
     * 512 * 1024 = 524288 bytes; compression keeps lowering JPEG quality until the temporary file
     * is at or below this size.
     */
    final int maximumUploadSize = 512 * 1024;
    private Toolbar tbToolbar;

    /**
     * Cache directory path, set in onCreateView; each upload writes a timestamped temporary JPEG
     * here.
     */
    private String temporaryHabitImageLocation;
    private RecyclerView rvItems;

    private SelectionAdapter adapter;
    private GridLayoutManager layoutManager;

    private int paddingMedium, paddingLarge;
    /**
     * Replaced in onCreateView by the resource integer; the span lookup and the decoration both
     * read it.
     */
    private int columnCount = 2;
    /**
     * Backing list for the adapter, kept in this order: one title row, the habit rows, then one
     * custom row unless in stats mode.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    private Handler handler;
    private FrameLayout flBlocker;
    private WellbeingCategory[] categories;

    private int mode = MODE_SCHEDULING;
    /**
     * Used in every Realm query and network call for this screen; it is replaced from the
     * arguments when they are present.
     */
    private int habitCategoryId = 1;
    /**
     * Forwarded unchanged to the habit action bottom sheet.
     */
    private long date;
    private WellbeingHabitSelectionViewModel wellbeingHabitSelectionViewModel;
    private SharedPreferences sp;
    private Realm realm;

    /**
     * photoUrl is the camera output path chosen before the camera opens. habitName and
     * habitFilePath keep the last submitted form so a retry after a token refresh can resend them.
     */
    private String photoUrl = null, habitName, habitFilePath;
    /**
     * Path of the image chosen for the custom habit form; the expanded row observes it to show a
     * preview.
     */
    private MutableLiveData<String> imageUrl = new MutableLiveData<>();

    public WellbeingHabitSelectionFragment() {
        // Empty constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The shared recycler layout provides the toolbar, the list and the blocking overlay that
        // networkInFlight toggles.
        View returnView = inflater.inflate(R.layout.fragment_common_recycler, container, false);
        tbToolbar = returnView.findViewById(R.id.tbToolbar);
        rvItems = returnView.findViewById(R.id.rvItems);
        flBlocker = returnView.findViewById(R.id.flBlocker);

        // A new Realm is opened only if none is open yet; onDestroy closes it, so every query in
        // this fragment depends on it staying open until then.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The ViewModel is scoped to this fragment, so its LiveData values outlive a recreation of
        // the view.
        wellbeingHabitSelectionViewModel = ViewModelProviders.of(this).get(WellbeingHabitSelectionViewModel.class);
        temporaryHabitImageLocation = getContext().getCacheDir().getAbsolutePath();

        // Bundle.getInt and getLong return 0 for a missing key, so arguments without a mode give
        // 0, which matches none of the mode constants.
        if (getArguments() != null) {
            mode = getArguments().getInt(ARG_MODE);
            habitCategoryId = getArguments().getInt(ARG_HABIT_CATEGORY_ID);
            date = getArguments().getLong(ARG_DATE);
        }

        // Restores the camera output path so a photo result that arrives after recreation can
        // still be found.
        if (savedInstanceState != null) {
            photoUrl = savedInstanceState.getString("photoUrl");
        }

        tbToolbar.setTitle(R.string.habits_title);
        tbToolbar.setNavigationIcon(R.drawable.ic_back);
        tbToolbar.setNavigationContentDescription(R.string.accessibility_back);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        paddingMedium = (int)getResources().getDimension(R.dimen.padding_medium);
        paddingLarge = (int)getResources().getDimension(R.dimen.padding_large);
        handler = new Handler(Looper.getMainLooper());
        // The column count comes from resources, so different screen configurations can use a
        // different grid width.
        columnCount = getResources().getInteger(R.integer.habits_selection_column_count);

        adapter = new SelectionAdapter();
        layoutManager = new GridLayoutManager(getContext(), columnCount);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        rvItems.addItemDecoration(new HabitDecoration());
        // Habit rows take one cell each; the title, custom and expanded rows take the full width.
        // With two columns, habits appear in pairs below the full-width title.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (items.get(position).getViewType() == TYPE_HABIT) {
                    return 1;
                } else {
                    return columnCount;
                }
            }
        });

        // Categories are loaded first because setupList reads them to name the category in the
        // header. The observers are attached before setupList starts the network fetch.
        fetchCategories();
        setupObservers();
        setupList();

        return returnView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreateView.
        realm.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).setStatusBarColour(getResources().getColor(R.color.greyBackground), true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the pending camera path so onActivityResult can read it after the fragment is
        // recreated.
        outState.putString("photoUrl", photoUrl);
    }

    private void fetchCategories() {
        // Copies every stored category into an array, which Habit.getHabitCategoryName uses for
        // the header.
        categories = realm.where(WellbeingCategory.class).findAll().toArray(new WellbeingCategory[0]);
    }

    /**
     * Rebuilds every row after the title from Realm: the visible habits of the current category,
     * sorted by name, followed by a fresh collapsed custom row unless in stats mode.
     */
    private void getHabitsFromDatabase() {
        Integer[] hScheduledIds;
        // In scheduling mode, the habit id of every HabitSchedule is collected so that already
        // scheduled habits are left out.
        if (mode == MODE_SCHEDULING) {
            RealmResults<HabitSchedule> hSchedules = realm.where(HabitSchedule.class).findAll();
            hScheduledIds = new Integer[hSchedules.size()];
            for (int i = 0; i < hSchedules.size(); i++) {
                hScheduledIds[i] = hSchedules.get(i).getHabitId();
            }
        } else {
            hScheduledIds = new Integer[] {};
        }

        // Filters by category and visible flag, excludes the collected ids, and sorts ascending by
        // name.
        RealmResults<Habit> habits = realm.where(Habit.class)
                .equalTo("categoryId", habitCategoryId)
                .equalTo("visible", true)
                .not()
                .in("id", hScheduledIds)
                .sort("name", Sort.ASCENDING)
                .findAll();

        // startIndex is the first habit row. It is -1 when there is none; the check below also
        // covers a habit at index 0. In both cases startIndex becomes the row after the title, so
        // the custom row of an earlier pass is removed with the rest and added once below.
        int startIndex = getFirstOccurrenceOfType(TYPE_HABIT);
        if (startIndex <= 0) {
            startIndex = getFirstOccurrenceOfType(TYPE_TITLE) + 1;
        }

        // Removes from the end toward startIndex so the indices still to be removed do not shift.
        // An open expanded form is removed too, so every reload returns the custom row to its
        // collapsed state.
        for (int i = items.size() - 1; i >= startIndex; i--) {
            items.remove(i);
            adapter.notifyItemRemoved(i);
        }

        // New habit rows are inserted contiguously, starting right after the title.
        for (int i = 0; i < habits.size(); i++) {
            items.add(startIndex + i, this.new HabitItem(habits.get(i)));
        }

        // A single range notification covers all inserted habit rows.
        adapter.notifyItemRangeInserted(startIndex, habits.size());

        // The custom row always goes last; stats mode has no custom row.
        if (mode != MODE_STATS_SELECTION) {
            items.add(this.new CustomItem());
            adapter.notifyItemInserted(items.size() - 1);
        }
    }

    /**
     * LiveData holders shared between the worker threads, which use postValue, and the observers
     * in setupObservers, which run on the main thread.
     */
    public static class WellbeingHabitSelectionViewModel extends ViewModel {
        // Holds the networking state for this fragment.
        public MutableLiveData<Boolean> networkInFlight = new MutableLiveData<>();
        public MutableLiveData<HabitsResponse> habitsResponse = new MutableLiveData<>();
        public MutableLiveData<HabitResponse> habitCreationResponse = new MutableLiveData<>();
    }

    /**
     * Runs the habit request synchronously on a named background thread and posts the result to
     * habitsResponse. It returns immediately when the fragment is not attached, since the request
     * needs the MainActivity's networking object.
     */
    private void getHabitsFromNetwork() {
        if (!isAdded()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The activity is read on the worker thread when the thread runs.
                wellbeingHabitSelectionViewModel.habitsResponse.postValue(
                        ((MainActivity)getActivity())
                        .getNetworking()
                        .getHabits(habitCategoryId)
                );
            }
        }, "GET_HABITS_THREAD").start();
    }

    /**
     * Starts the custom habit upload: it shows the blocker, calculates image bounds, has Glide
     * decode the image at those bounds, then compresses and uploads it on a worker thread. The
     * blocker is cleared on every path. setValue requires this to be called on the main thread.
     */
    private void createCustomHabit(final String description, String imageUrl) {
        wellbeingHabitSelectionViewModel.networkInFlight.setValue(true);

        final String finalImageUrl = imageUrl;
        PhotoUtils.getCalculatedImageBoundsAsync(imageUrl, 1000, new PhotoUtils.ImageBoundCallback() {
            @Override
            public void onImageBoundCalculated(PhotoUtils.ImageBounds imageBounds) {
                // When the bounds are null or the image fails to load, networkInFlight is reset
                // here; otherwise the habitCreationResponse observer resets it.
                if (imageBounds != null) {
                    // Glide decodes the image at the calculated width and height rather than at
                    // its full size.
                    RequestOptions options = new RequestOptions()
                            .override(imageBounds.getWidth(), imageBounds.getHeight());

                    Glide.with(getActivity())
                            .load(finalImageUrl)
                            .apply(options)
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    // The activity is captured on the main thread, before the
                                    // worker starts; if the fragment is already detached, the
                                    // upload is abandoned and the blocker cleared.
                                    final MainActivity activity = (MainActivity) getActivity();
                                    if (activity == null) {
                                        wellbeingHabitSelectionViewModel.networkInFlight.setValue(false);
                                        return;
                                    }
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The current time in milliseconds in the file name
                                            // gives each attempt its own temporary file.
                                            final String filePath = temporaryHabitImageLocation + "/temp_" + System.currentTimeMillis() + ".jpg";

                                            File file = new File(filePath);
                                            // A failure to create the file is only printed; any
                                            // write failure is then caught by the loop below.
                                            if (!file.exists()) {
                                                try {
                                                    file.createNewFile();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            // Starts at quality 90 and lowers it after each
                                            // oversize write: 90, 80, … 10, then 9, 8, … 1. If
                                            // quality reaches 0, the loop gives up and uploads the
                                            // last file, written at quality 1, even though it is
                                            // still above the limit.
                                            int quality = 90;
                                            boolean saved = false;
                                            while (!saved) {
                                                try {
                                                    // Each pass opens a new FileOutputStream, which
                                                    // truncates the file, so only the latest compression
                                                    // is kept.
                                                    FileOutputStream fos = new FileOutputStream(file);
                                                    try {
                                                        ((BitmapDrawable) resource).getBitmap().compress(Bitmap.CompressFormat.JPEG, quality, fos);
                                                        fos.flush();
                                                    } finally {
                                                        // Closing in finally releases the stream even if
                                                        // compress or flush throws; the outer catch then
                                                        // ends the upload.
                                                        fos.close();
                                                    }

                                                    // The size is checked on the closed file, so the
                                                    // measured length includes all flushed bytes.
                                                    File tempFile = new File(filePath);
                                                    if (tempFile.length() <= maximumUploadSize) {
                                                        saved = true;
                                                    } else {
                                                        // Lower quality in steps of 10, then 1 once it gets low
                                                        if (quality > 10) {
                                                            quality -= 10;
                                                        } else {
                                                            quality--;
                                                        }
                                                        if (quality <= 0) {
                                                            Log.e("HABIT", "Could not reduce quality to bring file below file size. Welp...");
                                                            saved = true;
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    // On any I/O failure, the blocker is cleared with
                                                    // postValue because this is a worker thread, and no
                                                    // request is sent.
                                                    e.printStackTrace();
                                                    Log.e("HABIT", "Failure to create temporary file of required size.");
                                                    saved = true;
                                                    wellbeingHabitSelectionViewModel.networkInFlight.postValue(false);
                                                    return;
                                                }
                                            }

                                            // This runs on the worker thread and uses the
                                            // MainActivity captured before the thread started.
                                            // The result goes to habitCreationResponse, and its
                                            // observer clears networkInFlight.
                                            wellbeingHabitSelectionViewModel.habitCreationResponse.postValue(activity
                                                    .getNetworking()
                                                    .createUserHabit(habitCategoryId, description, filePath, true));
                                        }
                                    }, "CUSTOM_HABIT_CREATE_THREAD").start();
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    // If Glide cannot load the image, no upload happens and the
                                    // blocker is cleared.
                                    wellbeingHabitSelectionViewModel.networkInFlight.postValue(false);
                                }
                            });
                } else {
                    // Null bounds also end the flow before any upload.
                    wellbeingHabitSelectionViewModel.networkInFlight.postValue(false);
                }
            }
        });
    }

    /**
     * Linear scan over items that returns the index of the first row of the given type, or -1 when
     * there is none.
     */
    private int getFirstOccurrenceOfType(int code) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getViewType() == code) {
                return i;
            }
        }

        return -1;
    }

    /**
     * All observers are tied to the view lifecycle, so they stop with the view and are attached
     * again each time onCreateView runs.
     */
    private void setupObservers() {
        wellbeingHabitSelectionViewModel.networkInFlight.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean inFlight) {
                // A null value leaves the overlay's visibility unchanged.
                if (inFlight != null) {
                    flBlocker.setVisibility(inFlight ? View.VISIBLE : View.GONE);
                }
            }
        });

        wellbeingHabitSelectionViewModel.habitsResponse.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<HabitsResponse>() {
            @Override
            public void onChanged(HabitsResponse habitsResponse) {
                // Every habits response clears the blocker, whether it succeeded or failed.
                wellbeingHabitSelectionViewModel.networkInFlight.setValue(false);

                if (habitsResponse != null) {
                    if (habitsResponse.isSuccess()) {
                        if (habitsResponse.getData() != null) {
                            // The transaction runs on Realm's background thread; onSuccess then
                            // rebuilds the rows on the calling thread from the updated database.
                            realm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // Marks each returned habit visible and collects its id for
                                    // the exclusion query below.
                                    Integer[] habitIds = new Integer[habitsResponse.getData().getHabits().length];
                                    for (int i = 0; i < habitsResponse.getData().getHabits().length; i++) {
                                        habitsResponse.getData().getHabits()[i].setVisible(true);
                                        habitIds[i] = habitsResponse.getData().getHabits()[i].getId();
                                    }

                                    // Stored habits in this category that the server did not
                                    // return are found here and hidden, so they drop out of the
                                    // visible filter in getHabitsFromDatabase.
                                    RealmResults<Habit> notVisible = realm
                                            .where(Habit.class)
                                            .equalTo("categoryId", habitCategoryId)
                                            .not()
                                            .in("id", habitIds)
                                            .findAll();

                                    for (int i = 0; i < notVisible.size(); i++) {
                                        notVisible.get(i).setVisible(false);
                                    }

                                    // Saves the hidden flags first, then upserts the returned
                                    // habits by primary key, overwriting their stored copies.
                                    realm.copyToRealmOrUpdate(notVisible);
                                    realm.copyToRealmOrUpdate(Arrays.asList(habitsResponse.getData().getHabits()));
                                }
                            }, new Realm.Transaction.OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    getHabitsFromDatabase();
                                }
                            });
                        }
                    } else {
                        // Only 503 is handled: the stored auth token is refreshed through
                        // MainActivity and the fetch is run again. Other errors from the list
                        // fetch are ignored.
                        if (habitsResponse.getError().getCode() == 503) {
                            final String authToken = sp.getString("_authToken", "");
                            if (isAdded()) {
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(authToken, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        getHabitsFromNetwork();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });

        wellbeingHabitSelectionViewModel.habitCreationResponse.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<HabitResponse>() {
            @Override
            public void onChanged(HabitResponse habitResponse) {
                // Every creation response clears the blocker, whether it succeeded or failed.
                wellbeingHabitSelectionViewModel.networkInFlight.setValue(false);

                if (habitResponse != null) {
                    if (habitResponse.isSuccess()) {
                        if (habitResponse.getData() != null && habitResponse.getData().getHabit() != null) {
                            // Stores the new habit, then rebuilds the rows, which also collapses
                            // the form because the reload replaces the expanded row.
                            realm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    realm.copyToRealmOrUpdate(habitResponse.getData().getHabit());
                                }
                            }, new Realm.Transaction.OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    // Refresh the list of items
                                    getHabitsFromDatabase();
                                }
                            });
                        }
                    } else {
                        // After a token refresh, the upload is retried with the name and path
                        // saved when the form was confirmed.
                        if (habitResponse.getError().getCode() == 503) {
                            final String authToken = sp.getString("_authToken", "");
                            if (isAdded()) {
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(authToken, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        createCustomHabit(habitName, habitFilePath);
                                    }
                                });
                            }
                        } else {
                            // Show error
                            showError(habitResponse.getError().getDesc());
                        }
                    }
                }
            }
        });
    }

    /**
     * Resets the list to a single title row, fills it from Realm right away, and starts the
     * network refresh, which later rebuilds the same rows.
     */
    private void setupList() {
        items.clear();

        // The scheduling mode has its own header string; every other mode uses the new-habit
        // string. Both are formatted with the category name.
        String headerTitle = getString(mode == MODE_SCHEDULING
                ? R.string.wellbeing_habit_selection_schedule_title
                : R.string.wellbeing_habit_selection_title_new, Habit.getHabitCategoryName(habitCategoryId, categories));
        items.add(new TitleItem(headerTitle));
        getHabitsFromDatabase();
        getHabitsFromNetwork();

        // A full refresh follows the per-row notifications made by getHabitsFromDatabase, since
        // items was cleared first.
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows a one-button error dialog with the given message; the dialog needs an attached
     * context.
     */
    private void showError(final String error) {
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.generic_error))
                .setMessage(error)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored. A successful result posts a path to imageUrl,
        // and the expanded row's observer loads it as a preview.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_GALLERY) {
                // Check if the user selected anything first
                String filePath = PhotoUtils.getPhotoFilePathFromChooseIntent(getContext(), data);
                if (filePath != null) {
                    // A null path means nothing usable was picked, so the current selection is
                    // kept.
                    imageUrl.postValue(filePath);
                }
            } else if (requestCode == REQUEST_TAKE_PHOTO) {
                // The camera writes to the path stored in photoUrl before it was launched, so that
                // path becomes the selected image.
                imageUrl.postValue(photoUrl);
            }
        }
    }

    /**
     * Collapsed custom habit row. The blank constructor leaves the title null and iconRes 0, so
     * the adapter falls back to the default label and add icon.
     */
    private class CustomItem extends ListItem {
        private int iconRes;
        private String title;

        public CustomItem() {
            // Blank item.
        }

        public CustomItem(String title, int iconRes) {
            this.title = title;
            this.iconRes = iconRes;
        }

        @Override
        public int getViewType() {
            return TYPE_CUSTOM;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Holds the icon and label of the collapsed custom row.
     */
    private class CustomViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public CustomViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.ivIcon);
            title = itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Expanded form row for a new custom habit. The short constructor reads its button labels from
     * string resources, so the fragment must be attached when it is called.
     */
    private class CustomExpandedItem extends ListItem {
        private String title, descriptionHint, uploadButtonLabel, confirmLabel, cancelLabel;

        public CustomExpandedItem(String title, String descriptionHint) {
            this.title = title;
            this.descriptionHint = descriptionHint;
            uploadButtonLabel = getString(R.string.wellbeing_habit_selection_custom_activity_upload);
            confirmLabel = getString(R.string.generic_confirm);
            cancelLabel = getString(android.R.string.cancel);
        }

        public CustomExpandedItem(String title, String descriptionHint, String uploadButtonLabel, String confirmLabel, String cancelLabel) {
            this.title = title;
            this.descriptionHint = descriptionHint;
            this.uploadButtonLabel = uploadButtonLabel;
            this.confirmLabel = confirmLabel;
            this.cancelLabel = cancelLabel;
        }

        public String getCancelLabel() {
            return cancelLabel;
        }

        public String getConfirmLabel() {
            return confirmLabel;
        }

        public String getDescriptionHint() {
            return descriptionHint;
        }

        public String getTitle() {
            return title;
        }

        public String getUploadButtonLabel() {
            return uploadButtonLabel;
        }

        @Override
        public int getViewType() {
            return TYPE_CUSTOM_EXPANDED;
        }
    }

    /**
     * Form views for the expanded row; the collapse icon reuses the ivIcon id from the same
     * layout.
     */
    private class CustomExpandedViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView collapseIcon, image;
        public EditText description;
        public Button imageSelection, confirm, cancel;

        public CustomExpandedViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tvTitle);
            collapseIcon = itemView.findViewById(R.id.ivIcon);
            description = itemView.findViewById(R.id.etDescription);
            image = itemView.findViewById(R.id.ivImage);
            imageSelection = itemView.findViewById(R.id.btnPhoto);
            confirm = itemView.findViewById(R.id.btnSubmit);
            cancel = itemView.findViewById(R.id.btnCancel);
        }
    }

    /**
     * Wraps one Habit read from this fragment's Realm, so it is only readable while that Realm is
     * open.
     */
    private class HabitItem extends ListItem {
        private Habit habit;

        public HabitItem(Habit habit) {
            this.habit = habit;
        }

        @Override
        public int getViewType() {
            return TYPE_HABIT;
        }

        public Habit getHabit() {
            return habit;
        }
    }

    /**
     * Holds the image and name of one habit cell.
     */
    private class HabitViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;

        public HabitViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.ivImage);
            title = itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Full-width header row holding the formatted title.
     */
    private class TitleItem extends ListItem {
        private String title;

        public TitleItem(String title) {
            this.title = title;
        }

        @Override
        public int getViewType() {
            return TYPE_TITLE;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * The title layout's root view must itself be a TextView, because it is cast directly.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);

            title = (TextView)itemView;
        }
    }

    /**
     * Adapter over items: the view type comes from each row's getViewType, and each type has its
     * own layout and holder.
     */
    private class SelectionAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemViewType(int position) {
            return items.get(position).getViewType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                View titleView = getLayoutInflater().inflate(R.layout.listitem_onboarding_generic_title_centre, parent, false);
                return new TitleViewHolder(titleView);
            } else if (viewType == TYPE_HABIT) {
                View habitView = getLayoutInflater().inflate(R.layout.listitem_wellbeing_habit_selection, parent, false);
                return new HabitViewHolder(habitView);
            } else if (viewType == TYPE_CUSTOM) {
                View addView = getLayoutInflater().inflate(R.layout.listitem_wellbeing_habit_custom, parent, false);
                return new CustomViewHolder(addView);
            } else if (viewType == TYPE_CUSTOM_EXPANDED) {
                View addView  = getLayoutInflater().inflate(R.layout.listitem_wellbeing_habit_custom_expanded, parent, false);
                return new CustomExpandedViewHolder(addView);
            } else {
                // Unhandled
                return null;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Dispatches on the row's type and casts both the item and the holder to the matching
            // classes.
            final int type = items.get(position).getViewType();

            if (type == TYPE_TITLE) {
                final TitleItem titleItem = (TitleItem)items.get(position);
                TitleViewHolder titleViewHolder = ((TitleViewHolder)holder);
                titleViewHolder.title.setText(titleItem.getTitle());
            } else if (type == TYPE_HABIT) {
                final HabitItem habitItem = (HabitItem)items.get(position);
                HabitViewHolder habitViewHolder = (HabitViewHolder)holder;

                habitViewHolder.title.setText(habitItem.getHabit().getName());
                habitViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Fragment nextFragment = null;

                        // Scheduling and detailing open the action sheet with the habit id, the
                        // date and the completion flag, and leave nextFragment null so no
                        // navigation follows.
                        if (mode == MODE_SCHEDULING || mode == MODE_DETAILING) {
                            Bundle arguments = new Bundle();
                            arguments.putInt("_habitId", habitItem.getHabit().getId());
                            arguments.putBoolean("_canComplete", true);
                            arguments.putLong(ARG_DATE, date);

                            if (mode == MODE_SCHEDULING) {
                                // Completions are disabled when scheduling habits.
                                arguments.putBoolean("_canComplete", false);
                            }

                            HabitActionBottomSheetDialog bottomSheetDialog = new HabitActionBottomSheetDialog();
                            bottomSheetDialog.setArguments(arguments);
                            bottomSheetDialog.show(getChildFragmentManager(), "_HABIT_ACTION_BOTTOM_SHEET");
                        } else if (mode == MODE_STATS_SELECTION) {
                            Bundle arguments = new Bundle();
                            arguments.putInt("_wellbeingCategoryId", habitCategoryId);
                            arguments.putInt("_habitId", habitItem.getHabit().getId());

                            nextFragment = new MonthlyCategoryStatsFragment();
                            nextFragment.setArguments(arguments);
                        }

                        if (nextFragment != null) {
                            // Navigation goes through the parent fragment, which must be a
                            // NavigableFragment.
                            Navigator.Builder(((NavigableFragment)getParentFragment()))
                                    .setFragment(nextFragment)
                                    .setBackstackTag(BACKSTACK_TAG)
                                    .setTransitionPreset(1)
                                    .navigate();
                        }
                    }
                });

                // The habit image is loaded with a cross-fade only when the habit has an image
                // URL.
                if (habitItem.getHabit().getImageUrl() != null) {
                    Glide.with(getContext()).load(habitItem.getHabit().getImageUrl()).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(habitViewHolder.image);
                }
            } else if (type == TYPE_CUSTOM) {
                final CustomItem customItem = ((CustomItem)items.get(position));
                final CustomViewHolder cHolder = (CustomViewHolder)holder;

                if (customItem.getTitle() != null) {
                    cHolder.title.setText(customItem.getTitle());
                } else {
                    cHolder.title.setText(R.string.wellbeing_habits_add_a_custom_activity);
                }

                // iconRes 0 means none was given, so the default add icon is shown.
                if (customItem.getIconRes() > 0) {
                    cHolder.icon.setImageResource(customItem.getIconRes());
                } else {
                    cHolder.icon.setImageResource(R.drawable.ic_add_small);
                }

                // Replaces the collapsed row with the form at the row's current position, then
                // refreshes the whole list.
                cHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Open up a creation form!
                        items.set(cHolder.getAdapterPosition(), new CustomExpandedItem(
                                getString(R.string.wellbeing_habit_selection_custom_activity_title),
                                getString(R.string.wellbeing_habit_selection_custom_activity_description))
                        );
                        adapter.notifyDataSetChanged();
                    }
                });
            } else if (type == TYPE_CUSTOM_EXPANDED) {
                final CustomExpandedItem customItem = ((CustomExpandedItem)items.get(position));
                final CustomExpandedViewHolder cHolder = (CustomExpandedViewHolder)holder;

                cHolder.title.setText(customItem.getTitle());
                cHolder.description.setHint(customItem.getDescriptionHint());

                cHolder.imageSelection.setText(customItem.getUploadButtonLabel());
                cHolder.confirm.setText(customItem.getConfirmLabel());
                cHolder.cancel.setText(customItem.getCancelLabel());

                // Shared by the collapse icon and the cancel button: it clears the typed name, the
                // camera path and the selected image, then swaps the collapsed row back in.
                View.OnClickListener collapseListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cHolder.description.setText("");
                        photoUrl = null;
                        imageUrl.setValue(null);
                        items.set(cHolder.getAdapterPosition(), new CustomItem());
                        adapter.notifyDataSetChanged();
                    }
                };

                cHolder.collapseIcon.setOnClickListener(collapseListener);

                if (imageUrl != null) {
                    // When the row is rebound, any image already chosen is shown again.
                    if (imageUrl.getValue() != null) {
                        // We have a photo URL, so we should load it into the image!
                        Glide.with(getActivity())
                                .load(imageUrl.getValue())
                                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                                .into(cHolder.image);
                    }

                    // Earlier observers are removed first, so only the most recently bound form
                    // holder receives image updates.
                    imageUrl.removeObservers(getViewLifecycleOwner());
                    imageUrl.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<String>() {
                        @Override
                        public void onChanged(String s) {
                            if (s != null) {
                                if (cHolder != null) {
                                    if (cHolder.image != null) {
                                        Glide.with(getActivity())
                                                .load(s)
                                                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                                                .into(cHolder.image);
                                    }
                                }
                            }
                        }
                    });
                }

                // Opens the photo picker. The gallery and camera options launch another activity
                // and tell MainActivity that leaving is allowed; a direct image selection posts
                // its path straight to imageUrl.
                cHolder.imageSelection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoPickerDialog photoPickerDialog = new PhotoPickerDialog();
                        photoPickerDialog.setListener(new PhotoPickerDialog.OnImageOptionSelectedListener() {
                            @Override
                            public void onGallerySelected() {
                                PhotoUtils.PhotoHelperBundle bundle = PhotoUtils.getPhotoIntent(getContext(), 1);
                                ((MainActivity) getActivity()).setHasPermissionToLeaveActivity(true);
                                startActivityForResult(bundle.getIntent(), REQUEST_GALLERY);
                            }

                            @Override
                            public void onImageSelected(String imageUrl) {
                                // The outer class is named here because the callback parameter has
                                // the same name as the field.
                                WellbeingHabitSelectionFragment.this.imageUrl.postValue(imageUrl);
                            }

                            @Override
                            public void onTakePhotoSelected() {
                                PhotoUtils.PhotoHelperBundle bundle = PhotoUtils.getPhotoIntent(getContext(), 0);

                                // The camera output path is stored before launch so
                                // onActivityResult can post it when the photo is taken.
                                photoUrl = bundle.getFilePath();
                                ((MainActivity) getActivity()).setHasPermissionToLeaveActivity(true);
                                startActivityForResult(bundle.getIntent(), REQUEST_TAKE_PHOTO);
                            }
                        });

                        photoPickerDialog.show(getChildFragmentManager(), "_PHOTO_PICKER_DIALOG");
                    }
                });

                // Checks the name first and then the image, showing one error for the first
                // problem found. On success, the saved name and path are also what a 503 retry
                // resends.
                cHolder.confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        habitName = cHolder.description.getText().toString();
                        habitFilePath = imageUrl.getValue();
                        boolean errors = false;
                        if (habitName.isEmpty()) {
                            showError(getString(R.string.wellbeing_habit_selection_custom_error_no_name));
                            errors = true;
                        } else if (habitFilePath == null || habitFilePath.isEmpty()) {
                            showError(getString(R.string.wellbeing_habit_selection_custom_error_no_image));
                            errors = true;
                        }

                        if (!errors) {
                            createCustomHabit(habitName, habitFilePath);
                        }
                    }
                });
                // Cancel behaves exactly like the collapse icon.
                cHolder.cancel.setOnClickListener(collapseListener);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Adds spacing around rows. A habit's column is its index counted from the first habit row,
     * modulo columnCount. With two columns, the title at 0 and habits at 1 and 2 give indices 0
     * and 1: the left cell gets paddingLarge on its left, the right cell gets it on its right, and
     * the two half paddings between them add up to one paddingMedium.
     */
    private class HabitDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            final int type = parent.getChildViewHolder(view).getItemViewType();
            final int position = parent.getChildAdapterPosition(view);

            // Title rows match no branch, so they get no extra offsets.
            if (type == TYPE_HABIT) {
                int firstOccurrence = getFirstOccurrenceOfType(TYPE_HABIT);
                // When no habit row is found, the adapter position is used as the index directly.
                int positionInList = (firstOccurrence >= 0) ? (position - firstOccurrence) : position;
                int positionInRow = positionInList % columnCount;

                if (positionInRow == 0) {
                    outRect.left = paddingLarge;
                    outRect.right = paddingMedium / 2;
                } else if (positionInRow == columnCount - 1) {
                    outRect.left = paddingMedium / 2;
                    outRect.right = paddingLarge;
                } else {
                    outRect.left = paddingMedium / 2;
                    outRect.right = paddingMedium / 2;
                }

                outRect.top = paddingMedium;
            } else if (type == TYPE_CUSTOM) {
                // The custom row gets a double large bottom margin.
                outRect.top = paddingMedium;
                outRect.bottom = paddingLarge * 2;
                outRect.left = paddingLarge;
                outRect.right = paddingLarge;
            } else if (type == TYPE_CUSTOM_EXPANDED) {
                // The expanded form gets more space above and below than the collapsed row does.
                outRect.top = paddingLarge;
                outRect.bottom = paddingLarge + paddingMedium;
                outRect.left = paddingLarge;
                outRect.right = paddingLarge;
            }
        }
    }
}

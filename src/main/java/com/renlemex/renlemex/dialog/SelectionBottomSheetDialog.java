/*
 * Bottom sheet that lists caller-supplied value/label pairs in a RecyclerView. Tapping a row
 * reports the item to an optional listener and through an activity-scoped view model, then
 * dismisses the sheet. newInstance stores the items in the arguments, and onCreateView copies them
 * into items, restores the accumulated scroll distance and wires the adapter. A divider fades in
 * as the list scrolls, and the scroll distance is saved in the instance state so the fade survives
 * recreation.
 */
package com.renlemex.renlemex.dialog;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.renlemex.renlemex.R;

import java.util.ArrayList;

/**
 * Common dialog that allows creator to pass in a list of items designed as key-value pairs
 *
 * Selection is done via ViewModel and OnSelectedListener (whichever is used)
 */
public class SelectionBottomSheetDialog extends BottomSheetDialogFragment {
    public static final String ARG_ITEMS = "_items";

    /**
     * Filled from the arguments in onCreateView; the adapter reads it by position.
     */
    private ArrayList<SelectionItem> items = new ArrayList<>();

    private RecyclerView rvItems;

    private SelectionAdapter adapter;
    private LinearLayoutManager layoutManager;
    private View vDivider;

    /**
     * Running sum of vertical scroll deltas in pixels, used for the divider's alpha and saved
     * under "scrollDistance".
     */
    private int scrollDistance = 0;

    private OnSelectionSelectedListener onSelectionSelectedListener;
    private SelectionBottomSheetViewModel selectionBottomSheetViewModel;

    /**
     * Scoped to the activity in onCreateView, so any observer of the same activity's instance
     * receives the selection even when no listener was set.
     */
    public static class SelectionBottomSheetViewModel extends ViewModel {
        public MutableLiveData<SelectionItem> selectedItem = new MutableLiveData<>();
    }

    /**
     * Puts the list into the arguments Bundle, so the items can be read back after the fragment is
     * recreated.
     */
    public static SelectionBottomSheetDialog newInstance(final ArrayList<SelectionItem> items) {
        final Bundle args = new Bundle();

        args.putParcelableArrayList(ARG_ITEMS, items);

        final SelectionBottomSheetDialog selectionBottomSheetDialog = new SelectionBottomSheetDialog();

        selectionBottomSheetDialog.setArguments(args);

        return selectionBottomSheetDialog;
    }

    public abstract static class OnSelectionSelectedListener {
        public abstract void onSelectionSelected(SelectionItem selectionItem);
    }

    /**
     * The value is the key handed back to callers and the label is the displayed text.
     * writeToParcel writes value then label, and createFromParcel must read them in that same
     * order.
     */
    public static class SelectionItem implements Parcelable {
        private String value;
        private String label;

        public SelectionItem(final String value, final String label) {
            this.value = value;
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public void setLabel(final String label) {
            this.label = label;
        }

        public void setValue(final String value) {
            this.value = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel parcel, final int i) {
            parcel.writeString(value);
            parcel.writeString(label);
        }

        public static final Creator<SelectionItem> CREATOR = new Creator<SelectionItem>() {
            @Override
            public SelectionItem createFromParcel(final Parcel parcel) {
                final String value = parcel.readString();
                final String label = parcel.readString();

                return new SelectionItem(value, label);
            }

            @Override
            public SelectionItem[] newArray(final int i) {
                return new SelectionItem[i];
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.fragment_basic_recycler, container, false);

        vDivider = view.findViewById(R.id.vDivider);
        rvItems = view.findViewById(R.id.rvItems);

        // Skips the copy when there are no arguments or no list, leaving an empty sheet.
        if (getArguments() != null && getArguments().getParcelableArrayList(ARG_ITEMS) != null) {
            items.addAll(getArguments().<SelectionItem>getParcelableArrayList(ARG_ITEMS));
        }

        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState.
            scrollDistance = savedInstanceState.getInt("scrollDistance", 0);
        }

        // getActivity() must be non-null, so the fragment must be attached.
        selectionBottomSheetViewModel = ViewModelProviders.of(getActivity()).get(SelectionBottomSheetViewModel.class);

        adapter = new SelectionAdapter();
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        // dy is positive when scrolling down and negative when scrolling up, so the sum tracks the
        // net offset as seen by this listener.
        rvItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDistance += dy;
                updateDividerOpacity();
            }
        });

        // Applies the restored distance before any scroll event arrives; at 0 the divider starts
        // fully transparent.
        updateDividerOpacity();

        view.findViewById(R.id.ibClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dismiss();
            }
        });

        return view;
    }

    private void updateDividerOpacity() {
        // Scroll distance at which the divider becomes fully opaque
        float maxScroll = 30;

        // Alpha grows linearly up to 30 px of scroll and then stays at 1; for example, 15 px gives
        // 0.5 and 45 px gives 1.
        float alpha = Math.min(1f, (float) scrollDistance / (maxScroll));

        vDivider.setAlpha(alpha);
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("scrollDistance", scrollDistance);
    }

    private class SelectionAdapter extends RecyclerView.Adapter<SelectionViewHolder> {
        @NonNull
        @Override
        public SelectionViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            // Shares its row layout with the Pomodoro spinner rows; the view holder hides the row
            // divider.
            final View view = getLayoutInflater().inflate(R.layout.listitem_generic_simple_centre, parent, false);

            return new SelectionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final SelectionViewHolder holder, final int position) {
            final SelectionItem selectionItem = items.get(position);

            holder.title.setText(selectionItem.getLabel());

            // The click handler captures the item bound at this position; rebinding replaces the
            // listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The listener runs synchronously first, postValue delivers to observers later
                    // on the main thread, and only then is the sheet dismissed.
                    if (onSelectionSelectedListener != null) {
                        onSelectionSelectedListener.onSelectionSelected(selectionItem);
                    }
                    selectionBottomSheetViewModel.selectedItem.postValue(selectionItem);
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private class SelectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public SelectionViewHolder(@NonNull final View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitle);
            // Rows have no dividers here; this is hidden once when the holder is created, and
            // recycled rows keep it hidden.
            itemView.findViewById(R.id.vDivider).setVisibility(View.GONE);
        }
    }

    /**
     * Not persisted, so it must be set again whenever the dialog is recreated; the view model path
     * does not need this.
     */
    public void setOnSelectionSelectedListener(final OnSelectionSelectedListener onSelectionSelectedListener) {
        this.onSelectionSelectedListener = onSelectionSelectedListener;
    }
}

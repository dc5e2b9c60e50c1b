/*
 * Builds a dialog with two vertically scrolling, snapping columns of two-digit labels: 00 to 23
 * for hours and 00 to 59 for minutes. Each column uses an InfiniteAdapter that reports a thousand
 * copies of its range and maps every position back into that range, so the list can be scrolled a
 * long way in either direction. Both lists start near the middle of their item counts. They share
 * one scroll listener, which refreshes both adapters whenever either list comes to rest.
 */
package com.renlemex.renlemex.dialog;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.renlemex.renlemex.R;

import java.text.DecimalFormat;

public class TimePickerBottomSheetDialog extends DialogFragment {

    private RecyclerView rvHours;
    private RecyclerView rvMinutes;

    private InfiniteAdapter hourAdapter;
    private InfiniteAdapter minutesAdapter;

    private LinearLayoutManager hourLayoutManager;
    private LinearLayoutManager minutesLayoutManager;
    /**
     * Pads bound numbers to at least two digits, so 7 shows as "07"; both adapters use this one
     * formatter during binding.
     */
    private DecimalFormat decimalFormat;

    public TimePickerBottomSheetDialog() {
        decimalFormat = new DecimalFormat("00");
    }

    private void onRecyclerScroll(){
        // when the RecyclerViews stop scrolling, we refresh both adapters
        hourAdapter.notifyDataSetChanged();
        minutesAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.dialog_time_picker, container, false);
        rvHours = view.findViewById(R.id.rvHours);
        rvMinutes = view.findViewById(R.id.rvMinutes);

        // listens when the recycler view stops scrolling
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 = idle
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onRecyclerScroll();
                }
            }
        };

        // Hour labels are aligned toward the end edge of their rows and minute labels toward the
        // start edge.
        int gravity = Gravity.END;
        hourAdapter = new InfiniteAdapter(24, gravity);
        // 1 = vertical orientation
        hourLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvHours.setAdapter(hourAdapter);
        rvHours.setLayoutManager(hourLayoutManager);
        // The same listener instance is attached to both lists, so an idle state in either one
        // triggers the refresh of both.
        rvHours.addOnScrollListener(onScrollListener);

        int gravity2 = Gravity.START;
        minutesAdapter = new InfiniteAdapter(60, gravity2);
        minutesLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvMinutes.setAdapter(minutesAdapter);
        rvMinutes.setLayoutManager(minutesLayoutManager);
        rvMinutes.addOnScrollListener((onScrollListener));

        // our recycler views are like the carousels on android.
        LinearSnapHelper hourHelper = new LinearSnapHelper();
        hourHelper.attachToRecyclerView(rvHours);
        // Starts near the middle so the user can scroll far either way: 24000 / 2 + 12 = 12012,
        // and 12012 mod 24 is 12, so that row reads "12".
        rvHours.scrollToPosition(hourAdapter.getItemCount() / 2 + 12);
        LinearSnapHelper minutesHelper = new LinearSnapHelper();
        minutesHelper.attachToRecyclerView(rvMinutes);
        // Likewise 60000 / 2 + 30 = 30030, which binds to the label "30".
        rvMinutes.scrollToPosition(minutesAdapter.getItemCount() / 2 + 30);

        return view;
    }

    // for android carousel - we don't have a vDivider
    private class InputViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public InputViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            // The shared list-item layout has a divider view, which is hidden here; the title size
            // is applied in raw pixels as resolved from the text_title dimension.
            itemView.findViewById(R.id.vDivider).setVisibility(View.GONE);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_title));
        }
    }

    // we use the maximum value to set the title of the itemViews, repeating it so the list seems endless, and apply their gravity
    private class InfiniteAdapter extends RecyclerView.Adapter<InputViewHolder>{

        /**
         * Size of the repeating range; labels run from 0 to maximumValue - 1. It must be positive,
         * since binding divides by it.
         */
        private int maximumValue;
        /**
         * Holds a Gravity value that is applied to each label, not a View text-alignment constant.
         */
        private int textAlignment;

        public InfiniteAdapter(int maximumValue, int textAlignment) {
            this.maximumValue = maximumValue;
            this.textAlignment = textAlignment;
        }

        @Override
        public InputViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.listitem_generic_simple_centre, parent, false);
            return new InputViewHolder(view);
        }

        @Override
        public void onBindViewHolder(InputViewHolder holder, int position) {
            // Equivalent to position % maximumValue for the non-negative positions RecyclerView
            // supplies; e.g. position 50 with maximumValue 24 gives 50 - 24 * 2 = 2, shown as
            // "02".
            int TheNumberYouAreLookingFor = position - maximumValue*(position/maximumValue);
            holder.tvTitle.setText(decimalFormat.format(TheNumberYouAreLookingFor));
            holder.tvTitle.setGravity(textAlignment);
        }

        @Override
        public int getItemCount() {
            // The list is finite but long: 24 hours give 24000 rows and 60 minutes give 60000.
            return maximumValue*1000;
        }
    }
}

/*
 * Shows a list of awards as sticker rows, each with an image, a caption and a date reformatted
 * from yyyy-MM-dd. An award of type 2 with a category from 1 to 5 has its image replaced by a
 * challenge icon tinted in that category's colour. Tapping a row opens AwardDetailFragment with
 * the award's id, pushed through Navigator under the backstack tag given to the constructor. The
 * adapter keeps the list reference it was given, so later changes to that list show only after a
 * notify call.
 */
package com.renlemex.renlemex.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.data.entity.awards.Award;
import com.renlemex.renlemex.data.entity.wellbeing.habit.Habit;
import com.renlemex.renlemex.fragment.awards.AwardDetailFragment;
import com.renlemex.renlemex.navigator.Navigator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class AwardStickerAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this empty list; passing null would make getItemCount throw.
     */
    private ArrayList<Award> awards = new ArrayList<>();

    private Activity activity;

    private String BACKSTACK_TAG;

    public AwardStickerAdapter(ArrayList<Award> awards, Activity activity, String backstack_tag) {
        this.awards = awards;
        this.activity = activity;
        this.BACKSTACK_TAG = backstack_tag;
    }

    @Override
    public int getItemCount() {
        return awards.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int pos) {
        // The click listener captures this award object rather than pos, so a tap opens the award
        // bound most recently, even if positions have shifted since.
        final Award award = awards.get(pos);
        AwardViewHolder viewHolder = (AwardViewHolder) holder;

        if (award.getImageUrl() != null) {
            Glide.with(activity).load(award.getImageUrl()).into(viewHolder.ivAwardSticker);
        } else {
            // Rows are recycled, so clearing the image and setting the empty texts below stops a
            // row from showing the previous award's data.
            Glide.with(activity).clear(viewHolder.ivAwardSticker);
        }

        if (award.getName() != null) {
            viewHolder.tvStickerCaption.setText(award.getName());
        } else {
            viewHolder.tvStickerCaption.setText("");
        }

        if (award.getDate() != null) {

            // We received a date string in the yyyy-MM-dd format
            // Now we need to convert it into a Date object, so we can format it into the format we want
            SimpleDateFormat unformattedDate = new SimpleDateFormat("yyyy-MM-dd");
            // This is important, otherwise the date will be interpreted using local device timezone
            unformattedDate.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Output uses an unpadded day, a short standalone month name and a two-digit year. A
            // date that does not parse clears the text and prints the stack trace.
            try {
                // parse(String) reads from the start and ignores trailing text, so a value with a
                // time part after the date still parses; it is also lenient, so month 13 rolls
                // into the next year.
                Date date = unformattedDate.parse(award.getDate());
                // This time, make sure the SimpleDateFormat pattern is set to format
                // the date to a string.
                SimpleDateFormat formattedDate = new SimpleDateFormat("d LLL yy");
                // Parsing gave midnight UTC; formatting in the device zone would show the previous
                // day on devices west of UTC.
                formattedDate.setTimeZone(TimeZone.getTimeZone("UTC"));
                String recordString = formattedDate.format(date);
                viewHolder.tvStickerDate.setText(recordString);
            } catch (ParseException e) {
                e.printStackTrace();
                viewHolder.tvStickerDate.setText("");
            }
        } else {
            viewHolder.tvStickerDate.setText("");
        }

        // Only type 2 changes anything here. This load targets the same view as the image-URL load
        // above, so Glide cancels that request and shows the tinted icon instead; categories
        // outside 1 to 5 keep the URL image.
        switch (award.getTypeId()) {
            case 2:
                Log.d("AWARD", "award type is 2");
                switch (award.getCategoryId()) {
                    case 1:
                        // Case 1 passes the literal 1, which equals getCategoryId() in this
                        // branch, so it gives the same result as cases 2 to 5.
                        Glide.with(activity).load(ViewUtils.tintDrawable(activity.getResources().getDrawable(R.drawable.ic_challenge_award), Habit.getHabitCategoryColour(activity, 1))).into(viewHolder.ivAwardSticker);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        Glide.with(activity).load(ViewUtils.tintDrawable(activity.getResources().getDrawable(R.drawable.ic_challenge_award), Habit.getHabitCategoryColour(activity, award.getCategoryId()))).into(viewHolder.ivAwardSticker);
                        break;
                }
        }

        // Each bind sets a new listener, replacing the one left by the row's previous award.
        viewHolder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle arg = new Bundle();
                arg.putInt("_awardId", award.getId());
                Fragment awardDetailFragment = new AwardDetailFragment();
                awardDetailFragment.setArguments(arg);
                Navigator.Builder(activity)
                        .setBackstackTag(BACKSTACK_TAG)
                        .setFragment(awardDetailFragment)
                        .navigate();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        // Passing the parent with attachToRoot false gives the row its layout params from the
        // RecyclerView without attaching it; the RecyclerView attaches it itself.
        View itemView = activity.getLayoutInflater().inflate(R.layout.listitem_awards_sticker, parent, false);
        return new AwardViewHolder(itemView);
    }

    /**
     * Looks up the four views once per inflated row, so binding does no findViewById calls.
     */
    private class AwardViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivAwardSticker;
        public TextView tvStickerCaption;
        public TextView tvStickerDate;
        public LinearLayout llContainer;

        public AwardViewHolder(@NonNull View itemView) {
            super(itemView);
            ivAwardSticker = itemView.findViewById(R.id.ivAwardSticker);
            tvStickerCaption = itemView.findViewById(R.id.tvStickerCaption);
            tvStickerDate = itemView.findViewById(R.id.tvStickerDate);
            llContainer = itemView.findViewById(R.id.llContainer);
        }
    }


}

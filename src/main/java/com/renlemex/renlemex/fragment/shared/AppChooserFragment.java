/*
 * Shows a bottom sheet with a four-column grid of the apps whose activities can handle an intent
 * passed in the arguments, plus an optional title. onCreateView reads the intent and title, sets
 * up the grid and calls getApps. getApps queries the package manager, stores each match's
 * ActivityInfo in items and refreshes the adapter. Tapping a cell launches that app's package,
 * shows a toast if starting fails, and dismisses the sheet in either case.
 */
package com.renlemex.renlemex.fragment.shared;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.renlemex.renlemex.R;

import java.util.ArrayList;
import java.util.List;

public class AppChooserFragment extends BottomSheetDialogFragment {
    public static final String ARG_INTENT = "_intent";
    public static final String ARG_TITLE = "_title";

    /**
     * Null unless ARG_INTENT is supplied; getApps passes it to queryIntentActivities.
     */
    private Intent intent = null;
    private String title = null;
    private TextView tvTitle;
    private RecyclerView rvItems;

    private AppAdapter adapter;
    private GridLayoutManager layoutManager;
    private ArrayList<AppItem> items = new ArrayList<>();


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = getLayoutInflater().inflate(R.layout.dialog_app_chooser, container, false);

        tvTitle = v.findViewById(R.id.tvTitle);
        rvItems = v.findViewById(R.id.rvItems);


        if(getArguments() != null) {
            intent = getArguments().getParcelable(ARG_INTENT);
            // Passing the current title as the default keeps it null when ARG_TITLE is absent, so
            // the layout's own title text stays.
            title = getArguments().getString(ARG_TITLE, title);
        }

        if(title != null) {
            tvTitle.setText(title);
        }

        layoutManager = new GridLayoutManager(getContext(), 4);

        adapter = new AppAdapter();

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        getApps();


        return v;
    }



    /**
     * Rebuilds items from scratch on each call and skips matches without activityInfo; when
     * nothing matches, the list stays empty and an error is logged.
     */
    private void getApps() {
        items.clear();

        PackageManager manager = getActivity().getPackageManager();
        List<ResolveInfo> apps = manager.queryIntentActivities(intent, 0);

        if(apps.size() > 0) {
            for(int i = 0; i < apps.size(); i++) {
                if(apps.get(i).activityInfo != null) {
                    items.add(new AppItem(apps.get(i).activityInfo));
                }
            }
        } else {
            //No app can handle the intent
            Log.e("APPCHOOSER", "No apps to choose");
        }

        adapter.notifyDataSetChanged();
    }

    private class AppAdapter extends RecyclerView.Adapter<AppViewHolder> {
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
            AppItem item = items.get(position);


            // The icon and label come from the ActivityInfo through the package manager, and Glide
            // cross-fades the icon into the cell.
            com.bumptech.glide.Glide.with(getContext()).load(item.getResolveInfo().loadIcon(getActivity().getPackageManager())).transition(DrawableTransitionOptions.withCrossFade()).into(holder.icon);
            holder.title.setText(item.getResolveInfo().loadLabel(getActivity().getPackageManager()));


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //Start intent to open the app
                    try{
                        // Opens the package's default launch activity, not the activity matched by
                        // the query, so the original intent and its data are not passed on; any
                        // exception while starting is reported with a toast.
                        Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(item.getResolveInfo().packageName);
                        startActivity(launchIntent);
                    } catch (Exception e) {
                        Toast.makeText(getContext(), R.string.app_chooser_failure_to_launch, Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                    // The sheet is dismissed whether the launch succeeded or failed.
                    dismiss();
                }
            });

        }

        @NonNull
        @Override
        public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.listitem_app_chooser_app, parent, false);
            return new AppViewHolder(view);
        }
    }

    private class AppViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView icon;

        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivIcon);
            title = itemView.findViewById(R.id.tvTitle);
        }
    }
    /**
     * Holds the ActivityInfo of one matched activity; its packageName decides what gets launched.
     */
    private class AppItem {
        private ActivityInfo resolveInfo;
        public AppItem(ActivityInfo resolveInfo) {
            this.resolveInfo = resolveInfo;
        }

        public ActivityInfo getResolveInfo() {
            return resolveInfo;
        }
    }

    public static abstract class AppChooserListener {
        public abstract void onAppSelected(final ResolveInfo resolveInfo);
        public abstract void onError(String message);
    }
}

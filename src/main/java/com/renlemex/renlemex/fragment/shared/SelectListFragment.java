package com.renlemex.renlemex.fragment.shared;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lets the user pick one entry of a list, narrowed by the filter text. The pick is handed back
 * through the activity-scoped SelectListViewModel together with the request tag the list was
 * opened with, and the screen goes back; the opener reads both when it resumes.
 */
public class SelectListFragment extends Fragment {

    public static final String ARG_REQUEST_TAG = "_requestTag";
    public static final String ARG_TITLE = "_title";
    public static final String ARG_ITEMS = "_items";

    private int requestTag;
    private String title;
    private Selectable[] selectables = new Selectable[0];

    // Entries that match the filter, in the order they were given
    private ArrayList<Selectable> items = new ArrayList<>();

    private TextView tvEmptyMessage;

    private SelectAdapter adapter;

    private SelectListViewModel selectListViewModel;

    public static SelectListFragment createInstance(int requestTag, String title, Selectable[] selectables) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_REQUEST_TAG, requestTag);
        bundle.putString(ARG_TITLE, title);
        bundle.putParcelableArray(ARG_ITEMS, selectables);

        SelectListFragment fragment = new SelectListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_select_list, container, false);

        if (getArguments() != null) {
            requestTag = getArguments().getInt(ARG_REQUEST_TAG, requestTag);
            title = getArguments().getString(ARG_TITLE, title);

            // A restored bundle gives back a Parcelable[], so each entry is cast on its own
            Parcelable[] parcelables = getArguments().getParcelableArray(ARG_ITEMS);
            if (parcelables != null) {
                selectables = new Selectable[parcelables.length];
                for (int i = 0; i < parcelables.length; i++) {
                    selectables[i] = (Selectable) parcelables[i];
                }
            }
        }

        // The result model is shared with the screen that opened this list
        //noinspection ConstantConditions
        selectListViewModel = ViewModelProviders.of(getActivity()).get(SelectListViewModel.class);

        Toolbar tbToolbar = view.findViewById(R.id.tbToolbar);
        tbToolbar.setNavigationIcon(R.drawable.ic_back);
        tbToolbar.setNavigationContentDescription(R.string.accessibility_back);
        tbToolbar.setTitle(title);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Nothing is loaded here, so the progress, blocker and retry views stay hidden
        view.findViewById(R.id.pbProgress).setVisibility(View.GONE);
        view.findViewById(R.id.flBlocker).setVisibility(View.GONE);
        view.findViewById(R.id.btnEmptyRetry).setVisibility(View.GONE);
        view.findViewById(R.id.tvMessage).setVisibility(View.GONE);
        tvEmptyMessage = view.findViewById(R.id.tvEmptyMessage);

        RecyclerView rvItems = view.findViewById(R.id.rvItems);
        adapter = new SelectAdapter();
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        EditText etFilter = view.findViewById(R.id.etFilter);
        etFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterItems(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        filterItems(etFilter.getText().toString());

        return view;
    }

    /**
     * Keeps the entries whose label contains the filter text, ignoring case. An empty filter keeps
     * them all.
     */
    private void filterItems(String filter) {
        String lowerFilter = filter.trim().toLowerCase(Locale.getDefault());

        items.clear();
        for (Selectable selectable : selectables) {
            String label = selectable.getLabel() != null ? selectable.getLabel() : "";
            if (lowerFilter.isEmpty() || label.toLowerCase(Locale.getDefault()).contains(lowerFilter)) {
                items.add(selectable);
            }
        }

        tvEmptyMessage.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void onItemSelected(Selectable selectable) {
        // The tag goes first, so an observer of either value sees the pair complete
        selectListViewModel.requestTag.setValue(requestTag);
        selectListViewModel.selectedItem.setValue(selectable);

        ((MainActivity) getActivity()).hideKeyboard();
        getActivity().onBackPressed();
    }

    private class SelectViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public View divider;

        public SelectViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitle);
            divider = itemView.findViewById(R.id.vDivider);
        }
    }

    private class SelectAdapter extends RecyclerView.Adapter<SelectViewHolder> {

        @NonNull
        @Override
        public SelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.listitem_select_list_item, parent, false);
            return new SelectViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SelectViewHolder holder, int position) {
            final Selectable selectable = items.get(position);

            holder.title.setText(selectable.getLabel());
            // The last row has no divider under it
            holder.divider.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemSelected(selectable);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * One entry of the list: the id handed back and the label shown. Parcelable so that the list
     * travels in the fragment arguments.
     */
    public static class Selectable implements Parcelable {
        private int id;
        private String label;

        public Selectable(int id, String label) {
            this.id = id;
            this.label = label;
        }

        protected Selectable(Parcel in) {
            id = in.readInt();
            label = in.readString();
        }

        public int getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(label);
        }

        public static final Creator<Selectable> CREATOR = new Creator<Selectable>() {
            @Override
            public Selectable createFromParcel(Parcel in) {
                return new Selectable(in);
            }

            @Override
            public Selectable[] newArray(int size) {
                return new Selectable[size];
            }
        };
    }

    /**
     * Activity-scoped result of the last pick: the request tag the list was opened with and the
     * chosen entry.
     */
    public static class SelectListViewModel extends ViewModel {
        public MutableLiveData<Integer> requestTag = new MutableLiveData<>();
        public MutableLiveData<Selectable> selectedItem = new MutableLiveData<>();
    }
}

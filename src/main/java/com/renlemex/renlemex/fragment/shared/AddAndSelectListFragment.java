/*
 * Lets the user type a value or pick one from a history list, then returns the choice through an
 * activity-scoped view model and navigates back. The arguments supply the toolbar title, the input
 * hint and a history tag; the tag picks the shared-preferences key (prefix plus tag) that stores
 * that history as a JSON string array through Gson. onCreateView loads the array into history,
 * which the adapter displays. submitInput can append to the history, cap it and write it back,
 * then pushes the tag and value to AddAndSelectListViewModel, hides the keyboard and goes back.
 * Whoever reads the result calls pop, which also clears both values.
 */
package com.renlemex.renlemex.fragment.shared;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Comparator;

public class AddAndSelectListFragment extends Fragment {

    /**
     * Prefix for the preference key; string concatenation turns a null historyTag into a key
     * ending in "null", so all untagged screens share one history.
     */
    private final String HISTORY_PREFIX = "ADD_SELECT_HISTORY_";

    public static final String ARG_TITLE = "_title";
    public static final String ARG_INPUT_HINT = "_hint";
    public static final String ARG_HISTORY_TAG = "_historyTag";

    private EditText etInput;
    private RecyclerView rvItems;
    private Toolbar tbToolbar;

    private SelectListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private AddAndSelectListViewModel selectListViewModel;

    private String historyTag = null;
    private Gson gson = new Gson();
    /**
     * Starts empty so the adapter reports 0 rows until preferences are loaded.
     */
    private String[] history = new String[0];

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = getLayoutInflater().inflate(R.layout.fragment_add_select_list, container, false);

        tbToolbar = v.findViewById(R.id.tbToolbar);
        etInput = v.findViewById(R.id.etInput);
        rvItems = v.findViewById(R.id.rvItems);

        adapter = new SelectListAdapter();
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        //Create the view model
        selectListViewModel = ViewModelProviders.of(getActivity()).get(AddAndSelectListViewModel.class);


        String title = "";
        String hint = "";

        Bundle b = getArguments();
        //Read a given title for this fragment, or use empty string
        if(b != null) {
            // Bundle.getString returns null for an absent key, so a bundle that lacks one of these
            // keys replaces the empty default with null.
            title = getArguments().getString(ARG_TITLE);
            hint = getArguments().getString(ARG_INPUT_HINT);
            historyTag = getArguments().getString(ARG_HISTORY_TAG);
        }


        tbToolbar.setTitle(title);
        tbToolbar.setNavigationIcon(R.drawable.ic_back); //Apply back button image
        tbToolbar.setNavigationContentDescription(R.string.accessibility_back);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        etInput.setHint(hint);

        // Defaults to an empty JSON array, so a tag with no saved history parses to a zero-length
        // array.
        String historyString = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(HISTORY_PREFIX + historyTag, "[]");
        if(historyString != null) {
            //Load string array
            history = gson.fromJson(historyString, String[].class);
            //Sort to put the most recent items first
            Arrays.sort(history, new Comparator<String>() {
                @Override
                public int compare(String first, String second) {
                    return -1;
                }
            });
        }



        //Save action
        v.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Typed input is saved to the history; rows picked from the list pass save=false,
                // so existing entries are not added again.
                submitInput(etInput.getText().toString(), true);
            }
        });

        return v;
    }

    /**
     * Updates and stores the history when save is true, then passes data to the view model and
     * leaves the screen. Entries are not deduplicated, so the same text submitted twice is stored
     * twice.
     */
    private void submitInput(String data, boolean save) {
        //If enabled, add to the list in preferences
        if(save) {
            if(history == null) {
                history = new String[] {data};
            } else {
                //Admit a maximum of 20 entries in this list for each category
                int historyLength = history.length;
                // Keeps the first 19 entries of the array as it stands, so the list has at most 20
                // after appending; for example, 25 stored entries become 19, then 20 with the new
                // one.
                if(history.length > 19) {
                    history = Arrays.copyOf(history, 19);
                    historyLength = 19;
                }

                //Reverse back to the stored order, oldest first
                Arrays.sort(history, new Comparator<String>() {
                    @Override
                    public int compare(String first, String second) {
                        return -1;
                    }
                });

                // Grows the array by one slot and writes data at historyLength, which equals the
                // length before growing, so the new entry goes into the last slot.
                history = Arrays.copyOf(history, history.length +1);
                history[historyLength] = data;
            }


            String output = gson.toJson(history);
            // apply() writes in the background; the in-memory history has already been updated.
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString(HISTORY_PREFIX + historyTag, output).apply();

        }

        //Submit the manual input to the view model
        selectListViewModel.push(historyTag, data);

        ((MainActivity) getActivity()).hideKeyboard();
        getActivity().onBackPressed();
    }


    /**
     * Shows history in its current array order; tapping a row submits that text without saving it
     * again.
     */
    private class SelectListAdapter extends RecyclerView.Adapter<SelectViewHolder> {

        @Override
        public int getItemCount() {
            return history.length;
        }

        @Override
        public void onBindViewHolder(@NonNull SelectViewHolder holder, int position) {
            holder.title.setText(history[position]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //When the user has selected an item, send it back
                    submitInput(history[position], false);
                }
            });
        }

        @NonNull
        @Override
        public SelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.listitem_common_single_text, parent, false);
            return new SelectViewHolder(view);
        }
    }

    private class SelectViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public View divider;

        public SelectViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitle);
            divider = itemView.findViewById(R.id.vDivider);
        }
    }

    /**
     * Obtained with ViewModelProviders.of(getActivity()), so this fragment and its activity share
     * one instance; the tag tells the reader which list produced the value.
     */
    public static class AddAndSelectListViewModel extends ViewModel {
        //A live data used for giving information back to the main activity
        private MutableLiveData<String> selection = new MutableLiveData<>();
        private MutableLiveData<String> tag = new MutableLiveData<>();


        public AddAndSelectListViewModel() {
            super();
        }


        /**
         * setValue updates tag at once, while postValue queues selection for the main thread, so
         * the two values can become readable at different moments.
         */
        public void push(String tag, String selection) {
            this.tag.setValue(tag);
            this.selection.postValue(selection);
        }

        /**
         * Returns the current selection and resets selection and tag to null, so each result is
         * read only once and a second call returns null; setValue means this must run on the main
         * thread.
         */
        public String pop() {
            String output = selection.getValue();
            selection.setValue(null);
            tag.setValue(null);
            return output;
        }

        /**
         * Returns the tag from the last push, or null after pop.
         */
        public String getTag() {
            if(tag != null) {
                return tag.getValue();
            }

            return null;
        }

    }
}

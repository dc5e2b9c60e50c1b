/*
 * Shows a confirmation screen whose image and two lines of text come from the fragment's
 * arguments. Glide loads the image with a cross-fade. The Done button leaves the screen through
 * the activity's back handling.
 */
package com.renlemex.renlemex.fragment.survey;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.renlemex.renlemex.R;

public class NextStepConfirmationFragment extends Fragment {

    /**
     * Each key holds a string. A key that is missing, or a fragment created without arguments,
     * leaves that view with whatever the layout gives it.
     */
    public static final String ARG_IMAGE = "_image";
    public static final String ARG_MESSAGE = "_message";
    public static final String ARG_MESSAGE_BODY = "_messageBody";

    private Handler handler;

    private ImageView ivImage;
    private TextView tvMessage;
    private TextView tvMessageBody;

    private String image;
    private String message;
    private String messageBody;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_confirm_next_step, container, false);

        ivImage = view.findViewById(R.id.ivImage);
        tvMessage = view.findViewById(R.id.tvMessage);
        tvMessageBody = view.findViewById(R.id.tvMessageBody);

        // The handler is bound to the main looper, so the runnable posted from the Done button
        // runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());

        if(getArguments() != null){
            image = getArguments().getString(ARG_IMAGE);
            message = getArguments().getString(ARG_MESSAGE);
            messageBody = getArguments().getString(ARG_MESSAGE_BODY);
        }

        // The null checks mean that only arguments actually supplied replace the layout's own
        // text.
        if(message != null){
            tvMessage.setText(message);
        }
        if(messageBody != null){
            tvMessageBody.setText(messageBody);
        }

        if(image != null){
            // Glide is given the activity, so the image request is tied to the activity's
            // lifecycle rather than this fragment's.
            Glide.with(getActivity()).load(image).transition(DrawableTransitionOptions.withCrossFade()).into(ivImage);
        }

        view.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting defers the back press to a later main-thread message, so it does not run
                // inside the click callback. Once the screen has gone, by the first of two taps or
                // otherwise, a later one does nothing.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            getActivity().onBackPressed();
                        }
                    }
                });
            }
        });

        return view;
    }

}

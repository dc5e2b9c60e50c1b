/*
 * Displays one image from a URL at full resolution in a zoomable view, closed by a button that
 * calls back navigation. The URL arrives through newInstance's arguments, and a background thread
 * downloads the bitmap with Glide. It then posts the bitmap into a ViewModel scoped to this
 * fragment, and an observer puts it on screen. While resumed, the activity's spacer is hidden and
 * the status bar is black; onPause restores the spacer.
 */
package com.renlemex.renlemex.fragment.shared;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.jsibbold.zoomage.ZoomageView;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.model.SystemBarViewModel;

import java.util.concurrent.Future;

/**
 * Load an image from a URL and set it. This will display it in full dimensions.
 *
 */
public class ImageViewerFragment extends Fragment {

    /**
     * Holds the image URL; with no value, onCreateView skips loading and the view stays empty.
     */
    public static final String ARG_IMAGE_URL = "_imageUrl";

    // Rendering
    private String imageUrl;

    private SystemBarViewModel systemBarViewModel;
    private ImageViewerViewModel imageViewerViewModel;

    // Views
    private View vStatusBarSpace;
    private Button btnClose;
    private ZoomageView zvImage;

    /**
     * Stores the URL as an argument so it is read back in onCreateView.
     */
    public static ImageViewerFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_IMAGE_URL, url);

        ImageViewerFragment fragment = new ImageViewerFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, viewGroup, savedInstanceState);

        View rootView = layoutInflater.inflate(R.layout.fragment_image_viewer, viewGroup, false);

        vStatusBarSpace = rootView.findViewById(R.id.vStatusBarSpace);
        zvImage = rootView.findViewById(R.id.zvImage);
        btnClose = rootView.findViewById(R.id.btnClose);

        // Scoped to this fragment, while SystemBarViewModel is shared with the activity for the
        // status bar height.
        imageViewerViewModel = ViewModelProviders.of(this).get(ImageViewerViewModel.class);
        systemBarViewModel = ViewModelProviders.of(getActivity()).get(SystemBarViewModel.class);

        if (getArguments() != null) {
            imageUrl = getArguments().getString(ARG_IMAGE_URL);
        }

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        btnClose.requestFocus();

        setupObservers();

        // Observers are set up before loading starts, so the posted bitmap always has a receiver.
        if (imageUrl != null) {
            loadImage();
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Return system bar to UI
        ((MainActivity) getActivity()).showStatusBarSpacer();
    }

    /**
     * The spacer and colour set here are reverted by onPause only for the spacer; the status bar
     * colour is left to whichever screen resumes next.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Hide system bar and make it black
        ((MainActivity) getActivity()).hideStatusBarSpacer();
        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.black), false);
    }

    private void setupObservers() {
        systemBarViewModel.statusBarHeight.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer height) {
                // Heights of zero or less leave the spacer at its layout height.
                if (height > 0) {
                    ViewGroup.LayoutParams params = vStatusBarSpace.getLayoutParams();
                    params.height = height;
                    vStatusBarSpace.setLayoutParams(params);
                }
            }
        });

        // The image observer is bound to the fragment rather than its view, so earlier
        // registrations are removed first to keep one observer when the view is recreated.
        imageViewerViewModel.image.removeObservers(this);
        imageViewerViewModel.image.observe(this, new Observer<Bitmap>() {
            @Override
            public void onChanged(Bitmap image) {
                if (image != null) {
                    zvImage.setImageBitmap(image);
                }
            }
        });
    }

    /**
     * Future.get blocks until the download finishes, which is why it runs on a separate named
     * thread and hands off with postValue, which delivers on the main thread.
     */
    private void loadImage() {
        final Context appContext = getContext().getApplicationContext();
        // The application context ties the Glide request to the app rather than to this fragment,
        // so the request outlives the view.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // TODO Show loading spinner while we load
                // TODO Add error handler
                // Request the image at its original size
                Future futureTarget = Glide.with(appContext)
                        .asBitmap()
                        .load(imageUrl)
                        .submit(
                                Target.SIZE_ORIGINAL,
                                Target.SIZE_ORIGINAL
                        );

                // On interruption or any load failure nothing is posted, so the view keeps showing
                // no image.
                try {
                    imageViewerViewModel.image.postValue((Bitmap) futureTarget.get());
                } catch (InterruptedException e) {
                    Log.e("IMAGE_VIEWER", "Interrupted!");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "IMAGE_LOAD_URL").start();
    }

    /**
     * Holds the last loaded bitmap; it starts empty, and the observer ignores null values.
     */
    public static class ImageViewerViewModel extends ViewModel {

        public MutableLiveData<Bitmap> image = new MutableLiveData<>();
    }
}

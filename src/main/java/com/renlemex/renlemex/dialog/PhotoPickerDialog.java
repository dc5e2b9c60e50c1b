/*
 * Fills a bottom sheet with a camera button and a three-column grid whose first tile opens the
 * gallery and whose other tiles are the newest images on the device. After the view is built, the
 * read permission is asked through MainActivity. Once it is granted, a background thread queries
 * MediaStore newest first and keeps up to 29 existing files. It posts them to the main thread,
 * where they replace recentImagePaths and the adapter redraws. Every choice calls the optional
 * listener first and then dismisses the sheet, so the listener runs while the sheet is still
 * attached.
 */
package com.renlemex.renlemex.dialog;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Bottom sheet for choosing a picture: take a photo, open the gallery, or tap one of the most
 * recent images on the device. The choice goes to the listener and the sheet closes; what to do
 * with it (camera and gallery intents, uploading) is the caller's.
 */
public class PhotoPickerDialog extends BottomSheetDialogFragment {

    /**
     * View types for the adapter: position 0 is always the gallery tile, and any other position is
     * a recent photo.
     */
    private final int TYPE_GALLERY = 1;
    private final int TYPE_PHOTO = 2;

    /**
     * How many of the newest images are offered.
     */
    private final int RECENT_IMAGE_COUNT = 29;
    /**
     * With three columns, 29 recent images plus the gallery tile make 30 tiles, exactly ten full
     * rows.
     */
    private final int GRID_COLUMNS = 3;

    /**
     * Held only in memory, so a sheet recreated by the system reports nothing until one is set.
     */
    private OnImageOptionSelectedListener listener;

    private Button btnPhotoTake;
    private RecyclerView rvItems;

    private PhotoAdapter adapter;
    private ArrayList<String> recentImagePaths = new ArrayList<>();

    /**
     * Bound to the main looper in onCreateView, so the results the loader thread posts are applied
     * on the UI thread, where the adapter and its list may be touched.
     */
    private Handler handler;

    public PhotoPickerDialog() {

    }

    public void setListener(OnImageOptionSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * An abstract class rather than an interface, so a caller subclasses it and must override all
     * three callbacks.
     */
    public static abstract class OnImageOptionSelectedListener {
        public abstract void onTakePhotoSelected();
        public abstract void onGallerySelected();
        public abstract void onImageSelected(String filePath);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_photo_picker, container, false);

        btnPhotoTake = view.findViewById(R.id.btnPhotoTake);
        rvItems = view.findViewById(R.id.rvItems);

        handler = new Handler(Looper.getMainLooper());

        btnPhotoTake.setText(R.string.photo_picker_take_photo);
        btnPhotoTake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTakePhotoSelected();
                }

                // Dismisses even when no listener is set, so the button always closes the sheet.
                dismiss();
            }
        });

        adapter = new PhotoAdapter();
        rvItems.setLayoutManager(new GridLayoutManager(getContext(), GRID_COLUMNS));
        rvItems.setAdapter(adapter);

        // Runs on every view creation, so a sheet recreated by the system asks for the permission
        // again and reloads the images.
        requestRecentImages();

        return view;
    }

    /**
     * The gallery tile shows at once; the recent images follow once reading them is allowed.
     */
    private void requestRecentImages() {
        // From Android 13 (TIRAMISU) media access is granted per type, so READ_MEDIA_IMAGES is
        // asked there and READ_EXTERNAL_STORAGE on older versions.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;

        ((MainActivity) getActivity()).requestPermissions(new String[]{permission},
                getString(R.string.photo_picker_permission_explanation),
                new MainActivity.OnPermissionRequestListener() {
                    @Override
                    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                        // Only the first result is checked, as exactly one permission was asked;
                        // isAdded stops loading once the sheet is gone, and a denial leaves just
                        // the gallery tile.
                        if (isAdded() && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            loadRecentImages();
                        }
                    }
                });
    }

    private void loadRecentImages() {
        // The application context outlives the sheet, so the background query does not depend on
        // the fragment staying attached.
        final android.content.Context context = getContext().getApplicationContext();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> paths = new ArrayList<>();

                String[] projection = {MediaStore.Images.Media.DATA};
                // Asks only for the DATA column, the file path, sorted by DATE_ADDED descending; a
                // null cursor leaves the list empty and the grid shows only the gallery tile.
                Cursor cursor = context.getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, null, null,
                        MediaStore.Images.Media.DATE_ADDED + " DESC");

                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

                    // Newest first; images whose file is gone are skipped.
                    while (cursor.moveToNext() && paths.size() < RECENT_IMAGE_COUNT) {
                        String path = cursor.getString(columnIndex);

                        // Skipped rows do not count toward the limit, so the loop reads on until
                        // 29 paths are found or the rows run out; for example, 3 missing files
                        // among the first 32 rows still yield 29 paths.
                        if (path != null && new File(path).exists()) {
                            paths.add(path);
                        }
                    }

                    cursor.close();
                }

                // The worker fills only its own local list, and recentImagePaths is changed only
                // inside this posted Runnable, so the adapter never sees it change off the main
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        recentImagePaths.clear();
                        recentImagePaths.addAll(paths);

                        // A full redraw is needed because the item count grows by the number of
                        // paths found, and the gallery tile stays at position 0.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }, "PHOTO_PICKER_RECENT_THREAD").start();
    }

    /**
     * Item 0 is the gallery tile and item i > 0 shows path i - 1, so 5 paths give 6 items.
     */
    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            // The gallery tile comes first.
            return recentImagePaths.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_GALLERY : TYPE_PHOTO;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Both layouts are inflated without attaching, so the RecyclerView places and sizes
            // them in its grid cells.
            if (viewType == TYPE_GALLERY) {
                View view = getLayoutInflater().inflate(R.layout.listitem_photo_picker_gallery, parent, false);
                return new GalleryViewHolder(view);
            } else {
                View view = getLayoutInflater().inflate(R.layout.listitem_photo_picker_photo, parent, false);
                return new PhotoViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The gallery tile needs no binding, because its click is set once in its holder.
            if (getItemViewType(position) == TYPE_PHOTO) {
                // Shifted by one for the gallery tile: position 1 shows index 0, the newest image.
                final String path = recentImagePaths.get(position - 1);
                PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

                // Glide is tied to this fragment, so loads stop with its lifecycle; centre-crop
                // fills the cell without distortion, and the cross-fade blends each image in as it
                // arrives.
                Glide.with(PhotoPickerDialog.this)
                        .load(new File(path))
                        .apply(RequestOptions.centerCropTransform())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(photoHolder.image);

                // Set on every bind, so a recycled holder reports the path of its current
                // position, not the one it first showed.
                photoHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onImageSelected(path);
                        }

                        // Dismisses even without a listener, so tapping an image always closes the
                        // sheet.
                        dismiss();
                    }
                });
            }
        }
    }

    private class GalleryViewHolder extends RecyclerView.ViewHolder {
        public GalleryViewHolder(View itemView) {
            super(itemView);

            // The click is set once here, since the gallery tile does the same thing wherever it
            // is bound.
            itemView.setContentDescription(getString(R.string.photo_picker_gallery));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGallerySelected();
                    }

                    dismiss();
                }
            });
        }
    }

    private class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public PhotoViewHolder(View itemView) {
            super(itemView);

            // The root of the photo item layout is itself the ImageView, so no lookup is needed; a
            // root of any other type would make this cast throw ClassCastException.
            image = (ImageView) itemView;
        }
    }
}

/*
 * Shows a grid of local image files, where each string in the list is taken as a file path,
 * wrapped as a file URI and loaded by the supplied Glide request manager into a center-cropped
 * cell. A tap hands that path back to the listener. The list is held by reference and read on
 * every count and bind. A recycled cell has its pending load cleared, so a late image never lands
 * in a reused view.
 */
package com.callerio.jaehyun.wallpaper.ui.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.callerio.jaehyun.wallpaper.R;

import java.io.File;
import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {
    private final String TAG = getClass().getSimpleName();

    /**
     * Not copied, so getItemCount and bind both see whatever the caller's list holds at the time
     * they run.
     */
    private ArrayList<String> mImages;
    private RequestManager mGlide;
    private OnItemEventListener mListener;

    public PhotoAdapter(ArrayList<String> images, RequestManager mGlide, OnItemEventListener listener) {
        this.mImages = images;
        this.mGlide = mGlide;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public PhotoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PhotoAdapter.ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mImages.size();
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        // The image view is null if the layout has no view with that id, so a clear is only
        // attempted when one was found.
        if (holder.imageView != null) {
            mGlide.clear(holder.imageView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            imageView = itemView.findViewById(R.id.image);
        }

        /**
         * The click handler reads the list at the position captured here, so it relies on that
         * index still naming the same path when the cell is tapped.
         */
        public void bind(final int position) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnItemClick(mImages.get(position));
                    }
                }
            });

            RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            // Each entry is passed to File, so it must be a filesystem path and not a URL.
            mGlide.load(Uri.fromFile(new File(mImages.get(position)))).apply(options).into(imageView);
        }
    }

    public interface OnItemEventListener {
        void OnItemClick(String photoPath);
    }
}

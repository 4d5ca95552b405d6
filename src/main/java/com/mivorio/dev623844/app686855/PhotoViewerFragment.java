/*
 * newInstance packs the page's asset, title, caption and caption visibility into the arguments.
 * The cache is not Parcelable, so it is set as a field instead and is lost when the system
 * recreates the fragment. onCreateView reads the arguments each time the view is built. It shows a
 * cached image at once, or else leaves an ImageLoadTask to fill the photo later.
 * setCaptionsVisible may be called while there is no view; it then only updates the arguments,
 * which the next onCreateView applies.
 */
package com.mivorio.dev623844.app686855;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the pager: the photo fitted inside the page, with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ASSET_PATH = "asset_path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captions_visible";

    private BitmapCallbacks bitmapCallbacks;
    private View captionsPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, BitmapCallbacks bitmapCallbacks) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.bitmapCallbacks = bitmapCallbacks;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(CAPTION));
        captionsPanel = view.findViewById(R.id.captions_panel);
        captionsPanel.setVisibility(args.getBoolean(CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // Long-press opens the activity's context menu for the current page.
        registerForContextMenu(photo);
        // A recreated page has no callbacks handed in; the app's one cache is the same.
        if (bitmapCallbacks == null) {
            bitmapCallbacks = BitmapCallbacks.getInstance(getActivity());
        }
        String path = args.getString(ASSET_PATH);
        // Set before loading so the task's onPostExecute accepts the image only while the view
        // still waits for this path.
        photo.setTag(path);
        BitmapDrawable drawable = bitmapCallbacks.loadBitmap(path, new ImageLoadTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // Cleared once an image is shown, so a task still running for this view finds no match
            // and leaves it alone.
            photo.setTag(null);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view so setCaptionsVisible never touches a detached panel and the panel
        // can be freed.
        captionsPanel = null;
    }

    /**
     * Kept in the arguments, so a recreated page shows the same state.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        if (captionsPanel != null) {
            if (animate) {
                // Picks the platform's stock fade by the new state; the visibility itself changes
                // at once below.
                captionsPanel.startAnimation(AnimationUtils.loadAnimation(captionsPanel.getContext(), visible ? android.R.anim.fade_in : android.R.anim.fade_out));
            }
            captionsPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}

/*
 * Builds one photo page from its Bundle arguments, asks the image loader for the photo, and writes
 * the caption panel's shown state back into those arguments. Arguments come back when the fragment
 * is recreated, so the caption state survives that. The loader passed to newInstance does not come
 * back, so it is fetched again when missing.
 */
package com.mivorio.dev680484.app699357;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo screen: the photo, its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    private ImageLoader imageLoader;
    private View captionPanel;

    /**
     * Text and the caption state go into the arguments so a recreated fragment gets them back. The
     * loader is set on the field only.
     */
    public static PhotoViewerFragment newInstance(String file, String title, String caption, boolean captionsShown, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString("file", file);
        args.putString("title", title);
        args.putString("caption", caption);
        args.putBoolean("captionsShown", captionsShown);
        fragment.setArguments(args);
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString("caption"));
        captionPanel = view.findViewById(R.id.caption_panel);
        // No animation here, so a new page opens directly in the saved state.
        setCaptionVisible(args.getBoolean("captionsShown"), false);

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // A long press opens the screen's context menu.
        getActivity().registerForContextMenu(photo);
        // After recreation this field is null, since only the arguments are restored.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getContext());
        }
        String file = args.getString("file");
        // The tag must be set before the load, because the loader's callback sets the image only
        // while the tag still equals the file.
        photo.setTag(file);
        BitmapDrawable drawable = imageLoader.loadDrawable(file, new ImageRequest(photo, file));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // A drawable that is already held needs no callback. With a null tag, any pending load
            // for this view skips it.
            photo.setTag(null);
        }
        return view;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is set. A page without its
     * view yet takes the state when the view is made.
     */
    public void setCaptionVisible(final boolean visible, boolean animate) {
        // Saved even before the view exists, so onCreateView applies it later and it survives
        // recreation.
        getArguments().putBoolean("captionsShown", visible);
        if (captionPanel == null) {
            return;
        }
        // Stops a running fade so that its end action cannot set the old visibility after this
        // call.
        captionPanel.animate().cancel();
        if (animate) {
            // The panel must be visible for the fade to show. When hiding, it stays VISIBLE while
            // alpha falls to 0, and only the end action makes it GONE.
            captionPanel.setVisibility(View.VISIBLE);
            captionPanel.animate().alpha(visible ? 1f : 0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            // Alpha is set as well, so a later fade starts from the matching value.
            captionPanel.setAlpha(visible ? 1f : 0f);
            captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}

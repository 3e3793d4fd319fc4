/*
 * Builds a single ImageView in code and loads the path from its arguments through Glide. Taps are
 * forwarded to the host activity when the host implements the listener. The listener is cleared on
 * detach, so a tap after that reports nothing.
 */
package com.lzx.camera.medialib.mediadetails;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.lzx.camera.GlideApp;

/**
 * Shows one photo, from the camera or from a file, fitted to the screen; a tap is reported to the
 * host.
 */
public class PhotoViewFragment extends Fragment {
    private static final String ARG_PATH = "path";

    private OnFragmentInteractionListener mListener;

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction();
    }

    public static PhotoViewFragment newInstance(String path) {
        PhotoViewFragment fragment = new PhotoViewFragment();
        Bundle args = new Bundle();
        // The path is kept in the arguments bundle so it survives the fragment being recreated;
        // onCreateView reads it back with requireArguments.
        args.putString(ARG_PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that doesn't implement the interface leaves mListener null, and taps are ignored.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(inflater.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> {
            if (mListener != null) mListener.onFragmentInteraction();
        });
        // Passing this fragment ties the image load to the fragment's lifecycle.
        GlideApp.with(this).load(requireArguments().getString(ARG_PATH)).into(image);
        return image;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}

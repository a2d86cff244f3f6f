/*
 * Inflates the welcome layout as the fragment's whole view, without attaching it to the container.
 */
package com.norrilia.task.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrilia.task.R;

public class TranslateFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments must not be null here, so arguments have to be set before this fragment's
        // view is created.
        getArguments().getInt("drawableID");
        View view = View.inflate(getActivity(), R.layout.welcome, null);
        return view;
    }
}

/*
 * Shows the fragment_live layout and nothing else: onCreateView inflates it into the container
 * without attaching it, and the fragment keeps no state or listeners.
 */
package com.ixdavia.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class LiveFragment extends Fragment {

    public LiveFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_live, container, false);
    }
}

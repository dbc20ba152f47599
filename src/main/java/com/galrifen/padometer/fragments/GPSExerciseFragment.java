/*
 * Shows the GPS exercise screen by inflating its layout, with no further logic.
 */
package com.galrifen.padometer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galrifen.padometer.R;

public class GPSExerciseFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the framework, and the container only
        // supplies layout parameters.
        return inflater.inflate(R.layout.com_galrifen_fragment_gps_exercise, container, false);
    }
}

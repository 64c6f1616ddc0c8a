package com.pellato.leanback.Views.filmix;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.dalsanix.khd.app.R;

/**
 * Details panel of the TV detail screen (DetailView): the title ("t") and description ("d") that
 * the hosting activity was opened with.
 */
public class DetailFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false: the fragment manager attaches the view to the container itself.
        View view = inflater.inflate(R.layout.fragment_tv_detail, container, false);
        // An absent "t" or "d" extra gives null, which setText shows as empty text.
        if (getActivity().getIntent() != null) {
            ((TextView) view.findViewById(R.id.tv_detail_title)).setText(getActivity().getIntent().getStringExtra("t"));
            ((TextView) view.findViewById(R.id.tv_detail_description)).setText(getActivity().getIntent().getStringExtra("d"));
        }
        return view;
    }
}

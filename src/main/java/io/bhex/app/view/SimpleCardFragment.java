/*
 * Fragment showing one string in fragment_simple_card's card_text view; getInstance stores the
 * string under the "text" argument and onCreateView reads it back.
 */
package io.bhex.app.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.bhex.app.R;

/**
 * A pager page that shows one text.
 */
public class SimpleCardFragment extends Fragment {
    private static final String TEXT = "text";

    public static SimpleCardFragment getInstance(String text) {
        Bundle bundle = new Bundle();
        bundle.putString(TEXT, text);
        SimpleCardFragment fragment = new SimpleCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs the arguments from getInstance; a fragment made with the bare constructor has
        // none.
        View view = inflater.inflate(R.layout.fragment_simple_card, container, false);
        ((TextView) view.findViewById(R.id.card_text)).setText(getArguments().getString(TEXT));
        return view;
    }
}

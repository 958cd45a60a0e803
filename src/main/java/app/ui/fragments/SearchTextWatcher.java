/*
 * Filters the dictionary list as the user types. On every text change it builds a new
 * DictionaryAdapter over the matching entries of the fragment's clippings and shows either the
 * list or the "no results" text. When the field is cleared it restores the full clippings list.
 */
package app.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.bookmark.DictionaryAdapter;
import app.quiz.model.Translation;

import java.util.ArrayList;

public class SearchTextWatcher implements TextWatcher {

    public final DictionaryFragment fragment;

    public SearchTextWatcher(DictionaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A word matches when, ignoring case, it starts with the query's first character and
        // contains the whole query. For "ab", "Abel" matches, but "Babel" does not, because it
        // starts with "B" even though it contains "AB".
        if (s.length() > 0) {
            ArrayList<Translation> matching = new ArrayList<>();
            for (int i = 0; i < fragment.clippings.size(); i++) {
                if ((fragment.clippings.get(i).term.toUpperCase()).startsWith(String.valueOf(s.charAt(0)).toUpperCase())
                        && (fragment.clippings.get(i).term.toUpperCase()).contains((s.toString().toUpperCase()))) {
                    matching.add(fragment.clippings.get(i));
                }
            }
            fragment.clippingsAdapter = new DictionaryAdapter(fragment.getActivity(), fragment.cardList, matching);
            fragment.cardList.setAdapter(fragment.clippingsAdapter);
            if (matching.size() > 0) {
                fragment.noClippingsText.setVisibility(View.GONE);
                fragment.cardList.setVisibility(View.VISIBLE);
            } else {
                fragment.noClippingsText.setVisibility(View.VISIBLE);
                fragment.cardList.setVisibility(View.GONE);
            }
        }else {
            // Clearing the field shows every word of the current letter again and always hides the
            // no-results text.
            fragment.clippingsAdapter = new DictionaryAdapter(fragment.getActivity(), fragment.cardList, fragment.clippings);
            fragment.cardList.setAdapter(fragment.clippingsAdapter);
            fragment.noClippingsText.setVisibility(View.GONE);
            fragment.cardList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}

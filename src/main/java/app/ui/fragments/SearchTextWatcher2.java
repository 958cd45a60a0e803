package app.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class SearchTextWatcher2 implements TextWatcher {

    public final SearchFragment searchFragment;

    public SearchTextWatcher2(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // The clear button shows while the box holds any text and hides once it is empty.
        int visibility = sequence.length() > 0 ? View.VISIBLE : View.GONE;
        searchFragment.clearButton.setVisibility(visibility);
    }

    @Override
    public void afterTextChanged(Editable editable) {}
}

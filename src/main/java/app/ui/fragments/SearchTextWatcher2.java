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
    public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {}

    @Override
    public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
        // The clear button shows while the box holds any text and hides once it is empty.
        int view = sequence.length() > 0 ? View.VISIBLE : View.GONE;
        searchFragment.clearButton.setVisibility(view);
    }

    @Override
    public void afterTextChanged(Editable editable) {}
}

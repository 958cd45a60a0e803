/*
 * Forwards every spinner selection to SearchFragment.runSearch and ignores the chosen position,
 * because performSearch reads the selected item itself; a cleared selection does nothing.
 */
package app.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

public class SearchSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final SearchFragment fragment;

    public SearchSpinnerListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        SearchFragment.runSearch(this.fragment);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}

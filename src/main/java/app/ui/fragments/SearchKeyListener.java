/*
 * Runs the search when Enter is pressed in the view it listens to. The search fires on the
 * key-down event only, but both the down and up Enter events are consumed; every other key returns
 * false and is handled as usual.
 */
package app.ui.fragments;

import android.view.KeyEvent;
import android.view.View;

public class SearchKeyListener implements View.OnKeyListener {

    public final SearchFragment searchFragment;

    public SearchKeyListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if(keyCode == KeyEvent.KEYCODE_ENTER){
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) SearchFragment.runSearch(searchFragment);
            return true;
        }
        return false;
    }
}

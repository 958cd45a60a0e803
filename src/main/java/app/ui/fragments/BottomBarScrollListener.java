/*
 * Scroll listener that SingleBibleFragment attaches to its verse list to hide the MainActivity
 * host's audio menu when scrolling down and show it when scrolling up.
 */
package app.ui.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;

public class BottomBarScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Kept so the host activity is looked up at scroll time; that activity must be a MainActivity
     * for the casts to succeed.
     */
    public final SingleBibleFragment fragment;

    public BottomBarScrollListener(SingleBibleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Hide the audio menu while scrolling down, show it again when scrolling up
        if (dy > 0 && ((MainActivity) this.fragment.getActivity()).audioMenu.getVisibility() == View.VISIBLE) {
            ((MainActivity) this.fragment.getActivity()).audioMenu.hideMenu(true);
        } else if (dy < 0 && ((MainActivity) this.fragment.getActivity()).audioMenu.getVisibility() != View.VISIBLE) {
            ((MainActivity) this.fragment.getActivity()).audioMenu.showMenu(true);
        }
    }

    /**
     * Scroll state changes need no handling; only the direction of dy matters, for example dy 12
     * with the menu visible hides it, and dy 0 does nothing.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

}

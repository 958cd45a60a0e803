package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bookmark.HighlightColorAdapter;

import com.galvitro.swahilibible.bibliatakatifu.R;

public class HighlightDialogFragment extends c.i.b.c.r.c_2 implements View.OnClickListener {

    public interface HighlightCallback {
        /**
         * Receives the chosen colour together with the verse identity passed through from the
         * dialog arguments.
         */
        void onHighlightSelected(String str, int i, String str2, int i2, int i3, int i4, int i5);
    }

    public HighlightCallback callback;

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_highlight, null);
    }

    @Override
    public void a(View view, Bundle bundle) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewHighlight);
        recyclerView.setLayoutManager(new GridLayoutManager(p(), 6));
        // Every argument key must be present in the arguments bundle; a missing int reads as 0 and
        // a missing string as null.
        recyclerView.setAdapter(new HighlightColorAdapter(p(), this.callback, this.g.getInt("position"), this.g.getString("message"), this.g.getInt("status"), this.g.getInt("bookNum"), this.g.getInt("chapterNum"), this.g.getInt("verseNum"), f0));
        ((ImageView) view.findViewById(R.id.imgClose)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the close icon is handled; other clicks are ignored.
        if (view.getId() == R.id.imgClose) {
            f0.dismiss();
        }
    }
}

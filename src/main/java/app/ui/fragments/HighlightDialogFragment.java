/*
 * Bottom sheet that lays out a six-column grid driven by HighlightColorAdapter, giving that
 * adapter the callback, this dialog and the verse details read from the arguments; the close icon
 * dismisses the sheet.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bookmark.HighlightColorAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.galvitro.swahilibible.bibliatakatifu.R;

public class HighlightDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Apart from the color string, its parameters match the argument values this sheet forwards to
     * the adapter.
     */
    public interface HighlightCallback {
        void onHighlightSelected(String color, int position, String message, int status, int book, int chapter, int verse);
    }

    /**
     * Must be assigned before the view is created, because onViewCreated hands its current value
     * to the adapter only once.
     */
    public HighlightCallback callback;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_highlight, null);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewHighlight);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        // getArguments() must be set and should carry position, message, status, bookNum,
        // chapterNum and verseNum; a missing int key reads as 0.
        recyclerView.setAdapter(new HighlightColorAdapter(getActivity(), this.callback, getArguments().getInt("position"), getArguments().getString("message"), getArguments().getInt("status"), getArguments().getInt("bookNum"), getArguments().getInt("chapterNum"), getArguments().getInt("verseNum"), getDialog()));
        ((ImageView) view.findViewById(R.id.imgClose)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgClose) {
            getDialog().dismiss();
        }
    }
}

/*
 * Seek bar panel that sets the verse title size in a VerseImageFragment. The size in points is
 * always 10 plus the bar's progress, so the starting progress of 8 shows 18pt. Once host is set,
 * each change marks the host as edited, applies the size in sp to its verseNameText and updates
 * the label. Host is cast to VerseImageFragment, so any other FontSizeHost would fail there.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galvitro.swahilibible.bibliatakatifu.R;

public class FontSizeFragment extends Fragment {

    public FontSizeHost host;

    public TextView progressText;
    public SeekBar seekBar;

    public interface FontSizeHost {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_font_size, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        progressText=view.findViewById(R.id.txtProgress);
        seekBar=view.findViewById(R.id.seekBar);
        // This runs before the change listener is attached, so the starting value updates only the
        // label and leaves the host's text untouched.
        seekBar.setProgress(8);
        progressText.setText( (10 + seekBar.getProgress()) + "pt");
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (host == null) return;
                int realSize = 10 + progress;
                VerseImageFragment fragment = (VerseImageFragment) host;
                fragment.hasEdits=true;
                fragment.verseNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, realSize);
                progressText.setText(realSize + "pt");
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }
}

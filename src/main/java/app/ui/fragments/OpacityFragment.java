/*
 * Lets a seek bar set how opaque a black backdrop is. Each progress change picks one of eleven
 * alpha steps, paints the listener fragment's backgroundView black at that alpha, sets hasEdits
 * and updates the percent label. The listener must be a VerseImageFragment assigned before the
 * user drags the bar.
 */
package app.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvitro.swahilibible.bibliatakatifu.R;

public class OpacityFragment extends Fragment {

    public interface OpacityListener {
    }

    public OpacityListener listener;
    /**
     * Indexed by progress / 10: progress 57 gives index 5, alpha 80 and colour #80000000.
     */
    public String[] alphaHexValues = new String[]{"00", "1A", "33", "4D", "66", "80", "99", "B3", "CC", "E6", "FF"};
    public TextView progressText;
    public SeekBar seekBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_font_opacity, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        progressText = (TextView) view.findViewById(R.id.txtProgress);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        // Set before the change listener is attached, so this starting value paints nothing and
        // only the label shows 50%.
        seekBar.setProgress(50);
        progressText.setText(String.valueOf(seekBar.getProgress()) + "%");
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A null listener leaves the backdrop and label unchanged; a non-null listener of
                // another type throws ClassCastException.
                if (listener != null) {
                    int index = progress / 10;
                    String alpha = alphaHexValues[index];
                    ((VerseImageFragment) listener).hasEdits = true;
                    ((VerseImageFragment) listener).backgroundView.setBackgroundColor(Color.parseColor("#" + alpha + "000000"));
                    progressText.setText(String.valueOf(progress) + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }


}

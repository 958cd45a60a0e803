/*
 * Drives the line spacing of a VerseImageFragment's verseNameText from a seek bar. The bar starts
 * at 5, matching the initial "1.5sp" label. Each change turns progress into a multiplier, applies
 * it to the text, sets the fragment's hasEdits flag and updates the label.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvitro.swahilibible.bibliatakatifu.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class LineSpacingFragment extends Fragment {
    public SeekBar seekBar;
    public TextView progressText;
    /**
     * Must be a VerseImageFragment, because the listener casts it; while it is null, moving the
     * bar changes nothing.
     */
    public LineSpacingCallback callback;

    public interface LineSpacingCallback {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_line_spacing, null);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        this.progressText = (TextView) view.findViewById(R.id.txtProgress);
        this.progressText.setText("1.5sp");
        this.seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        this.seekBar.setProgress(5);
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, int progress, boolean fromUser) {
                if (callback != null) {
                    // US symbols make the rounded text use a dot as separator, so Float.parseFloat
                    // can read it in any locale.
                    DecimalFormat decimalFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
                    // progress 0..n maps to a spacing multiplier starting at 1.0
                    double multiplier = (((float) (progress + 1)) / 10.0f) + 1.0f;
                    // Progress gives 1.0 + progress/10, e.g. 0 gives 1.0 and 5 gives 1.5.
                    double spacing = multiplier - 0.1d;
                    // Rounding to one decimal removes float error: progress 7 gives 1.8f, about
                    // 1.8000000477 as a double, minus 0.1 is about 1.7000000477, formatted "1.7"
                    // and parsed to 1.7f.
                    float lineSpacing = Float.parseFloat(String.valueOf(decimalFormat.format(Double.parseDouble(String.valueOf(spacing)))));
                    VerseImageFragment verseImageFragment = (VerseImageFragment) callback;
                    verseImageFragment.hasEdits = true;
                    // The added spacing is zero, so the multiplier alone sets the gap between
                    // lines.
                    verseImageFragment.verseNameText.setLineSpacing(0.0f, lineSpacing);
                    // The label is formatted with the default locale, so its decimal separator can
                    // differ from the dot used for parsing.
                    progressText.setText(new DecimalFormat("#.#").format(Double.parseDouble(String.valueOf(spacing))) + "sp");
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

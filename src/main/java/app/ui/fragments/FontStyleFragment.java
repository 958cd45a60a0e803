/*
 * Three toggle buttons set bold, italic and underline on a VerseImageFragment's verse title. Each
 * button's tag holds its state: 1 for off with a gray tint, 2 for on with a black tint, and a
 * click flips both tag and tint. Bold and italic then send both current flags to the host's
 * applyTypefaceStyle. Underline instead sets or clears the underline paint flag on verseNameText
 * directly and marks the host as edited. Every host call is skipped while host is null, and host
 * is cast to VerseImageFragment.
 */
package app.ui.fragments;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galvitro.swahilibible.bibliatakatifu.R;

public class FontStyleFragment extends Fragment implements View.OnClickListener {

    public ImageView underlineButton, boldButton, italicButton;
    /**
     * In practice this must be a VerseImageFragment, since every click handler casts it to that
     * class.
     */
    public FontStyleHost host;    // the hosting Activity/Fragment

    public interface FontStyleHost {
        /**
         * Receives 1 or 2 for each flag, matching the button tags: 1 means off and 2 means on.
         */
        void applyTypefaceStyle(int boldFlag, int italicFlag);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_font_style, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        underlineButton = (ImageView) view.findViewById(R.id.imgTxtUnderline);
        boldButton = (ImageView) view.findViewById(R.id.imgTxtBold);
        italicButton = (ImageView) view.findViewById(R.id.imgTxtItalic);
        underlineButton.setColorFilter(Color.GRAY);
        boldButton.setColorFilter(Color.GRAY);
        italicButton.setColorFilter(Color.GRAY);
        // All three start off; the tags are Integers, so the click handler compares their string
        // form with "1".
        underlineButton.setTag(1);
        boldButton.setTag(1);
        italicButton.setTag(1);
        underlineButton.setOnClickListener(this);
        boldButton.setOnClickListener(this);
        italicButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgTxtBold:
                // Flips the state: tag 1 becomes 2 with a black tint, and anything else goes back
                // to 1 with gray.
                if (boldButton.getTag().toString().equalsIgnoreCase("1")) {
                    boldButton.setTag(2);
                    boldButton.setColorFilter(Color.BLACK);
                } else {
                    boldButton.setTag(1);
                    boldButton.setColorFilter(Color.GRAY);
                }
                if (host != null) {
                    // Both flags are read after the flip, so the host always gets the full current
                    // combination; for example, bold just turned on with italic off sends (2, 1).
                    int boldFlag = Integer.parseInt(boldButton.getTag().toString());
                    int italicFlag = Integer.parseInt(italicButton.getTag().toString());
                    ((VerseImageFragment) host).applyTypefaceStyle(boldFlag, italicFlag);
                }
                break;
            case R.id.imgTxtItalic:
                if (italicButton.getTag().toString().equalsIgnoreCase("1")) {
                    italicButton.setTag(2);
                    italicButton.setColorFilter(Color.BLACK);
                } else {
                    italicButton.setTag(1);
                    italicButton.setColorFilter(Color.GRAY);
                }
                if (host != null) {
                    int boldFlag = Integer.parseInt(boldButton.getTag().toString());
                    int italicFlag = Integer.parseInt(italicButton.getTag().toString());
                    ((VerseImageFragment) host).applyTypefaceStyle(boldFlag, italicFlag);
                }
                break;
            case R.id.imgTxtUnderline:
                if (underlineButton.getTag().toString().equalsIgnoreCase("1")) {
                    underlineButton.setTag(2);
                    underlineButton.setColorFilter(Color.BLACK);
                } else {
                    underlineButton.setTag(1);
                    underlineButton.setColorFilter(Color.GRAY);
                }
                if (host != null) {
                    int isUnderlined = Integer.parseInt(underlineButton.getTag().toString());
                    VerseImageFragment fragment = (VerseImageFragment) host;
                    fragment.hasEdits=true;
                    TextView textView = fragment.verseNameText;
                    int paintFlags = textView.getPaintFlags();
                    // Tag 1 clears the UNDERLINE_TEXT_FLAG bit and tag 2 sets it, leaving the
                    // other paint flags as they are; the first click turns the tag to 2 and so
                    // underlines.
                    textView.setPaintFlags(isUnderlined == 1 ? paintFlags & ~Paint.UNDERLINE_TEXT_FLAG : paintFlags | Paint.UNDERLINE_TEXT_FLAG);
                }
                break;
        }
    }
}

/*
 * Lets the user pick left, center or right text alignment. The choice is shown by tinting the
 * chosen icon black and the other two gray. The saved choice is stored in the "textAlignment"
 * preference as 1, 2 or 3. A click is reported to alignmentListener with that same number and then
 * saved.
 */
package app.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.galvitro.swahilibible.bibliatakatifu.R;

import app.analytics.events.SettingsStore;

public class FontAlignmentFragment extends Fragment implements View.OnClickListener {

    public ImageView leftAlignView;
    public ImageView centerAlignView;
    public ImageView rightAlignView;

    public AlignmentListener alignmentListener;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        leftAlignView = view.findViewById(R.id.imgTxtLeftAlign);
        centerAlignView = view.findViewById(R.id.imgTxtCenterAlign);
        rightAlignView = view.findViewById(R.id.imgTxtRightAlign);

        leftAlignView.setColorFilter(Color.GRAY);
        centerAlignView.setColorFilter(Color.GRAY);
        rightAlignView.setColorFilter(Color.GRAY);

        leftAlignView.setOnClickListener(this);
        centerAlignView.setOnClickListener(this);
        rightAlignView.setOnClickListener(this);

        // A stored 0 means nothing has been saved yet, so center (2) is written as the default and
        // highlighted. The final else covers 3 and any other value as right.
        if (SettingsStore.getInstance(getActivity()).prefs.getInt("textAlignment", 0) == 0) {
            SettingsStore.getInstance(getActivity()).editor.putInt("textAlignment", 2).commit();
            centerAlignView.setColorFilter(Color.BLACK);
        } else if (SettingsStore.getInstance(getActivity()).prefs.getInt("textAlignment", 0) == 1)
            leftAlignView.setColorFilter(Color.BLACK);
        else if (SettingsStore.getInstance(getActivity()).prefs.getInt("textAlignment", 0) == 2)
            centerAlignView.setColorFilter(Color.BLACK);
        else
            rightAlignView.setColorFilter(Color.BLACK);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgTxtLeftAlign:
                leftAlignView.setColorFilter(Color.BLACK);
                centerAlignView.setColorFilter(Color.GRAY);
                rightAlignView.setColorFilter(Color.GRAY);

                // The icon tint changes on every tap, but the value is reported and saved only
                // when a listener is attached, so a tap without a listener does not change the
                // stored setting.
                if(alignmentListener != null) {
                    alignmentListener.onTextGravitySelected(1);
                    SettingsStore.getInstance(getActivity()).editor.putInt("textAlignment", 1).commit();
                }
                break;
            case R.id.imgTxtCenterAlign:
                leftAlignView.setColorFilter(Color.GRAY);
                centerAlignView.setColorFilter(Color.BLACK);
                rightAlignView.setColorFilter(Color.GRAY);

                if(alignmentListener != null) {
                    alignmentListener.onTextGravitySelected(2);
                    SettingsStore.getInstance(getActivity()).editor.putInt("textAlignment", 2).commit();
                }
                break;
            case R.id.imgTxtRightAlign:
                leftAlignView.setColorFilter(Color.GRAY);
                centerAlignView.setColorFilter(Color.GRAY);
                rightAlignView.setColorFilter(Color.BLACK);

                if(alignmentListener != null) {
                    alignmentListener.onTextGravitySelected(3);
                    SettingsStore.getInstance(getActivity()).editor.putInt("textAlignment", 3).commit();
                } break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_font_alignment, container, false);
    }

    /**
     * Receives 1 for left, 2 for center and 3 for right, the same codes kept in "textAlignment".
     */
    public interface AlignmentListener {
        public void onTextGravitySelected(int position);
    }
}

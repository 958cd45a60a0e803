/*
 * Shows a dialog for picking a character, with a titled header and a close button that leads back
 * through a DictionaryFragment. onCreate inflates the layout and sets the title font from stored
 * preferences. Closing dismisses the dialog and then triggers the fragment's activity back press.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.events.SettingsStore;
import app.ui.fragments.DictionaryFragment;

import com.galvitro.swahilibible.bibliatakatifu.R;

public class CharacterSelectionDialog extends Dialog implements View.OnClickListener {
    public Context context;
    /**
     * Must be assigned before the close button is tapped, since onClick calls
     * navigator.getActivity().
     */
    public DictionaryFragment navigator;
    public TextView titleView;
    public ImageView closeButton;
    public SettingsStore settings;

    public CharacterSelectionDialog(Context context, int id) {
        super(context, 16973830);
        this.context = context;
        this.settings = SettingsStore.getInstance(this.context);
        this.settings.prefs.getInt("font_type_key", 0);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_btn) {
            // Dismissing first and then calling onBackPressed closes the dialog and also moves the
            // hosting activity back one step.
            dismiss();
            navigator.getActivity().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(1);
        setContentView(R.layout.character_selection);
        GridView grid = (GridView) findViewById(R.id.chapterGrid);
        this.closeButton = (ImageView) findViewById(R.id.close_btn);
        this.titleView = (TextView) findViewById(R.id.currentChapter);
        // A font_type_key value below 4 loads font_style_key from assets; any other value treats
        // it as a file path.
        if (SettingsStore.getInstance(this.context).prefs.getInt("font_type_key", 0) < 4) {
            this.titleView.setTypeface(Typeface.createFromAsset(context.getAssets(), SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")));
        } else {
            this.titleView.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")));
        }
        closeButton.setOnClickListener(this);
    }
}

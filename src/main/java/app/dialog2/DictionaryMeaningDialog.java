/*
 * Fills a dialog with the Translation entry given to the constructor. onCreate binds the close
 * button and three text views, then gives each view the stored font. The description is run
 * through Html.fromHtml and toString before display, so markup is dropped and only plain text
 * shows. titleVerseView receives a typeface but no text here.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.events.SettingsStore;
import app.quiz.model.Translation;

import com.galvitro.swahilibible.bibliatakatifu.R;

/**
 * Full-screen dialog showing one dictionary entry: term is the title and meaning holds the HTML
 * description.
 */
public class DictionaryMeaningDialog extends Dialog implements View.OnClickListener {
    public Context context;
    public TextView descriptionView;
    /**
     * Must be non-null. onCreate reads its term and meaning fields directly.
     */
    public Translation entry;
    public ImageView closeButton;
    public TextView titleView;
    /**
     * Receives only a typeface in onCreate, so any text it shows comes from the layout.
     */
    public TextView titleVerseView;
    public SettingsStore settings;

    public DictionaryMeaningDialog(Context context, Translation dictionaryMeaning) {
        super(context, 16973830);
        this.entry = dictionaryMeaning;
        this.context = context;
        this.settings = SettingsStore.getInstance(this.context);
        // Reading font_type_key here has no effect on the views. onCreate reads the preference
        // again for each view.
        this.settings.prefs.getInt("font_type_key", 0);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_btn) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because window features cannot be added once content is
        // set.
        requestWindowFeature(1);
        setContentView(R.layout.dict_mean_dialog);
        this.closeButton = (ImageView) findViewById(R.id.close_btn);
        this.titleView = (TextView) findViewById(R.id.titleText);
        this.descriptionView = (TextView) findViewById(R.id.descText);
        this.titleVerseView = (TextView) findViewById(R.id.titleVerse);
        closeButton.setOnClickListener(this);
        // For each of the three views, a font_type_key value below 4 loads font_style_key from
        // assets; any other value loads it as a file path (default Georgia.ttf).
        if (SettingsStore.getInstance(this.context).prefs.getInt("font_type_key", 0) < 4) {
            this.titleVerseView.setTypeface(Typeface.createFromAsset(context.getAssets(), SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")));
        } else {
            this.titleVerseView.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")));
        }
        this.titleView.setText(this.entry.term);
        if (SettingsStore.getInstance(this.context).prefs.getInt("font_type_key", 0) < 4) {
            this.titleView.setTypeface(Typeface.createFromAsset(context.getAssets(), SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")));
        } else {
            this.titleView.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")));
        }
        // toString() drops the spans that fromHtml builds. For example, "<b>Amani</b>" is shown as
        // plain "Amani", with no bold.
        String plainText = Html.fromHtml(this.entry.meaning).toString();
        this.descriptionView.setText(plainText);
        if (SettingsStore.getInstance(this.context).prefs.getInt("font_type_key", 0) < 4) {
            this.descriptionView.setTypeface(Typeface.createFromAsset(context.getAssets(), SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")));
        } else {
            this.descriptionView.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}

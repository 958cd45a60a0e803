/*
 * Shows a dialog for picking one of three speech rates, stored as 0, 1 or 2 under the "speechRate"
 * preference. onCreate colours the header from the theme preference, sizes the panel to the screen
 * and checks the radio button for the saved rate. Changing the selection writes the new rate first
 * and then calls SpeechRateListener.onSpeechRateChanged, so the listener can reread the
 * preference. The close icon dismisses the dialog.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.analytics.events.SettingsStore;

import com.galvitro.swahilibible.bibliatakatifu.R;

public class SpeechRateDialog extends Dialog implements android.view.View.OnClickListener {

	/**
	 * Assign this before the user changes the selection; while it is null, picking a rate neither
	 * saves it nor notifies anyone.
	 */
	public SpeechRateListener rateListener;
	public Context context;
	
	public SpeechRateDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_speech_rate);
		FrameLayout frameSpeechRate = (FrameLayout) findViewById(R.id.frameSpeechRate);
		
		// The theme colour is a hex string such as the default "#3366CC"; parseColor throws on
		// text it cannot parse.
		frameSpeechRate.setBackgroundColor(Color.parseColor(SettingsStore.getInstance(context).prefs.getString("theme_color_key", "#3366CC")));

		ImageView imgSpeechRateClose = (ImageView) findViewById(R.id.imgSpeechRateClose);
		imgSpeechRateClose.setColorFilter(Color.WHITE);
		imgSpeechRateClose.setOnClickListener(this);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		LinearLayout linearSpeechRate = (LinearLayout) findViewById(R.id.linearSpeechRate);
		// The panel is the screen width divided by 1.3; for example, 1080 px gives 830 px because
		// the cast drops the .77.
		linearSpeechRate.setLayoutParams(new FrameLayout.LayoutParams((int) (metrics.widthPixels / 1.3), FrameLayout.LayoutParams.WRAP_CONTENT));

		RadioGroup rgSpeechRate = (RadioGroup) findViewById(R.id.rgSpeechRate);
		RadioButton rbSpeechNormal = (RadioButton) findViewById(R.id.rbSpeechNormal);
		RadioButton rbSpeechonex = (RadioButton) findViewById(R.id.rbSpeechonex);
		RadioButton rbSpeechtwox = (RadioButton) findViewById(R.id.rbSpeechtwox);

		// A stored value outside 0 to 2 leaves every button unchecked.
		switch(SettingsStore.getInstance(context).prefs.getInt("speechRate", 0)){
		case 0:
			rbSpeechNormal.setChecked(true);
			break;
		case 1:
			rbSpeechonex.setChecked(true);
			break;
		case 2:
			rbSpeechtwox.setChecked(true);
			break;
		}

		rgSpeechRate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbSpeechNormal:
					if (rateListener != null) {
						SettingsStore settings = SettingsStore.getInstance(context);
						settings.editor.putInt("speechRate", 0);
						// The rate is committed before the listener runs, so onSpeechRateChanged
						// reads the value just chosen.
						settings.editor.commit();
						rateListener.onSpeechRateChanged();
					}
					break;
						
				case R.id.rbSpeechonex:
					if (rateListener != null) {
						SettingsStore settings = SettingsStore.getInstance(context);
						settings.editor.putInt("speechRate", 1);
						settings.editor.commit();
						rateListener.onSpeechRateChanged();
					}
					break;

				case R.id.rbSpeechtwox:
					if (rateListener != null) {
						SettingsStore settings = SettingsStore.getInstance(context);
						settings.editor.putInt("speechRate", 2);
						settings.editor.commit();
						rateListener.onSpeechRateChanged();
					}
					break;
				}

			}
		});

    }
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imgSpeechRateClose:
			dismiss();
			break;
		}
	}

	/**
	 * The callback carries no argument, so the implementer has to read "speechRate" from
	 * SettingsStore itself.
	 */
	public interface SpeechRateListener{
		public void onSpeechRateChanged();
	}

}

/*
 * Item click handler for the font list: it stores the clicked position as "font_type_key" and the
 * matching font file name as "font_style_key", then refreshes the fragment and the list so the new
 * choice shows.
 */
package app.quiz.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;

import app.analytics.events.SettingsStore;

public class FontStyleSelectListener implements AdapterView.OnItemClickListener {
    private final MainActivity activity;
    private final MainActivity.FontAdapter adapter;

    public FontStyleSelectListener(MainActivity activity,MainActivity.FontAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        SettingsStore settingsStore = SettingsStore.getInstance(activity);
        settingsStore.editor.putInt("font_type_key", position);
        // Each key is committed separately, so two writes reach storage on every click.
        settingsStore.editor.commit();
        // The name comes from fontFiles at the clicked position, so that list must match the
        // adapter's order.
        settingsStore.editor.putString("font_style_key", activity.fontFiles.get(position));
        settingsStore.editor.commit();
        this.activity.refreshCurrentFragment();
        this.adapter.notifyDataSetChanged();
    }
}

/*
 * Click handler that toggles a floating action menu using the menu's own animated flag. It acts
 * only when the menu's host context is a MainActivity that is not finishing; with any other host
 * context the click does nothing.
 */
package app.analytics.events;

import android.content.Context;
import android.view.View;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.utils.FloatingActionMenuAudio;

public class MenuClickListener implements View.OnClickListener {

    public final FloatingActionMenuAudio menu;

    public MenuClickListener(FloatingActionMenuAudio _menu) {
        this.menu = _menu;
    }

    @Override
    public void onClick(View v) {
        // Only react while the hosting activity is still alive
        Context hostContext = menu.hostContext;
        if(hostContext instanceof MainActivity){
            MainActivity activity = (MainActivity) hostContext;
            if (!activity.isFinishing()){
                this.menu.toggle(this.menu.animated);
            }
        }
    }
}

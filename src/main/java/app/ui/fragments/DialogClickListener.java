/*
 * Opens a new ReminderDialog for the host fragment on each click and stores it on the host;
 * dismissing it makes the host reload its list.
 */
package app.ui.fragments;

import android.content.DialogInterface;
import android.view.View;

import app.dialog2.ReminderDialog;

public class DialogClickListener implements View.OnClickListener
{
    public final ReminderFragment host;

    @Override
    public void onClick(final View view)
    {
        host.reminderDialog = new ReminderDialog( host.getContext(), host.getFragmentManager() );

        host.reminderDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(final DialogInterface dialogInterface)
            {
                host.refreshList();
            }
        });//setOnDismissListener

        // The dialog is built either way but shown only while the host fragment is added to its
        // activity.
        if( host.isAdded() )
        {
            host.reminderDialog.show();
        }
    }//onClick

    public DialogClickListener(final ReminderFragment host)
    {
        this.host = host;
    }
}

/*
 * Handles a tap on one list row in a dialog. It recolors the row's text at once, then after 10 ms
 * dismisses the dialog reached through the adapter's holder and passes the row's label and
 * position to the holder's action handler, if one is set.
 */
package app.dialog;

import app.dialog.callback.DialogHolder;
import app.dialog.callback.ItemActionHandler;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;

public final class DialogItemClickListener implements View.OnClickListener {
  public final ItemAdapter.ItemHolder holder;
  public final String label;
  public final int position;
  public final ItemAdapter adapter;

  @Override
  public final void onClick(View tvName) {
    holder.textView.setTextColor(adapter.highlightColor);
    // Close the dialog and report the chosen item after a short delay
    new Handler().postDelayed(new  Runnable() {
      @Override
      public void run() {
        // The dialog and the handler are looked up when the runnable runs, not at click time, so
        // each null check sees the holder's state 10 ms after the tap.
        DialogHolder dialogHolder = adapter.dialogHolder;
        final  AlertDialog dialog = dialogHolder.outer.getDialog();
        if (dialog != null) {
          dialog.dismiss();
        }
        ItemActionHandler actionHandler = dialogHolder.actionHandler;
        if (actionHandler != null) {
          actionHandler.onItemSelected(label, position);
        }
      }

    }, 10L);
  }

  public DialogItemClickListener(ItemAdapter adapter, ItemAdapter.ItemHolder holder, String label, int position) {
    this.adapter = adapter;
    this.holder = holder;
    this.label = label;
    this.position = position;
  }
}

package app.dialog.callback;

import app.dialog.ActionSheetBuilder;

/**
 * What a row tap needs: the sheet to close and the handler to tell.
 */
public class DialogHolder {
    public final ActionSheetBuilder outer;
    public final ItemActionHandler actionHandler;

    public DialogHolder(ActionSheetBuilder outer, ItemActionHandler actionHandler) {
        this.outer = outer;
        this.actionHandler = actionHandler;
    }
}

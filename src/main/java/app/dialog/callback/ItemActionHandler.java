package app.dialog.callback;

/**
 * Told which row of an action sheet the user chose.
 */
public interface ItemActionHandler {
    void onItemSelected(String label, int index);
}

package app.widget;

/**
 * ActionDialogView's buttons and backdrop report here, passing the dialog itself as o.
 */
public interface ActionCallback {
    /** position: the button or item index, -1 for cancel, -2 for a tap outside the sheet. */
    void onItemClick(Object o, int position);
}

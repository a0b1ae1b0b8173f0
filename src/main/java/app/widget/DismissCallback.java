/*
 * A one-method callback that receives a single untyped object on dismissal.
 */
package app.widget;

public interface DismissCallback {
    void onDismiss(Object data);
}

package app.view;

/**
 * Marker of the views a presenter drives.
 */
public interface BaseView {
}

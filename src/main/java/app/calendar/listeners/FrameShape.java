/*
 * Lists four frame shapes: square, rectangle, seventh-width and free-form.
 */
package app.calendar.listeners;

public enum FrameShape {
    Square,
    Rectangle,
    SeventhWidth,
    FreeForm
}

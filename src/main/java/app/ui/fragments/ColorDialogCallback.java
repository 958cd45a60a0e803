package app.ui.fragments;

/**
 * Implements the dialog callback with an empty handler, so dialog events have no effect.
 */
public class ColorDialogCallback implements c.h.b.a.b_2.a_2 {

    public ColorDialogCallback(VerseImageFragment fragment) {
    }

    @Override
    public void a(b.t.a.b_2 dialog) {
    }
}

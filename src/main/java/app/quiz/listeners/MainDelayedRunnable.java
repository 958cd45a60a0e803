package app.quiz.listeners;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;

/**
 * Runnable that shows a section of the main activity when it runs, using the value given at
 * construction.
 */
public class MainDelayedRunnable implements Runnable {
    private final MainActivity activity;
    private final int value;

    public MainDelayedRunnable(MainActivity activity,int value) {
        this.activity = activity;
        this.value = value;
    }

    public void run() {
        activity.showSection(this.value);
    }
}

package app.quiz.listeners;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;

/**
 * Runnable that shows a section of the main activity when it runs, the section given at
 * construction.
 */
public class MainDelayedRunnable implements Runnable {
    private final MainActivity activity;
    private final int sectionIndex;

    public MainDelayedRunnable(MainActivity activity,int sectionIndex) {
        this.activity = activity;
        this.sectionIndex = sectionIndex;
    }

    public void run() {
        activity.showSection(this.sectionIndex);
    }
}

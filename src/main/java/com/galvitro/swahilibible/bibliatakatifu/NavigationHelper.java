package com.galvitro.swahilibible.bibliatakatifu;

/**
 * Called as a screen is left by back (ReadingPlanActivity.onBackPressed, before finish()). Its
 * one call site shows no effect beyond leaving the screen, which finish() does, so it does
 * nothing more.
 */
public class NavigationHelper {

    /**
     * The body is empty, so the call changes no state and may run in any order.
     */
    public static void onBack() {
    }
}

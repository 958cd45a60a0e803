/*
 * Gives synchronized access to strings returned by native code in the values library, through one
 * lazily created shared instance. Each wrapper, such as serviceUrl, calls the matching native
 * getter and returns its result unchanged.
 */
package com.galvitro.swahilibible.bibliatakatifu.utils;

public class Values {
    public static Values instance = null;

    /**
     * Being static and synchronized, this locks on the class, so concurrent first calls still
     * create only one instance.
     */
    public static synchronized Values getInstance() {
        if (Values.instance == null) {
            Values.instance = new Values();
        }

        return Values.instance;
    }

    public synchronized String bibleDictionaryUrl() {
        return this.getBibleDictionaryURL();
    }

    public synchronized String calendarUrl() {
        return this.getCalendarURL();
    }

    public synchronized String fontUrl() {
        return this.getFontURL();
    }

    public native String getBibleDictionaryURL();

    public native String getCalendarURL();

    public native String getFontURL();

    public native String getPostQuestionURL();

    public native String getQuizURL();

    public native String getServiceURL();

    public native String getUpdateDeviceIDURL();

    public native String getVerseImageURL();


    public synchronized String postQuestionUrl() {
        return this.getPostQuestionURL();
    }

 static {
        // Runs when the class is first initialized, before any native getter can be called; if the
        // library cannot be loaded, an UnsatisfiedLinkError is thrown and the class cannot be
        // used.
        System.loadLibrary("values");
    }


    public synchronized String quizUrl() {
        return this.getQuizURL();
    }


    public synchronized String serviceUrl() {
        return this.getServiceURL();
    }


    public synchronized String updateDeviceIdUrl() {
        return this.getUpdateDeviceIDURL();
    }

    public synchronized String verseImageUrl() {
        return this.getVerseImageURL();
    }
}

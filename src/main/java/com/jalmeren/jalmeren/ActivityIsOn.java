/*
 * Keeps visibility flags that screens set and other code reads. Three are static with static
 * setters; the two message-screen flags are instance fields on one lazily created object reached
 * through getInstance. teleresultchk and telereviewchk are public static fields with no setter.
 */
package com.jalmeren.jalmeren;

/**
 * Remembers which screens are in the foreground (provider dashboard, visits, messaging), so that
 * incoming notifications can tell whether the user is looking at them.
 */
public class ActivityIsOn {

    private static ActivityIsOn instance;

    public static boolean teleresultchk;
    public static String telereviewchk = "";

    private static boolean dashboardFragmentVisible;
    private static boolean visitsActivityVisible;
    private static boolean mainpage;
    /**
     * These are instance fields, unlike the static flags above, so the message-screen methods act
     * only on getInstance's object; a separately constructed ActivityIsOn would hold its own
     * copies.
     */
    private boolean messageActivityVisible;
    private boolean messageBeforeActivityVisible;

    public static ActivityIsOn getInstance() {
        if (instance == null) {
            instance = new ActivityIsOn();
        }
        return instance;
    }

    public static void setDashboardFragmentVisible(boolean visible) {
        dashboardFragmentVisible = visible;
    }

    public static void setVisitsActivityVisible(boolean visible) {
        visitsActivityVisible = visible;
    }

    public static void setMainpagefalse() {
        mainpage = false;
    }

    public void messageactivityResumed() {
        messageActivityVisible = true;
    }

    public void messageactivityPaused() {
        messageActivityVisible = false;
    }

    public void messageBeforeActivityResumed() {
        messageBeforeActivityVisible = true;
    }

    public void messageBeforeActivityPaused() {
        messageBeforeActivityVisible = false;
    }
}

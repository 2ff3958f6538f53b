package com.solledex.pikudaoref;

import android.graphics.Color;

/**
 * The app hosting the module. The screens take their colours from here; the primary colour is the
 * host's, the rest follow the dark theme flag the host sets.
 */
public enum HostingApplication {

    HAMAL("#c81920"),
    NEWS("#1565c0");

    private final int mPrimaryColor;
    private boolean mIsDarkTheme;

    HostingApplication(String primaryColor) {
        mPrimaryColor = Color.parseColor(primaryColor);
    }

    public HostingApplication setDarkTheme(boolean isDarkTheme) {
        mIsDarkTheme = isDarkTheme;
        return this;
    }

    private int byTheme(String lightColor, String darkColor) {
        return Color.parseColor(mIsDarkTheme ? darkColor : lightColor);
    }

    public int getPrimaryColor() {
        return mPrimaryColor;
    }

    public int getStatusBarColor() {
        return mIsDarkTheme ? Color.BLACK : mPrimaryColor;
    }

    public int getToolbarColor() {
        return mIsDarkTheme ? Color.parseColor("#1f1f1f") : mPrimaryColor;
    }

    public int getBackgroundColor() {
        return byTheme("#f2f2f2", "#121212");
    }

    public int getHoldersBackgroundColor() {
        return byTheme("#ffffff", "#1f1f1f");
    }

    public int getTextColor() {
        return byTheme("#222222", "#e6e6e6");
    }

    public int getHeadersColor() {
        return byTheme("#808080", "#a6a6a6");
    }

    public int getSummaryItemsTextColor() {
        return mIsDarkTheme ? Color.WHITE : mPrimaryColor;
    }

    public int getAutoCompleteHintColor() {
        return byTheme("#9b9b9b", "#757575");
    }

    public int getAutoCompleteShadeColor() {
        return byTheme("#b3b3b3", "#000000");
    }

    public int getPikudOnBoardingBackgroundColor() {
        return byTheme("#ffffff", "#1f1f1f");
    }

    public int getPikudOnBoardingButtonsTextColor() {
        return byTheme("#222222", "#e6e6e6");
    }
}

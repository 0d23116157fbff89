package com.cydenex.utility.HouseMode;

/**
 * A house mode (made by HouseModeFactory): its type code, icon and label.
 */
public abstract class HouseMode {

    public abstract int getType();

    public abstract int getIconResIDWithState(boolean isOn);

    public abstract int getTextResID();
}

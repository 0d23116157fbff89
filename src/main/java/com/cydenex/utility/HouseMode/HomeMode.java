/*
 * The home house mode, built by HouseModeFactory for type 1. It reports the type it was given and
 * picks its icon and label resources from the on/off state.
 */
package com.cydenex.utility.HouseMode;

import com.cydenex.mCamView2.R;

public class HomeMode extends HouseMode {
    final private int modeType;

    public HomeMode(int type){
        modeType = type;
    }


    @Override
    public int getType() {
        return modeType;
    }

    @Override
    public int getIconResIDWithState(boolean isOn) {
        return isOn ? R.drawable.modehome: R.drawable.modehome_n;
    }

    @Override
    public int getTextResID() {
        return R.string.show_house_mode_home;
    }

}

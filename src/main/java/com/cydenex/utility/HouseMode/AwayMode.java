/*
 * The away house mode, built by HouseModeFactory for type 4. It reports the type it was given and
 * picks its icon and label resources from the on/off state.
 */
package com.cydenex.utility.HouseMode;

import com.cydenex.mCamView2.R;

public class AwayMode extends HouseMode {
    final private int modeType;

    public AwayMode(int type){
        modeType = type;
    }

    @Override
    public int getType() {
        return modeType;
    }

    @Override
    public int getIconResIDWithState(boolean isOn) {
        return isOn ? R.drawable.modeaway : R.drawable.modeaway_n;
    }

    @Override
    public int getTextResID() {
        return R.string.show_house_mode_away;
    }


}

/*
 * Turns a numeric mode code into the matching HouseMode subclass and passes the code into it, so
 * getType returns the same number. Codes 1, 2 and 4 map to home, sleep and away.
 */
package com.cydenex.utility.HouseMode;

public class HouseModeFactory {
    static public HouseMode createHouseMode(int modeType) throws Exception{
        HouseMode houseMode = null;

        switch (modeType){
            case 1 :
                houseMode = new HomeMode(modeType);
                break;
            case 2 :
                houseMode = new SleepMode(modeType);
                break;

            case 4 :
                houseMode = new AwayMode(modeType);
                break;

            // Any other code, including 3 and 0, throws a plain Exception instead of returning
            // null.
            default :
                throw new Exception("Mode isn't exit.");
        }

        return houseMode;
    }
}

/*
 * Converts a map of Scene objects into a list of ZwaveSceneAllInfoData, one entry per map value.
 * The integer keys are dropped, and the list follows the map's iteration order.
 */
package com.cydenex.utility;

import com.cydenex.redux.model.Scene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SceneUtil {
    public static ArrayList<ZwaveSceneAllInfoData> transformSceneDataToOldType(HashMap<Integer, Scene> inputSceneSet) {

        ArrayList<ZwaveSceneAllInfoData> resultSceneArray = new ArrayList<ZwaveSceneAllInfoData>();

        for (Map.Entry<Integer, Scene> curScene : inputSceneSet.entrySet()) {
            resultSceneArray.add(new ZwaveSceneAllInfoData(curScene.getValue()));
        }

        return resultSceneArray;
    }
}

package com.cydenex.mCamView2;

import android.app.Fragment;

import com.cydenex.utility.ZwaveSceneAllInfoData;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the scenes being added, under the keys the scene editor (ZwaveSceneIfThenWhen) is given,
 * where ZwaveScenePage.scene_now_map does not have them.
 */
public class NewSingleAddFragment extends Fragment {
	static public Map<String, ZwaveSceneAllInfoData> scene_now_map = new HashMap<String, ZwaveSceneAllInfoData>();
}

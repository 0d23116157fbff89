package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.cydenex.SVPlayer.SVideoPlayer2;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;

public class LiveVideoActivity extends Activity implements GestureDetector.OnGestureListener,
        ViewPager.OnPageChangeListener, View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener,
        SVideoPlayer2.SimpleOnGestureListener {
    private class SetupConnectionTask extends AsyncTask<CameraData, String, byte[]> {

        /**
         * Parses and validates the reply from the camera, then sets up the view,
         * the audio state and the auto-upgrade prompts accordingly.
         */
        @Override
        protected void onPostExecute(byte[] rxMsg) {
            // If the current session has been changed or cancelled, return immediately.
            if (current_sessionID != sessionID || cancelled) {
                end_6666 = true;
                end = true;
                if (dialog != null) {
                    try {
                        dialog.setCancelable(false);
                    } catch (NullPointerException ex) {
                        Log.i("Qoo", ex.toString());
                    }
                }
                return;
            }

            // no session message, no connection.
            if (rxMsg == null) {
                if (md == null) {
                    if (++reconnectCount < 2) {// Re-connect handle
                        initSocket6037();

                        new SetupConnectionTask().execute(cd);
                        reconnectCount = 0;

                    } else {
                        showConnectionFail();
                    }
                }
            } else {
                int playResult = parsePlayReply(rxMsg);
                if (playResult == 0) {

                    Log.i("LiveVideoActivity", "MODELID == " + modelID);

                    if (0 >= cd.model_id) {
                        cd.model_id = modelID;
                    }

                    if (1 == cd.support_speaker || 23 == cd.model_id || 24 == cd.model_id ||
                            131 == cd.model_id ||  151 == cd.model_id || 132 == cd.model_id
                            || 141 == modelID || 142 ==  cd.model_id || 111 ==  cd.model_id
                            || 25 ==  cd.model_id || 112 ==  cd.model_id || 110 ==  cd.model_id
                            || 201 ==  cd.model_id  || 122 ==  cd.model_id) {
                        imic.setVisibility(View.VISIBLE);
                        imic_landspace.setVisibility(View.VISIBLE);
                    } else {
                        imic.setVisibility(View.GONE);
                        imic_landspace.setVisibility(View.GONE);
                    }

                    //add for dual camera
                    if (131 ==  cd.model_id || 132 ==  cd.model_id || 141 ==  modelID
                        || 142 ==  cd.model_id || 111 ==  cd.model_id) {
                        support_temperature = true;
                        if (Configuration.ORIENTATION_LANDSCAPE != getResources().getConfiguration().orientation) {
                            dotLayout.setVisibility(View.VISIBLE);
                            mViewPager.setCurrentItem(0);
                            mViewPager.getAdapter().notifyDataSetChanged();
                        }

                    } else {
                        mViewPager.setCurrentItem(1);
                        mViewPager.getAdapter().notifyDataSetChanged();
                        mViewPager.setScrollble(false);
                        dotLayout.setVisibility(View.GONE);
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                    if (1 == cd.streamingType) {
                        audio_supported_state = 0;
                    } else {
                        // Models that support audio
                        if (101 == cd.model_id ||
                                102 == cd.model_id ||
                                26 == cd.model_id || 26 == cd.model_id ||
                                25 == cd.model_id ||
                                24 == cd.model_id ||
                                23 == cd.model_id ||
                                132 == cd.model_id ||
                                131 == cd.model_id ||
                                135 == cd.model_id ||
                                151 == cd.model_id ||
                                142 == cd.model_id ||
                                141 == cd.model_id ||
                                111 == cd.model_id ||
                                112 == cd.model_id ||
                                121 == cd.model_id ||
                                110 == cd.model_id) {
                            audio_supported_state = 0;
                            cd.streamingType = 0;
                        } else if (1 == cd.support_speaker) {
                            audio_supported_state = 0;
                            cd.streamingType = 0;
                        } else {
                            audio_supported_state = -1;//if not give, do not support audio
                        }
                    }
                    new GetMobileSettingsTask().execute(cd.camId);
                    Log.i("LiveVideoActivity", "Streaming type === " + cd.streamingType);
                    resultCode = 1;

                    //New auto upgrade
                    if ( 30605 <= cd.firmware_version) {
                        support_http_auto_upgrade = true;
                    }

                    if (cd.password.equals("acmecam")) {
                        showPasswordDefalutDialog(R.string.lvideo_for_gen_change_pw_lorex);
                        defalutPassword = "acmecam";

                    } else {
                        if (cd.password.equals("ipcam") || cd.password.equals("ipcam") || cd.password.equals("ipcam") || cd.password.equals("examplelink")) {

                        }
                        cd_firmware = Integer.valueOf(cd.firmware_version);
                        Log.i("LiveVideoActivity", "sssss cd_firmware =" + cd_firmware);

                        cd_config_version = Integer.valueOf(cd.config_version);

                        if (!support_http_auto_upgrade && null != CameraListActivity.auto_upgrade_list) {
                            int auto_upgrade_size = CameraListActivity.auto_upgrade_list.size();
                            for (int i = 0; i < auto_upgrade_size; i++) {
                                if (CameraListActivity.auto_upgrade_list.get(i).auto_upgrade_model == cd.model_id) {
                                    use_auto_upgrade = i;
                                }
                            }

                            if (0 != auto_upgrade_size && null != CameraListActivity.auto_upgrade_list.get(use_auto_upgrade).FW_version) {
                                gen_firmware = Integer.valueOf(CameraListActivity.auto_upgrade_list.get(use_auto_upgrade).FW_version);
                                gen_config_version = Integer.valueOf(CameraListActivity.auto_upgrade_list.get(use_auto_upgrade).Config_version);

                                Log.i("LiveVideoActivity", "sssss cd_clientModelID =" + cd.clientModelID);

                                if (0 == cd.action_auto_upgrade
                                        || cd.action_auto_upgrade < gen_firmware) {
                                    if (null != cd.clientModelID) {
                                        if (cd.clientModelID.length() < 2) {
                                            cd_clientModelID = cd.clientModelID.substring(0, 1);
                                        } else {
                                            cd_clientModelID = cd.clientModelID.substring(0, 2);
                                        }

                                        gen_clientModeID = CameraListActivity.auto_upgrade_list.get(use_auto_upgrade).clientModelID;

                                        Log.i("LiveVideoActivity", "sssss cd_clientModelID =" + cd_clientModelID + "cd.clientModelID +" + gen_clientModeID);

                                        if (cd_clientModelID.equals(gen_clientModeID)) {
                                            gen_handler = new Handler();
                                            gen_handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (cd_firmware < gen_firmware && cd_firmware != 0) {
                                                        if (NewHomeListPage.upgrade_fm_status) {
                                                            if (cd_config_version < gen_config_version) {
                                                                Log.i("LiveVideoActivity", " upgrade_syn in first");

                                                                upgrade_syn = true;
                                                            }

                                                            if (cd.password.equals("acmecam")) {

                                                            } else {
                                                                showDialog(3);
                                                            }
                                                        }
                                                    } else if (cd_firmware == gen_firmware) {
                                                        if (cd_config_version < gen_config_version) {
                                                            if (NewHomeListPage.upgrade_config_status) {
                                                                if (cd.password.equals("acmecam")) {

                                                                } else {
                                                                    showDialog(4);
                                                                }
                                                            }
                                                        }
                                                    } else if (cd_firmware > gen_firmware) {
                                                        if (cd_config_version < gen_config_version) {
                                                            if (NewHomeListPage.upgrade_config_status) {
                                                                if (cd.password.equals("acmecam")) {

                                                                } else {
                                                                    showDialog(4);
                                                                }
                                                            }
                                                        }
                                                    }

                                                    if (NewHomeListPage.Debug_only) {
                                                        Log.i("LiveVideoActivity", "cd.firmware_version  =" + cd_firmware + "shareData.FW_version = " + gen_firmware + "cd_config_version =" + cd_config_version + "gen_config_version =" + gen_config_version);
                                                    }
                                                }
                                            }, 2000);
                                            mHandler.removeCallbacks(mUpdateConnectionInfoTask);
                                            mHandler.postDelayed(mUpdateConnectionInfoTask, 1000);
                                        }
                                    }
                                }
                            }
                        } else if (support_http_auto_upgrade && null != CameraListActivity.auto_upgrade_list_http) {
                            int source_size = 0;
                            int can_upgrade = 0;
                            //match model name
                            for (int i = 0; i < CameraListActivity.auto_upgrade_list_http.size(); i++) {
                                if (null != cd.clientModelID) {
                                    if (cd.clientModelID.length() < 2) {
                                        cd_clientModelID = cd.clientModelID.substring(0, 1);
                                    } else {
                                        cd_clientModelID = cd.clientModelID.substring(0, 2);
                                    }

                                    gen_clientModeID = CameraListActivity.auto_upgrade_list_http.get(i).model;

                                    if (cd_clientModelID.equals(gen_clientModeID)) {
                                        gen_firmware = CameraListActivity.auto_upgrade_list_http.get(i).version;
                                        use_auto_upgrade = i;
                                        //Look for the source upgrade firmware version
                                        if (gen_firmware > cd_firmware) {
                                            if (null != CameraListActivity.auto_upgrade_list_http.get(i).source) {
                                                source_size = CameraListActivity.auto_upgrade_list_http.get(i).source.size();
                                            }

                                            //Look for the camera name
                                            if (null != CameraListActivity.auto_upgrade_list_http.get(i).devices) {
                                                if (CameraListActivity.auto_upgrade_list_http.get(i).devices.size() > 0) {
                                                    can_upgrade = convert_mac_to_camID(CameraListActivity.auto_upgrade_list_http.get(i).devices);
                                                } else {
                                                    can_upgrade = 1;
                                                }
                                            } else {
                                                can_upgrade = 1;
                                            }

                                            for (int j = 0; j < source_size; j++) {
                                                if (0 == CameraListActivity.auto_upgrade_list_http.get(i).source.get(j)) {
                                                    if (1 == can_upgrade) {
                                                        //source 0: there is no source limit, all update
                                                        use_http_auto_upgrade = true;
                                                        break;
                                                    }
                                                } else {
                                                    //only the listed source firmware can upgrade
                                                    if (1 == can_upgrade) {
                                                        if (cd_firmware == CameraListActivity.auto_upgrade_list_http.get(i).source.get(j)) {
                                                            use_http_auto_upgrade = true;
                                                        }
                                                        break;
                                                    }
                                                }
                                            }

                                            //No source firmware listed
                                            if (0 == source_size) {
                                                if (1 == can_upgrade) {
                                                    use_http_auto_upgrade = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }//for list all camera

                            if (use_http_auto_upgrade && (0 == cd.action_auto_upgrade
                                    || cd.action_auto_upgrade < gen_firmware)) {
                                gen_handler = new Handler();
                                gen_handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (NewHomeListPage.upgrade_fm_status) {
                                            end_6666 = true;
                                            try {
                                                showDialog(3);
                                            } catch (IllegalArgumentException ex) {
                                                Log.i("LiveVideoActivity", ex.toString());
                                            } catch (NullPointerException e) {
                                                Log.i("LiveVideoActivity", e.toString());
                                            } catch (WindowManager.BadTokenException e) {
                                                Log.i("LiveVideoActivity", e.toString());
                                            }
                                        }
                                    }
                                }, 2000);
                                mHandler.removeCallbacks(mUpdateConnectionInfoTask);
                                mHandler.postDelayed(mUpdateConnectionInfoTask, 1000);
                            }
                        }
                    }
                } else {
                    int errId;
                    switch (playResult) {
                        case 1:
                            errId = R.string.lvideo_password_error;
                            resultCode = -2;
                            break;
                        case 2:
                            errId = R.string.lvideo_user_full;
                            resultCode = -4;
                            break;
                        case 3:
                            errId = R.string.lvideo_camera_offline;
                            resultCode = -3;
                            break;
                        case 7:
                            errId = R.string.lvideo_connection_failed;
                            resultCode = -5;
                            break;
                        case 15:
                            errId = R.string.lvideo_access_denied;
                            resultCode = -6;
                            break;
                        case 27:
                            errId = R.string.lvideo_access_denied;
                            resultCode = -6;
                            break;
                        default:
                            errId = R.string.lvideo_connection_failed;
                            resultCode = -1;
                            break;
                    }

                    Log.e("LiveVideoActivity", "Faield reason = " + playResult + ". errId = " + errId);

                    md = new MsgDialog(LiveVideoActivity.this,
                            errId, R.string.null_string, false, R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    end_6666 = true;
                                    end = true;
                                    // Request garbage collection. This does not guarantee garbage collector will be called.
                                    System.runFinalization();
                                    Runtime.getRuntime().gc();
                                    System.gc();
                                    finish();
                                }
                            });
                    md.Show();
                }
            }
        }
    }

    int current_sessionID = 0;

    static int sessionID = 0;
    ImageView imic_landspace = null;
    ImageView imic = null;
    Handler mHandler = null;

    CameraData cd = null;
    MsgDialog md;
    int modelID = -1;
    int resultCode = -1;
    private CustomProgressDialog dialog;

    String  defalutPassword;

    LinearLayout dotLayout;
    ViewPagerListen mViewPager;

    String cd_clientModelID;
    String gen_clientModeID;
    Handler gen_handler;
    int use_auto_upgrade;
    int cd_firmware = 0;
    int cd_config_version = 0;
    int gen_config_version = 0;
    int gen_firmware = 0;

    boolean end = false;
    boolean end_6666 = false;
    boolean upgrade_syn = false;
    boolean support_temperature = false;

    boolean support_http_auto_upgrade = false;
    boolean use_http_auto_upgrade = false;
    int audio_supported_state = -1;

    private int reconnectCount;
    private boolean cancelled;
    private Runnable mUpdateConnectionInfoTask;

}

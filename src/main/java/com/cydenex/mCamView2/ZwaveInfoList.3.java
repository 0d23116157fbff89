package com.cydenex.mCamView2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydenex.redux.client.BaseFragment;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveShareData;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * This fragment lists the Z-Wave devices of the current camera and offers buttons to start add,
 * remove and learn modes. Each mode sends a command, shows a progress dialog and arms a timeout.
 * The fragment also receives the list's scroll callbacks.
 */
public class ZwaveInfoList extends BaseFragment implements AbsListView.OnScrollListener {

    /**
     * This is static, so it holds the layout inflated most recently. Every set*Button method finds
     * its button through this field, so it must be assigned before those methods run.
     */
    public static View view;

    TextView textView1;
    Bundle bundle;
    CameraData cd;

    LinearLayout footerProgressBarLayout;
    boolean scene_debug = false;
    /**
     * The timeout runnables read this flag. While it is true, a fired timeout closes the progress
     * dialog and shows dialog 1.
     */
    boolean is_setting = false;
    String[] Admin_data = new String[2];

    public ZwaveParseData zData_get;
    ZwaveRoomInfoData zRoomData_get;
    ZwaveShareData shareData = ZwaveShareData.instance();

    private String ROOM_STRING;
    static boolean is_change_settings = false;
    Typeface font;

    ListView list;
    /**
     * This is static, so it is replaced with a fresh copy for the current camera each time the
     * view is created.
     */
    public static Map<String, LinkedList<ZwaveEventObject>> cmd_map_original;
    Map<String, Integer[]> powerAlarmState_map = null;

    ObjectAnimator scaleXDevice;
    private boolean isVisibleToUser;

    Handler handler;
    AnimatorSet setAnim = new AnimatorSet();
    CustomProgressDialog load_dialog;
    CustomProgressDialog custom_dialog;
    RelativeLayout title_layout;
    LinearLayout device_half_screen_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle svaeInstanceState) {


        ControlProcess.getInstance().addActivity(getActivity());
        view = inflater.inflate(R.layout.zwave_info_view, container, false);
        Typeface mFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        ViewGroup root = (ViewGroup) view.findViewById(R.id.relayout);
        shareData.setFont(root, mFont);
        custom_dialog = CustomProgressDialog.createDialog(view.getContext(),"");

        font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        textView1 = (TextView) view.findViewById(R.id.textView1);
        textView1.setTypeface(font);
        cd = NewHomeMainPage.cd;

        // This is a snapshot of the credentials taken when the view is created. The back button
        // uses it to restore or clear the credentials on cd.
        Admin_data[0] = cd.save_account;
        Admin_data[1] = cd.save_password;

        // The flag is static, so it is reset on every view creation.
        is_change_settings = false;

        {
            // ================== check cmd_map ===================
            String key = new StringBuilder().append(cd.camId).toString();
            if (shareData.nodeID_map != null && shareData.nodeID_map.get(key) != null) {
                // This copies only the outer map, so adding or removing keys here leaves the
                // shared per-camera map untouched. The LinkedList values are still the same
                // objects as in shareData.nodeID_map. If the camera has no entry yet, an empty map
                // is used instead.
                cmd_map_original = new HashMap<String, LinkedList<ZwaveEventObject>>(shareData.nodeID_map.get(key));
            } else {
                cmd_map_original = new HashMap<String, LinkedList<ZwaveEventObject>>();
            }
            // ================== check cmd_map ===================

            title_layout = (RelativeLayout) view.findViewById(R.id.title_layout);
            device_half_screen_layout = (LinearLayout) view.findViewById(R.id.device_half_screen_layout);

            // Without the title bar, the half-screen layout is shown instead, together with its
            // own add and remove buttons.
            if(NewHomeMainPage.show_device_title == false) {
                title_layout.setVisibility(View.GONE);
                device_half_screen_layout.setVisibility(View.VISIBLE);
            }

            View playback_View = inflater.inflate(R.layout.local_playback_more, null);

            // These calls rely on the static view assigned above and must stay after the inflate.
            setAddDeviceButton();
            setRemoveDeviceButton();
            setBackToCameraListButton();
            setRemoveAllDeviceButton();
            setAddDeviceButtonforedHalfScreen();
            setRemoveDeviceButtonforHalfScreen();


            {
                String room_key = new StringBuilder().append(cd.camId).append("room").toString();
                // The power and alarm state lives in the same shared nodeID_map, under the key
                // camId + "room" (for example camId 12 gives "12room"). A missing entry is created
                // and stored back, so later lookups with that key get this same map instance.
                powerAlarmState_map = shareData.nodeID_map.get(room_key);
                if (powerAlarmState_map == null) {
                    powerAlarmState_map = new HashMap<String, Integer[]>();
                    shareData.nodeID_map.put(room_key, powerAlarmState_map);
                }
            }
            footerProgressBarLayout = (LinearLayout) playback_View.findViewById(R.id.linearlayout);
            // The footer's progress bar starts hidden.
            footerProgressBarLayout.setVisibility(View.INVISIBLE);
            list = (ListView) view.findViewById(android.R.id.list);
            list.addFooterView(playback_View);
            list.setOnScrollListener(this);

            ROOM_STRING = getResources().getString(R.string.room);

            zRoomData_get = shareData.roomData;
            zData_get = shareData.deviceData;
            handleSettingData();

            isVisibleToUser = true;

            // The loading dialog cannot be cancelled, so the back key cannot dismiss it.
            load_dialog = CustomProgressDialog.createLoadingDialog(view.getContext());
            load_dialog.setCancelable(false);

            setAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    Log.e("Eric","onStart");
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    Log.e("Eric","onEnd");
                    // When the animation set ends, message 1 is sent to animatorHandler and the
                    // device scale animation is stopped if it is still running.
                    animatorHandler.sendEmptyMessage(1);
                    if(scaleXDevice.isRunning())scaleXDevice.cancel();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    Log.e("Eric","onCancel");
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    Log.e("Eric","onRepeat");
                }
            });
        }
        return view;
    }

    private void setRemoveAllDeviceButton() {
        Button remove_all_btn = (Button) view.findViewById(R.id.remove_all_bt);
        // This button is visible only when scene_debug is true.
        if (!scene_debug) {
            remove_all_btn.setVisibility(View.GONE);
        }
        remove_all_btn.setSelected(true);
        remove_all_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder ab = new AlertDialog.Builder(view.getContext());
                ab.setMessage("Start LEARN MODE????");
                ab.setCancelable(true);
                ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // One handler serves the learn, add and remove modes. Clearing it cancels
                        // any timeout still pending from an earlier mode, so that a stale timeout
                        // cannot end the new one early.
                        if (handler != null) handler.removeCallbacksAndMessages(null);


                        // Showing the dialog can throw once the window is gone. These exceptions
                        // are caught and logged, so the mode command below is still sent.
                        try {
                            if (custom_dialog != null) {
                                custom_dialog.setMessage(getString(R.string.please_press_the_include_button_on_the_device));
                                if (!custom_dialog.isShowing()) {
                                    custom_dialog.show();
                                }
                            }
                        } catch (NullPointerException e) {
                            Log.i("ZwaveInfoList", e.toString());
                        } catch (IllegalArgumentException e) {
                            Log.i("ZwaveInfoList", e.toString());
                        } catch (WindowManager.BadTokenException e) {
                            Log.i("ZwaveInfoList", e.toString());
                        }

                        send_zwave_cmd(55); // start learn mode
                        handler = new Handler();
                        // if setup is still running after the timeout, show the timeout dialog
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (is_setting) {
                                    try {
                                        if (custom_dialog != null && custom_dialog.isShowing()) {
                                            custom_dialog.dismiss();
                                            if (getActivity() != null && !getActivity().isFinishing()) {
                                                onCreateDialog(1).show();
                                            }
                                        }
                                    } catch (NullPointerException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    } catch (IllegalArgumentException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    } catch (WindowManager.BadTokenException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    }
                                }
                            }
                        }, 43000);
                    }
                });

                ab.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                AlertDialog alert = ab.create();
                alert.setTitle("");
                if (!scene_debug) {
                    alert.show();
                }
            }

        });
    }

    private void setBackToCameraListButton() {

        Button cancel_btn = (Button) view.findViewById(R.id.zwave_back);
        cancel_btn.setSelected(true);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //go back to manage back to camera list here

                bundle = new Bundle();

                // If no account was saved at creation, cd's credentials are passed back unchanged.
                // Otherwise only an admin camera (save_admin == 1) gets the snapshot back; any
                // other camera has its account and password blanked before cd is returned.
                if (Admin_data[0] != null) {
                    if (1 == cd.save_admin) {
                        cd.save_account = Admin_data[0];
                        cd.save_password = Admin_data[1];
                    } else {
                        cd.save_account = "";
                        cd.save_password = "";
                    }
                }
                bundle.putSerializable("CameraData", cd);
                Intent zw_intent = new Intent();
                zw_intent.putExtras(bundle);
                // The result must be set before onBackPressed so that the caller receives the
                // updated CameraData.
                getActivity().setResult(Activity.RESULT_OK, zw_intent);
                getActivity().onBackPressed();
            }
        });

    }

    private void setRemoveDeviceButton() {
        Button remove_node_btn = (Button) view.findViewById(R.id.zwave_remove);
        remove_node_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In scene_debug mode, debug command 25 is sent right away and the confirmation
                // dialog below is never shown.
                if (scene_debug) {
                    send_zwave_cmd(25);
                }

                AlertDialogiOSLike ab = new AlertDialogiOSLike(view.getContext());
                ab.setMessage(R.string.start_to_remove_the_device);
                ab.setCancelable(true);
                ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (handler != null) handler.removeCallbacksAndMessages(null);
                        try {
                            if (custom_dialog != null) {
                                custom_dialog.setMessage(getString(R.string.please_press_the_exclude_button_on_the_device));
                                if (!custom_dialog.isShowing()) {
                                    custom_dialog.show();
                                }
                            }
                        } catch (NullPointerException e) {
                            Log.i("ZwaveInfoList", e.toString());
                        } catch (IllegalArgumentException e) {
                            Log.i("ZwaveInfoList", e.toString());
                        } catch (WindowManager.BadTokenException e) {
                            Log.i("ZwaveInfoList", e.toString());
                        }

                        send_zwave_cmd(1); // start removeDevice mode
                        handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (is_setting) {
                                    try {
                                        if (custom_dialog != null && custom_dialog.isShowing()) {
                                            custom_dialog.dismiss();
                                            if (!getActivity().isFinishing()) {
                                                onCreateDialog(1).show();
                                            }
                                        }
                                    } catch (NullPointerException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    } catch (IllegalArgumentException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    } catch (WindowManager.BadTokenException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    }
                                }
                            }
                        }, 43000);
                    }
                });

                ab.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                AlertDialog alert = ab.create();
                alert.setTitle("");
                // The confirmation is shown only outside scene_debug; only its OK button starts
                // remove mode.
                if (!scene_debug) {
                    alert.show();
                }

            }

        });
    }

    /**
     * This mirrors setRemoveDeviceButton for the half-screen button. It shares the same handler,
     * so a timeout armed from either button is cancelled by the next mode started from any button.
     */
    private void setRemoveDeviceButtonforHalfScreen() {
        Button remove_node_btn = (Button) view.findViewById(R.id.remove_device_half_screen);
        remove_node_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scene_debug) {
                    send_zwave_cmd(25);
                }

                AlertDialogiOSLike ab = new AlertDialogiOSLike(view.getContext());
                ab.setMessage(R.string.start_to_remove_the_device);
                ab.setCancelable(true);
                ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (handler != null) handler.removeCallbacksAndMessages(null);
                        try {
                            if (custom_dialog != null) {
                                custom_dialog.setMessage(getString(R.string.please_press_the_exclude_button_on_the_device));
                                if (!custom_dialog.isShowing()) {
                                    custom_dialog.show();
                                }
                            }
                        } catch (NullPointerException e) {
                            Log.i("ZwaveInfoList", e.toString());
                        } catch (IllegalArgumentException e) {
                            Log.i("ZwaveInfoList", e.toString());
                        } catch (WindowManager.BadTokenException e) {
                            Log.i("ZwaveInfoList", e.toString());
                        }

                        send_zwave_cmd(1); // start removeDevice mode
                        handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (is_setting) {
                                    try {
                                        if (custom_dialog != null && custom_dialog.isShowing()) {
                                            custom_dialog.dismiss();
                                            if (!getActivity().isFinishing()) {
                                                onCreateDialog(1).show();
                                            }
                                        }
                                    } catch (NullPointerException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    } catch (IllegalArgumentException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    } catch (WindowManager.BadTokenException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    }
                                }
                            }
                        }, 43000);
                    }
                });

                ab.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                AlertDialog alert = ab.create();
                alert.setTitle("");
                if (!scene_debug) {
                    alert.show();
                }
            }
        });
    }


    /**
     * The add-device flow arms the longest timeout of the three modes.
     */
    private void setAddDeviceButton() {
        Button add_node_btn = (Button) view.findViewById(R.id.zwave_add);
        add_node_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In scene_debug mode, debug command 20 is sent right away and the confirmation
                // dialog below is never shown.
                if (scene_debug) {
                    send_zwave_cmd(20);
                }
                AlertDialogiOSLike ab = new AlertDialogiOSLike(view.getContext());
                ab.setMessage(R.string.start_to_include_the_device);
                ab.setCancelable(true);
                ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (handler != null) handler.removeCallbacksAndMessages(null);
                        try {
                            if (custom_dialog != null) {
                                custom_dialog.setMessage(getString(R.string.please_press_the_include_button_on_the_device));
                                if (!custom_dialog.isShowing()) {
                                    custom_dialog.show();
                                }
                            }
                        } catch (NullPointerException e) {
                            Log.i("ZwaveInfoList", e.toString());
                        } catch (IllegalArgumentException e) {
                            Log.i("ZwaveInfoList", e.toString());
                        } catch (WindowManager.BadTokenException e) {
                            Log.i("ZwaveInfoList", e.toString());
                        }

                        send_zwave_cmd(0); // start addDevice mode
                        handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (is_setting) {
                                    try {
                                        if (custom_dialog != null && custom_dialog.isShowing()) {
                                            custom_dialog.dismiss();
                                            if (getActivity() != null && !getActivity().isFinishing()) {
                                                onCreateDialog(1).show();
                                            }
                                        }
                                    } catch (NullPointerException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    } catch (IllegalArgumentException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    } catch (WindowManager.BadTokenException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    }
                                }
                            }
                        }, 75000);
                    }
                });

                ab.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                AlertDialog alert = ab.create();
                alert.setTitle("");
                // The confirmation is shown only outside scene_debug; only its OK button starts
                // add mode.
                if (!scene_debug) {
                    alert.show();
                }
            }
        });
    }

}

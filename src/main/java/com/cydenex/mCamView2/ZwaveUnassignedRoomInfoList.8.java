package com.cydenex.mCamView2;

import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import java.util.ArrayList;

/**
 * List screen of the Z-Wave nodes that belong to the last room entry. The footer progress bar is
 * hidden once a type-5 reply has filled the list.
 */
public class ZwaveUnassignedRoomInfoList extends ListActivity implements AbsListView.OnScrollListener{
    ZwaveRoomInfoData zRoomInfoData;
    ZwaveParseData zData_get;
    int first_node_count;
    boolean is_wait_progress_btn = false;
    CustomProgressDialog custom_dialog;
    ListAdapter listAdapter = new ListAdapter();
    LinearLayout footerProgressBarLayout;
    String single_data_node_name;
    ZwaveAllInfoData currentZwaveAllInfoData = null;
    /**
     * Position and earlier on/off value of the status entry being changed, together with
     * failed_original_data_value. They are used to undo the change when the command gets no reply.
     */
    int resend_cmd_data_position = 0;
    ZwaveAllInfoData.CmdStatus resend_cmd_data = null;
    int single_data_node_name_have_data;
    int send_zwave_type;
    boolean thread_done = false;
    Handler handler;
    int failed_original_data_value = 0;
    boolean is_click_button = false;

    // Handles the reply of a Z-Wave command and drives the dialog and resend flow that follows it.
    private class zwave_binery_on_off extends AsyncTask<String, Void, byte[]>{
        /**
         * AsyncTask delivers onPostExecute on the main thread, so dialogs, the adapter and
         * Handlers can be used directly here.
         */
        @Override
        protected void onPostExecute(byte[] rxMsg) {
            // Null means no reply arrived. The dialog for the command type is shown only if the
            // progress dialog was still up.
            if(rxMsg == null){
                // Dismissing a dialog whose window is already gone can throw. These errors are
                // only logged, so reply handling carries on.
                try{
                    if(custom_dialog!=null){
                        if(custom_dialog.isShowing()){
                            custom_dialog.dismiss();
                            selete_show_dialog_type(send_zwave_type);
                        }
                    }
                }
                catch(NullPointerException e){
                    Log.i("UnassignedRoomList",e.toString());
                }catch(IllegalArgumentException e){
                    Log.i("UnassignedRoomList",e.toString());
                }catch(WindowManager.BadTokenException e){
                    Log.i("UnassignedRoomList",e.toString());
                }
                // On a type-6 failure the local status stays as it is. Every other type rolls back
                // the changed value and frees the button.
                if(6==send_zwave_type){
                }else{
                    // Restore the value the command failed to change
                    currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = failed_original_data_value;
                    resend_cmd_data = null;
                    handler_button.sendEmptyMessage(1);
                    thread_done = true;
                    selete_show_dialog_type(send_zwave_type);
                }
            }else{
                if(parseReply(rxMsg)==0){
                    try{
                        if( custom_dialog!=null ){
                            if(custom_dialog.isShowing()){
                                custom_dialog.dismiss();
                            }
                        }
                    }
                    catch(NullPointerException e){
                        Log.i("UnassignedRoomList",e.toString());
                    }catch(IllegalArgumentException e){
                        Log.i("UnassignedRoomList",e.toString());
                    }catch(WindowManager.BadTokenException e){
                        Log.i("UnassignedRoomList",e.toString());
                    }
                    if(handler!=null){
                        // Clears any delayed refresh posted by an earlier reply, so an old
                        // send_zwave_cmd(5) cannot fire after this one. Only the Handler held
                        // right now is cleared.
                        handler.removeCallbacksAndMessages(null);
                    }
                    switch(send_zwave_type){
                        case 0:
                            try{
                               if( custom_dialog!=null ){
                                   if(custom_dialog.isShowing()){
                                       custom_dialog.dismiss();
                                   }
                               }
                            }
                            catch(NullPointerException e){
                                Log.i("UnassignedRoomList",e.toString());
                            }catch(IllegalArgumentException e){
                                Log.i("UnassignedRoomList",e.toString());
                            }catch(WindowManager.BadTokenException e){
                                Log.i("UnassignedRoomList",e.toString());
                            }
                            boolean isAdd = true;
                            Parse_zwave_single_data(rxMsg);
                            Log.i("Qoo", "single_data_node_name" + single_data_node_name);
                            // A nonzero flag means the node already has a name. That alert is
                            // shown instead of dialog 0, never both.
                            if(single_data_node_name_have_data !=0){
                                isAdd = false;
                                String title = getResources().getString(R.string.setting_node_name_alarm) + " " + single_data_node_name;
                                new AlertDialogiOSLike(ZwaveUnassignedRoomInfoList.this).setTitle(title).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                }).show();
                            }
                            // No dialog is opened once the Activity is finishing.
                            if(!ZwaveUnassignedRoomInfoList.this.isFinishing()){
                               if(isAdd)
                                   showDialog(0);
                            }
                            break;
                        case 1:
                        case 2:
                            handler = new Handler();
                            // Refreshes the list 5 seconds later only if the progress dialog is
                            // still showing. If the dialog was dismissed in the meantime, no
                            // refresh is sent.
                            handler.postDelayed(new Runnable(){
                                public void run() {
                                    try{
                                        if(custom_dialog!=null){
                                            if(custom_dialog.isShowing()){
                                                custom_dialog.dismiss();
                                                send_zwave_cmd(5);
                                            }
                                        }
                                    }
                                    catch(NullPointerException e){
                                        Log.i("UnassignedRoomList",e.toString());
                                    }catch(IllegalArgumentException e){
                                        Log.i("UnassignedRoomList",e.toString());
                                    }catch(WindowManager.BadTokenException e){
                                        Log.i("UnassignedRoomList",e.toString());
                                    }
                                }
                            }, 5000  );
                            break;
                        case 5:
                            zData_get = new ZwaveParseData();
                            zData_get.Parse(rxMsg);
                            // Index of the last room entry. For example, a size of 3 gives 2, and
                            // a size of 0 leaves it at 0.
                            int zoom_postion = zRoomInfoData.ZwaveRoomAllInfoDataArray.size();
                            if(zoom_postion > 0){
                                zoom_postion = zoom_postion - 1;
                            }
                            int room_node_id_count = zRoomInfoData.ZwaveRoomAllInfoDataArray.get(zoom_postion).room_node_id.length;

                            int zwave_count = zData_get.ZwaveAllInfoDataArray.size();
                            ArrayList<ZwaveAllInfoData> data_array = new ArrayList<ZwaveAllInfoData>();
                            // Keep only the nodes that belong to the last room entry
                            for(int c = 0; c < room_node_id_count; c++){
                                for(int a =0; a < zwave_count;a++){
                                    Log.i("UnassignedRoomList",  "position = " + a + "node id  = " + zData_get.ZwaveAllInfoDataArray.get(a).node_id + " room node id = " + zRoomInfoData.ZwaveRoomAllInfoDataArray.get(zoom_postion).room_node_id[c]);
                                    if(zData_get.ZwaveAllInfoDataArray.get(a).node_id == zRoomInfoData.ZwaveRoomAllInfoDataArray.get(zoom_postion).room_node_id[c]){
                                        data_array.add(zData_get.ZwaveAllInfoDataArray.get(a));
                                    }
                                }
                            }

                            // Replaces the parsed list, so later lookups by position refer only to
                            // the filtered entries.
                            zData_get.ZwaveAllInfoDataArray = data_array;

                            if(zData_get.ZwaveAllInfoDataArray!=null)
                                listAdapter.count = zData_get.ZwaveAllInfoDataArray.size();
                            else
                                listAdapter.count = 0;
                            try{
                                if(custom_dialog!=null){
                                    if(custom_dialog.isShowing()){
                                        custom_dialog.dismiss();
                                    }
                                }
                            }
                            catch(NullPointerException e){
                                Log.i("UnassignedRoomList",e.toString());
                            }catch(IllegalArgumentException e){
                                Log.i("UnassignedRoomList",e.toString());
                            }catch(WindowManager.BadTokenException e){
                                Log.i("UnassignedRoomList",e.toString());
                            }
                            // Records how many nodes this refresh loaded.
                            first_node_count = listAdapter.count;
                            footerProgressBarLayout.setVisibility(View.GONE);
                            listAdapter.notifyDataSetChanged();
                            break;
                        case 6:
                            Parse_zwave_single_data(rxMsg);
                            try{
                                if(custom_dialog!=null){
                                    if(custom_dialog.isShowing()){
                                        custom_dialog.dismiss();
                                    }
                                }
                            }
                            catch(NullPointerException e){
                                Log.i("UnassignedRoomList",e.toString());
                            }catch(IllegalArgumentException e){
                                Log.i("UnassignedRoomList",e.toString());
                            }catch(WindowManager.BadTokenException e){
                                Log.i("UnassignedRoomList",e.toString());
                            }
                            // When no resend is started, a button held during the wait is released
                            // through message 1.
                            if(!reSendCmd(false)){
                                if(is_wait_progress_btn){
                                    handler_button.sendEmptyMessage(1);
                                }
                            }
                            break;
                        case 11:
                        case 12:
                            // After a button press, a pending resend goes on as command 6 for the
                            // current node; with none pending, the button is freed and the thread
                            // marked done. Any other type-11/12 reply schedules a list refresh in
                            // 5 seconds.
                            if(is_click_button){
                                Log.i("Qoo","resend_cmd_data = " + resend_cmd_data);
                                if(resend_cmd_data!=null){
                                    send_zwave_cmd(6,currentZwaveAllInfoData.node_id,0,0,0,0);
                                }else{
                                    handler_button.sendEmptyMessage(1);
                                    thread_done = true;
                                }
                                is_click_button = false;
                            }else{
                                handler = new Handler();
                                handler.postDelayed(new Runnable(){
                                    public void run() {
                                        send_zwave_cmd(5);
                                    }
                                }, 5000  );
                            }
                            break;
                    }
                }else{
                    // parseReply rejected the reply, and the dialog for the command type is shown
                    // only if the progress dialog was still showing.
                    try{
                        if(custom_dialog!=null){
                            if(custom_dialog.isShowing()){
                                custom_dialog.dismiss();
                                selete_show_dialog_type(send_zwave_type);
                            }
                        }
                    }
                    catch(NullPointerException e){
                        Log.i("UnassignedRoomList",e.toString());
                    }catch(IllegalArgumentException e){
                        Log.i("UnassignedRoomList",e.toString());
                    }catch(WindowManager.BadTokenException e){
                        Log.i("UnassignedRoomList",e.toString());
                    }
                }
                // Runs after every non-null type-6 reply, whether parseReply accepted it or not.
                // On success it follows reSendCmd(false) from case 6.
                if(6==send_zwave_type)
                    reSendCmd(true);
            }
        }
    }
}

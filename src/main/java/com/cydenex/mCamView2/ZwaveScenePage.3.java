package com.cydenex.mCamView2;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.cydenex.redux.client.BaseFragment;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.DeviceUtil;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.utility.ZwaveSceneParseData;
import com.cydenex.utility.ZwaveShareData;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ZwaveScenePage extends BaseFragment implements AbsListView.OnScrollListener {

    public static Map<String, LinkedList<ZwaveEventObject>> cmd_map_original;
    public static View main_view;
    Bundle bundle;
    CameraData cd;
    String every_day_time_return;
    String every_week_time_return;
    String fixed_time_return;
    boolean isThreadKeepWorking;
    ListView list;
    public ZwaveSceneParseData sData_get;
    public ZwaveParseData zData_get;
    int total_count = 3;
    /**
     * -1 means no row selected. Menu actions use this value as the index into the scene list.
     */
    int selete_position = -1;
    ListAdapter listAdapter = new ListAdapter();
    String[] Admin_data = new String[2];
    int schedule_method_value = 0;
    TextView device_type_name = null;
    boolean change_name = false;
    boolean isPeriodUpdate = false;
    ZwaveShareData shareData = ZwaveShareData.instance();

    int visibleItemCount;

    boolean isWaitedForThread;
    String picturePath;
    Bitmap bitmap;
    int scrollState;
    int lastItem;    
    /**
     * Keyed by camera id followed by scene id, and holds the path of the photo picked for that
     * scene.
     */
    Map<String, String> scene_gallery_path;
    Handler handler;

    Map<String, Bitmap> image_bitmap_map = new HashMap<String, Bitmap>();
    int selete_scene_id;
    CustomProgressDialog custom_dialog;

    List<String> room_name_list;
    List<Integer> room_alarm_list;

    // marks a scene command on a smoke sensor node as an alarm instead of a switch
    private boolean isSwitchOnSmoke(ZwaveSceneAllInfoData.CmdStatus sceneCmd) {
        boolean result = false;
        ZwaveAllInfoData temp = new ZwaveAllInfoData();

        for (ZwaveAllInfoData zwaveAllInfoData : zData_get.ZwaveAllInfoDataArray) {
            if (zwaveAllInfoData.node_id == sceneCmd.node_id) {
                temp = zwaveAllInfoData;
                result = true;
                break;
            }
        }

        if (result) {
            for (ZwaveAllInfoData.CmdStatus cmdStatus : temp.cmd_Status_list) {
                if (cmdStatus.support_smoke == 1) {
                    sceneCmd.support_switch = -1;
                    sceneCmd.support_alarm = 1;
                    return result;
                }
                result = false;
            }
            return result;
        }
        return result;
    }

    /**
     * True when some node with the same node_id as first_event has a command list that DeviceUtil
     * reports as a garage switch. A node with an empty command list gives false.
     */
    private boolean isGarageSwitch(ZwaveSceneAllInfoData.CmdStatus first_event) {
        boolean result = false;

        for (int i = 0; i < zData_get.ZwaveAllInfoDataArray.size(); i++) {
            if (first_event.node_id == zData_get.ZwaveAllInfoDataArray.get(i).node_id) {
                for (int j = 0; j < zData_get.ZwaveAllInfoDataArray.get(i).cmd_Status_list.size(); j++) {
                    if (DeviceUtil.isGarageSwitch(zData_get.ZwaveAllInfoDataArray.get(i).cmd_Status_list)) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.clear();

        menu.setHeaderTitle(getResources().getString(R.string.schedule_sd_card_edit));
        // These item ids are the cases handled in onContextItemSelected.
        menu.add(0, 13, 0, R.string.rename_scene);
        menu.add(0, 18, 0, R.string.dynamic_icon);
        menu.add(0, 15, 0, R.string.fixed_icon);
        menu.add(0, 14, 0, R.string.conmenu_delete);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        switch (item.getItemId()) {

            case 18:

                // Removing the custom photo path makes the row fall back to the built-in scene
                // drawables.
                int delete_sceneID = sData_get.ZwaveSceneAllInfoData.get(selete_position).sceneID;
                scene_gallery_path.remove("" + cd.camId + delete_sceneID);
                listAdapter.notifyDataSetChanged();

                break;
            case 15:

                // Do we have the READ_EXTERNAL_STORAGE permission?
                if (ContextCompat.checkSelfPermission(main_view.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    // Put up a permission rationale if required - an explanation of why we need
                    // the permission
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // Nothing - the popup from requestPermissions below shows the reason.

                    }

                    ActivityCompat.requestPermissions(
                            getActivity(),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            1);
                    // The picker is not opened in this pass. Once permission is granted, the menu
                    // item has to be chosen again.
                    break;
                }
                // Periodic updates stop and the worker waits while the picker is open.
                isPeriodUpdate = false;
                isWaitedForThread = true;
                // The scene id is saved now because the picker result arrives later, when
                // selete_position may have changed.
                selete_scene_id = sData_get.ZwaveSceneAllInfoData.get(selete_position).sceneID;
                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                // Request code 15 is matched in onActivityResult.
                startActivityForResult(i, 15);
                break;
            case 14:

                isPeriodUpdate = false;
                isWaitedForThread = true;
                AlertDialogiOSLike ab = new AlertDialogiOSLike(main_view.getContext());
                ab.setMessage(R.string.remove_the_scene);
                ab.setCancelable(true);

                ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        try {
                            int delete_sceneID = sData_get.ZwaveSceneAllInfoData.get(selete_position).sceneID;
                            Log.i("mCamView-ZwaveSenePage", "remove scene id " + delete_sceneID);
                            // Command 21 removes the scene. selete_show_dialog_type maps it to
                            // dialog 7, the same dialog shown when the index lookup fails.
                            send_zwave_cmd(21, delete_sceneID);
                        } catch (ArrayIndexOutOfBoundsException e) {


                            onCreateDialog(7).show();
                        }
                    }
                });
                ab.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });

                AlertDialog alert = ab.create();
                alert.setTitle("");

                alert.show();
                break;
            case 13:

                // Marks the name dialog as a rename of selete_scene_id rather than a new name.
                change_name = true;
                if (device_type_name != null) {
                    device_type_name.setText(getResources().getString(R.string.rename_scene));
                }
                selete_scene_id = sData_get.ZwaveSceneAllInfoData.get(selete_position).sceneID;
                onCreateDialog(0).show();

                break;

            default:
                break;

        }

        return super.onContextItemSelected(item);
    }

    /**
     * Big-endian: the most significant byte goes first. For example, 258 gives {0, 0, 1, 2}. The
     * shift is arithmetic, so -1 gives four 0xFF bytes.
     */
    public byte[] toByteArray(int number) {
        byte[] ba = new byte[4];

        for (int i = 3; i > -1; i--) {
            ba[i] = new Integer(number & 0xFF).byteValue();
            number = (number >> 8);
        }
        return ba;
    }


    long start_epoch;
    long end_epoch;
    String start_epoch_string, end_epoch_string;

    int start_time_epoch, end_time_epoch;

    public void date_convert_epoch_time() {
        String start_time_epoch_string = null, end_time_epoch_string = null;
        Date starat_date = null, end_date = null;

        switch (schedule_method_value) {
            case 1:

                // Daily and weekly ranges come as two times of day joined by "-", for example
                // "08:30-17:00". Each half is put after the same anchor day, so only the time of
                // day counts. With that input, the start is 30600 seconds after the anchor day's
                // UTC midnight.
                String[] array = every_day_time_return.split("-");

                for (int i = 0; i < array.length; i++) {
                    start_time_epoch_string = "2008/02/01 " + array[0];
                    end_time_epoch_string = "2008/02/01 " + array[1];
                }
                break;
            case 2:
                String[] week_array = every_week_time_return.split("-");

                for (int i = 0; i < week_array.length; i++) {
                    start_time_epoch_string = "2008/02/01 " + week_array[0];
                    end_time_epoch_string = "2008/02/01 " + week_array[1];
                }
                break;

            case 4:
                // A fixed range holds two full "yyyy/MM/dd kk:mm" values joined by "-". The date
                // itself uses slashes, so splitting on "-" leaves each value whole.
                String[] fixed_array = fixed_time_return.split("-");

                for (int i = 0; i < fixed_array.length; i++) {
                    start_time_epoch_string = fixed_array[0];
                    end_time_epoch_string = fixed_array[1];
                }

                break;
        }

        // kk is the 1-24 hour. Default lenient parsing turns "24:00" into midnight of the
        // following day.
        SimpleDateFormat hour_formater = new SimpleDateFormat("yyyy/MM/dd kk:mm");
        // Parsing in UTC makes the epoch values the same whatever time zone the device uses.
        hour_formater.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            starat_date = hour_formater.parse(start_time_epoch_string);
            end_date = hour_formater.parse(end_time_epoch_string);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        start_epoch = starat_date.getTime() / 1000;
        end_epoch = end_date.getTime() / 1000;

        TimeUnit.MILLISECONDS.toMicros(start_epoch);
        TimeUnit.MILLISECONDS.toMicros(end_epoch);

        start_epoch_string = String.valueOf(start_epoch);
        end_epoch_string = String.valueOf(end_epoch);

        // Epoch seconds fit in an int, while a millisecond value would not, so the division by
        // 1000 above must stay before this conversion.
        start_time_epoch = Integer.valueOf(start_epoch_string);
        end_time_epoch = Integer.valueOf(end_epoch_string);

        Log.i("mCamView-ZwaveSenePage", "ss time == " + start_epoch_string);
        Log.i("mCamView-ZwaveSenePage", "ee time == " + end_epoch_string);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 11:

                try {
                    // Showing the dialog can fail if the window is already gone. Those errors are
                    // logged so that command 25 is still sent.
                    if (custom_dialog != null && !custom_dialog.isShowing())
                        custom_dialog.show();

                } catch (NullPointerException e) {
                    Log.i("mCamView-ZwaveSenePage", e.toString());
                } catch (IllegalArgumentException e) {
                    Log.i("mCamView-ZwaveSenePage", e.toString());
                } catch (WindowManager.BadTokenException e) {
                    Log.i("mCamView-ZwaveSenePage", e.toString());
                }
                // Sent whatever the result code of request 11 is.
                send_zwave_cmd(25, 0);

                break;


            case 15:
                if (resultCode == Activity.RESULT_OK && data != null) {


                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    picturePath = cursor.getString(columnIndex);
                    cursor.close();

                    // This key must be built the same way as in infolist_list_image and in the
                    // dynamic-icon menu case, or the photo will not be found. Dropping the cached
                    // bitmap makes the new file decode on the next bind.
                    String key = cd.camId + selete_scene_id;
                    scene_gallery_path.put(key, picturePath);
                    image_bitmap_map.remove(key);
                    listAdapter.notifyDataSetChanged();

                }
                // Cleared whether or not a photo was picked, so cancelling the picker also resumes
                // the waiting thread.
                isWaitedForThread = false;
                break;
            default:
                break;
        }
    }

    public ImageView infolist_list_image (int j, ImageView image, ImageView left_image, ImageView right_image, int useEmptyImage){

        boolean local_photo_convertGreyImg = false;
        int disable_status =sData_get.ZwaveSceneAllInfoData.get(j).disable;

        String key = cd.camId + "" + sData_get.ZwaveSceneAllInfoData.get(j).sceneID;
        String picturePath = scene_gallery_path.get(key);

        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inDither = false;
            o.inPurgeable = true;
            o.inScaled=false;

            if (picturePath != null) {

                left_image.setVisibility(View.INVISIBLE);
                right_image.setVisibility(View.INVISIBLE);

                File f = new File(picturePath);

                // the bitmap is null only at the first time
                bitmap = image_bitmap_map.get(key);
                // A cached entry is shown as stored, including a null one for a missing file. So a
                // change of disable status does not recolour a photo until its cache entry is
                // removed.
                if (!f.exists() || bitmap != null) {
                    image.setImageBitmap(bitmap);
                    return image;
                }

                local_photo_convertGreyImg = true;

                bitmap = BitmapFactory.decodeFile(picturePath, o);

                // Every picked photo is forced to 500x500, whatever its aspect ratio.
                bitmap = Bitmap.createScaledBitmap(bitmap,500,500,true);

                bitmap = shareData.getRoundedCornerBitmap(bitmap);
                image.setImageBitmap(bitmap);
            } else if (1 == useEmptyImage) {

                if (disable_status > 0) {
                    image.setImageResource(R.drawable.scene_disable_empty);
                    // The side images keep their drawable resource id in the view tag, and a
                    // greyed copy is decoded from it.
                    if (left_image.getTag() != null) {
                        int leftId = (int) left_image.getTag();
                        bitmap = BitmapFactory.decodeResource(getResources(), leftId, o);
                        bitmap = shareData.convertGreyImg(bitmap);
                        left_image.setEnabled(false);
                        left_image.setImageBitmap(bitmap);
                    }
                    if (right_image.getTag() != null) {
                        int rightId = (int) right_image.getTag();
                        bitmap = BitmapFactory.decodeResource(getResources(), rightId, o);
                        bitmap = shareData.convertGreyImg(bitmap);
                        right_image.setEnabled(false);
                        right_image.setImageBitmap(bitmap);
                    }
                }
                else image.setImageResource(R.drawable.scene_cook_empty);
            }

            else if (disable_status > 0){
                image.setImageResource(R.drawable.scene_disable);
            }
            else image.setImageResource(R.drawable.scene_cook);


            if (disable_status > 0 && local_photo_convertGreyImg){
                bitmap = shareData.convertGreyImg(bitmap);
                image.setEnabled(false);
                image.setImageBitmap(bitmap);

            }
        } catch (OutOfMemoryError e) {
        }

        // The cache stores the bitmap after any grey conversion, under the same camera-plus-scene
        // key as scene_gallery_path.
        image_bitmap_map.put(key, bitmap);
        return image;
    }

    private int getDrawableId(ImageView iv) {
        return (Integer) iv.getTag();
    }

    /**
     * Returns the largest power of two that still leaves both halved dimensions above the request.
     * For example, 4000x3000 with 500x500 requested gives 4, so a 1000x750 bitmap is decoded.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }


    public static Bitmap decodeSampledBitmapFromResource(String strPath,int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the image size, so the full bitmap is decoded just once,
        // already subsampled.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(strPath, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(strPath, options);
    }

    public void infolist_trigger_status (int j, ImageView listview, TextView list_trigger_status){

        if (sData_get.ZwaveSceneAllInfoData.get(j).scene_status>0){
            list_trigger_status.setText(R.string.scene_triggered);
            list_trigger_status.setBackgroundResource(R.drawable.new_home_scene_triggered);
        }
        else {
            list_trigger_status.setText(R.string.scene_running);
            list_trigger_status.setBackgroundResource(R.drawable.new_home_scene_running);
        }

    }

    public TextView infolist_inactive_select (int j, TextView listInactive){

        int inactive_value = zData_get.ZwaveAllInfoDataArray.get(j).inactive_hours;

        listInactive.setText(getResources().getString(R.string.zwave_inactive)+" "+String.valueOf(inactive_value)+" "+getResources().getString(R.string.zwave_inactive_hr));
        listInactive.setVisibility(View.VISIBLE);

        // Shown in black for 2 to 23 hours and in red above 25 hours. Any other value, including
        // 24 and 25, hides the label.
        if (1 < inactive_value && 24 > inactive_value) {
            listInactive.setTextColor(getResources().getColor(R.color.black));
        }
        else if (25< inactive_value){
            listInactive.setTextColor(getResources().getColor(R.color.red));
        }
        else listInactive.setVisibility(View.GONE);

        return listInactive;
    }

    public Button infolist_inactive_remove(int j, Button listRemoveBt){

        int inactive_value = zData_get.ZwaveAllInfoDataArray.get(j).inactive_hours;

        // The remove button appears under the same "above 25 hours" rule as the red label.
        if (25< inactive_value){
            listRemoveBt.setVisibility(View.VISIBLE);
        }
        else listRemoveBt.setVisibility(View.GONE);

        return listRemoveBt;
    }

    public TextView infolist_list_name (int j, TextView listname){

        listname.setText(sData_get.ZwaveSceneAllInfoData.get(j).sceneName);

        return listname;
    }

    public TextView infolist_room_name (int j, TextView room_name){

        room_name.setText(room_name_list.get(j));

        return room_name;
    }

    public Button switch_alarm_button (int j, Button alarm_button){

        // With no alarm list at all, every room shows as armed. Otherwise index j must exist in
        // room_alarm_list.
        if (room_alarm_list.size()>0) {
            if (room_alarm_list.get(j) > 0)
                alarm_button.setBackgroundResource(R.drawable.zwave_room_alarm_button_on);
            else alarm_button.setBackgroundResource(R.drawable.zwave_room_alarm_button_off);
        }
        else{
            alarm_button.setBackgroundResource(R.drawable.zwave_room_alarm_button_on);
        }
        return alarm_button;
    }

    // scroll listening
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        this.visibleItemCount = visibleItemCount;
        lastItem = firstVisibleItem + visibleItemCount - 1;

        // The footer is dropped once the adapter holds at least total_count rows.
        if (listAdapter.count >= total_count)
            list.removeFooterView(view);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;

    }

    // for show dialog
    public void selete_show_dialog_type(int selete_cmd) {
        // Maps a command code to the dialog that reports its result. Codes not listed show no
        // dialog.
        switch (selete_cmd) {
            case 5:
            case 19:
            case 24:
            case 25:
            case 26:
                onCreateDialog(8).show();
                break;
            case 20:
                onCreateDialog(6).show();
                break;
            case 21:
                onCreateDialog(7).show();
                break;
            case 22:
            case 23:
                onCreateDialog(3).show();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d("mCamView-ZwaveSenePage", "onResume");
    }

    @Override
    public void onDestroy() {
        // Queued messages are dropped before the fragment is destroyed, so none of them runs
        // against a dead view.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        Log.d("mCamView-ZwaveSenePage", "onDestroy");
    }

    public void onBackPressed() {
        // Stops the worker loop before leaving the page.
        isThreadKeepWorking = false;
        bundle = new Bundle();
        // Credentials are kept only when save_admin is 1 and are cleared otherwise. Nothing
        // changes when no admin account was read.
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
        getActivity().setResult(Activity.RESULT_OK, zw_intent);
        // Restores the command map under this camera's id in the shared data, so the other pages
        // see it.
        if (cmd_map_original != null) {
            String key = "" + cd.camId;
            shareData.nodeID_map.put(key, cmd_map_original);
        }
        getActivity().onBackPressed();
        Log.i("mCamView-ZwaveSenePage", "onBackPressed");
    }

    public void notifyAdapterOnDataChange() {
        listAdapter.notifyDataSetChanged();
    }
}

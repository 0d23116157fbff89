package com.cydenex.mCamView2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.cydenex.redux.client.BaseFragment;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.StringUtils;
import com.cydenex.utility.ZwaveSceneParseData;
import com.cydenex.utility.ZwaveShareData;
import java.io.IOException;
import java.io.Serializable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZwaveScenePage
    extends BaseFragment
    implements
        AbsListView.OnScrollListener
{

    CameraData                                    cd;

    CustomProgressDialog                          custom_dialog;

    LinearLayout                                  footerProgressBarLayout;

    Handler                                       handler;

    MsgDialog                                     md;

    ZwaveShareData                                shareData                 = ZwaveShareData
                                                                                  .instance();

    /**
     * Static, so the last assigned view is shared by every instance. All dialogs here take their
     * context from it.
     */
    public static View                            main_view;

    String                                        tmp_str;

    String                                        get_node_name;

    /**
     * send_cmd_data is replaced on every confirmed name. It holds the reserved leading entries
     * followed by the encoded name.
     */
    int                                           selete_scene_id,
                                                  get_node_name_len,
                                                  send_cmd_data[];
    ;

    /**
     * get_all_info_twice is set on every OK in the name dialog, including ones that fail
     * validation.
     */
    boolean                                       get_all_info_twice        = false,
                                                  resetText,
                                                  isPeriodUpdate            = false;

    // thread
    boolean                                       isWaitedForThread;

    // for input userName and passWord
    String[]                                      Admin_data                = new String[2];




    TextView                                      device_type_name          = null;

    EditText                                      node_name                 = null;

    boolean                                       change_name               = false;

    /**
     * The watcher uses this to validate multi-character insertions into the name field.
     */
    Pattern                                       pattern_for_nodeName      = Pattern
                                                                                  .compile(reg);

    int                                           cursorPos                 = 0;


    public ZwaveSceneParseData                    sData_get;

    Map<String, ImageView>                        trigger_image_map;

    Map<String, TextView>                         trigger_text_map;


    /**
     * Builds the dialog for an id from 0 to 10 using main_view's context, so main_view must be set
     * before any call. Several dialogs reopen others (0, 4) by calling this method again.
     */
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog;
        AlertDialog builder;

        switch (id) {
            case 0: {
                LayoutInflater factory = LayoutInflater.from(main_view
                    .getContext());
                final View textEntryView = factory.inflate(
                    R.layout.zwave_change_node_name, null);
                node_name = (EditText) textEntryView
                    .findViewById(R.id.node_name);

                node_name.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                device_type_name = (TextView) textEntryView
                    .findViewById(R.id.support_type_name_txt);
                device_type_name.setTextSize(18);

                // change_name selects the mode. When false the dialog creates a scene, and when
                // true it renames the selected one.
                if (!change_name) {
                    // isAdded guards getResources, which throws when the fragment is not attached.
                    // If the check fails, the title stays as inflated from the layout.
                    if (this.isAdded()) {
                        device_type_name
                            .setText(main_view
                                .getContext()
                                .getResources()
                                .getString(
                                    R.string.scene_create)
                                + "\n    "
                                + getResources()
                                    .getString(
                                        R.string.please_name_the_scene));
                    }
                }
                else {
                    if (this.isAdded()) {
                        device_type_name.setText(getResources().getString(
                            R.string.rename_scene));
                    }
                }

                // Paste guard. beforeTextChanged saves the text and cursor, and onTextChanged
                // checks only edits that grow the text by two or more characters at once. Single
                // typed characters are never checked against the pattern.
                TextWatcher watcher = new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                        int before, int count)
                    {
                        if (!resetText) {
                            int str_len = s.toString().length();
                            // Example: tmp_str "ab" (length 2) becomes "abxyz" (length 5). The
                            // growth is 3, so the substring from the saved cursor (2) to the end,
                            // "xyz", must match the pattern. That substring runs to the end of the
                            // text, so any characters after the cursor are checked too.
                            if (str_len - tmp_str.length() >= 2) {
                                String input = s.toString().substring(cursorPos,
                                    str_len);

                                Matcher matcher = pattern_for_nodeName
                                    .matcher(input);
                                if (!matcher.matches()) {
                                    // setText below fires the watcher again. With resetText set,
                                    // beforeTextChanged keeps the saved state and the next
                                    // onTextChanged only clears the flag. Without it, the restore
                                    // would be treated as a new edit.
                                    resetText = true;
                                    node_name.setText(tmp_str);
                                    node_name.invalidate();
                                }
                            }
                        }
                        else {
                            resetText = false;
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                        int count, int after)
                    {
                        if (!resetText) {
                            // getting current location
                            cursorPos = node_name.getSelectionEnd();
                            tmp_str = s.toString();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s)
                    {

                    }
                };
                node_name.addTextChangedListener(watcher);

                // Not cancelable, so back or outside touches do not dismiss it. Only OK or Cancel
                // close it.
                builder = new AlertDialogiOSLike(main_view.getContext())
                    .setView(textEntryView)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                int whichButton)
                            {
                                get_all_info_twice = true;
                                get_node_name = node_name.getText().toString();
                                boolean isResetName = false;
                                int size = sData_get.ZwaveSceneAllInfoData
                                    .size();
                                int i;

                                // Lengths are counted in encoded bytes, not characters, so the 24
                                // limit and the array sizes below all depend on this encoding.
                                get_node_name_len = StringUtils
                                    .encodeNamebyGSSc(get_node_name).length;
                                // The duplicate check ignores case and covers every existing
                                // scene. When renaming, that includes the scene's own current
                                // name.
                                for (i = 0; i < size; i++) {
                                    if (get_node_name
                                        .equalsIgnoreCase(sData_get.ZwaveSceneAllInfoData
                                            .get(i).sceneName)) {
                                        isResetName = true;
                                        break;
                                    }
                                }

                                // Each error path below reopens dialog 0 by building a new one.
                                // The typed text is lost, but change_name is unchanged, so the
                                // title and mode stay the same.
                                if (isResetName) {
                                    new AlertDialogiOSLike(
                                        main_view.getContext())
                                        .setTitle(
                                                R.string.scene_name_can_not_be_the_same)
                                        .setPositiveButton(
                                                R.string.ok,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                        DialogInterface dialog,
                                                        int whichButton)
                                                    {
                                                        onCreateDialog(0)
                                                            .show();
                                                    }
                                                })
                                        .show();
                                }
                                else if (1 == get_node_name_len
                                    || get_node_name.equalsIgnoreCase("")
                                    || get_node_name.trim()
                                        .equalsIgnoreCase("")) {

                                    new AlertDialogiOSLike(
                                        main_view.getContext())
                                        .setTitle(
                                                R.string.scene_name_can_not_empty)
                                        .setPositiveButton(
                                                R.string.ok,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                        DialogInterface dialog,
                                                        int whichButton)
                                                    {
                                                        onCreateDialog(0)
                                                            .show();
                                                    }
                                                })
                                        .show();
                                }
                                else {
                                    // More than 24 encoded bytes goes through dialog 5, whose OK
                                    // reopens dialog 0.
                                    if (24 < get_node_name_len) {
                                        onCreateDialog(5).show();
                                    }
                                    else {
                                        // Create reserves 4 leading entries and rename reserves 8.
                                        // The name bytes follow, and the leading entries are left
                                        // at zero here. Example: a 5-byte name gives length 9 with
                                        // the name at indices 4..8 for create, or length 13 with
                                        // the name at 8..12 for rename.
                                        int node_name_totoal_len;
                                        if (!change_name) {
                                            node_name_totoal_len = get_node_name_len + 4;
                                            send_cmd_data = new int[node_name_totoal_len];
                                        }
                                        else {
                                            node_name_totoal_len = get_node_name_len + 8;
                                            send_cmd_data = new int[node_name_totoal_len];
                                        }

                                        byte[] string_temp = StringUtils
                                            .encodeNamebyGSSc(get_node_name);

                                        int string_temp_value = 0;
                                        if (!change_name) {
                                            for (i = 4; i < node_name_totoal_len; i++) {
                                                // Each byte is widened to int with sign extension,
                                                // so byte values of 0x80 and above are stored as
                                                // negative ints.
                                                send_cmd_data[i] = string_temp[string_temp_value];
                                                string_temp_value++;
                                            }
                                        }
                                        else {
                                            for (i = 8; i < node_name_totoal_len; i++) {
                                                send_cmd_data[i] = string_temp[string_temp_value];
                                                string_temp_value++;
                                            }
                                        }

                                        // The progress dialog is shown only if it is not already
                                        // visible. Showing a window after the fragment has
                                        // detached can throw, so those exceptions are logged and
                                        // the delayed command is still scheduled.
                                        try {
                                            if (custom_dialog != null) {
                                                if (!custom_dialog.isShowing()) {
                                                    custom_dialog.show();
                                                }
                                            }
                                            // In case the user interface
                                            // is finished, there will
                                            // be an exception if being
                                            // executed after onDetach.
                                        } catch (NullPointerException e) {
                                            Log.i("mCamView-ZwaveSenePage",
                                                e.toString());
                                        } catch (IllegalArgumentException e) {
                                            Log.i("mCamView-ZwaveSenePage",
                                                e.toString());
                                        } catch (WindowManager.BadTokenException e) {
                                            Log.i("mCamView-ZwaveSenePage",
                                                e.toString());
                                        }

                                        // Each confirm replaces the handler field. The error
                                        // dialogs call removeCallbacksAndMessages only on the
                                        // current handler, so callbacks posted on an earlier
                                        // handler are no longer cancelled by them.
                                        handler = new Handler();
                                        // The command is sent 500 ms later on the thread that ran
                                        // this click. An error dialog's OK pressed before then
                                        // removes this runnable, and the command is not sent.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run()
                                            {
                                                isPeriodUpdate = false;
                                                isWaitedForThread = true;
                                                // Create sends command 20 with id 0. Rename sends
                                                // command 22 with selete_scene_id, which must be set
                                                // before the rename dialog is opened.
                                                if (!change_name) {
                                                    send_zwave_cmd(20, 0);
                                                }
                                                else {
                                                    send_zwave_cmd(22,
                                                        selete_scene_id);
                                                }
                                                // change_name is cleared only here. Cancelling a
                                                // rename leaves it true, so the next dialog 0 still
                                                // opens in rename mode.
                                                change_name = false;
                                            }
                                        }, 500);

                                    }
                                }
                            }
                        })
                    .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                int whichButton)
                            {
                                // Do nothing.
                            }
                        }).create();
                return builder;

            }

            case 1:
                builder = new AlertDialogiOSLike(
                    main_view.getContext())
                    .setTitle(R.string.sd_wait_timeout)
                    .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                int whichButton)
                            {
                                // Passing null removes every pending callback and message on the
                                // handler, including a scheduled scene command.
                                if (handler != null)
                                    handler.removeCallbacksAndMessages(null);
                                footerProgressBarLayout
                                    .setVisibility(View.GONE);
                            }
                        }).create();
                return builder;

            case 2:
                LayoutInflater factory2 = LayoutInflater.from(main_view
                    .getContext());
                final View push_EntryView = factory2.inflate(
                    R.layout.zwave_push_temperature_dialog, null);
                EditText text = (EditText) push_EntryView
                    .findViewById(R.id.temp_edit);
                Spinner temperature_spinner = (Spinner) push_EntryView
                    .findViewById(R.id.zwave_spinner);

                ArrayAdapter<CharSequence> z_adapter = ArrayAdapter
                    .createFromResource(main_view.getContext(),
                        R.array.zwave_big_small_than,
                        android.R.layout.simple_spinner_item);

                z_adapter
                    .setDropDownViewResource(R.layout.spinner_layout);
                temperature_spinner.setAdapter(z_adapter);
                temperature_spinner.setSelection(0);

                temperature_spinner
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                            View view, int position, long id)
                        {
                            switch (position) {

                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent)
                        {
                        }
                    });


                builder = new AlertDialogiOSLike(
                    main_view.getContext())
                    .setTitle(
                            R.string.the_device_is_included_please_name_the_device)
                    .setView(push_EntryView)
                    .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                int whichButton)
                            {
                            }
                        })
                    .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                int whichButton)
                            {
                                // Do nothing.
                            }
                        }).create();
                return builder;

            case 3:
                builder = new AlertDialogiOSLike(
                    main_view.getContext())
                    .setTitle(R.string.set_zwave_failed)
                    .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                int whichButton)
                            {

                                if (handler != null)
                                    handler.removeCallbacksAndMessages(null);
                                // To control mpgress icon
                                footerProgressBarLayout
                                    .setVisibility(View.GONE);
                            }
                        }).create();
                return builder;

            case 4:
                LayoutInflater auth_factory = LayoutInflater.from(main_view
                    .getContext());
                final View auth_EntryView = auth_factory.inflate(
                    R.layout.authentication_dialog, null);
                final EditText admin_account = (EditText) auth_EntryView
                    .findViewById(R.id.username_edit);
                final EditText admin_pw = (EditText) auth_EntryView
                    .findViewById(R.id.password_edit);

                // Not cancelable, so only OK or Cancel can dismiss it. Both hide the soft
                // keyboard.
                builder = new AlertDialogiOSLike(
                    main_view.getContext())
                    .setTitle(R.string.authentication)
                    .setView(auth_EntryView)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                int whichButton)
                            {
                                Admin_data[0] = admin_account.getText()
                                    .toString();
                                Admin_data[1] = admin_pw.getText().toString();

                                if (cd != null) {
                                    // getText().toString() does not return null, so in effect this
                                    // checks for an empty user name. The password may be empty.
                                    if (Admin_data[0] != null
                                        && !Admin_data[0].equals("")) {
                                        // Get device information
                                        new GetOtherSettingsSupportinfoTask()
                                            .execute(cd.camId);
                                    }
                                    else {
                                        // An empty user name shows an error whose OK reopens the
                                        // authentication dialog, so the user stays in this loop
                                        // until a name is entered or Cancel is pressed.
                                        MsgDialog md = new MsgDialog(main_view
                                            .getContext(), R.string.error,
                                            R.string.authnotnull, false,
                                            R.string.ok,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                    DialogInterface dialog,
                                                    int id)
                                                {
                                                    onCreateDialog(4)
                                                        .show();
                                                }
                                            });
                                        md.Show();
                                    }
                                }
                                else {
                                    Log
                                        .e("mCamView-ZwaveSenePage",
                                            "Error - CameraData is NULL");
                                }

                                InputMethodManager mgr = (InputMethodManager) getActivity()
                                    .getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                                mgr.hideSoftInputFromWindow(
                                    admin_account.getWindowToken(), 0);
                            }
                        })
                    .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                int whichButton)
                            {
                                // Close keyboard
                                InputMethodManager mgr = (InputMethodManager) getActivity()
                                    .getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                                mgr.hideSoftInputFromWindow(
                                    admin_account.getWindowToken(), 0);

                                // Cancelling authentication closes the whole activity, not just
                                // the dialog. This assumes the fragment is still attached.
                                getActivity().finish();
                            }
                        }).create();
                return builder;

            case 5:
                builder = new AlertDialogiOSLike(
                    main_view.getContext())
                    .setTitle(R.string.scene_name_exceeds_max_length)
                    .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                int whichButton)
                            {
                                onCreateDialog(0).show();
                            }
                        }).create();
                return builder;

            case 6:
                builder = new AlertDialogiOSLike(
                    main_view.getContext())
                    .setTitle(R.string.zwave_add_failed)
                    .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                int whichButton)
                            {
                                if (handler != null)
                                    handler.removeCallbacksAndMessages(null);
                                // To control mpgress icon
                                footerProgressBarLayout
                                    .setVisibility(View.GONE);
                            }
                        }).create();
                return builder;

            case 7:
                builder = new AlertDialogiOSLike(
                    main_view.getContext())
                    .setTitle(R.string.zwave_remove_failed)
                    .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                int whichButton)
                            {
                                if (handler != null)
                                    handler.removeCallbacksAndMessages(null);
                                // To control mpgress icon
                                footerProgressBarLayout
                                    .setVisibility(View.GONE);
                            }
                        }).create();
                return builder;

            case 8:
                builder = new AlertDialogiOSLike(
                    main_view.getContext())
                    .setTitle(R.string.get_zwave_info_failed)
                    .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                int whichButton)
                            {
                                if (handler != null)
                                    handler.removeCallbacksAndMessages(null);
                                // To control mpgress icon
                                footerProgressBarLayout
                                    .setVisibility(View.GONE);
                                // Besides hiding progress, a failed info fetch leaves the page,
                                // but only while the fragment still has an activity.
                                if (getActivity() != null)
                                    getActivity().onBackPressed();
                            }
                        }).create();
                return builder;

            case 9:
                dialog = new AlertDialogiOSLike(
                    main_view.getContext())
                    .setTitle(R.string.zwave_force_to_remove_this_zwave_device)
                    .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                int whichButton)
                            {
                                // Command 12 is sent only when a progress dialog exists and is not
                                // already showing. A tap while it shows, or with custom_dialog
                                // null, sends nothing.
                                try {
                                    if (custom_dialog != null) {
                                        if (!custom_dialog.isShowing()) {
                                            custom_dialog.show();
                                            send_zwave_cmd(12, 0);
                                        }
                                    }
                                    // In case the user interface
                                    // is finished, there will
                                    // be an exception if being
                                    // executed after onDetach.
                                } catch (NullPointerException e) {
                                    Log.i("mCamView-ZwaveSenePage",
                                        e.toString());
                                } catch (IllegalArgumentException e) {
                                    Log.i("mCamView-ZwaveSenePage",
                                        e.toString());
                                } catch (WindowManager.BadTokenException e) {
                                    Log.i("mCamView-ZwaveSenePage",
                                        e.toString());
                                }
                            }
                        })
                    .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                int whichButton)
                            {
                                // Do nothing.
                            }
                        }).create();
                return dialog;

            case 10:
                builder = new AlertDialogiOSLike(
                    main_view.getContext())
                    .setTitle(R.string.exceeded_the_maximum_number_of_scene)
                    .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                int whichButton)
                            {
                                // Do nothing.
                            }
                        }).create();
                return builder;

            // Unknown ids return null. Callers that chain .show() must pass a handled id.
            default:
                dialog = null;
        }
        return dialog;
    }


    // write data to xml
    public void writeSettingsToFile()
    {
        String mDrawerAdapterPref = "ZWAVE_PUSH_SETTING_INFO";
        SharedPreferences.Editor editor = getActivity()
            .getSharedPreferences(mDrawerAdapterPref,
                Context.MODE_PRIVATE).edit();
        try {
            // The cast throws ClassCastException if nodeID_map is not Serializable. On IOException
            // nothing is put, so commit leaves the stored value unchanged.
            editor.putString(mDrawerAdapterPref,
                ObjectSerializer.serialize((Serializable) shareData.nodeID_map));
        } catch (IOException e) {
            Log.i("Qoo", e.getMessage());
        }

        editor.commit();
    }


    public void createUpdateSceneDataThread()
    {

    }


    /**
     * Rows are looked up by their decimal index as a string key. Rows missing either view are
     * skipped, so the maps may hold fewer entries than the scene list.
     */
    public void updateTriggerTextAndImage()
    {
        int length = sData_get.ZwaveSceneAllInfoData.size();
        // The loop is bounded by the scene list size, not by the maps. Extra map entries are
        // ignored.
        for (int i = 0; i < length; i++) {
            String key = "" + i;
            ImageView trigger_ImageView = trigger_image_map.get(key);
            TextView trigger_TextView = trigger_text_map.get(key);
            if (null != trigger_ImageView && null != trigger_TextView) {
                infolist_trigger_status(i, trigger_ImageView, trigger_TextView);
            }
        }
    }

}

package com.cydenex.mCamView2;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cydenex.redux.client.ZwaveEventListWithRedux;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveShareData;

/**
 * List screen for Z-Wave devices; each row shows the same room title, a device name, and remove
 * and detail actions.
 */
public class ZwaveUnassignedRoomInfoList extends ListActivity implements AbsListView.OnScrollListener{

	/** Layout **/
	View view;
	
	EditText node_name = null;
	
	String title_value;

	/** Data Parser and Sharing **/
	ZwaveParseData zData_get;
	ZwaveShareData shareData=ZwaveShareData.instance();
	int set_cmd_node_id;
	
	CameraData cd;
	
	class ListAdapter extends BaseAdapter {
		/**
		 * The list shows no rows until count is raised; each position must be a valid index into
		 * zData_get.ZwaveAllInfoDataArray.
		 */
		int count = 0;

		public int getCount() {
			return count;
		}

		/**
		 * The item is the position itself, boxed as an Integer.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new row is inflated on every call and convertView is never reused, so the font and
			// listeners are set fresh each time.
			View view = LayoutInflater.from(ZwaveUnassignedRoomInfoList.this).inflate(
					R.layout.zwave_info_item_ui, null);
			
			Typeface mFont= Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
			ViewGroup root= (ViewGroup)view.findViewById(R.id.relayout);
			shareData.setFont(root, mFont);
			
			Button listview = (Button) view.findViewById(R.id.zwave_info_icon);
			Button listRemoveBt = (Button) view.findViewById(R.id.zwave_remove_device_bt);
			TextView listInactive = (TextView) view.findViewById(R.id.zwave_inactive);
			TextView listname = (TextView) view.findViewById(R.id.zwave_name);			
			TextView room_name = (TextView) view.findViewById(R.id.zwave_room_name);			
			room_name.setText(title_value);

			Button progress_btn = (Button) view
					.findViewById(R.id.zwave_button_progress);

			// Only positions 0 to 12 fill in name, inactive state and icon; a row at 13 or above
			// keeps the layout's defaults but still gets both click handlers.
			switch (position) {
			case 0:
				infolist_inactive_select(0, listInactive);
				// The remove listener below is attached to the button this call returns, so this
				// assignment must come before it.
				listRemoveBt = infolist_inactive_remove(0, listRemoveBt);					
				listname.setText(zData_get.ZwaveAllInfoDataArray.get(0).node_name);
				infolist_icon_select(0, listview, progress_btn);
				break;
			case 1:
				infolist_inactive_select(1, listInactive);
				listRemoveBt = infolist_inactive_remove(1, listRemoveBt);
				listname.setText(zData_get.ZwaveAllInfoDataArray.get(1).node_name);
				infolist_icon_select(1, listview, progress_btn);
				break;
			case 2:
				infolist_inactive_select(2, listInactive);
				listRemoveBt = infolist_inactive_remove(2, listRemoveBt);
				listname.setText(zData_get.ZwaveAllInfoDataArray.get(2).node_name);
				infolist_icon_select(2, listview, progress_btn);
				break;
			case 3:
				infolist_inactive_select(3, listInactive);
				listRemoveBt = infolist_inactive_remove(3, listRemoveBt);					
				listname.setText(zData_get.ZwaveAllInfoDataArray.get(3).node_name);
				infolist_icon_select(3, listview, progress_btn);
				break;
			case 4:
				infolist_inactive_select(4, listInactive);
				listRemoveBt = infolist_inactive_remove(4, listRemoveBt);					
				listname.setText(zData_get.ZwaveAllInfoDataArray.get(4).node_name);
				infolist_icon_select(4, listview, progress_btn);
				break;
			case 5:
				infolist_inactive_select(5, listInactive);
				listRemoveBt = infolist_inactive_remove(5, listRemoveBt);					
				listname.setText(zData_get.ZwaveAllInfoDataArray.get(5).node_name);
				infolist_icon_select(5, listview, progress_btn);
				break;
			case 6:
				infolist_inactive_select(6, listInactive);
				listRemoveBt = infolist_inactive_remove(6, listRemoveBt);					
				listname.setText(zData_get.ZwaveAllInfoDataArray.get(6).node_name);
				infolist_icon_select(6, listview, progress_btn);
				break;
			case 7:
				infolist_inactive_select(7, listInactive);
				listRemoveBt = infolist_inactive_remove(7, listRemoveBt);					
				listname.setText(zData_get.ZwaveAllInfoDataArray.get(7).node_name);
				infolist_icon_select(7, listview, progress_btn);
				break;
			case 8:
				infolist_inactive_select(8, listInactive);
				listRemoveBt = infolist_inactive_remove(8, listRemoveBt);					
				listname.setText(zData_get.ZwaveAllInfoDataArray.get(8).node_name);
				infolist_icon_select(8, listview, progress_btn);
				break;
			case 9:
				infolist_inactive_select(9, listInactive);
				listRemoveBt = infolist_inactive_remove(9, listRemoveBt);					
				listname.setText(zData_get.ZwaveAllInfoDataArray.get(9).node_name);
				infolist_icon_select(9, listview, progress_btn);
				break;
			case 10:
				infolist_inactive_select(10, listInactive);
				listRemoveBt = infolist_inactive_remove(10, listRemoveBt);					
				listname.setText(zData_get.ZwaveAllInfoDataArray.get(10).node_name);
				infolist_icon_select(10, listview, progress_btn);
				break;
			case 11:
				infolist_inactive_select(11, listInactive);
				listRemoveBt = infolist_inactive_remove(11, listRemoveBt);					
				listname.setText(zData_get.ZwaveAllInfoDataArray.get(11).node_name);
				infolist_icon_select(11, listview, progress_btn);
				break;
			case 12:
				infolist_inactive_select(12, listInactive);
				listRemoveBt = infolist_inactive_remove(12, listRemoveBt);					
				listname.setText(zData_get.ZwaveAllInfoDataArray.get(12).node_name);
				infolist_icon_select(12, listview, progress_btn);
				break;
			}
			
			view.setOnClickListener(new View.OnClickListener() {				
				public void onClick(View v) {
					Intent zwave_intent = new Intent();
					zwave_intent.setClass(ZwaveUnassignedRoomInfoList.this,
							ZwaveEventListWithRedux.class);		
					
					ZwaveAllInfoData temp = zData_get.ZwaveAllInfoDataArray.get(position);
					Bundle zwave_bundle = new Bundle();
					zwave_bundle.putInt("position", position);
					zwave_bundle.putInt("nodeID", temp.node_id);
					zwave_bundle.putSerializable("CameraData", cd);					
					zwave_intent.putExtras(zwave_bundle);
					// The parsed data is shared before the activity starts so the next screen can
					// read it.
					shareData.deviceData = zData_get;
					// The string resource id is used as the request code; a result handler must
					// compare against the same id.
					startActivityForResult(zwave_intent,R.string.rename_node);		
				}
			});
			listRemoveBt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The node id is stored before the dialog opens so the dialog's action knows
					// which node to remove.
					set_cmd_node_id = zData_get.ZwaveAllInfoDataArray.get(position).node_id;
					// dialog 9: remove-device confirmation
					showDialog(9);
				}
			});
			
			
			return view;
		}
	}
	
	
	}

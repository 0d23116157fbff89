/*
 * Shows setup help as an expandable list of six headings, each opening a short list of steps.
 * showSupportType loads the headings and steps from string resources into two parallel lists,
 * groups and children, where children.get(i) holds the steps for groups.get(i). It then attaches
 * MyExpandableListAdapter. The adapter reads both lists directly and inflates new group and child
 * rows on each call. It numbers child rows with a letter or digit prefix chosen by group and
 * position. The back button finishes the activity.
 */
package com.cydenex.mCamView2;

import android.app.ExpandableListActivity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HelpforAlexa extends ExpandableListActivity {

	/**
	 * Index i here must match index i in children, because the adapter relies on that pairing.
	 */
	private List<String> groups = null;
	private List<List<String>> children = null;
	ExpandableListAdapter mAdapter;
	TextView backView;
	/**
	 * Set by the adapter's constructor and used by the adapter to obtain the layout inflater.
	 */
	Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alexa_setup);
		showSupportType();

		
		// back_bt and backView both refer to the alexa_back view, so that view must be a Button
		// for this cast to succeed.
		Button back_bt = (Button)findViewById(R.id.alexa_back);
		backView = (TextView) findViewById(R.id.alexa_back);
		back_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	public void showSupportType() {
		groups = new ArrayList<String>();
		groups.add(getString(R.string.alexa_setup));
		groups.add(getString(R.string.alexa_enable_skill));
		groups.add(getString(R.string.alexa_Log_in_your_z_wave_camera));
		groups.add(getString(R.string.alexa_discover_devices));
		groups.add(getString(R.string.alexa_instructions_device_scene_control));
		groups.add(getString(R.string.alexa_notice));

		List<String> list_setup = new ArrayList<String>();
		List<String> list_skill = new ArrayList<String>();
		List<String> list_camera = new ArrayList<String>();
		List<String> list_devices = new ArrayList<String>();
		List<String> list_control = new ArrayList<String>();
		List<String> list_notice = new ArrayList<String>();

		list_setup.add(getString(R.string.alexa_setup_a));
		list_setup.add(getString(R.string.alexa_setup_b));
		list_setup.add(getString(R.string.alexa_setup_c));

		list_skill.add(getString(R.string.alexa_enable_skill_a));
		list_skill.add(getString(R.string.alexa_enable_skill_b));
		list_skill.add(getString(R.string.alexa_enable_skill_c));
		list_skill.add(getString(R.string.alexa_enable_skill_d));

		list_camera.add(getString(R.string.alexa_Log_in_your_z_wave_camera_a));
		list_camera.add(getString(R.string.alexa_Log_in_your_z_wave_camera_b));
		list_camera.add(getString(R.string.alexa_Log_in_your_z_wave_camera_c));
		
		list_devices.add(getString(R.string.alexa_discover_devices_a));
		list_devices.add(getString(R.string.alexa_discover_devices_b));
		list_devices.add(getString(R.string.alexa_discover_devices_c));
		
		list_control.add(getString(R.string.alexa_instructions_device_scene_control_a));
		list_control.add(getString(R.string.alexa_instructions_device_scene_control_b));
		list_control.add(getString(R.string.alexa_instructions_device_scene_control_c));
		list_control.add(getString(R.string.alexa_instructions_device_scene_control_d));
		
		list_notice.add(getString(R.string.alexa_notice_a));
		list_notice.add(getString(R.string.alexa_notice_b));
		list_notice.add(getString(R.string.alexa_notice_c));
		list_notice.add(getString(R.string.alexa_notice_d));
		list_notice.add(getString(R.string.alexa_notice_e));


		// Added in the same order as groups, so group i shows the i-th list added here.
		children = new ArrayList<List<String>>();
		children.add(list_setup);
		children.add(list_skill);
		children.add(list_camera);
		children.add(list_devices);
		children.add(list_control);
		children.add(list_notice);
		
		mAdapter = new MyExpandableListAdapter(this);
		setListAdapter(mAdapter);
		registerForContextMenu(getExpandableListView());
		// Returning false leaves the click unhandled, so the list does its usual expand or
		// collapse.
		getExpandableListView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			public boolean onGroupClick(ExpandableListView gl, View v, int groupPosition, long id) {
				return false;
			}
		});
	}
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {
		public MyExpandableListAdapter(Context context) {
			mContext = context;
		}

		public Object getChild(int groupPosition, int childPosition) {
			// Throws IndexOutOfBoundsException for positions outside the lists built in
			// showSupportType.
			return children.get(groupPosition).get(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition){
			return childPosition;
		}

		public int getChildrenCount(int groupPosition) {
			return children.get(groupPosition).size();
		}

		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Each call inflates a fresh row and ignores convertView, and the font asset is loaded
			// again for every row.
			View v = mInflater.inflate(R.layout.alexa_setup_child, null);
			
			
			Typeface mFont = Typeface.createFromAsset(getAssets(),	"fonts/HELVETICANEUELTPRO-TH.ttf");
			TextView tt = (TextView) v.findViewById(R.id.alexa_child_text);
			TextView title_str = (TextView) v.findViewById(R.id.title_str);
			// Groups 0 to 2 get letter prefixes and groups 3 to 5 get digit prefixes. For example,
			// group 1, child 3 shows "D. ", and group 4, child 0 shows "1. ".
			switch (groupPosition) {
			case 0:
				switch (childPosition) {
				case 0:
					title_str.setText("A. ");
					break;
				case 1:
					title_str.setText("B. ");
					break;
				case 2:
					title_str.setText("C. ");
					break;
				default:
					break;
				}
				break;
			case 1:
				switch (childPosition) {
				case 0:
					title_str.setText("A. ");
					break;
				case 1:
					title_str.setText("B. ");
					break;
				case 2:
					title_str.setText("C. ");
					break;
				case 3:
					title_str.setText("D. ");
					break;
				default:
					break;
				}
				break;
			
			case 2:
				switch (childPosition) {
				case 0:
					title_str.setText("A. ");
					break;
				case 1:
					title_str.setText("B. ");
					break;
				case 2:
					title_str.setText("C. ");
					break;
				default:
					break;
				}
				break;
			case 3:
				switch (childPosition) {
				// Child 0 of this group has no case, so its title_str keeps the text the layout
				// gives it. Children 1 and 2 are numbered 1 and 2.
				case 1:
					title_str.setText("1. ");
					break;
				case 2:
					title_str.setText("2. ");
					break;
				default:
					break;
				}
				break;
			case 4:
				switch (childPosition) {
				case 0:
					title_str.setText("1. ");
					break;
				case 1:
					title_str.setText("2. ");
					break;
				case 2:
					title_str.setText("3. ");
					break;
				case 3:
					title_str.setText("4. ");
					break;
				default:
					break;
				}
				break;
			case 5:
				switch (childPosition) {
				case 0:
					title_str.setText("1. ");
					break;
				case 1:
					title_str.setText("2. ");
					break;
				case 2:
					title_str.setText("3. ");
					break;
				case 3:
					title_str.setText("4. ");
					break;
				case 4:
					title_str.setText("5. ");
					break;
				default:
					break;
				}
			
			default:
				break;
		
			}
			
			tt.setTypeface(mFont);
			// The step text comes from children at the same positions used to choose the prefix.
			tt.setText(children.get(groupPosition).get(childPosition));
			return v;
		}

		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		public int getGroupCount() {
			return groups.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = mInflater.inflate(R.layout.alexa_setup_group, null);
			Typeface mFont = Typeface.createFromAsset(getAssets(),	"fonts/HELVETICANEUELTPRO-TH.ttf");
			TextView tt = (TextView) v.findViewById(R.id.alexa_group_text);
			tt.setTypeface(mFont);
			// getGroup returns the heading string, so toString yields the heading text itself.
			tt.setText(getGroup(groupPosition).toString());
			ImageView view = (ImageView) v.findViewById(R.id.listim);
			return v;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * The ids are plain positions, which stay stable because the lists are not changed after
		 * showSupportType builds them.
		 */
		public boolean hasStableIds() {
			return true;
		}
	}
}

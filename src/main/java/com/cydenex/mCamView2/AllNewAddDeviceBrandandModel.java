/*
 * Lets the user pick a device brand and then a model before adding or removing a device. One
 * ListView switches between two adapters: the brand adapter shows sorted brand names plus a final
 * "Other Z-Wave device" row, and the model adapter shows the string array named after the chosen
 * brand. Picking a model or the Other row opens the add or remove settings screen, chosen by the
 * isRemoveDevice extra, with selectBrand and drawableName as extras. A RESULT_OK reply is passed
 * on to this screen's caller and closes the screen, while Cancel and Back step from models to
 * brands and from brands close the screen.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;

public class AllNewAddDeviceBrandandModel extends Activity {
	/**
	 * First visible brand row, recorded when scrolling stops on the brand list, so returning from
	 * a model list restores that position.
	 */
	int ListPos;
	/**
	 * Brand with spaces removed and lower-cased, e.g. "Acme Home" becomes "acmehome". It prefixes
	 * model icon names and is passed to the settings screen, and it is empty for the Other row.
	 */
	String selectBrand = "";
	ListView deviceBrandList;
	/**
	 * brandDeviceArray stays null until a brand's array is loaded, and BrandDeviceAdapter reads
	 * it, so that adapter must only be attached after getBrandDataArray returns true.
	 */
	String[] brandArray, brandDeviceArray;
	BrandAdapter brandAdapter;
	BrandDeviceAdapter brandDeviceAdapter;
	TextView brandTitle;
	Button cancel;
	String drawableName = "";
	/**
	 * A positive value means remove mode, and anything else means add mode. It stays -1 when the
	 * intent carries no extras.
	 */
	int isRemoveDevice = -1;

	final static String _TAG = "AllNewAddDevice";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_add_device_brand_model);

		ControlProcess.getInstance().addActivity(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getInt returns 0 for a missing key, so extras without isRemoveDevice also select add
			// mode.
			isRemoveDevice = Integer
					.valueOf(bundle.getInt("isRemoveDevice"));
			Log.e("william", "isRemoveDevice = " + isRemoveDevice);
		}

		brandTitle = (TextView) findViewById(R.id.brand_list_title);

		if (isRemoveDevice > 0) {
			brandTitle
					.setText(getResources().getString(R.string.setting_the_room_for_remove_node));
		} else {
			brandTitle
					.setText(getResources().getString(R.string.setting_the_room_for_add_node));
		}

		cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The attached adapter tells which level is shown. On the brand list this closes
				// the screen, and on the model list it returns to brands and restores the title
				// for the current mode.
				if (deviceBrandList.getAdapter() == brandAdapter) {
					AllNewAddDeviceBrandandModel.this.finish();
				} else if (deviceBrandList.getAdapter() == brandDeviceAdapter) {
					deviceBrandList.setAdapter(brandAdapter);
					brandAdapter.notifyDataSetChanged();
					deviceBrandList.setSelection(ListPos);
					if (isRemoveDevice > 0) {
						brandTitle
								.setText(getResources().getString(R.string.setting_the_room_for_remove_node));
					} else {
						brandTitle
								.setText(getResources().getString(R.string.setting_the_room_for_add_node));
					}
				}
			}
		});

		brandArray = getResources().getStringArray(R.array.devieBrand);
		// Sorting ignores case, and append runs after the sort so the Other row is always last.
		Arrays.sort(brandArray, String.CASE_INSENSITIVE_ORDER);
		brandArray = append(brandArray, "Other Z-Wave device");

		brandAdapter = new BrandAdapter(AllNewAddDeviceBrandandModel.this);
		brandDeviceAdapter = new BrandDeviceAdapter(
				AllNewAddDeviceBrandandModel.this);
		deviceBrandList = (ListView) findViewById(R.id.deviceBrandist);
		deviceBrandList.setAdapter(brandAdapter);

		deviceBrandList
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// 這裡是停止後的動作
						if (scrollState == SCROLL_STATE_IDLE) {
							// Only the brand list's position is kept, so scrolling a model list
							// cannot overwrite the position to return to.
							if(deviceBrandList.getAdapter() == brandAdapter)
								ListPos = deviceBrandList.getFirstVisiblePosition();
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
					}
				});

	}

	/**
	 * Looks up the array resource named by the brand with spaces removed, e.g. "Acme Home" gives
	 * array acmehome, and stores it for the model adapter. An unknown name gives id 0, so
	 * getStringArray throws NotFoundException, which becomes false and leaves the brand list
	 * shown. The loop only prints derived step-image names and changes no state.
	 */
	public boolean getBrandDataArray(String arrayName) {
		boolean myReturn;
		try {
			int id = getResources().getIdentifier(
					arrayName.replaceAll(" ", ""), "array", getPackageName());
			brandDeviceArray = getResources().getStringArray(id);
			for (int i = 0; i < brandDeviceArray.length; i++) {
				String stepImage = brandDeviceArray[i].replaceAll("-", "")
						.replaceAll("/", "").toLowerCase()
						+ "_stepimg";
				System.out.println(selectBrand + "_" + stepImage);

			}
			myReturn = true;
		} catch (Resources.NotFoundException e) {
			Log.e(_TAG, "您沒有這個array,快點補!!");
			e.printStackTrace();
			myReturn = false;
		}
		return myReturn;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// The request code is the string resource id used when launching both settings screens, so
		// only their replies arrive here.
		case R.string.add_a_device:
	
			if (resultCode == Activity.RESULT_OK) {
				// The success code is passed on before closing, so the activity that started this
				// screen also receives RESULT_OK.
				setResult(resultCode);
				this.finish();
			}

			// A result code equal to the back view's id closes this screen without setting a
			// result.
			if (resultCode == R.id.back) {
				this.finish();
			}

			break;
		default:
			break;
		}
	}

	public class BrandAdapter extends BaseAdapter {
		private LayoutInflater myInflater;

		public BrandAdapter(Context c) {
			super();
			myInflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return brandArray.length;
		}

		@Override
		public Object getItem(int position) {
			return brandArray[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused. The listener
			// captures position to read its brand.
			final View view = myInflater.inflate(R.layout.device_brand, null);
			Button name = (Button) view.findViewById(R.id.name);
			name.setText(brandArray[position]);
			name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("william", "position = " + position + "  brandArray = " + brandArray[position]);
					// The Other row has no model list. It clears selectBrand and drawableName and
					// opens the settings screen directly with empty strings.
					if (!brandArray[position].equals("Other Z-Wave device")) {
						selectBrand = brandArray[position].replaceAll(" ", "")
								.toLowerCase();
						// The list switches to models only when the brand's array exists, so a
						// brand without one leaves the click with no visible effect.
						if (getBrandDataArray(brandArray[position])) {
							deviceBrandList.setAdapter(brandDeviceAdapter);
							brandAdapter.notifyDataSetChanged();
							brandTitle.setText(brandArray[position]);
						}
					} else {
						
						selectBrand = "";
						drawableName = "";
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("selectBrand", selectBrand);
						bundle.putString("drawableName", drawableName);
						intent.putExtras(bundle);
						if (isRemoveDevice > 0) {
							intent.setClass(AllNewAddDeviceBrandandModel.this,
									AllNewRemoveDeviceSetting.class);
						} else {
							intent.setClass(AllNewAddDeviceBrandandModel.this,
									AllNewAddDeviceSetting.class);
						}

						startActivityForResult(intent, R.string.add_a_device);
					}

				}
			});
			return view;
		}
	}

	public class BrandDeviceAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		RelativeLayout deviceModel_layout;

		public BrandDeviceAdapter(Context c) {
			super();
			myInflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return brandDeviceArray.length;
		}

		@Override
		public Object getItem(int position) {
			return brandDeviceArray[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = myInflater.inflate(R.layout.device_model, null);
			// The model name has hyphens and slashes removed and is lower-cased. For example,
			// brand acmehome with model "AB-12/3" looks up drawable acmehome_ab123_icon.
			drawableName = brandDeviceArray[position].replaceAll("-", "")
					.replaceAll("/", "").toLowerCase();
			Button name = (Button) view.findViewById(R.id.name);
			name.setText(brandDeviceArray[position]);
			ImageView deviceModel = (ImageView) view
					.findViewById(R.id.deviceModel);
			int imageResource = getResources().getIdentifier(
					selectBrand + "_" + drawableName + "_icon", "drawable",
					getPackageName());
			deviceModel.setImageResource(imageResource);

			deviceModel_layout = (RelativeLayout) view
					.findViewById(R.id.deviceModel_layout);
			deviceModel_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Recomputed here because getView overwrites the shared drawableName for each
					// row it builds, so by click time the field may hold another row's value.
					drawableName = brandDeviceArray[position].replaceAll("-",
							"").replaceAll("/", "").toLowerCase();
					Log.e("william", "selectBrand = " + selectBrand + "  brandDeviceArray = " + brandDeviceArray[position]+"  drawableName = " + drawableName);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("selectBrand", selectBrand);
					bundle.putString("drawableName", drawableName);
					intent.putExtras(bundle);
					if (isRemoveDevice > 0) {
						intent.setClass(AllNewAddDeviceBrandandModel.this,
								AllNewRemoveDeviceSetting.class);
					} else {
						intent.setClass(AllNewAddDeviceBrandandModel.this,
								AllNewAddDeviceSetting.class);
					}

					// Uses the same request code as the Other row, so onActivityResult treats both
					// replies alike.
					startActivityForResult(intent, R.string.add_a_device);
				}
			});

			return view;
		}
	}

	/**
	 * Returns a copy one element longer with element placed last, so [a, b] with c gives [a, b,
	 * c]. The input array itself is not changed.
	 */
	static <T> T[] append(T[] arr, T element) {
		final int N = arr.length;
		arr = Arrays.copyOf(arr, N + 1);
		arr[N] = element;
		return arr;
	}
	
	@Override
	public void onBackPressed() {
		// Back reuses the cancel button's logic, so it steps from models to brands before closing
		// the screen.
		cancel.performClick();
	}

}

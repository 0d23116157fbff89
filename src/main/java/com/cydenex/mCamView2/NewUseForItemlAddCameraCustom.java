/*
 * Four-page wizard for adding a camera, built on a ViewPager. Page 0 picks a model, page 1 picks
 * Wi-Fi or wired, page 2 starts the wired flow and page 3 starts the Wi-Fi flow. Pages move only
 * through handlers that call setCurrentItem. The cancel button, which the back key also triggers,
 * steps backward, going from page 3 straight to page 1 and closing on page 0. Picking a model
 * stores selectModel and sets the pictures on pages 2 and 3, and the Wi-Fi flow also receives the
 * model as "Model". onPageSelected sets the titles for each page. onActivityResult passes success
 * or result code 881 back to the caller and finishes, or goes back to page 0 on result code 666.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydenex.utility.ZwaveShareData;

import java.util.ArrayList;
import java.util.List;

public class NewUseForItemlAddCameraCustom extends Activity implements ViewPager.OnPageChangeListener {

    static final String _TAG = "AddCameraCustom";
    ViewPagerListen mViewPager;
    List<View> viewList;

    /**
     * v1 to v4 and view1 to view4 refer to the same four inflated pages; the handlers below use
     * the view fields.
     */
    View v1, v2, v3, v4;
    View view1, view2, view3, view4;
    Button cancel;
    Intent intent;
    Bundle bundle;
    CameraData cd;
    /**
     * Set only by selectAnimationWithCamera; it stays 0 until a model row is tapped and is sent to
     * the Wi-Fi setup as "Model".
     */
    int selectModel;

    TextView top_title;
    RelativeLayout layout_title;
    TextView text_title;

    ZwaveShareData shareData = ZwaveShareData.instance();


    /**
     * Read from the incoming "Home" extra, but both connect buttons overwrite it with 1 before
     * launching.
     */
    int from_home = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_add_cam);
        ControlProcess.getInstance().addActivity(this);

        top_title = findViewById(R.id.top_title);
        layout_title = findViewById(R.id.layout_title);
        text_title = findViewById(R.id.text_title);

        NewHomeListPage.skip_check_network = true;

        bundle = this.getIntent().getExtras();
        if (bundle != null) {
            cd = (CameraData) bundle.getSerializable("CameraData");
            from_home = bundle.getInt("Home");
        }

        LayoutInflater mInflater = getLayoutInflater();
        mInflater = LayoutInflater.from(this);
        v1 = mInflater.inflate(R.layout.new_add_select_model, null);
        v2 = mInflater.inflate(R.layout.new_add_select_wifiorwired, null);
        v3 = mInflater.inflate(R.layout.new_add_select_wired, null);
        v4 = mInflater.inflate(R.layout.new_add_select_wifi, null);

        // List order is page order, so indexes 0 to 3 here are the positions used by
        // setCurrentItem and onPageSelected.
        viewList = new ArrayList<>();
        viewList.add(v1);
        viewList.add(v2);
        viewList.add(v3);
        viewList.add(v4);

        view1 = viewList.get(0);
        view2 = viewList.get(1);
        view3 = viewList.get(2);
        view4 = viewList.get(3);


        mViewPager = findViewById(R.id.viewpager);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setAdapter(new ScreenPagerAdapter(viewList));
        mViewPager.setCurrentItem(0);

        // Called with false before any handler is attached, so the handlers below decide which
        // page is shown.
        mViewPager.setScrollble(false);

        //back key
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 3 is reached from page 1 by the Wi-Fi choice, so going back skips the wired
                // page 2; from page 2 or 1 it steps back one page, for example 2 to 1 and 1 to 0.
                if (mViewPager.getCurrentItem() != 0) {
                    if (mViewPager.getCurrentItem() == 3) {
                        mViewPager.setCurrentItem(1);
                    } else {
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
                    }

                } else {
                    finish();
                }
            }

        });


        //First page event
        RelativeLayout model1 = view1.findViewById(R.id.layout_model1);
        RelativeLayout model2 = view1.findViewById(R.id.layout_model2);

        model1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);

                // Both model rows move to page 1 and then fill the later pages' pictures, so pages
                // 2 and 3 already show the chosen model before the user reaches them.
                selectAnimationWithCamera(201);
            }
        });

        model2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
                selectAnimationWithCamera(151);
            }
        });


        //Sceond page event
        RelativeLayout wifi_layout = view2.findViewById(R.id.wifi_layout);
        RelativeLayout wired_layout = view2.findViewById(R.id.wired_layout);

        wifi_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                final TextView customTitleView = new TextView(NewUseForItemlAddCameraCustom.this);
                customTitleView.setText(getResources().getString(R.string.new_add_wifi_dialog_title));
                customTitleView.setBackgroundColor(getResources().getColor(R.color.white));
                customTitleView.setPadding(10, 10, 10, 10);
                customTitleView.setGravity(Gravity.CENTER);
                customTitleView.setTextColor(Color.BLACK);
                customTitleView.setTextSize(25);


                // The dialog cannot be cancelled, so OK is the only way out of it, and it moves
                // straight to the Wi-Fi page 3.
                AlertDialogiOSLike ab = new AlertDialogiOSLike(NewUseForItemlAddCameraCustom.this);
                ab.setCustomTitle(customTitleView);

                ab.setMessage(R.string.new_add_wifi_dialog_msg);
                ab.setCancelable(false);


                ab.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                mViewPager.setCurrentItem(3);

                            }
                        }
                ).show();
            }
        });

        wired_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wired choice goes to page 2 without a dialog.
                mViewPager.setCurrentItem(2);
            }
        });

        //Third page event
        Button wired_button = view3.findViewById(R.id.wired_connect);
        wired_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local Intent below hides the intent field, while the bundle field is still
                // replaced and shared.
                from_home = 1;
                Intent intent = new Intent();
                bundle = new Bundle();
                bundle.putSerializable("CameraData", cd);
                bundle.putInt("Home", from_home);
                intent.putExtras(bundle);
                intent.setClass(NewUseForItemlAddCameraCustom.this, IdPasswordSettingsCustom.class);
                startActivityForResult(intent, 0);

            }
        });


        //fouth page event
        Button wifi_button = view4.findViewById(R.id.wifi_connect);
        wifi_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                from_home = 1;
                Intent intent = new Intent();
                bundle = new Bundle();
                bundle.putSerializable("CameraData", cd);
                bundle.putInt("Home", from_home);
                // Passes the stored model value; only the Wi-Fi flow receives it, and the wired
                // flow gets just CameraData and "Home".
                bundle.putInt("Model", selectModel);
                intent.putExtras(bundle);
                intent.setClass(NewUseForItemlAddCameraCustom.this, WifiEasyEasySetupCustom.class);
                startActivityForResult(intent, 0);

            }
        });


    }

    @Override
    public void onPageSelected(int position) {
        Log.i("jordan", "onPageSelected = " + position);
        // Pages 0 and 1 show the extra title layout with a message, and pages 2 and 3 hide it and
        // change only the top title.
        switch (position) {
            case 0:
                top_title.setText(getResources().getString(R.string.new_select_camera_title));
                layout_title.setVisibility(View.VISIBLE);
                text_title.setText(getResources().getString(R.string.new_select_camera_msg));

                break;

            case 1:
                top_title.setText(getResources().getString(R.string.new_select_wifiorwired_title));
                layout_title.setVisibility(View.VISIBLE);
                text_title.setText(getResources().getString(R.string.new_select_wifiorwired_msg));
                break;

            case 2:
                top_title.setText(getResources().getString(R.string.new_wired_connection_title));
                layout_title.setVisibility(View.GONE);
                break;

            case 3:
                top_title.setText(getResources().getString(R.string.new_add_wifi_powerup_title));
                layout_title.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Stores the model and, for 201 or 151, sets the wired picture on page 2 and starts a matching
     * animation on page 3; any other value is stored but changes no picture.
     */
    private void selectAnimationWithCamera(int selectModel) {
        //third and fourth page images
        ImageView wired_img = view3.findViewById(R.id.wired_img);
        ImageView wifi_img = view4.findViewById(R.id.wifi_img);

        this.selectModel = selectModel;

        switch (selectModel) {
            case 201:
                wired_img.setImageResource(R.drawable.new_add_wired_722);
                animStart(wifi_img, R.anim.anim_powerup_722);
                break;

            case 151:
                wired_img.setImageResource(R.drawable.new_add_wired_731);
                animStart(wifi_img, R.anim.anim_powerup_731);
                break;
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {

        Log.i("AddCameraCustom", "onPageScrollStateChanged");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        Log.i("AddCameraCustom", "onPageScrollStateChanged");
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 881 from a child is passed back to this screen's caller unchanged, along
        // with its CameraData.
        int camSame = 881;

        Log.e("jordan", "resultCode = " + resultCode);
        // On RESULT_OK from a request-0 launch, the returned camera's online status is checked and
        // the CameraData is returned as RESULT_OK; the checks below compare other result codes and
        // so do not run again for it.
        if ((Activity.RESULT_OK == resultCode) && (requestCode == 0)) {
            if (data != null) {
                CameraData cd;
                Bundle _bundle = data.getExtras();
                if (_bundle != null) {
                    cd = (CameraData) _bundle.getSerializable("CameraData");
                    NewHomeListPage.sendCheckOneCamIDsOnlineStatusRequst(cd.camId);

                    bundle = new Bundle();
                    intent = new Intent();
                    bundle.putSerializable("CameraData", cd);
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                }
            }
            finish();
        }

        // This is checked for any request code, and like the OK branch it finishes even when the
        // child sent no data.
        if (camSame == resultCode) {
            if (data != null) {
                CameraData cd;
                Bundle _bundle = data.getExtras();
                if (_bundle != null) {
                    cd = (CameraData) _bundle.getSerializable("CameraData");
                    bundle = new Bundle();
                    intent = new Intent();
                    bundle.putSerializable("CameraData", cd);
                    intent.putExtras(bundle);
                    setResult(camSame, intent);
                }
            }
            finish();
        }

        // Result code 666 keeps this screen open and sends the wizard back to the model page.
        if (666 == resultCode) {
            mViewPager.setCurrentItem(0);

        }
    }

    public void onBackPressed() {
        // Going through the cancel button keeps back-key behavior the same as its page-stepping
        // logic, rather than always closing the screen.
        cancel.performClick();
    }

    /**
     * rId must name an animation-list drawable, because the drawable set on img is cast to
     * AnimationDrawable before it is started.
     */
    public void animStart(ImageView img, int rId) {
        img.setImageResource(rId);
        AnimationDrawable Animation = (AnimationDrawable) img.getDrawable();
        Animation.start();
    }


}

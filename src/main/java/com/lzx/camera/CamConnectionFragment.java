/*
 * Fragment version of the camera connection screen. The connect button warns about mobile data on
 * older Android, then checks the camera Wi‑Fi and SJCamManager's camera before connect shows a
 * progress dialog and starts the connection. On success, a flagged SD card status stops at a
 * prompt: cancel retries with the check turned off, and format erases the card. Otherwise the
 * camera model is saved and the control activity opens. A handler chains three camera commands
 * that pass the phone hotspot's name and password, then opens airplane-mode settings and sets a
 * flag so the next onResume reconnects.
 */
package com.lzx.camera;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evretia.livelibrary.LivingSettingActivity;
import com.google.android.material.snackbar.Snackbar;
import com.lzx.camera.core.CameraInfoModel;
import com.lzx.camera.core.SJCamManager;
import com.lzx.camera.core.SJCamResponse;
import com.lzx.camera.core.SJCamera;
import com.lzx.camera.core.callback.OnConnectionCameraListener;
import com.lzx.camera.core.callback.SJCamResponseListener;
import com.lzx.camera.ly.LYCameraProtocol;
import com.lzx.camera.qr.QRCodeUtil;
import com.lzx.camera.station.Hotspot;
import com.lzx.camera.station.ModeHotspotListener;
import com.lzx.camera.station.StationModeHelper;
import com.lzx.camera.utils.Console;
import com.lzx.camera.utils.ToastUtils;
import com.lzx.camera.wifi.NetworkUtils;

/**
 * 功能: 连接相机界面
 */
public class CamConnectionFragment extends Fragment implements View.OnClickListener, OnConnectionCameraListener {

  /**
   * connect() and the success callback use this without a null check, so it must be created before
   * either runs.
   */
  private ProgressDialog mProgressDialog;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.activity_connection,container,false);

  }

  private TextView Live;
  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    getActivity().findViewById(R.id.btn_connrction).setOnClickListener(this);
    // Found in the host activity's view tree rather than in the inflated view; tapping it opens
    // LivingSettingActivity.
    Live=getActivity().findViewById(R.id.live);
    Live.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(getContext(), LivingSettingActivity.class));
      }
    });
  }
  private void  showConnectTips(String qr) {
    AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
    View view=View.inflate(getContext(),R.layout.qr_code,null);
    builder.setView(view);
    builder.setCancelable(true);
    final ImageView image=(ImageView) view.findViewById(R.id.image_qr);
    // Renders qr as a 960 by 960 bitmap inside a cancelable dialog built from the qr_code layout.
    Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(qr, 960, 960);
    image.setImageBitmap(bitmap);
    builder.create();
    builder.show();

  }

  @Override
  public void onClick(View v) {
    // Below API 23, enabled mobile data only raises a red snackbar and no connection is tried;
    // from API 23 on this check is skipped.
    if( Build.VERSION.SDK_INT < Build.VERSION_CODES.M && NetworkUtils.isDataEnable(v.getContext()) ){
      Snackbar snackbar = Snackbar.make(v, R.string.cellular_network_enable_tips, Snackbar.LENGTH_LONG);
      snackbar.getView().setBackgroundColor(Color.RED);
      snackbar.setActionTextColor(Color.WHITE);
      snackbar.show();
    } else {
      if( !SJCamera.isConnectionCamWifi(getContext()) ) {//没有连接到摄像头
        onNotConnectionToCameraWifi();
      } else {
        // Created only after the Wi‑Fi check passes, so it exists before connect() runs from this
        // path.
        if( mProgressDialog == null  ){
          mProgressDialog = new ProgressDialog(getActivity());
          mProgressDialog.setCancelable(false);
        }
        //初始化 SJCamera
        SJCamManager.initCamera(getContext());

        if( !SJCamManager.hasCamera() ) {//当前连接的wifi 不是摄像头wifi
          ToastUtils.show(getContext(), "Oh...");
        }else{

          //显示等待框

          connect();

        }
      }
    }

  }

  /**
   * Called from the click, from the SD card prompt's cancel and from onResume after the settings
   * visit.
   */
  public void connect() {

    mProgressDialog.show();
    //连接摄像头
    SJCamManager.getCamera().connection(getContext(), CamConnectionFragment.this);

  }

  /**
   * 设备未连接到摄像头wifi，弹窗提示用户去连接
   */
  public void onNotConnectionToCameraWifi() {
    new androidx.appcompat.app.AlertDialog.Builder(getContext())
        .setMessage(R.string.check_wifi)
        .setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            startActivity(NetworkUtils.wifiPickIntent());
          }
        })
        .setNegativeButton(getString(R.string.dialog_cancel), null).show();
  }


  /**
   * 连接上摄像头
   * @param camera 相机获取到的相机信息
   */
  @Override
  public void onConnectionToCameraSuccess(CameraInfoModel camera) {
    Console.log("相机型号："+camera.getCameraModel());
    // With the check on, status 33 or 17 stops at the SD card prompt instead of the control
    // activity; for example, 17 shows the low-speed tip. Any other status, or the check turned
    // off, saves the model and jumps.
    if (checkSdcardStatus
        && (camera.sdcard_status==33 || camera.sdcard_status==17) ) {
      onCameraSdcardUnknownFormat(camera.sdcard_status);
    }else {
      //设置当前用户相机的模式
      SJCamera.setUseCameraModel(getContext(), camera.getCameraModel() );

      Log.d("timercount", "onConnectionToCameraSuccess: ------fragment-----------    已经设置好了当前用户相机的模式");

      Log.d("timercount", "onConnectionToCameraSuccess:  -----------fragment跳转----------   "+System.currentTimeMillis());
      //跳转到预览页
      SJCamManager.jumpToControlActivity(getContext());
      Log.d("timercount", "onConnectionToCameraSuccess: ----------fragment-------    设置好后已经跳转到预览页面");

    }

    // Dismissed on both branches, so the SD card prompt takes the dialog's place.
    if( mProgressDialog.isShowing() ){
      mProgressDialog.dismiss();
    }
  }

  @Override
  public void onCannectionToCameraError() {
    ToastUtils.show(getContext(), R.string.conn_cam_fail);
    if( mProgressDialog != null ){ mProgressDialog.dismiss(); }
  }

  /**
   * Starts true, and the only write sets it to false on the prompt's cancel, so after one cancel
   * every later connection in this fragment skips the SD card check.
   */
  private boolean checkSdcardStatus = true;

  @Override
  public void onCameraSdcardUnknownFormat(int fs) {
    // -1 means no known status; any fs other than 33 or 17 returns without a dialog.
    int tipsResId = -1;
    if ( fs==33 ) {
      tipsResId = R.string.tips_format_sdcard_for_long;
    }else if ( fs==17 ) {
      tipsResId = R.string.tips_format_sdcard_for_low_speed;
    }
    if ( tipsResId==-1 ) {
      return;
    }

    new androidx.appcompat.app.AlertDialog.Builder(this.requireContext())
        .setMessage(tipsResId).setCancelable(false)
        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Turning the check off before reconnecting keeps the same status from bringing the
            // prompt back on the retry.
            checkSdcardStatus = false;
            connect();
          }
        })
        .setPositiveButton(R.string.text_format, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            format();
          }
        }).show();
  }

  /**
   * Formats the card and only reports the result; it neither reconnects nor opens the control
   * activity afterwards.
   */
  private void format() {
    if ( mProgressDialog!=null ) {
      mProgressDialog.show();
    }
    SJCamManager.getCamera().formatCameraSDCard(new SJCamResponseListener<SJCamResponse>() {
      @Override
      public void onResponseSuccess(SJCamResponse sjCamResponse) {
        if ( mProgressDialog!=null ) {
          mProgressDialog.dismiss();
        }
        // isAdded guards requireContext, which throws once the fragment is detached.
        if ( sjCamResponse.isSuccess() && isAdded() ) {
          ToastUtils.show(requireContext(), R.string.format_sdc_success_tip);
        }
      }

      @Override
      public void onResponseError() {
        if ( mProgressDialog!=null ) {
          mProgressDialog.dismiss();
        }
      }
    });
  }

  /**
   * Command codes the hotspot chain sends through LYCameraProtocol: 3032 carries text, 3033 a
   * number and 3018 no argument.
   */
  private int WIFIAPP_CMD_SEND_SSID_PASSHRASE = 3032;

  private int WIFIAPP_CMD_SET_WIFI_CONNECT_MODE = 3033;

  private int WIFIAPP_CMD_RECONNECT_WIFI = 3018;
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);
      switch (msg.what){
        case 0:
          StationModeHelper.getInstance(getContext()).getHotspot();
          StationModeHelper.getInstance(getContext()).setModeHotspotListener(new ModeHotspotListener() {

            @Override
            public void getHotspot(Hotspot hotspot) {
              Log.d("152313213", "getHotspot:  ------------------------------  回调 0"  );
              protocol=new LYCameraProtocol();
              // Name and password are sent as one string joined by a colon; for example, name Cam
              // and password 12345678 give Cam:12345678.
              protocol.sendCmdWithStr(WIFIAPP_CMD_SEND_SSID_PASSHRASE, hotspot.getHotspotName()+":"+hotspot.getHotspotPsd(), new SJCamResponseListener<SJCamResponse>() {

                @Override
                public void onResponseSuccess(SJCamResponse sjCamResponse) {
                  Log.d("152313213", "onResponseSuccess:  ----------------------   回调1   "+sjCamResponse.getStateCode());
                  if (sjCamResponse.getStateCode()==SJCamResponse.CODE_SUCCESS){
                    try {
                      // Each step runs only when the previous reply's state code equals
                      // CODE_SUCCESS, with a one-second sleep before the next command. Any other
                      // code ends the chain with no message, while onResponseError shows a toast.
                      Thread.sleep(1000);
                      protocol.sendCmdWithPar(WIFIAPP_CMD_SET_WIFI_CONNECT_MODE, 1, new SJCamResponseListener<SJCamResponse>() {
                        @Override
                        public void onResponseSuccess(SJCamResponse sjCamResponse) {
                          Log.d("152313213", "onResponseSuccess:  ----------------------   回调2   "+sjCamResponse.getStateCode());
                          if (sjCamResponse.getStateCode()==SJCamResponse.CODE_SUCCESS) {
                            try {
                              //指令间隔1秒
                              Thread.sleep(1000);
                              // The reply to the reconnect command is not awaited; message 1 is
                              // posted straight away with the hotspot attached.
                              protocol.sendCmd(WIFIAPP_CMD_RECONNECT_WIFI);
                              Message message=new Message();
                              message.what=1;
                              message.obj=hotspot;
                              handler.sendMessage(message);
                            } catch (InterruptedException e) {
                              e.printStackTrace();
                            }
                          }
                        }
                        @Override
                        public void onResponseError() {
                          Toast.makeText(getContext(),"模式开启失败",Toast.LENGTH_SHORT).show();
                        }
                      });
                    } catch (InterruptedException e) {
                      e.printStackTrace();
                    }
                  }
                }

                @Override
                public void onResponseError() {
                  Toast.makeText(getContext(),"模式开启失败",Toast.LENGTH_SHORT).show();
                }
              });
            }
          });
          break;
        case 1:
          Log.d("152313213", "handleMessage:  ----------------------   开启热点"  );
          // Opens airplane-mode settings and sets the flag, so coming back to this fragment
          // triggers connect() in onResume.
          startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
          isOutToHotspot = true;
          break;
      }
    }
  };
  /**
   * Set in the hotspot callback and reused by the nested callbacks for the follow-up commands.
   */
  LYCameraProtocol protocol;
  boolean isOutToHotspot;

  @Override
  public void onResume() {
    super.onResume();
    // Cleared once used, so only the first resume after the settings page reconnects.
    if (isOutToHotspot){
      isOutToHotspot = false;
      connect();
    }
  }
}

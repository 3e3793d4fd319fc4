/*
 * Full-screen activity from which the user connects to the camera over its Wi‑Fi. A tap on the
 * connect button checks that the phone is on the camera's Wi‑Fi, initialises SJCamManager,
 * confirms that a camera was found, then shows a blocking progress dialog and starts the
 * connection with this activity as the listener. The success callback stores the camera model and
 * opens the control activity, and both outcomes dismiss the dialog.
 */
package com.lzx.camera;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lzx.camera.core.CameraInfoModel;
import com.lzx.camera.core.SJCamManager;
import com.lzx.camera.core.SJCamera;
import com.lzx.camera.core.callback.OnConnectionCameraListener;
import com.lzx.camera.utils.ToastUtils;
import com.lzx.camera.wifi.NetworkUtils;

public class CamConnectionActivity extends AppCompatActivity implements View.OnClickListener, OnConnectionCameraListener {

    /**
     * Created on the first click and reused; it cannot be cancelled, so it stays up until a
     * connection callback dismisses it.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_connection);
        ImageView iv_bg = (ImageView) findViewById(R.id.iv_bg);
        // Glide's load(int) treats the int as a drawable resource id and crops it to fill the
        // background.
        int cameraModel = SJCamera.getCameraModelConver(this);
        GlideApp.with(this)
                .load(cameraModel)
                .centerCrop()
                .into(iv_bg);
        findViewById(R.id.btn_connrction).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if( mProgressDialog == null  ){
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        // Wi‑Fi is checked before initCamera, so off the camera network the user only gets the
        // network prompt and no camera is set up.
        if( !SJCamera.isConnectionCamWifi(this) ) {//没有连接到摄像头
            onNotConnectionToCameraWifi();
        } else {

            //初始化 SJCamera
            SJCamManager.initCamera(this);

            // initCamera runs on every tap and hasCamera is read right after it; if there is no
            // camera, a toast is the only feedback.
            if( !SJCamManager.hasCamera() ) {//当前连接的wifi 不是摄像头wifi

                ToastUtils.show(this, "Oh...");

            }else{

                //显示等待框
                mProgressDialog.show();
                //连接摄像头
                SJCamManager.getCamera().connection(this, this);
            }
        }
    }

    /**
     * 设备未连接到摄像头wifi，弹窗提示用户去连接
     */
    public void onNotConnectionToCameraWifi() {
        new AlertDialog.Builder(this)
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
        Log.d("timercount", "syncConnection: -----------------------------------  设置当前用户相机的模式    "+System.currentTimeMillis());

        //设置当前用户相机的模式
        SJCamera.setUseCameraModel(this, camera.getCameraModel() );

        Log.d("745313212132", "onConnectionToCameraSuccess:  -----------------------------   跳转    "+System.currentTimeMillis());
        //跳转到预览页
        SJCamManager.jumpToControlActivity(this);
        Log.d("timercount", "syncConnection: -----------------------------------  设置好后已经跳转到预览页面    "+System.currentTimeMillis());
        // The null check covers a callback that arrives before any click has created the dialog.
        if( mProgressDialog != null ){ mProgressDialog.dismiss(); }


    }

    /**
     * Closes the dialog, as a success does before the screen moves on to the control activity.
     */
    @Override
    public void onCannectionToCameraError() {
        // Once the dialog is gone, the user can tap connect again to retry.
        ToastUtils.show(this, R.string.conn_cam_fail);
        if( mProgressDialog != null ){ mProgressDialog.dismiss(); }
    }

    /**
     * Left empty, so the SD card status is ignored here; the fragment's version of this callback
     * prompts the user to format instead.
     */
    @Override
    public void onCameraSdcardUnknownFormat(int fs) {

    }
}

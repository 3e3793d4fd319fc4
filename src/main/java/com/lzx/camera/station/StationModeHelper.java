/*
 * Shows two dialogs that drive connection setup. choseMode asks the user to pick AP or station
 * mode and reports the choice through a ModeTypeChoseListener. getHotspot collects a hotspot name
 * and password, reports them through a ModeHotspotListener and stores them via
 * SharedPreferencesUtils. One instance is shared, but each getInstance call replaces the Context
 * both dialogs are built with.
 */
package com.lzx.camera.station;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lzx.camera.R;

public class StationModeHelper {

    private static StationModeHelper instance;
    private static Context mContext;

    /**
     * Values sent to modeChoseCallBack: the positive button maps to AP_MODE (0), the negative
     * button to STATION_MODE (1).
     */
    public final static int AP_MODE = 0;
    public final static int STATION_MODE = 1;
    private ModeTypeChoseListener modeTypeChoseListener;
    private ModeHotspotListener modeHotspotListener;

    private StationModeHelper() {
    }

    /**
     * mContext is overwritten on every call, even when the instance already exists, so the last
     * caller's context is used for later dialogs.
     */
    public static StationModeHelper getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            instance = new StationModeHelper();
        }
        return instance;
    }

    private AlertDialog mDialog;

    public void choseMode() {
        // The buttons get null listeners here; the real handlers are attached in onShow, because
        // getButton returns the buttons only once the dialog is shown.
        mDialog = new AlertDialog.Builder(mContext).setPositiveButton(mContext.getResources().getString(R.string.station_mode_ap), null)
                .setNegativeButton(mContext.getResources().getString(R.string.station_mode_station), null).create();
        mDialog.setMessage(mContext.getResources().getString(R.string.station_mode_chose_message));
        // Not cancelable, so the dialog closes only when one of the two modes is picked.
        mDialog.setCancelable(false);
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // With no listener set, the choice is dropped and the dialog just closes.
                        if (modeTypeChoseListener != null) {
                            modeTypeChoseListener.modeChoseCallBack(AP_MODE);
                        }
                        mDialog.dismiss();
                    }
                });
                mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (modeTypeChoseListener != null) {
                            modeTypeChoseListener.modeChoseCallBack(STATION_MODE);
                        }
                        mDialog.dismiss();
                    }
                });
            }
        });
        mDialog.show();
    }

    public void setModeTypeChoseListener(ModeTypeChoseListener modeTypeChoseListener) {
        this.modeTypeChoseListener = modeTypeChoseListener;
    }

    /**
     * Holds the shown dialog so the Finish handler can dismiss it.
     */
    Dialog HotspotDialog;
    private EditText SSID;
    private EditText PSW;
    private Button Finish;

    public void getHotspot() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = View.inflate(mContext,R.layout.input_hotspot_dialog_layout,null);
        builder.setView(view);
        // Cancelable, unlike the mode dialog; cancelling reports nothing and saves nothing.
        builder.setCancelable(true);

        SSID = (EditText) view.findViewById(R.id.hotspot_ssid_ed);
        PSW = (EditText) view.findViewById(R.id.hotspot_psw_ed);
        // Prefills the fields with the last saved values, or empty strings when none exist.
        SSID.setText(SharedPreferencesUtils.getInstance(mContext).getHotspotSSID());
        PSW.setText(SharedPreferencesUtils.getInstance(mContext).getHotspotPSD());
        Finish = (Button) view.findViewById(R.id.hotspot_finish);
        Finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both fields must be non-empty, otherwise a toast is shown and the dialog stays
                // open; a value of only spaces passes this check.
                if (SSID.getText() == null || SSID.getText().toString().equals("") || PSW.getText() == null || PSW.getText().toString().equals("")){
                    Toast.makeText(mContext,mContext.getResources().getString(R.string.hot_spot_all_information),Toast.LENGTH_SHORT).show();
                }else {
                    HotspotDialog.dismiss();
                    if (modeHotspotListener != null) {
                        modeHotspotListener.getHotspot(new Hotspot(SSID.getText().toString(), PSW.getText().toString()));
                        // Values are stored only when a listener is set, so input entered with no
                        // listener is neither reported nor saved.
                        SharedPreferencesUtils.getInstance(mContext).saveHotspotData(SSID.getText().toString(), PSW.getText().toString());
                    }
                }
            }
        });
        // show() creates and shows the dialog, and HotspotDialog is assigned before any click can
        // reach the Finish handler.
        HotspotDialog = builder.show();
    }

    /**
     * The listener is read when Finish is clicked, so it may be set after getHotspot as long as
     * that happens before the click.
     */
    public void setModeHotspotListener(ModeHotspotListener modeHotspotListener) {
        this.modeHotspotListener = modeHotspotListener;
    }
}

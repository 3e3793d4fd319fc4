/*
 * Lists the connected camera's settings and turns a row tap into a camera command chosen by the
 * row's type. A list opens a choice dialog, a toggle flips, Wi-Fi opens a form, and format or
 * reset ask for confirmation first. Each command goes out asynchronously through the SJCamera held
 * since onCreate. Its reply arrives in a Reply subclass that shows a toast and, for value changes,
 * redraws the tapped row.
 */
package com.lzx.camera;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzx.camera.core.SJCamManager;
import com.lzx.camera.core.SJCamResponse;
import com.lzx.camera.core.SJCamera;
import com.lzx.camera.core.SJCameraSettingItem;
import com.lzx.camera.core.callback.OnCamSettingsClickListener;
import com.lzx.camera.core.callback.SJCamResponseListener;
import com.lzx.camera.core.params.CamSettingsAdapter;
import com.lzx.camera.utils.ToastUtils;

import java.util.List;

/**
 * The camera's settings, as the camera reported them at connection: a tap on a row changes that
 * setting on the camera, by the row's type.
 */
public class CamSettingsActivity extends AppCompatActivity implements OnCamSettingsClickListener {
    private SJCamera mCamera;
    private List<SJCameraSettingItem> mItems;
    private CamSettingsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cam_settings);
        // With no connected camera the screen closes at once, and the return keeps the rest of
        // onCreate from reaching for a camera.
        if (!SJCamManager.hasCamera()) {
            finish();
            return;
        }
        setTitle(R.string.settings);
        mCamera = SJCamManager.getCamera();
        // The adapter shows this same list, so the position from a click indexes both.
        mItems = mCamera.getCameraParams();
        mAdapter = new CamSettingsAdapter(mItems, this, this);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onCamSettingsClick(int position) {
        final SJCameraSettingItem item = mItems.get(position);
        switch (item.type) {
            case SJCameraSettingItem.Type.LIST:
                // The dialog needs an array of labels. Each entry's value is its label, and its
                // command is what gets sent.
                String[] values = new String[item.list.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = item.list.get(i).value;
                }
                new AlertDialog.Builder(this)
                        .setTitle(item.title)
                        .setSingleChoiceItems(values, item.getDefaultId(), (dialog, which) -> {
                            dialog.dismiss();
                            change(position, item, item.list.get(which).command);
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                break;
            case SJCameraSettingItem.Type.TOGGLE:
                // the first value is off, the second on
                change(position, item, item.list.get(item.getDefaultId() > 0 ? 0 : 1).command);
                break;
            case SJCameraSettingItem.Type.WIFISETTING:
                showWifiDialog();
                break;
            case SJCameraSettingItem.Type.FORMATSDCARD:
                // Formatting only starts after the user confirms. The reply's success flag picks
                // between the success and failure toasts.
                confirm(R.string.format_tips, () -> mCamera.formatCameraSDCard(new Reply() {
                    @Override
                    public void onResponseSuccess(SJCamResponse response) {
                        ToastUtils.show(CamSettingsActivity.this, response.isSuccess() ? R.string.format_sdc_success_tip : R.string.setting_failed);
                    }
                }));
                break;
            case SJCameraSettingItem.Type.RESET:
                // The reset also waits for confirmation. On success the screen finishes instead of
                // showing a toast.
                confirm(R.string.reset_tips, () -> mCamera.reSetCamera(new Reply() {
                    @Override
                    public void onResponseSuccess(SJCamResponse response) {
                        if (response.isSuccess()) {
                            finish();
                        } else {
                            ToastUtils.show(CamSettingsActivity.this, R.string.setting_failed);
                        }
                    }
                }));
                break;
            default:
                break;
        }
    }

    private void change(final int position, SJCameraSettingItem item, String command) {
        // The row is redrawn after any reply, accepted or not, so it shows whatever the item now
        // holds. An error reply only shows the failure toast through Reply and leaves the row
        // alone.
        mCamera.setting(item.cmd, command, new Reply() {
            @Override
            public void onResponseSuccess(SJCamResponse response) {
                if (!response.isSuccess()) {
                    ToastUtils.show(CamSettingsActivity.this, R.string.setting_failed);
                }
                mAdapter.notifyItemChanged(position);
            }
        }, false);
    }

    private void showWifiDialog() {
        View view = View.inflate(this, R.layout.input_hotspot_dialog_layout, null);
        final EditText ssid = view.findViewById(R.id.hotspot_ssid_ed);
        final EditText password = view.findViewById(R.id.hotspot_psw_ed);
        // show() returns the dialog so the form's own finish button can dismiss it, because the
        // dialog has no buttons.
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();
        view.findViewById(R.id.hotspot_finish).setOnClickListener(v -> {
            // Both fields must be filled. If either is empty, a hint is shown and the dialog stays
            // open.
            if (TextUtils.isEmpty(ssid.getText()) || TextUtils.isEmpty(password.getText())) {
                Toast.makeText(this, R.string.hot_spot_all_information, Toast.LENGTH_SHORT).show();
                return;
            }
            dialog.dismiss();
            mCamera.setCameraWifi(ssid.getText().toString(), password.getText().toString(), new Reply() {
                @Override
                public void onResponseSuccess(SJCamResponse response) {
                    ToastUtils.show(CamSettingsActivity.this, response.isSuccess() ? R.string.setting_done : R.string.setting_failed);
                }
            });
        });
    }

    /**
     * Shared by format and reset: the action runs only from the positive button, and cancel just
     * closes the dialog.
     */
    private void confirm(int messageId, Runnable action) {
        new AlertDialog.Builder(this)
                .setMessage(messageId)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (dialog, which) -> action.run())
                .show();
    }

    /**
     * A camera reply for this screen; an error shows the failure toast.
     */
    private abstract class Reply implements SJCamResponseListener<SJCamResponse> {
        /**
         * An error from any camera call on this screen ends here with the same failure toast, so
         * each subclass only handles a reply.
         */
        @Override
        public void onResponseError() {
            ToastUtils.show(CamSettingsActivity.this, R.string.setting_failed);
        }
    }
}

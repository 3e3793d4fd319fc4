/*
 * Shows a flat list of SJCameraSettingItem in a RecyclerView, using each item's type both as the
 * view type and to choose how the row shows its value. CATEGORY items get a plain header view.
 * Every other type shares one widget row whose style is set in onBindViewHolder: value text,
 * switch, arrow or plain text. Row clicks go to the listener with the row's position in the full
 * list, headers included; header rows have no click handler.
 */
package com.lzx.camera.core.params;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lzx.camera.App;
import com.lzx.camera.R;
import com.lzx.camera.core.SJCameraSettingItem;
import com.lzx.camera.core.callback.OnCamSettingsClickListener;
import com.lzx.camera.widget.CamSettingItemWidget;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class CamSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SJCameraSettingItem> mDatas;
    private LayoutInflater mInflater;
    private OnCamSettingsClickListener mListener;
    /**
     * Used only to look up string resources in checkNeedExchangeGet.
     */
    private Context mContext;

    public CamSettingsAdapter(List<SJCameraSettingItem> data, OnCamSettingsClickListener listener, Context context) {
        mDatas = data;
        mListener = listener;
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Created on the first call from the parent's context and reused for all later rows.
        if (mInflater == null)
            mInflater = LayoutInflater.from(parent.getContext());

        // The view type is the raw item type, so every type except CATEGORY maps to
        // ItemViewHolder.
        return viewType == SJCameraSettingItem.Type.CATEGORY
                ? new TitleViewHolder(mInflater.inflate(R.layout.view_sjcamcore_settings_item_header, parent, false))
                : new ItemViewHolder(mInflater.inflate(R.layout.view_sjcamcore_settings_normal, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int style = getItemViewType(position);
        SJCameraSettingItem item = mDatas.get(position);
        if (style == SJCameraSettingItem.Type.CATEGORY) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.tv_title.setText(item.title);
        } else {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.item.setTitle(item.title);
            switch (item.type) {
                case SJCameraSettingItem.Type.LIST:
                    String valueStr = item.getDefaultValue();//显示当前系统选中参数
                    // For example, "10S" in a Chinese locale becomes "10秒", while "120S" has four
                    // characters and goes to the resource lookup instead; replace swaps every
                    // capital S, but only for values of at most three characters.
                    if (valueStr.endsWith("S") && Locale.getDefault().getLanguage().toLowerCase().equals("zh")
                            && valueStr.length() < 4) {
                        valueStr = valueStr.replace("S","秒");
                    } else {
                        // A null result means no matching string resource exists, so the raw value
                        // is shown.
                        String exchanged = checkNeedExchangeGet(valueStr);
                        if (exchanged != null) {
                            valueStr = exchanged;
                        }
                    }

                    itemViewHolder.item.setDesc(valueStr);
                    itemViewHolder.item.setShowStyle(CamSettingItemWidget.STYLE_VALUE);
                    break;
                case SJCameraSettingItem.Type.TOGGLE://0: 关，1: 开
                    // Any id above 0 counts as on, so values above 1 also show the switch checked.
                    itemViewHolder.item.setChecked(item.getDefaultId() > 0);
                    itemViewHolder.item.setShowStyle(CamSettingItemWidget.STYLE_SWITCH);
                    break;
                case SJCameraSettingItem.Type.WIFISETTING:
                case SJCameraSettingItem.Type.FORMATSDCARD:
                case SJCameraSettingItem.Type.RESET:
                case SJCameraSettingItem.Type.TITLE:
                    // These rows show only their title and an arrow; no value text is set.
                    itemViewHolder.item.setShowStyle(CamSettingItemWidget.STYLE_ARROW);
                    break;
                case SJCameraSettingItem.Type.TEXT://只显示文字信息，比如SD卡剩余容量
                    String desc;
                    // cmd is compared with equals on the item, so TEXT rows need a non-null cmd or
                    // binding throws a NullPointerException.
                    if (item.cmd.equals("3017")) {
                        //SD卡剩余容量
                        float free = App.getApp().getSDCardFreeSpaceNum() / 1024f;//MB转换成GB
                        DecimalFormat df = new DecimalFormat("###0.00"); //格式化小数
                        desc = df.format(free)+"GB";
                    } else if (item.cmd.equals("3012")) {
                        //显示固件版本信息
                        desc = App.getApp().getFireworkversion();
                    } else {
                        desc = "";
                    }
                    itemViewHolder.item.setDesc(desc);
                    itemViewHolder.item.setShowStyle(CamSettingItemWidget.STYLE_TEXT);
                    break;
                case SJCameraSettingItem.Type.EX_DATA:
                    String defaultValue = item.getDefaultValue();
                    itemViewHolder.item.setDesc(defaultValue);
                    itemViewHolder.item.setShowStyle(CamSettingItemWidget.STYLE_TEXT);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Called only for positions below getItemCount, so mDatas is non-null here.
        return mDatas.get(position).type;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        CamSettingItemWidget item;

        public ItemViewHolder(@NonNull View itemView, OnCamSettingsClickListener listener) {
            super(itemView);
            item = itemView.findViewById(R.id.cw_item);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("=============");
                    if (listener != null)
                        listener.onCamSettingsClick(getLayoutPosition());
                }
            });
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            // The header layout's root view must itself be a TextView, or this cast fails.
            tv_title = (TextView) itemView;
        }
    }


    /**
     * 判断是否需要填充替换得到的值
     */
    private String checkNeedExchangeGet(String valueStr) {
        // Removes all spaces and uses the result as a string resource name in package
        // com.lzx.camera; for example, "Auto Off" is looked up as "AutoOff". getIdentifier returns
        // 0 when no such resource exists, which yields null.
        String temp = null;
        if (valueStr.contains(" ")) {
            temp = valueStr.replaceAll(" ", "");
        } else {
            temp = valueStr;
        }

        int id = mContext.getResources().getIdentifier(temp, "string", "com.lzx.camera");
        if (id != 0) {
            valueStr = mContext.getResources().getString(id);
            if (valueStr != null) {
                return valueStr;
            }
        }

        return null;
    }

}

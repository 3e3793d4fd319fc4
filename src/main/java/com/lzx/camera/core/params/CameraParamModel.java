/*
 * Gson-mapped description of one camera model's parameters: top-level fields plus per-language
 * lists of sections, each holding rows. getParams picks the section list for the device language
 * and falls back to English. Sections and rows both order by orderNo, and rows are sorted in place
 * each time getParamSubItem is called.
 */
package com.lzx.camera.core.params;

import android.text.TextUtils;

import com.lzx.camera.utils.SJCamTools;

import java.util.Collections;
import java.util.List;

/**
 * 相机所带参数信息实体类
 */
public class CameraParamModel implements Params{


	public String download;
	public String firmware;
	public String logo;
	public String version;
	public String modify_on;
	public boolean is_enabled;
	public int panoramictype;
	public int chip;
	public String devicename;
	public String support;
	public String company;
	/**
	 * Gson maps by field name here, so this field must be spelled exactly like the JSON key.
	 */
	public List<InternationalBean> International;

	public List<? extends ParamItem> getParams() {
		if (International == null || International.size() == 0)
			return null;

		String language = SJCamTools.getlanguage();
		InternationalBean english = null;
		InternationalBean current;
		// A match on the device language returns at once, so it wins even when it comes after
		// English; english keeps the last "en" entry seen. For example, device "de" with entries
		// fr and en gives en's sections, and with neither language present the result is null.
		for (InternationalBean bean : International) {
			String lang = bean.Language;
			if (TextUtils.isEmpty(lang))
				continue;

			if (lang.equalsIgnoreCase("en")) {
				english = bean;
			}
			
			if (lang.equalsIgnoreCase(language)) {
				current = bean;
				return current.section_array;
			}
		}

		return english == null ? null : english.section_array;
	}


	public int getChip() {
		return chip;
	}

	public boolean isEnable(){
		return is_enabled;
	}

	/**
	 * Returns the version field, which saveParams uses as the preferences key and the file name.
	 */
	public String getCameraModel(){
		return version;
	}

	public String getSupportUrl(){
		return support;
	}

	public static class InternationalBean{

		public String Language;
		public List<SectionArrayBean> section_array;

		public static class SectionArrayBean implements ParamItem, Comparable<SectionArrayBean>{

			private String title;
			private int orderNo;
			private List<RowArrayBean> row_array;

			public String getTitle() {
				return title;
			}

			public int getOrderOn() {
				return orderNo;
			}

			public List<? extends ParamSubItem> getParamSubItem() {
				try {
					// Sorts in place, so rows with orderNo 5 then 2 come back as 2 then 5; a null
					// row_array makes the sort throw, which is caught, and null is returned.
					Collections.sort(row_array);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return row_array;
			}
			@Override
			public int compareTo(SectionArrayBean o) {
				return this.orderNo - o.orderNo;
			}

			public static class RowArrayBean implements ParamSubItem, Comparable<RowArrayBean>{

				public String title;
				public int type;
				public int isQuickSettings;//是否在快速设置中显示(快速设置id)
				public int orderNo;
				public String cmd;
				public String paramValue;
				public List<String> list;

				@Override
				public int compareTo(RowArrayBean o) {
					return this.orderNo - o.orderNo;
				}

				public String getCmd() {
					return cmd;
				}
				public int getOrderOn() {
					return orderNo;
				}

				public String getTitle() {
					return title;
				}

				public int getType() {
					return type;
				}

				public List<String> getParams() {
					return list;
				}

				public int getQuickSettingsId() {
					return isQuickSettings;
				}

				public String getDefaultValue() {
					return paramValue;
				}
			}
		}
	}
}

/*
 * Fetches camera parameter definitions from a remote sync endpoint, stores each model's JSON in
 * SharedPreferences keyed by model, and reads them back with a fallback to bundled assets.
 * checkParam skips the request within CHECK_TIME of the last successful save and sends the last
 * sync time. The async response is parsed and handed to saveParams, which also writes copies under
 * the external cache and records both timestamps. getParams returns a parsed CameraParamModel,
 * optionally filtered by a ParamInterceptor, and parseCameraParams flattens it into header and row
 * items for the settings list.
 */
package com.lzx.camera.core.params;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzx.camera.core.SJCameraSettingItem;
import com.lzx.camera.utils.Console;
import com.lzx.camera.utils.SJCamTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 相机机型参数操作类
 */
public class CameraParamPresenter {

	/**
	 * 信息是否保存到本地
	 */
	private static boolean sSaveToLocal = true;

	private Context mContext;
	/**
	 * 检测更新的时间限制
	 */
	private static final int CHECK_TIME = 10 * 60 * 1000;
	/**
	 * 检测更新的时间戳
	 */
	private static final String KEY_LAST_CHECK_TIME = "check_time";
	/**
	 * 检测参数更新的时间戳
	 */
	private static final String KEY_CHECK_TIME = "cm_param_time";
	/**
	 * 服务器上的时间默认值
	 */
	private static final long DEFAULT_TIME = 1462464000l;
	private final SharedPreferences mPreferences;
	/**
	 * The base URL comes from the lzx.params.host system property when set, otherwise from the
	 * built-in default.
	 */
	private static final String HOST = System.getProperty("lzx.params.host", "http://camera-params.example");
	private static final String PARAM_NAME = "camera_params";
	/**
	 * 本地文件夹内容
	 */
	private static final String LOCAL_DIR = "caparams";

	public CameraParamPresenter(Context context) {
		this.mContext = context;
		mPreferences = context.getSharedPreferences(PARAM_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 检测更新相机参数信息
	 */
	public void checkParam() {
		// Without a network the method returns silently and leaves both timestamps untouched.
		if (!SJCamTools.isNetworkAvailable(mContext)){
			return;
		}

		long currentTime = System.currentTimeMillis();
		long lastTime = mPreferences.getLong(KEY_LAST_CHECK_TIME, 0l);
		// For example, lastTime 1,000,000 and now 1,300,000 give 300,000, below 600,000, so no
		// request is made; a lastTime of 0, meaning never saved, always passes.
		long changeTime = currentTime - lastTime;

		if (changeTime < CHECK_TIME) {
			//离上次更新时间小于10分钟---> 不用更新
			Console.log("距离上次更新时间<"+CHECK_TIME +" --->不用更新");
			return;
		}
		// Seconds since the epoch of the last save, or DEFAULT_TIME before any save; it is sent as
		// the synctime query.
		long synctime = mPreferences.getLong(KEY_CHECK_TIME, DEFAULT_TIME);
		// The scalars converter makes the body a raw String, which Gson parses below.
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(HOST)
				.addConverterFactory(ScalarsConverterFactory.create())
				.build();

		CameraParamApi cameraParamApi = retrofit.create(CameraParamApi.class);
		Call<String> call = cameraParamApi.getParams(synctime);
		// The call runs asynchronously; on Android, Retrofit delivers these callbacks on the main
		// thread.
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				try {
					Type ty = new TypeToken<List<CameraParamModel>>(){}.getType();
					//将json格式的字符串转成list集合
					List<CameraParamModel> params = new Gson().fromJson(response.body(), ty);
					saveParams(params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Failures leave KEY_LAST_CHECK_TIME unchanged, so the next checkParam retries without
			// waiting.
			@Override
			public void onFailure(Call<String> call, Throwable t) {
			}
		});
	}

	/**
	 * 获取最新的具体机型的参数信息
	 */
	public CameraParamModel getParams(String cameraModel) {
		return getParams(cameraModel, null);
	}

	/**
	 * 获取本地参数信息
	 * @param cameraModel 相机型号
	 * @param interceptor 参数拦截
	 */
	public CameraParamModel getParams(String cameraModel, ParamInterceptor interceptor) {
		CameraParamModel param = null;
		// Stored JSON is tried first. If it is missing, or parsing yields null because of bad JSON
		// or because the interceptor rejected every row, the asset file for the model is used
		// instead.
		String data = mPreferences.getString(cameraModel, null);
		if (TextUtils.isEmpty(data)) {
			data = getParamsSource(mContext, cameraModel);
			if (!TextUtils.isEmpty(data)) {
				param = parseParams(data, interceptor);
			}
		} else {
			param = parseParams(data, interceptor);
			if (param == null) {
				data = getParamsSource(mContext, cameraModel);
				if (!TextUtils.isEmpty(data)) {
					param = parseParams(data, interceptor);
				}
			}
		}
		return param;
	}

	/**
	 * 解析参数
	 */
	private CameraParamModel parseParams(String data, ParamInterceptor interceptor) {
		CameraParamModel cParam = null;
		try {
			Gson gson = new Gson();
			cParam = gson.fromJson(data, CameraParamModel.class);
			// The interceptor is asked about each sub-item. The parsed object is returned once one
			// item is valid, and null when none is.
			if (interceptor != null && cParam != null) {
				List<? extends ParamItem> items = cParam.getParams();
				for (ParamItem item : items) {
					List<? extends ParamSubItem> subItems = item.getParamSubItem();
					for (ParamSubItem subItem : subItems) {
						boolean vaild = interceptor.onParams(subItem);
						if (vaild) {
							return cParam;
						}
					}
				}
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cParam;
	}

	/**
	 * 根据本地文件夹和cameraModel标识获取参数信息
	 * @return String
	 */
	public static String getParamsSource(Context context, String cameraModel) {
		// A null or empty model returns null without touching the assets.
		if (TextUtils.isEmpty(cameraModel)) {
			return null;
		}
		try {
			// A missing asset makes open throw; the exception is caught and null is returned.
			InputStream is = context.getAssets().open(LOCAL_DIR + "/" + cameraModel);
			String params = SJCamTools.inputStreamToString(is);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 保存从服务器上获取的参数信息
	 */
	private void saveParams(List<CameraParamModel> params) {
		if (params == null || params.size() <= 0) {
			return;
		}
		try {
			Gson gson = new Gson();
			SharedPreferences.Editor editor = mPreferences.edit();
			for (CameraParamModel cParam : params) {
				// The key is the version field; entries without it are neither written nor stored.
				String model = cParam.getCameraModel();
				if (TextUtils.isEmpty(model)) {
					continue;
				}
				String info = gson.toJson(cParam);

				if (sSaveToLocal) {
					// 写入本地SD目录
					FileOutputStream fos = null;
					File dir = new File(mContext.getExternalCacheDir(), "caparam");
					if (!dir.exists()) {
						dir.mkdirs();
					}
					String dirPath = dir.getAbsolutePath();
					File target = new File(dirPath + "/" + model);
					// A model such as "../x" resolves outside the cache folder and is not written
					// to disk, but it is still stored in preferences.
					if (isInsideDir(dir, target)) {
						try {
							fos = new FileOutputStream(target);
							fos.write(info.getBytes());
						} catch (IOException e) {
							// Only the local copy is lost; the parameters are still committed.
							e.printStackTrace();
						} finally {
							if (fos != null) {
								fos.close();
							}
						}
					}

				}
				editor.putString(model, info);
			}
			// Two clocks: KEY_LAST_CHECK_TIME in milliseconds drives the throttle, and
			// KEY_CHECK_TIME in seconds becomes the next synctime.
			editor.putLong(KEY_LAST_CHECK_TIME, System.currentTimeMillis());
			editor.putLong(KEY_CHECK_TIME, System.currentTimeMillis() / 1000);
			// Nothing reaches preferences before commit, so an exception earlier in the loop
			// discards the whole batch and both timestamps.
			editor.commit();
		} catch (Exception e) {

		}

	}

	/**
	 * Canonical paths resolve ".." and symbolic links, and the trailing separator keeps a sibling
	 * such as "caparam2" from passing the prefix test.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Each section adds a CATEGORY header followed by one item per row in orderNo order; for
	 * example, sections with 2 rows and 1 row give 5 items. It returns null when no section list
	 * matches the language, and on an exception midway it returns the items built so far.
	 */
	public List<SJCameraSettingItem> parseCameraParams(CameraParamModel mCameraParam) {
		List<SJCameraSettingItem> mDatas = new ArrayList<>();
		try {
			//获取模型组
			List<? extends ParamItem> itemList = mCameraParam.getParams();
			if (mCameraParam == null || itemList == null) {
				return null;
			}
			//遍历组模型
			for (ParamItem item : itemList) {
				//组模型item
				SJCameraSettingItem titleItem = new SJCameraSettingItem();
				titleItem.title = item.getTitle();
				//item的type是-1
				titleItem.type = SJCameraSettingItem.Type.CATEGORY;

				List<? extends ParamSubItem> subItemList = item.getParamSubItem();
				mDatas.add(titleItem);
				for (ParamSubItem subItem : subItemList) {
					SJCameraSettingItem settingsItem = new SJCameraSettingItem();
					settingsItem.type = subItem.getType();
					settingsItem.title = subItem.getTitle();
					settingsItem.cmd = subItem.getCmd();
					// The row's orderNo becomes the item's index.
					settingsItem.index = subItem.getOrderOn();
					settingsItem.isQuickSettings = subItem.getQuickSettingsId();
					settingsItem.paramValue = subItem.getDefaultValue();
					settingsItem.setListValue(subItem.getParams());
					mDatas.add(settingsItem);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mDatas;
	}
}

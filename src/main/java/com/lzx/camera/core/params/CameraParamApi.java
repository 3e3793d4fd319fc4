/*
 * Retrofit declaration of a GET sync request that sends a synctime query and returns the raw
 * response body as a String.
 */
package com.lzx.camera.core.params;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 从服务器上获取 Cam机型参数信息
 */
public interface CameraParamApi {

	@GET("/api/driver/sync")
	Call<String> getParams(@Query("synctime") long synctime);

}

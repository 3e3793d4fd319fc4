/*
 * Base for filters that CameraParamPresenter.parseParams consults on each parsed row. The model
 * and firmware strings are only stored for subclasses to read, and the no-argument constructor
 * leaves both null.
 */
package com.lzx.camera.core.params;

/**
 * 类描述：参数拦截，
 */
public abstract class ParamInterceptor {

	private String cameraModel;
	private String firVersion;

	public ParamInterceptor(String cameraModel, String firVersion) {
		super();
		this.cameraModel = cameraModel;
		this.firVersion = firVersion;
	}

	public String getCameraModel() {
		return cameraModel;
	}

	public String getFirVersion() {
		return firVersion;
	}

	public ParamInterceptor() {

	}
	/**
	 * 对每个参数项进行拦截
	 * 
	 * @return 是否有效
	 */
	public abstract boolean onParams(ParamSubItem item);

}

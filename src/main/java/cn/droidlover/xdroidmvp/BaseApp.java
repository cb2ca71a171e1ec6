/*
 * Application subclass that publishes itself through a static accessor once onCreate runs, and
 * holds two app-wide mutable values: an integrated-mode flag starting false and a freetime long
 * starting at zero.
 */
package cn.droidlover.xdroidmvp;

import android.app.Application;

public class BaseApp extends Application {
	private static BaseApp instance;
	private boolean ifIntegratedmachine = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// Until this line runs, getBaseInstance returns null.
		instance = this;
	}

	/**
	 * BaseApplication对象实例
	 */
	public static BaseApp getBaseInstance() {
		return instance;
	}
	/**
	 * 是否集成式: true 集成式
	 */
	public boolean isIfIntegratedmachine() {
		return ifIntegratedmachine;
	}

	public void setIfIntegratedmachine(boolean ifIntegratedmachine) {
		this.ifIntegratedmachine = ifIntegratedmachine;
	}

	private long freetime;

	public long getFreetime() {
		return freetime;
	}

	public void setFreetime(long freetime) {
		this.freetime = freetime;
	}

}

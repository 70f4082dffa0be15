package com.mivorio.dev224097.app284852;

import android.app.Application;

/**
 * The app's Application; other parts reach the application context through getInstance().
 */
public class MivorioApplication extends Application {
	private static MivorioApplication instance;

	public static MivorioApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line, so nothing that reads it may run before
		// onCreate.
		instance = this;
		AdLoader.initialize(this);
	}
}

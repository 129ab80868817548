package cn.ralrotra.client1059220;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
	public static MyApplication mApp;
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		mApp = this;
		// The new-content alarm is set whenever the app's process starts.
		startService(new Intent(this, CheckNewService.class));
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
}

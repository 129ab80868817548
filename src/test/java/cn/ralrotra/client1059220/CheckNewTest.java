package cn.ralrotra.client1059220;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CheckNewTest {
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences settings = app.getSharedPreferences("cn.ralrotra.client1059220_preferences", Context.MODE_PRIVATE);
	ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		settings.edit().putString("interval", "60000").putString("starttime", "0").putString("endtime", "23").commit();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setBackgroundDataSetting(true);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void serviceSchedulesAndCancelsAlarm() {
		assertEquals(CheckNewService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		ServiceController<CheckNewService> service = Robolectric.buildService(CheckNewService.class).create();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(60000, alarm.getIntervalMs());
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(CheckAlarmReceiver.class.getName(), intent.getComponent().getClassName());
		assertEquals("cn.ralrotra.client1059220", intent.getStringExtra("AppID"));
		service.destroy();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void backgroundNotificationOffSetsNoAlarm() {
		settings.edit().putBoolean("bgnotification", false).commit();
		Robolectric.buildService(CheckNewService.class).create();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void alarmNotifiesNewestContentShownByAlarmAlert() throws Exception {
		TestServer.write("news.txt", "7\t1\t70\tseventh\n8\t2\t80\teighth\n");
		Robolectric.buildService(CheckNewService.class).create();
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		TestServer.waitFor(() -> shadowOf(notifications).size() == 1);
		assertEquals("8", settings.getString("lastID", null));

		Notification notification = shadowOf(notifications).getNotification(CheckAlarmReceiver.NOTIFY_ID);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(AlarmAlert.class.getName(), open.getComponent().getClassName());
		Robolectric.buildActivity(AlarmAlert.class, open).setup();
		assertEquals("eighth", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		TestServer.write("news.txt", "9\t1\t90\tninth\n");
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		Notification first = notification;
		TestServer.waitFor(() -> shadowOf(notifications).getNotification(CheckAlarmReceiver.NOTIFY_ID) != first);
		assertEquals("9", settings.getString("lastID", null));
		notification = shadowOf(notifications).getNotification(CheckAlarmReceiver.NOTIFY_ID);
		assertEquals("ninth", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("NewContent"));
	}

	@Test
	public void nothingNewKeepsLastId() throws Exception {
		TestServer.write("news.txt", "5\t1\t50\tfifth\n");
		settings.edit().putString("lastID", "5").commit();
		new CheckAlarmReceiver().onReceive(app, new Intent().putExtra("AppID", "cn.ralrotra.client1059220"));
		TestServer.waitFor(() -> logged("OK,LastID:5,newCount:0"));
		assertEquals(0, shadowOf(notifications).size());
		assertEquals("5", settings.getString("lastID", null));
	}

	@Test
	public void otherAppIdPollsNothing() {
		new CheckAlarmReceiver().onReceive(app, new Intent().putExtra("AppID", "other.app"));
		assertTrue(logged("CheckAlarmReceiver:Extras:AppID:other.app"));
		assertTrue(ShadowLog.getLogsForTag("CheckNewService").stream().noneMatch(l -> l.msg.startsWith("starttime")));
	}

	boolean logged(String msg) {
		return ShadowLog.getLogsForTag("CheckNewService").stream().anyMatch(l -> l.msg.equals(msg));
	}
}

/*
 * Schedules the repeating broadcast that drives CheckAlarmReceiver when background notification is
 * enabled, and cancels it when the service is destroyed. onCreate reads the interval preference
 * and tags the intent with this app's AppID. It then sets an elapsed-time alarm that wakes the
 * device, fires at once and repeats every interval milliseconds. LocalBinder lets code in the same
 * process reach the service instance.
 */
package cn.ralrotra.client1059220;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;

import cn.ralrotra.client1059220.api.LogPrint;

public class CheckNewService extends Service {
	/**
	 * Six hours in milliseconds by default. The field is static, so a value read from preferences
	 * carries over to later instances in the same process.
	 */
	static long interval=AlarmManager.INTERVAL_HOUR*6;
	AlarmManager am = null;
	PendingIntent pendingIntent = null;
	public class LocalBinder extends Binder {
        CheckNewService getService() {
            return CheckNewService.this;
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
		LogPrint.d("CheckNewService","service onBind");
        return mBinder;
    }

    private final IBinder mBinder = new LocalBinder();

    @Override
    public void onCreate() {
    	LogPrint.d("CheckNewService","service create");
        SharedPreferences settings= getSharedPreferences("cn.ralrotra.client1059220_preferences", Context.MODE_PRIVATE);				
		boolean BgNotification= settings.getBoolean("bgnotification",getString(R.string.BackgroundNotification).equals("1"));
		if(BgNotification){
			LogPrint.d("CheckNewService","startING");
            	// The saved interval must be a decimal count of milliseconds; the current value
            	// serves as the default.
            	interval=Long.parseLong(settings.getString("interval", interval+""));
	    		LogPrint.d("CheckNewService","interval:"+interval);
	            Intent intent = new Intent(this, CheckAlarmReceiver.class);	            
	            intent.putExtra("AppID", "cn.ralrotra.client1059220");
		        am= (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);		        
		        pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);		       
		        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), interval, pendingIntent);
		}
		else{
			LogPrint.d("CheckNewService","service:bgnotification false");
		}
    }
	@Override
	  public void onDestroy() {
		  LogPrint.d("CheckNewService","onDestroy");
	       // Both stay null when background notification was off at creation, and then nothing is
	       // cancelled.
	       if (am != null && pendingIntent!=null) {
	           am.cancel(pendingIntent);
	       }	       
	       super.onDestroy();
	    }
	  
}

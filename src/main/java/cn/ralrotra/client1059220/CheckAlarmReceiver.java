/*
 * Handles the repeating alarm broadcast and, when background notification is enabled, asks the
 * server for content newer than the saved last ID, then posts a notification for it. onReceive
 * filters on the AppID extra, network state and the preferred hour window, then hands the server
 * call to a worker thread. That thread saves the returned ID under "lastID", so the next alarm
 * asks only for later items. CheckIsNetworkConnect reads the context that onReceive stores in
 * _context, so it must run after onReceive has set it. Tapping the notification opens AlarmAlert
 * with the pushed item's fields.
 */
package cn.ralrotra.client1059220;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import cn.ralrotra.client1059220.api.Content;
import cn.ralrotra.client1059220.api.LogPrint;
import cn.ralrotra.client1059220.api.Model;

import java.text.SimpleDateFormat;
import java.util.Date;

public  class CheckAlarmReceiver extends BroadcastReceiver {
    NotificationManager mNotificationManager;
    /**
     * Every notice uses this one ID, so a new notice replaces the previous one instead of
     * stacking.
     */
    static final int NOTIFY_ID = 1;
    /**
     * Static running total of reported new items for the life of the process; in this class it is
     * only ever increased.
     */
    public static int ShowCount=0;
    /**
     * Set at the start of each onReceive for CheckIsNetworkConnect to use.
     */
    Context _context;
    @Override
    public void onReceive( final Context context, Intent intent) {
    	_context=context;
    	LogPrint.d("CheckNewService","CheckAlarmReceiver:onReceive");
        mNotificationManager = ( NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        SharedPreferences settings= context.getSharedPreferences("cn.ralrotra.client1059220_preferences", Context.MODE_PRIVATE);				
		// A saved user choice wins; without one, the default is true only when the
		// BackgroundNotification resource is "1".
		boolean BgNotification= settings.getBoolean("bgnotification", context.getString(R.string.BackgroundNotification).equals("1"));
    	if(BgNotification){
	        try{
	        	// When the intent carries no extras, getExtras() returns null and this throws; the
	        	// catch below turns that into a silent return.
	        	String AppID=intent.getExtras().getString("AppID");
	        	if(AppID==null){
	        		 LogPrint.d("CheckNewService","CheckAlarmReceiver:Extras:AppID:null");
	        		return;
	        	}
	        	else if(AppID!=null && !AppID.equals("cn.ralrotra.client1059220")){
	        		 LogPrint.d("CheckNewService","CheckAlarmReceiver:Extras:AppID:"+AppID);
	        		return;
	        	}
	        } catch(Exception e){
	        	 return;
	        }
	        // Start and end hours are stored as strings and default to 7 and 20.
	        int starttime = Integer.parseInt(settings.getString("starttime","7"));
			int endtime = Integer.parseInt(settings.getString("endtime","20"));
			
			LogPrint.d("CheckNewService","starttime:"+starttime+",endtime"+endtime);
		
		    SimpleDateFormat sdf = new SimpleDateFormat("HH");
		    Date date =new Date();	
		    int nowtime=Integer.parseInt(sdf.format(date));		
		    
		    // Network is checked before the hour window, so an offline device logs only the
		    // network message.
		    if(!CheckIsNetworkConnect()){
		     	LogPrint.d("CheckNewService","Network not connect");
		    	return;
		    }
		
		    
		    // Both ends are inclusive on the hour: with 7 and 20, checks run from 07:00 through
		    // 20:59 and are skipped at 06:59 and at 21:00.
		    if(nowtime>=starttime && nowtime<=endtime){
		        // The server call runs on a new thread so onReceive can return without waiting on
		        // the network.
		        new Thread(){
		            @Override
		            public void run() {
		            
		            	try{
		            		LogPrint.d("CheckNewService","Checking new content...");
		            		SharedPreferences setting=context.getSharedPreferences("cn.ralrotra.client1059220_preferences", Context.MODE_PRIVATE);
		            		boolean vibrate=setting.getBoolean("vibrate", false);//default:no
		            		String LastID= setting.getString("lastID", "0");
		            		// Sends the last seen ID so the server can report what has arrived
		            		// since then.
		            		Model.NewCheck NewCheckInfo=Content.NewCheck(context,LastID);//获取最后更新ID 
	
		            		Model.Tuisong Tui=new Model.Tuisong();
		            		// Parsed before Status is checked, so a non-numeric ID throws
		            		// NumberFormatException and is only logged by the catch below.
		            		Tui.NewLastID=Long.parseLong(NewCheckInfo.NewLastID);	
		            		Tui.NewContent= NewCheckInfo.NewContent;
		            		Tui.ZhuiType=NewCheckInfo.ZhuiType;
		            		Tui.ZhuiID=NewCheckInfo.ZhuiID;
		        			LogPrint.d("CheckNewService","OK,LastID:"+NewCheckInfo.NewLastID+",newCount:"+NewCheckInfo.NewCount);     		                        		
		            		if(NewCheckInfo.Status.Status){
		            			// An ID of "0" or empty leaves the saved lastID as it was, so the
		            			// next check asks from the same point.
		            			if(!(NewCheckInfo.NewLastID.equals("0")||NewCheckInfo.NewLastID.equals(""))){
		            				LastID= NewCheckInfo.NewLastID;
			    		        SharedPreferences.Editor editor =setting.edit();
			    		        editor.putString("lastID", LastID);
			    		        editor.commit();
		            			}
			    		        
		            			int newCount=NewCheckInfo.NewCount;
		            			LogPrint.d("CheckNewService","OK,LastID:"+LastID+",newCount:"+newCount);
	                        	
		                        if(newCount!=0){
		                        	ShowCount+= newCount;
		                        	String tickerText = context.getString(R.string.app_name);
		                            long when = System.currentTimeMillis();
		                            String title=context.getString(R.string.new_)+context.getString(R.string.app_name)+context.getString(R.string.message);
		                            String message = NewCheckInfo.NewContent;
		                            
		                            Intent alarmIntent = new Intent(context, AlarmAlert.class);
		                           
		                            Bundle bundle = new Bundle();//创建Bundle对象  
		                            
		                            bundle.putInt("SCID", Tui.SCID);
		                            bundle.putInt("SoftID", Tui.SoftID);
		                            bundle.putLong("NewLastID", Tui.NewLastID);
		                            bundle.putString("NewContent", Tui.NewContent);
		                            bundle.putInt("ZhuiType", Tui.ZhuiType);
		                            bundle.putInt("ZhuiID", Tui.ZhuiID);
		                            
		                            alarmIntent.putExtras(bundle);
		                            
		                            // Request code 0 with FLAG_UPDATE_CURRENT reuses one
		                            // PendingIntent and replaces its extras with this check's
		                            // item, matching the single NOTIFY_ID.
		                            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		                           
		                            Notification notification = new Notification(R.drawable.icon32x32, tickerText, when);
		                            notification.defaults |= Notification.DEFAULT_SOUND;		                            
		                            // Sound is always added; vibration is added only when the
		                            // vibrate setting is on.
		                            if(vibrate) notification.defaults |= Notification.DEFAULT_VIBRATE;
		                            // The notice clears itself once tapped.
		                            notification.flags |= Notification.FLAG_AUTO_CANCEL;
		                           
		                            notification.setLatestEventInfo(context, title, message, contentIntent);		                                                    
		                  			LogPrint.d("CheckNewService","Ready notify:"+newCount);
		                            mNotificationManager.notify(NOTIFY_ID, notification);
		                        }
		            		}                		
		            	}
		            	catch(Exception ex){
		            		LogPrint.d("CheckNewService","error2:"+ex.getMessage());	            		
		            	}                	
		            }
		        }.start();
		    }
		    else{
		    	LogPrint.d("CheckNewService","Time error");
		    }
    	}
    }
    
    /**
     * Returns true only when background data is allowed and the active network is either connected
     * Wi-Fi, or connected mobile data with a known subtype while not roaming. Every other case
     * gives false, including no active network at all.
     */
    public boolean CheckIsNetworkConnect() {
    	final  ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	final  TelephonyManager tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);	
	      final  NetworkInfo info = cm.getActiveNetworkInfo();
	        
	      if(info!=null&&cm.getBackgroundDataSetting()){
	        	 int netType = info.getType() ;  
	                 int netSubtype =info.getSubtype() ;  
	                  if  (netType  == ConnectivityManager.TYPE_WIFI) {  
	          		return  info.isConnected();   
	              }
	      
	              else   if  (netType  == ConnectivityManager.TYPE_MOBILE  && netSubtype > 0 
	                      && !tm.isNetworkRoaming()) {  
	                   return  info.isConnected() ;  
	              }
	              else  {  
	                   return   false;
	              }
	        }
	        else{
	      	  return   false;
	        }
    }
}

/*
 * Lets the user change their account name by submitting the current password and a new name from a
 * form. The confirm button starts a worker thread that calls User.UserNameEdit. That thread shows
 * the returned code as a toast through a Handler owned by the UI thread. On success it stores the
 * new login string in URLParam and in the "login" preferences, then closes the screen. Analytics
 * hooks in onCreate, onResume and onPause are chosen by the AnalyticsType string resource.
 */
package cn.ralrotra.client1059220;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.ralrotra.client1059220.api.Model;
import cn.ralrotra.client1059220.api.URLParam;
import cn.ralrotra.client1059220.api.User;

import com.cnzz.mobile.android.sdk.MobileProbe;
import com.nd.analytics.NdAnalytics;

public class ChangeUsernameActivity extends Activity {
	/**
	 * Created on the main thread when the activity is constructed, so runnables posted to it from
	 * the worker thread run on the UI thread, where toasts may be shown.
	 */
	private Handler handler= new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getString(R.string.AnalyticsType).equals("2")){
		MobileProbe.onCreate(this); 
		 } 
		MyApplication.mApp.addActivity(this);
        setContentView(R.layout.cname);
        
        final EditText cpwd=(EditText)findViewById(R.id.cpwd);
        final EditText newname=(EditText)findViewById(R.id.newname);
        Button mnameconfirm=(Button)findViewById(R.id.mnameconfirm);
        mnameconfirm.setOnClickListener(new View.OnClickListener() {
			        	
            public void onClick(View     v) {
                // The network call runs off the UI thread, and every UI update from it goes
                // through handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                    	try {
                    	String cpwdstr=cpwd.getText().toString();
                    	String newnamestr=newname.getText().toString();
                    	Model.LoginStatusInfo LoginInfoAll=User.UserNameEdit(ChangeUsernameActivity.this,cpwdstr,newnamestr);
                    	// The return code is shown whatever the outcome, including when Status is
                    	// false.
                    	final String ReturnCode=LoginInfoAll.Status.ReturnCode;
                    	handler.post(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(ChangeUsernameActivity.this, ReturnCode, Toast.LENGTH_LONG).show();
								
							}
						});
               			
                    	if(LoginInfoAll.Status.Status)
                    	{
                    		// Both the in-memory login string and the saved copy are updated, so
                    		// later screens and later launches use the session issued after the
                    		// rename.
                    		URLParam.LoginStr=LoginInfoAll.LoginStr;
                    		//保存登录信息
                            SharedPreferences sharedata = getSharedPreferences("login", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedata.edit();// 获取编辑器
                            editor.putString("loginstr", LoginInfoAll.LoginStr);	
                            editor.putString("username", newnamestr);	
                            editor.commit();
                    		// Reached only on success; on failure the form stays open for another
                    		// try.
                    		finish();
                    	}
	                   	 }catch(Exception ex) {
	                   		// Any exception thrown by the call or while reading its result ends up
	                   		// here, and its message is shown as a long toast.
	                   		handler.post(new Runnable() {
								
								@Override
								public void run() {
									Toast.makeText(ChangeUsernameActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
									
								}
							});	
	                   	}             	 
                    }
                }).start();
            }
        });
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(getString(R.string.AnalyticsType).equals("1")){
			NdAnalytics.onStartSession(this);
			}
			else if(getString(R.string.AnalyticsType).equals("2")){
			MobileProbe.onResume(this); 
			}
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(getString(R.string.AnalyticsType).equals("1")){
			NdAnalytics.onStopSession(this);
			}
			else if(getString(R.string.AnalyticsType).equals("2")){
			MobileProbe.onPause(this); 
			}
	}	
}

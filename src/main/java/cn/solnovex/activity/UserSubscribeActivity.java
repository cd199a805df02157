/*
 * Lists the resources the user subscribes to, keyed by the sign kept in the "UserSetting"
 * preferences. onCreate picks one of three paths. With no sign and no saved login info, it opens
 * LoginActivity. With a sign, it fetches at once. With only login info, it calls
 * LoginService.login first and then fetches with the re-read sign. The fetch calls the
 * "UserSubscribe" web service on a worker thread. handler parses the reply on the main thread,
 * fills the list or calls LoginService.skip, and a tap opens SubscribeResourceActivity for that
 * resource.
 */
package cn.solnovex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.solnovex.domail.Resource;
import cn.solnovex.service.LoginService;
import cn.solnovex.service.UserSubscribeService;
import cn.solnovex.util.WebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 用户订阅
 */

public class UserSubscribeActivity extends Activity{
	List<Resource> resourceList = null;
	ListView listView = null;
	/**
	 * Sent to the web service and passed on to SubscribeResourceActivity with each tapped
	 * resource.
	 */
	String sign = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_subscribe_list);
		SharedPreferences sp = getSharedPreferences("UserSetting", Activity.MODE_PRIVATE);
		sign = sp.getString("sign", "");
		String userLoginInfo = sp.getString("userLoginInfo", "");
		// An empty string is the default for both keys, so "missing" and "stored empty" are
		// handled the same way.
		if(sign.length()==0 && userLoginInfo.length()==0){
			Intent intent = new Intent(UserSubscribeActivity.this, LoginActivity.class);
			intent.putExtra("resultCode", 2);
			startActivity(intent);
			// finish does not end onCreate, so the list and buttons below are still set up on this
			// path.
			finish();
		}else if(sign.length()>0){
			getUserSubscribe(sign);
		}else{
			LoginService.login(this);
			// Re-read after LoginService.login so that a sign stored by that call is used. If none
			// was stored, the empty string is sent.
			sign = sp.getString("sign", "");
			getUserSubscribe(sign);	
		}
		// listView is assigned after the fetch starts. This works because handler only runs after
		// onCreate returns on the main thread.
		listView = (ListView)findViewById(R.id.user_subscribe_list);
		Button homeButton = (Button)findViewById(R.id.user_subscribe_home_button);
		homeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(UserSubscribeActivity.this,DesktopActivity.class));
				UserSubscribeActivity.this.finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent=new Intent();
                intent.putExtra("sign", sign);
                // The resource name becomes the "type" extra, which SubscribeResourceActivity
                // shows as its title and sends as a service parameter.
                intent.putExtra("type", resourceList.get(position).getName());
                intent.setClass(UserSubscribeActivity.this , SubscribeResourceActivity.class);
                startActivity(intent);
			}
		});
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Parsing is a static call that also receives this activity. An empty result sends the
			// user through LoginService.skip instead of showing an empty list.
			resourceList = UserSubscribeService.getUserSubscribe(msg.getData().getString("xml"),UserSubscribeActivity.this);
			if(resourceList.size()>0){
				ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				for(Resource res :resourceList){
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("ResourceName", res.getName());
					map.put("UpdateCount", "更新"+res.getCount()+"条记录");
					list.add(map);
				}
				SimpleAdapter simpleAdapter = new SimpleAdapter(UserSubscribeActivity.this,list,R.layout.user_subscribe_list_item,
						new String[] {"ResourceName", "UpdateCount"}, 
						new int[] {R.id.resource_name,R.id.updateCount});
				listView.setAdapter(simpleAdapter);
			}else{
				LoginService.skip(UserSubscribeActivity.this);
			}
		}
	};
	
	private void getUserSubscribe(final String sign) {
		final ProgressDialog progressDialog = ProgressDialog.show(this,null, getResources().getString(R.string.loading), true);
		new Thread() {
			public void run() {
				HashMap<String, Object> parameterMap = new HashMap<String, Object>();
				parameterMap.put("sign", sign);
				// Logs the start time and, after the call, the elapsed milliseconds.
				long time = System.currentTimeMillis();
				Log.i("Info", String.valueOf(time));
				String xml = WebServiceUtil.callWebService("UserSubscribe",	parameterMap);
				Log.i("Info", String.valueOf(System.currentTimeMillis()-time));
				progressDialog.dismiss();
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				msg.what = 1;
				bundle.putString("xml", xml);
				Log.i("Info",String.valueOf(xml));
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}.start();
	}
	
}

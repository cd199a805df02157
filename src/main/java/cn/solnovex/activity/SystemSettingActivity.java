/*
 * Settings screen that keeps its choices in the "UserSetting" preferences file and runs three
 * server actions. The spinner stores an article count derived from its selection. The clean item
 * calls ResourceService.delete and LoginService.clear. The feedback item opens a form dialog and
 * submits it. The update item fetches a version name and compares it with the installed one. Each
 * server call runs on a worker thread that dismisses its progress dialog and hands the reply
 * string to a matching Handler on the main thread.
 */
package cn.solnovex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import cn.solnovex.service.LoginService;
import cn.solnovex.service.ResourceService;
import cn.solnovex.util.WebServiceUtil;

import java.lang.reflect.Field;
import java.util.HashMap;

/*
 * 系统设置   
 */

public class SystemSettingActivity extends Activity{
	Spinner spinnerArticleCount = null;
	/**
	 * Same preferences file that UserSubscribeActivity reads the sign from.
	 */
	SharedPreferences sp = null;
	/**
	 * Mirrors the stored articleCount, so the listener can tell a real change from the selection
	 * restored at startup.
	 */
	int articleCount = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_setting);
		spinnerArticleCount = (Spinner)findViewById(R.id.spinner_article_count);
		Button homeButton = (Button)findViewById(R.id.user_setting_home_button);
		homeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(SystemSettingActivity.this,DesktopActivity.class));
				SystemSettingActivity.this.finish();
			}
		});
		sp = getSharedPreferences("UserSetting", Activity.MODE_PRIVATE);
		articleCount = sp.getInt("articleCount", 10);
		// Maps a count to a spinner index as count/5-2. The default 10 gives index 0 and 20 gives
		// index 2; counts written by the listener always come back to the index they were made
		// from.
		spinnerArticleCount.setSelection(articleCount/5-2);
		spinnerArticleCount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// Inverse of the mapping above: item id 0 gives (0+2)*5 = 10 and id 2 gives 20. It
				// treats the item id as the item's position.
				int count=(int) (spinnerArticleCount.getSelectedItemId() + 2)*5;
				// onItemSelected also fires for the selection set during onCreate. Comparing with
				// articleCount keeps that first call from rewriting the preference or showing the
				// toast.
				if(articleCount != count){
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("articleCount", count);
					// commit writes synchronously, so the new value is stored before articleCount
					// and the toast are updated.
					editor.commit();
					articleCount = count;
					Toast.makeText(SystemSettingActivity.this, R.string.setting_remind, Toast.LENGTH_SHORT).show();
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		LinearLayout systemUpdate = (LinearLayout)findViewById(R.id.systemUpdate);
		systemUpdate.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				systemUpdate();
			}
		});
		LinearLayout btnClean = (LinearLayout)findViewById(R.id.clean_btn);
		btnClean.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				ResourceService rs = new ResourceService(SystemSettingActivity.this);
				rs.delete();
				LoginService.clear(SystemSettingActivity.this);
				Toast.makeText(SystemSettingActivity.this, R.string.clear_remind, Toast.LENGTH_SHORT).show();
			}
		});
		LinearLayout questionBtn = (LinearLayout)findViewById(R.id.question_btn);
		questionBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				LayoutInflater factory = LayoutInflater.from(SystemSettingActivity.this);   //准备layout给Dialog使用 
	            final View textEntryView = factory.inflate(R.layout.question, null);
	            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(SystemSettingActivity.this);
	            final EditText phoneEditText = (EditText)textEntryView.findViewById(R.id.phone);
	    		final EditText emailEditText = (EditText)textEntryView.findViewById(R.id.email);
	    		final EditText contentEditText = (EditText)textEntryView.findViewById(R.id.content);
	            // Not cancelable, so the back key cannot close the form; only the two buttons do.
	            alertBuilder.setCancelable(false);
	            alertBuilder.setTitle(R.string.title); 
	            alertBuilder.setView(textEntryView); 
	            alertBuilder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
	    			public void onClick(DialogInterface dialog,int whichButton) {
	    				try {
			    			// Reads the mShowing flag of the dialog's superclass and clears it
			    			// before dismiss. With the flag cleared, dismiss leaves the dialog on
			    			// screen, so the user can fix an empty field without retyping the
			    			// others.
			    			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			    			field.setAccessible(true);
			    			field.set(dialog, false);
			    			dialog.dismiss();
		    				
			    			String phone = phoneEditText.getText().toString().trim();
			    			String email = emailEditText.getText().toString().trim();
			    			String content = contentEditText.getText().toString().trim();
			    			// Fields are checked in order phone, email, content, and only the
			    			// first empty one is reported.
			    			if(phone.length() == 0){
			    				Toast.makeText(SystemSettingActivity.this, "电话号码不能为空!", Toast.LENGTH_SHORT).show();
			    			}else if(email.length() == 0){
			    				Toast.makeText(SystemSettingActivity.this, "Email不能为空!", Toast.LENGTH_SHORT).show();
			    			}else if(content.length() == 0){
			    				Toast.makeText(SystemSettingActivity.this, "内容不能为空!", Toast.LENGTH_SHORT).show();
			    			}else{
			    				// Only a fully filled form is submitted. Setting the flag back to
			    				// true lets the dialog close after this click.
			    				submitFeedback(phone,email,content);
			    				field.set(dialog, true);
			    			}
	    				} catch (Exception e) {
	    				
	    				}
	    			}
	    		});
	    		alertBuilder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
	    			public void onClick(DialogInterface dialog,int whichButton) {
	    				try {
			    			// Forces the flag back to true before dismissing, so cancel closes the
			    			// dialog even after a confirm left the flag cleared.
			    			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			    			field.setAccessible(true);
			    			field.set(dialog, true);
			    			dialog.dismiss();
	    				} catch (Exception e) {
	    					
	    				}
	    			}
	    		});
	                alertBuilder.show();     //显示对话框
			}
		});
	}
	
	Handler feedbackHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String xml = msg.getData().getString("xml");
			// Boolean.valueOf is true only for the text "true" in any letter case. A null reply or
			// any other text shows nothing.
			if(Boolean.valueOf(xml)){
				Toast.makeText(SystemSettingActivity.this, "谢谢!", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Sends the three trimmed, non-empty form values as the "Feedback" call's parameters. The
	 * progress dialog covers the call, and feedbackHandler receives the reply.
	 */
	private void submitFeedback(final String phone, final String email, final String content) {
		final ProgressDialog progressDialog = ProgressDialog.show(this,null, "正在提交...", true);
		new Thread() {
			public void run() {
				HashMap<String, Object> parameterMap = new HashMap<String, Object>();
				parameterMap.put("phone", phone);
				parameterMap.put("email", email);
				parameterMap.put("content", content);
				String xml = WebServiceUtil.callWebService("Feedback",	parameterMap);
				progressDialog.dismiss();
				Message msg = feedbackHandler.obtainMessage();
				Bundle bundle = new Bundle();
				msg.what = 1;
				bundle.putString("xml", xml);
				Log.i("Info",String.valueOf(xml));
				msg.setData(bundle);
				feedbackHandler.sendMessage(msg);
			}
		}.start();
	}
	
	Handler systemUpdateHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The reply string is treated as the newest version name known to the server.
			String version = msg.getData().getString("xml");
			try {
			     PackageManager pm = getPackageManager();
			     PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			     // equals is false for a null reply, so a failed call falls through to the null
			     // check below and does nothing.
			     if(pi.versionName.equals(version)){
			    	 new AlertDialog.Builder(SystemSettingActivity.this)
						.setIcon(android.R.drawable.ic_dialog_info)
						.setTitle("更新").setMessage("当前版本已是最新版本。")
						.setNegativeButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
			     }else if(version != null){
			    	// Any non-null reply that differs from the installed versionName opens this
			    	// address with ACTION_VIEW, leaving the download to whichever app handles it.
			    	String url = "https://downloads.example/MedPhone.apk";
			 		Intent intent =  new Intent(Intent.ACTION_VIEW);   
			 		intent.setData(Uri.parse(url));   
			 		startActivity(intent);
			     }
			}catch (PackageManager.NameNotFoundException e) {
			     e.printStackTrace();
			}
		}
	};
	
	private void systemUpdate() {
		final ProgressDialog progressDialog = ProgressDialog.show(this,null, "正在检查...", true);
		new Thread() {
			public void run() {
				HashMap<String, Object> parameterMap = new HashMap<String, Object>();
				// The "SystemUpdate" call takes no parameters, so an empty map is sent.
				String xml = WebServiceUtil.callWebService("SystemUpdate",	parameterMap);
				progressDialog.dismiss();
				Message msg = systemUpdateHandler.obtainMessage();
				Bundle bundle = new Bundle();
				msg.what = 1;
				bundle.putString("xml", xml);
				Log.i("Info",String.valueOf(xml));
				msg.setData(bundle);
				systemUpdateHandler.sendMessage(msg);
			}
		}.start();
	}
}

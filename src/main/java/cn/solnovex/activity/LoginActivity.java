/*
 * Collects a username and password, checks that both are non-empty, and sends them on a worker
 * thread to the "Login" web service call as one encoded sign value. A reply longer than one
 * character counts as success. In that case the returned sign, plus the encoded credentials when
 * auto-login is ticked, is saved in the private "UserSetting" preferences. The screen chosen by
 * the incoming resultCode extra is then started and this one finishes. Any other reply is handed
 * to handlerLogin, which shows the login error dialog.
 */
package cn.solnovex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.solnovex.service.LoginService;
import cn.solnovex.util.ASEUtil;
import cn.solnovex.util.WebServiceUtil;

import java.util.HashMap;

/**
 * 登录模块
 * 
 */
public class LoginActivity extends Activity
{
	TextView tvUsername = null;
	TextView tvPassword = null;
	CheckBox cbAutoLogin = null;

	/**
	 * Chooses where to go after a successful login; it is read from the launching intent in
	 * onCreate and is 0 when the extra is absent. Value 1 also calls LoginService.clear before the
	 * form is bound.
	 */
	int resultCode = 0;
	
	/**
	 * Created with the activity, so it belongs to the main thread. The worker in login posts an
	 * empty message here because the dialog has to be built on that thread. Every message it
	 * receives means a failed login.
	 */
	Handler handlerLogin = new Handler()
	{
		public void handleMessage (Message mes)
		{
			new AlertDialog.Builder(LoginActivity.this).setIcon(
					android.R.drawable.ic_dialog_alert) 
					.setTitle(R.string.title)
					.setMessage(R.string.login_error) 
					.setNegativeButton(R.string.ok, null) 
					.show(); 			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		resultCode = getIntent().getIntExtra("resultCode", 0);
		if(resultCode == 1)
			LoginService.clear(this);
		
		tvUsername = (TextView) findViewById(R.id.login_username);
		tvPassword = (TextView) findViewById(R.id.login_password);
	    cbAutoLogin = (CheckBox) findViewById(R.id.checkBoxAutoLogin); 
		
		// 返回首页
		Button homeButton = (Button) findViewById(R.id.homebtn);
		homeButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				startActivity(new Intent(LoginActivity.this,
						DesktopActivity.class));
				LoginActivity.this.finish();
			}
		});

		TextView header = (TextView) findViewById(R.id.header_title);
		header.setText(R.string.login_title);

		/* 登录按钮 */
		Button loginBtn = (Button) findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				String username = tvUsername.getText().toString().trim();
				String password = tvPassword.getText().toString().trim();
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginActivity.this)
						.setIcon(android.R.drawable.ic_dialog_alert) 
						.setTitle(R.string.title)
						.setNegativeButton(R.string.ok, null);
				// The username is checked first, so with both fields blank only the username
				// message appears. Because of the trim above, a field holding only spaces counts
				// as empty.
				if(username.length()==0)
				{
					alertDialog.setMessage(R.string.username_empty).show();
				}
				else if(password.length()==0)
				{
					alertDialog.setMessage(R.string.password_empty).show();
				}
				else
				{
					login(username, password);
				}
			}

		});
	}
	
	/**
	 * Shows a non-cancelable spinner, then does the network call, the preference writes and the
	 * navigation on a new thread.
	 */
	private void login(final String username,final String password)
	{
		Resources res = getResources();
		final ProgressDialog progressDialog = ProgressDialog.show(this, res.getString(R.string.title),
				res.getString(R.string.login_proccessing), true);
		new Thread()
		{
			public void run()
			{
				HashMap<String, Object> params = new HashMap<String, Object>();				
				// Username and password are joined with "|" before encoding, so "u1" and "p1"
				// become "u1|p1". The same encoded value is what auto-login stores.
				final String userLoginInfo = ASEUtil.encryptAsBase64(username+"|"+password);
				params.put("sign", userLoginInfo);
				String result = LoginService.login(WebServiceUtil.callWebService("Login", params));
				// This is the success test on the parsed reply: a reply of length 0 or 1 is
				// treated as a failed login.
				if(result.length()>1)
				{
					SharedPreferences sp = LoginActivity.this.getSharedPreferences(
							"UserSetting",Activity.MODE_PRIVATE);  
					SharedPreferences.Editor editor = sp.edit();  
					// Credentials are stored only when auto-login is ticked, but the returned sign
					// is written every time. commit writes synchronously, before the next screen
					// is started.
					if(cbAutoLogin.isChecked())
						editor.putString("userLoginInfo", userLoginInfo);		
					editor.putString("sign", result);  
					editor.commit();  
					
					Intent intent = new Intent();
					// Codes 0 and 1 both lead to the desktop. Code 3 forwards the aid extra this
					// activity was launched with, so the article that asked for a login is
					// reopened.
					switch(resultCode)
					{
						case 0:
						case 1:
							intent.setClass(LoginActivity.this, DesktopActivity.class);
							break;
						case 2:
							intent.setClass(LoginActivity.this, UserSubscribeActivity.class);
							break;
						case 3:
							intent.setClass(LoginActivity.this, ArticleInfoActivity.class);
							intent.putExtra("aid", getIntent().getStringExtra("aid"));
							break;
					}
					startActivity(intent);
					LoginActivity.this.finish();
				}
				else
				{
					Message message = handlerLogin.obtainMessage();
					handlerLogin.sendMessage(message);
				}
				// Runs on both paths: after the next screen has been started, or after the failure
				// message has been queued.
				progressDialog.dismiss();
			}
		}.start();
	}

}

/*
 * Splash screen that picks a portrait or landscape background by comparing display height and
 * width. After a two-second delay it clears the stored sign, keeps the article count and opens the
 * desktop.
 */
package cn.solnovex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.widget.RelativeLayout;

public class HomeActivity extends Activity {
	Handler handler = new Handler();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		RelativeLayout layoutHome = (RelativeLayout) findViewById(R.id.layoutHome);
		Display mDisplay = getWindowManager().getDefaultDisplay();
		// A square display counts as landscape, since only a strictly greater height chooses the
		// portrait image.
		if (mDisplay.getHeight() > mDisplay.getWidth()) {
			layoutHome.setBackgroundResource(R.drawable.welcome_v);
		} else {
			layoutHome.setBackgroundResource(R.drawable.welcome_h);
		}

		// 程序初始化
		handler.postDelayed(new Runnable() {
			public void run() {
				// 去出用户设置信息
				SharedPreferences userSettings = getSharedPreferences("UserSetting", Activity.MODE_PRIVATE);
				int articleCount = userSettings.getInt("articleCount", 10);// 文章数量
				// 初始化用户设置
				SharedPreferences.Editor editor = userSettings.edit();
				// Blanking sign on each start means a session sign never survives a relaunch;
				// articleCount is written back so the key exists, defaulting to 10.
				editor.putString("sign", "");
				editor.putInt("articleCount", articleCount);
				editor.commit();
				
				// 跳转到桌面首页
				Intent mainIntent = new Intent(HomeActivity.this, DesktopActivity.class);
				HomeActivity.this.startActivity(mainIntent);
				HomeActivity.this.finish();
			}
		}, 2000);

	}

	// A splash recreated after rotation posts its own task, so the destroyed one's is dropped.
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}
}

/*
 * Shows the app's home grid of six entries, each opening another screen, plus an exit button. The
 * grid order and the click chain are tied: SimpleAdapter reports each item's position as its id,
 * so the list must stay in the same order as the id checks. Exiting goes through the confirmation
 * dialog in exit(), whose confirm button opens the device home screen and finishes this activity,
 * which onDestroy then turns into a process exit. The back key leads to the same dialog.
 */
package cn.solnovex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class DesktopActivity extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call has to stay
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.desktop);
		
		GridView gridview = (GridView)findViewById(R.id.desktopgridview);
		// 存放子项的数据值
		ArrayList<HashMap<String, Object>> gridViewList = new ArrayList<HashMap<String, Object>>();
		final Resources res = getResources();
		// 创建子项数据值
		
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("ItemImage", R.drawable.recommend_periodical);
        hashMap.put("ItemText", res.getString(R.string.recommend_periodical));
        gridViewList.add(hashMap);
        
        HashMap<String, Object> hashMap1 = new HashMap<String, Object>();
        hashMap1.put("ItemImage", R.drawable.periodical_search);
        hashMap1.put("ItemText", res.getString(R.string.periodical_search));
        gridViewList.add(hashMap1);
        
        HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
        hashMap2.put("ItemImage", R.drawable.user_subscribe);
        hashMap2.put("ItemText", res.getString(R.string.user_subscribe));
        gridViewList.add(hashMap2);
        
        HashMap<String, Object> hashMap3 = new HashMap<String, Object>();
        hashMap3.put("ItemImage", R.drawable.article_search);
        hashMap3.put("ItemText", res.getString(R.string.article_search));
        gridViewList.add(hashMap3);
        
        HashMap<String, Object> hashMap4 = new HashMap<String, Object>();
        hashMap4.put("ItemImage", R.drawable.user_setting);
        hashMap4.put("ItemText", res.getString(R.string.system_setting));
        gridViewList.add(hashMap4);
        
        HashMap<String, Object> hashMap5 = new HashMap<String, Object>();
        hashMap5.put("ItemImage", R.drawable.about_us);
        hashMap5.put("ItemText", res.getString(R.string.about_us));
        gridViewList.add(hashMap5);
        
        
        //设置子项要显示的内容与其对应关系
        SimpleAdapter saImageItems = new SimpleAdapter(
        		this, 
        		gridViewList, 
        		R.layout.desktop_gridview_item, 
        		new String[] {
        		"ItemImage",
        		"ItemText"
        		}, 
        		new int[] { 
        		R.id.ItemImage, 
        		R.id.ItemText}
        		);
        //添加并且显示
        gridview.setAdapter(saImageItems);
        
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // id 0 is the first map added, the recommended periodical entry; id 5, the last,
                // opens the about screen. Ids outside 0 to 5 do nothing.
                if(id==0)
                {
                	startActivity(new Intent(DesktopActivity.this, RecommendPeriodicalActivity.class));
                }
                else if(id==1)
                {
                	startActivity(new Intent(DesktopActivity.this, PeriodicalSearchActivity.class));
                }
                else if(id==2)
                {
                	startActivity(new Intent(DesktopActivity.this, UserSubscribeActivity.class));
                }
                else if(id==3)
                {
                	startActivity(new Intent(DesktopActivity.this, ArticleSearchActivity.class));
                }
                else if(id==4)
                {
                	startActivity(new Intent(DesktopActivity.this, SystemSettingActivity.class));
                }
                else if(id==5)
                {
                	startActivity(new Intent(DesktopActivity.this, AboutUsActivity.class));
                }
            }
        });
        // 退出，退出登录按钮
        Button btnExit = (Button)findViewById(R.id.btn_exit);
		btnExit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				// The choice dialog lists exit first and logout second, and those indexes are what
				// which receives.
				new AlertDialog.Builder(DesktopActivity.this)
				.setTitle(R.string.select)
				.setItems(new String[] { 
					 res.getString(R.string.exit_program),
					 res.getString(R.string.logout_login),
				}, 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						// Item 0 is the exit entry; any other index, here only the logout entry,
						// opens the login screen with resultCode 1 and leaves this desktop
						// running.
						if(which==0)
							exit();
						else{
							Intent intent = new Intent(DesktopActivity.this, LoginActivity.class);
							intent.putExtra("resultCode", 1);
							startActivity(intent);
						}
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
			}
		});
	}

	// 返回键按下事件 - 退出
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, so the default finish never happens and the exit
		// dialog shows instead; other keys get the default handling.
		boolean returnValue = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}
	
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Finishing the desktop kills the whole process, so any other activities and worker threads
		// go with it; a desktop recreated after a configuration change keeps it.
		if (isFinishing())
			System.exit(0);
	}

	private void exit() {
		// Only asks for confirmation; nothing is torn down until the positive button is pressed.
		new AlertDialog.Builder(DesktopActivity.this)
		              .setIcon(android.R.drawable.ic_dialog_alert)
		              .setTitle("退出提示").setMessage("确定退出吗?")
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							// The empty listener means the dialog simply closes and nothing else
							// happens.
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Home comes up first, then finish triggers onDestroy, where the
								// finishing check ends the process.
								Intent startMain = new Intent(Intent.ACTION_MAIN);
								startMain.addCategory(Intent.CATEGORY_HOME);
								// FLAG_ACTIVITY_NEW_TASK lets the launcher start in its own task
								// rather than on top of this one.
								startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(startMain);
								DesktopActivity.this.finish();
							}
						}).show();
	}

}

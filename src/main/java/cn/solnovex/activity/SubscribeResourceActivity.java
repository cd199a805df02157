/*
 * Shows the resource entries for one sign and type received through the launching Intent. onCreate
 * titles the screen with the type and starts getSubscribeResource, which calls the
 * "SubscribeResource" web service on a worker thread and posts the returned XML to handler.
 * handler runs on the main thread. It parses the XML with SubscribeResourceService into srList and
 * binds each title and update count to the list, or calls LoginService.skip when the parsed list
 * is empty. Tapping an entry opens SubscribeArticleActivity with that entry's title and query.
 */
package cn.solnovex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.solnovex.domail.SubscribeResource;
import cn.solnovex.service.LoginService;
import cn.solnovex.service.SubscribeResourceService;
import cn.solnovex.util.WebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 期刊订阅列表 
 */

public class SubscribeResourceActivity extends Activity{
	List<SubscribeResource> srList = null;
	SubscribeResourceService service = null;
	ListView listView = null;
	/**
	 * sign and type come from the Intent extras and are sent unchanged as web-service parameters;
	 * type also becomes the header title.
	 */
	String sign = "";
	String type = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribe_resource_list);
		Intent intent = getIntent();
		sign = intent.getStringExtra("sign");
		type = intent.getStringExtra("type");
		listView = (ListView)findViewById(R.id.subscribe_resource_list);
		TextView titleTv = (TextView)findViewById(R.id.header_title);
		titleTv.setText(type);
		// The fetch starts before service is assigned below. This works because handler only
		// handles the message on the main thread after onCreate returns, and by then service is
		// set.
		getSubscribeResource();
		service = new SubscribeResourceService(this);
		Button backBtn = (Button)findViewById(R.id.homebtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(SubscribeResourceActivity.this,DesktopActivity.class));
				SubscribeResourceActivity.this.finish();
			}
		});
		// srList is filled by handler before the adapter is set, so rows exist to click only once
		// srList is non-null, and each row position matches its index in srList.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent=new Intent();
                intent.putExtra("title", srList.get(position).getTitle());
                intent.putExtra("query", srList.get(position).getQuery());
                intent.setClass(SubscribeResourceActivity.this , SubscribeArticleActivity.class);
                startActivity(intent);
			}
		});
	}
	
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs on
	 * the UI thread where the list view and adapter may be changed.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			srList = service.getSubscribeResource(msg.getData().getString("xml"));
			if(srList.size()>0){
				ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				for(SubscribeResource sr :srList){
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("Title", sr.getTitle());
					// The second line of each row wraps the item's count in fixed text, so a count
					// of 3 shows that number between the prefix and the suffix.
					map.put("UpdateCount", "更新"+sr.getCount()+"条记录");
					list.add(map);
				}
				SimpleAdapter simpleAdapter = new SimpleAdapter(SubscribeResourceActivity.this,list,R.layout.subscribe_resource_list_item,
						new String[] {"Title", "UpdateCount"}, 
						new int[] {R.id.subscribe_name,R.id.updateCount});
				listView.setAdapter(simpleAdapter);
			}else{
				LoginService.skip(SubscribeResourceActivity.this);
			}
		}
	};
	
	private void getSubscribeResource() {
		final ProgressDialog progressDialog = ProgressDialog.show(this,null, getResources().getString(R.string.loading), true);
		new Thread() {
			public void run() {
				HashMap<String, Object> parameterMap = new HashMap<String, Object>();
				parameterMap.put("sign", sign);
				parameterMap.put("type", type);
				parameterMap.put("currentPage", 0);
				parameterMap.put("pageSize", 0);
				// Logs the start time here and, after the call, the elapsed milliseconds.
				long time = System.currentTimeMillis();
				Log.i("Info", String.valueOf(time));
				String xml = WebServiceUtil.callWebService("SubscribeResource",	parameterMap);
				Log.i("Info", String.valueOf(System.currentTimeMillis()-time));
				// The dialog is dismissed before the message is sent, whether or not the call
				// returned any XML.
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

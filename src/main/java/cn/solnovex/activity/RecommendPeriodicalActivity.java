/*
 * Loads the recommended-periodical list from a web service and shows it in a list that opens a
 * periodical's details on tap. onCreate binds the views and starts a background thread that calls
 * "RecommendPeriodical" while a progress dialog is shown. The thread passes the raw response to
 * the handler in a Bundle under "xml". The handler, on the UI thread, parses it into
 * recommendPeriodicalList and installs the adapter.
 */
package cn.solnovex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.solnovex.domail.Periodical;
import cn.solnovex.service.RecommendPeriodicalService;
import cn.solnovex.util.WebServiceUtil;

import java.util.HashMap;
import java.util.List;

public class RecommendPeriodicalActivity extends Activity {
	/**
	 * Stays null until the handler has parsed a response; the click listener reads entries from it
	 * by list position.
	 */
	List<Periodical> recommendPeriodicalList = null;
	ListView listView = null;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may update listView.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			String result = b.getString("xml");
			recommendPeriodicalList = RecommendPeriodicalService
					.getRecommendPeriodical(result);
			// An empty result leaves the ListView with no adapter, so nothing is shown and no item
			// can be tapped.
			if (recommendPeriodicalList.size() > 0) {
				ImageAndTextListAdapter adapter = new ImageAndTextListAdapter(
						RecommendPeriodicalActivity.this,
						recommendPeriodicalList, listView);
				listView.setAdapter(adapter);
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.recommend_periodical_list);

		listView = (ListView) this.findViewById(R.id.recommend_periodical_list);

		// 初始化推荐期刊列表
		initRecommendPeriodical();

		// 推荐期刊页的主页按钮绑定事件
		Button recommend_periodical_home_button = (Button) this
				.findViewById(R.id.recommend_periodical_home_button);
		recommend_periodical_home_button
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(
								RecommendPeriodicalActivity.this,
								DesktopActivity.class);
						startActivity(intent);

						// Finishing removes this screen from the back stack, so Back from the
						// desktop does not return here.
						RecommendPeriodicalActivity.this.finish();
					}

				});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(RecommendPeriodicalActivity.this,
						PeriodicalInfoActivity.class);
				// The tapped entry's pid, year and issue are sent as three separate extras.
				intent.putExtra("pid", recommendPeriodicalList.get(position)
						.getPid());
				intent.putExtra("year", recommendPeriodicalList.get(position)
						.getYear());
				intent.putExtra("issue", recommendPeriodicalList.get(position)
						.getIssue());
				startActivity(intent);
			}
		});

	}

	/**
	 * 初始化推荐期刊
	 */
	private void initRecommendPeriodical() {
		final ProgressDialog progressDialog = ProgressDialog.show(this, null,
				this.getResources().getString(R.string.loading), true);
		// 推荐期刊
		Thread recommendPeriodicalThread = new Thread() {
			@Override
			public void run() {
				String methodName = "RecommendPeriodical";
				HashMap<String, Object> properties = new HashMap<String, Object>();
				// Both paging values are sent as 0; this screen never requests further pages.
				properties.put("currentPage", 0);
				properties.put("pageSize", 0);
				String result = WebServiceUtil.callWebService(methodName,
						properties);
				progressDialog.dismiss();
				Message message = handler.obtainMessage();
				Bundle b = new Bundle();
				message.what = 1;
				b.putString("xml", result);
				message.setData(b);

				handler.sendMessage(message);
			}
		};
		recommendPeriodicalThread.start();
	}
}

/*
 * Searches periodicals by name and loads further result pages as the list is scrolled. A search
 * click resets the scroll position, the Page and the result list, then calls periodicalSearch.
 * Scrolling to the last loaded row advances the page and calls periodicalPageSearch. Both run the
 * "SearchPeriodical" web service on a worker thread and post the XML along with the list they were
 * started for. The handler drops replies for an older list, hands the XML, list and page to
 * PeriodicalSearchService, and rebuilds the whole adapter. A loading footer row is shown after the
 * results until the shown count matches the total, or until a reply yields no rows.
 */
package cn.solnovex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.solnovex.domail.Page;
import cn.solnovex.domail.Periodical;
import cn.solnovex.service.PeriodicalSearchService;
import cn.solnovex.util.WebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 期刊查询
 * 
 * 
 */
public class PeriodicalSearchActivity extends Activity
{
	/**
	 * A new list is created on every search. The handler compares against this exact object to
	 * tell current replies from stale ones.
	 */
	List<Periodical> periodicalSearchList = null; // 存放期刊列表
	/**
	 * The footer row is inflated once and reused across searches.
	 */
	View loadingLayout=null; //存放分页功能、加载效果
	ListView listView = null; // 期刊列表
	Page page = null; // 分页

	String periodicalName = null;
	
	/**
	 * Index of the last visible row, counting the footer, updated on every scroll callback.
	 */
	int lastItem = 0;
	/**
	 * First visible row. It is restored after each adapter rebuild so the list does not jump to
	 * the top, and a new search resets it to 0.
	 */
	int pos=0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.periodical_search_list);

		// 定义控件
		final EditText tvPeriodicalName = (EditText) findViewById(R.id.etperiodicalname);

		listView = (ListView) findViewById(R.id.periodical_serach_list);// 期刊查询列表
		
		loadingLayout = LayoutInflater.from(this).inflate(R.layout.load, null);
		
		/* 期刊查询按钮 */
		Button periodicalSearch = (Button) findViewById(R.id.periodical_search_btn);
		periodicalSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				periodicalName = tvPeriodicalName.getText().toString().trim();
				if (periodicalName.length() > 0)
				{
					// An earlier search may have removed the footer. It is re-added only when
					// missing, so it never appears twice.
					if(listView.getFooterViewsCount()==0)
					{
						listView.addFooterView(loadingLayout);
					}
					pos=0;
					// Fresh Page and list objects restart paging from the first page. Replacing
					// the list also makes any reply still pending for the old search stale.
					page = new Page(PeriodicalSearchActivity.this);
					periodicalSearchList = new ArrayList<Periodical>();
					InputMethodManager imm = (InputMethodManager)getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(tvPeriodicalName.getWindowToken(), 0);
					periodicalSearch();
				} else {
						Toast.makeText(
						PeriodicalSearchActivity.this, "请输入期刊的名称",Toast.LENGTH_SHORT).show();
					}
				}
			});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// With page size 10 on page 2, reaching last item 20 loads page 3. Because the
				// footer row is counted, lastItem equals that product only when the last data row
				// is shown. page is null until the first search, so nothing loads.
				if (page != null && lastItem == page.getCurrentPage() * page.getPageSize()) 
				{
					page.setCurrentPage(page.getCurrentPage()+1); // 当前页加1
					periodicalPageSearch();
					Toast.makeText(
							PeriodicalSearchActivity.this, "第"+
							page.getCurrentPage()+"/"+page.getPageCount()+"页",
							Toast.LENGTH_SHORT).show();
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
				// For example, a first visible row of 15 with 6 rows visible gives lastItem 20.
				lastItem = firstVisibleItem + visibleItemCount - 1;
				pos=firstVisibleItem;
			}
		});
		
		/* 期刊查询列表 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent,View view, int position,long id)
			{
				// Tapping the footer does nothing. Other positions index periodicalSearchList
				// directly, which lines up because the footer comes after the data rows.
				if(view!=loadingLayout)
				{
					Intent intent = new Intent();
					intent.setClass(PeriodicalSearchActivity.this,
							PeriodicalInfoActivity.class);
					intent.putExtra("pid", periodicalSearchList.get(position).getPid());
					intent.putExtra("year", periodicalSearchList.get(position).getYear());
					intent.putExtra("issue", periodicalSearchList.get(position).getIssue());
					startActivity(intent);
				}
			}
		});	
		
		/* 期刊查询模块 返回首页 */
		Button backBtn = (Button) findViewById(R.id.periodical_search_home_button);
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				startActivity(new Intent(PeriodicalSearchActivity.this, DesktopActivity.class));
				finish();
			}
		});
	}
	
	/**
	 * Runs on the main thread for both the first page and later pages.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage (Message m)
		{
			// A reply to an earlier search's page request belongs to a list no longer shown.
			if (m.obj != periodicalSearchList)
				return;
			// The parsed reply goes into periodicalSearchList and page, and the rows below are
			// rebuilt from the whole list.
			PeriodicalSearchService.getPeriodicalSearch(m.getData().getString("xml"),
							periodicalSearchList,page);
			SimpleAdapter simpleAdapter;
			/* PeriodicalSearchActivity显示期刊列表*/
			ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> hashMap = null;
			
			// When the list is empty, a toast is shown and an empty adapter is still set below.
			if(periodicalSearchList.size()>0)
			{
				int i=0;
				for (Periodical periodicalSearch : periodicalSearchList)
				{
					hashMap = new HashMap<String, Object>();
					i++;
					// Each index flag starts as the empty drawable and is swapped for its logo
					// when the embody text contains that key as a substring. For example, "CA,PKU"
					// shows only the CA and PKU logos.
					String embody = periodicalSearch.getEmbody();
					hashMap.put("PeriodicalSearchTitle", i+"、"+periodicalSearch.getTitle());
					hashMap.put("Medline", R.drawable.empty);
					hashMap.put("BP",R.drawable.empty);
					hashMap.put("CA",R.drawable.empty);
					hashMap.put("ISTIC", R.drawable.empty);
					hashMap.put("PKU",R.drawable.empty);
					
					if(embody.contains("Medline"))
					{
						hashMap.remove("Medline");
						hashMap.put("Medline", R.drawable.medline);
					}
					if(embody.contains("BP"))
					{
						hashMap.remove("BP");
						hashMap.put("BP", R.drawable.bp);
					}
					if(embody.contains("CA"))
					{
						hashMap.remove("CA");
						hashMap.put("CA", R.drawable.ca);
					}
					if(embody.contains("ISTIC"))
					{
						hashMap.remove("ISTIC");
						hashMap.put("ISTIC", R.drawable.istic);
					}
					if(embody.contains("PKU"))
					{
						hashMap.remove("PKU");
						hashMap.put("PKU", R.drawable.pku);
					}						
					arrayList.add(hashMap);
				}
				// When the rows shown equal the total count held by page, no further pages exist,
				// so the loading footer is removed.
				if(listView.getFooterViewsCount()>0 && arrayList.size()==page.getTotalCount())
				{
					listView.removeFooterView(loadingLayout);
				}
			}
			else
			{
				Toast.makeText(PeriodicalSearchActivity.this, 
						"没有查询结果", Toast.LENGTH_SHORT).show();
			}			
			
			// The adapter is rebuilt from the whole list on every reply, so setSelection(pos) is
			// needed to return the view to where the user was.
			simpleAdapter = new SimpleAdapter(PeriodicalSearchActivity.this, arrayList, R.layout.periodical_search_list_item,
					new String[]{"PeriodicalSearchTitle","Medline","BP","CA","ISTIC","PKU"},
					new int[] {R.id.periodical_search_title,R.id.periodical_medline, R.id.periodical_bp, R.id.periodical_ca, R.id.periodical_istic,R.id.periodical_pku});
			listView.setAdapter(simpleAdapter);
			listView.setSelection(pos);
			
			// Handles an empty result, which the branch above never reaches.
			if(listView.getFooterViewsCount()>0 && arrayList.size()==0)
			{
				listView.removeFooterView(loadingLayout);
			}
		}
	};

	/*
	 * 期刊查询
	 */
	private void periodicalSearch() 
	{
		// Captures the current list before the thread starts, so the reply is tagged with the
		// search that asked for it. The spinner is dismissed only after the message has been
		// posted.
		final ProgressDialog progressDialog = ProgressDialog.show(this, null,
				getResources().getString(R.string.loading), true);
		final List<Periodical> list = periodicalSearchList;
		new Thread()
		{
			public void run()
			{
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("content", periodicalName); // 入参
				params.put("currentPage", page.getCurrentPage());
				params.put("pageSize", page.getPageSize());
				String xml = WebServiceUtil.callWebService("SearchPeriodical", params);						
				Message message = handler.obtainMessage();
				Bundle b = new Bundle();// 存放数据
				message.what = 1;
				message.obj = list;
				b.putString("xml", xml);
				message.setData(b);
				handler.sendMessage(message);
				progressDialog.dismiss();
			}
		}.start();
	}
	
	/*
	 * 期刊分页查询
	 */
	private void periodicalPageSearch() 
	{
		// Sends the same request as periodicalSearch but without a spinner, so scrolling is not
		// blocked. The scroll listener has already advanced the page number.
		final List<Periodical> list = periodicalSearchList;
		new Thread()
		{
			public void run()
			{
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("content", periodicalName); // 入参
				params.put("currentPage", page.getCurrentPage());
				params.put("pageSize", page.getPageSize());
				String xml = WebServiceUtil.callWebService("SearchPeriodical", params);			
				Message message = handler.obtainMessage();
				Bundle b = new Bundle();// 存放数据
				message.what = 1;
				message.obj = list;
				b.putString("xml", xml);
				message.setData(b);
				handler.sendMessage(message);
			}
		}.start();
	}
}

/*
 * Shows one issue of a periodical, identified by the pid, year and issue extras. onCreate binds
 * the views, hides the content block and starts getPeriodicalInfo. Its worker thread calls the
 * "GetPeriodicalInfo" web service and passes the raw XML to handler in a Bundle. The handler
 * parses the XML, fills the header, abstract, publication fields and cover, builds a numbered
 * article list, and then makes the content block visible. Both covers, the thumbnail and the
 * enlarged one opened by tapping it, are fetched by loadCover on their own threads.
 */
package cn.solnovex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnovex.domail.Article;
import cn.solnovex.domail.Page;
import cn.solnovex.domail.PeriodicalInfo;
import cn.solnovex.extend.AdapterForLinearLayout;
import cn.solnovex.extend.LinearLayoutForListView;
import cn.solnovex.service.PeriodicalInfoService;
import cn.solnovex.util.ImageUtil;
import cn.solnovex.util.StringUtil;
import cn.solnovex.util.WebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 期刊详细信息
 * 
 */
public class PeriodicalInfoActivity extends Activity
{
	List<Article> articleList = null;

	LinearLayout linearLayout;
	LinearLayoutForListView listView;
	
	TextView periodicalName = null;
	TextView abstruct = null;
	TextView abstruct2 = null;
	TextView sponsor = null;
	TextView editorial = null;
	TextView cnNumber = null;
	TextView issn = null;
	ImageView cover = null;
	
	/**
	 * These are the request keys sent to the web service. onCreate replaces them with the intent
	 * extras.
	 */
	String pid = ""; // 期刊ID
	String year = ""; // 年
	String issue = "";// 期
	/**
	 * Holds the cover URL from the last parsed reply and stays empty until the handler has run.
	 */
	String photoUrl = "";
	
	/**
	 * Only its current page and page size are read, as request parameters.
	 */
	Page page = null; 

	TextView yearIssue = null; // 期刊年、期TextView

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.periodical_info_list);

		// 获取系统传递的值
		Intent intent = getIntent();
		pid = intent.getStringExtra("pid");
		year = intent.getStringExtra("year");
		issue = intent.getStringExtra("issue");

		periodicalName=(TextView) findViewById(R.id.header_title);
		abstruct=(TextView) findViewById(R.id.periodical_abstruct);
		abstruct2=(TextView) findViewById(R.id.periodical_abstruct2);
		sponsor=(TextView) findViewById(R.id.periodical_sponsor);
		editorial=(TextView) findViewById(R.id.periodical_editorial);
		cnNumber=(TextView) findViewById(R.id.periodical_cn);
		issn=(TextView) findViewById(R.id.periodical_issn);		
		cover=(ImageView) findViewById(R.id.periodical_cover);
		yearIssue = (TextView) findViewById(R.id.periodical_issue);
		yearIssue.setText(year+"年"+issue+"期");

		linearLayout = (LinearLayout) findViewById(R.id.linearLayout_periodical_info);
		listView = (LinearLayoutForListView) findViewById(R.id.periodical_info_list);
		// The block stays hidden until the handler has filled it, so empty fields are not shown
		// while loading.
		linearLayout.setVisibility(View.GONE); // 隐藏
		
		// Page is created before the request starts, because getPeriodicalInfo reads its paging
		// values on the worker thread.
		page = new Page(this); 
		getPeriodicalInfo(); // 调用期刊信息方法
		
		// 打开首页
		Button homeButton = (Button) findViewById(R.id.homebtn);
		homeButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				startActivity(new Intent(PeriodicalInfoActivity.this,
						DesktopActivity.class));
				PeriodicalInfoActivity.this.finish();
			}
		});

		// 调用文章详细信息模块
		listView.setOnclickLinstener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(PeriodicalInfoActivity.this,
						ArticleInfoActivity.class);
				// The clicked view's id is used as the index into articleList, so the rows built
				// by the adapter must carry ids matching their position in that list.
				intent.putExtra("aid", articleList.get(v.getId()).getAid());
				startActivity(intent);
			}
		});
		
		/* 期刊封面 */
		cover.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				ImageView imageView = new ImageView(PeriodicalInfoActivity.this);
				// Keeps the dialog from opening with no height while the full-size cover is still
				// downloading.
				imageView.setMinimumHeight(202);
				// The full-size cover URL is derived by dropping "_m" from the thumbnail URL, e.g.
				// "x_m.jpg" becomes "x.jpg"; the bitmap is fetched off the UI thread.
				loadCover(photoUrl.replace("_m", ""), imageView);
				new AlertDialog.Builder(PeriodicalInfoActivity.this)
				.setView(imageView)
				.show();
	        }
	     });
	}
	
	/**
	 * Runs on the main thread and treats every message as a reply. If parsing returns null,
	 * nothing is filled and the content block stays hidden.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage (Message m)
		{
			
			PeriodicalInfo periodicalInfo = PeriodicalInfoService.getPeriodicalInfo(m.getData().getString("xml"));			
			if(periodicalInfo!=null)
			{	
				periodicalName.setText(periodicalInfo.getName());
				photoUrl = periodicalInfo.getCover();
				StringUtil.setTextView(PeriodicalInfoActivity.this, abstruct, abstruct2, periodicalInfo.getAbstruct());
				// The bitmap is fetched off the UI thread and set when it arrives.
				loadCover(photoUrl, cover);
				sponsor.setText(periodicalInfo.getSponsor());
				editorial.setText(periodicalInfo.getEditorial());
				cnNumber.setText(periodicalInfo.getCn());
				issn.setText(periodicalInfo.getIssn());		
				
				articleList = periodicalInfo.getArticleList();
				// With no articles no adapter is set, but the content block is still made visible
				// below.
				if(articleList.size()>0)
				{
		            ArrayList<HashMap<String, String>> myList = new ArrayList<HashMap<String, String>>();              

		            HashMap<String, String> map;
		            for (int i=0;i<articleList.size();i++)
		            {
		                map = new HashMap<String, String>();
		                // Numbering starts at 1, so the first article reads "1、" followed by its
		                // title.
		                map.put("ItemPeriodicalInfoArticle",(i+1)+"、"+articleList.get(i).getTitle());
		                myList.add(map);
		            }		            
		            
		            // Each row map supplies a single key, bound to the title view of the item
		            // layout.
		            AdapterForLinearLayout layoutAdapter=new AdapterForLinearLayout(
		            		PeriodicalInfoActivity.this, myList,
			                R.layout.periodical_info_list_item,
			                new String[]{"ItemPeriodicalInfoArticle"},
			                new int[]{R.id.periodical_info_title});		            
		            listView.setAdapter(layoutAdapter);
				}
	            linearLayout.setVisibility(View.VISIBLE);
				
			}

		}
	};

	/*
	 * 封面在后台线程读取，再交回UI线程显示
	 */
	private void loadCover(final String url, final ImageView imageView)
	{
		// Starts a new thread for each call and sets the bitmap through runOnUiThread, because
		// views may only be changed on the main thread. Whatever getBitMapByUrl returns is passed
		// to setImageBitmap.
		new Thread()
		{
			public void run()
			{
				final Bitmap bitmap = ImageUtil.getBitMapByUrl(url);
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		}.start();
	}

	/*
	 * 获取期刊信息
	 */
	private void getPeriodicalInfo() 
	{
		// The spinner cannot be cancelled. The worker dismisses it before posting the reply,
		// whether or not the call returned data.
		final ProgressDialog progressDialog = ProgressDialog.show(this, null,
				getResources().getString(R.string.loading), true);
		new Thread()
		{
			public void run()
			{
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("pid", pid);
				params.put("year", year);
				params.put("issue", issue);
				params.put("currentPage", page.getCurrentPage());
				params.put("pageSize", page.getPageSize());
				String xml = WebServiceUtil.callWebService("GetPeriodicalInfo", params);
				progressDialog.dismiss();
				Message message = handler.obtainMessage();
				Bundle b = new Bundle();
				// what is set to 1, but the handler never checks it. The XML travels in the Bundle
				// under "xml", the key the handler reads.
				message.what = 1;
				b.putString("xml", xml);
				message.setData(b);
				handler.sendMessage(message);
			}
		}.start();
	}
}

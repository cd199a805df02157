/*
 * Runs a full-text search over the user's subscribed resources and shows matching articles in a
 * list that loads more pages as the user scrolls. onCreate reads the query and header title from
 * the Intent, adds a "loading" footer and starts the first request. Scroll events advance the
 * shared Page and request the next page. Each request runs the "SubscribeArticle" call on its own
 * thread and posts the raw response under "xml" to the handler. The handler passes it with
 * articleList and page to ArticleService, rebuilds every row from articleList and restores the
 * scroll position.
 */
package cn.solnovex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnovex.domail.Article;
import cn.solnovex.domail.Page;
import cn.solnovex.service.ArticleService;
import cn.solnovex.util.WebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户订阅资源的全文检索
 */
public class SubscribeArticleActivity extends Activity {
	/**
	 * Shared by the handler, which builds the rows from all of it, and the click listener, which
	 * indexes it by position.
	 */
	List<Article> articleList = new ArrayList<Article>();
	ListView listView = null;
	String query = "";
	View loadingLayout = null;
	Page page = null;
	/**
	 * lastItem and pos are written by onScroll; lastItem is read by onScrollStateChanged and pos
	 * by the handler.
	 */
	int lastItem = 0;
	int pos = 0;

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			String result = b.getString("xml");
			ArticleService.getArticle(result, articleList, page);
			if (articleList.size() > 0) {
				ArrayList<HashMap<String, String>> arrayListMap = new ArrayList<HashMap<String, String>>();// 数据中的map实际就是一条数据(也可以称为一行数据或一个对象都可)
				// Counting starts at 0 and is raised before use, so the first row's title begins
				// with "1、".
				int index = 0;
				for (Article article : articleList) {
					index++;
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("Title", index + "、" + article.getTitle());
					map.put("Author", article.getAuthor());
					map.put("Periodical", article.getPeriodical());
					map.put("Keyword", "关键字： " + article.getKeyword());
					arrayListMap.add(map);
				}
				// 全部文章已加载时移除底部的“载入中”视图
				if (listView.getFooterViewsCount() > 0
						&& arrayListMap.size() == page.getTotalCount()) {
					// Example: with a total count of 25, the footer stays while 10 or 20 rows
					// exist and is removed once the row count reaches 25.
					listView.removeFooterView(loadingLayout);
				}
				// A new adapter is built on every response, so the list would jump to the top
				// unless the selection is restored below.
				SimpleAdapter simpleAdapter = new SimpleAdapter(
						SubscribeArticleActivity.this,// 上下文
						arrayListMap,
						R.layout.article_list_item,// 列表行布局
						// Maps设定的键
						new String[] { "Title", "Author", "Periodical",
								"Keyword" },
						// 显示HashMap中键对应值的资源ID
						new int[] { R.id.article_title, R.id.article_author,
								R.id.article_periodical, R.id.article_keyword });
				listView.setAdapter(simpleAdapter);
				// pos is the first visible row from the last onScroll, so the user keeps their
				// place after the adapter swap.
				listView.setSelection(pos);
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribe_article_list);

		Intent intent = this.getIntent();
		this.query = intent.getStringExtra("query");

		page = new Page(this);
		listView = (ListView) this.findViewById(R.id.subscribe_article_list);
		TextView titleTv = (TextView) this.findViewById(R.id.header_title);
		titleTv.setText(intent.getStringExtra("title"));

		// 列表底部的“载入中”视图
		loadingLayout = LayoutInflater.from(this).inflate(R.layout.load, null);
		// The footer sits in the position after the last article, so onScroll counts it and the
		// click listener must exclude it.
		listView.addFooterView(loadingLayout);
		// 获取订阅资源的文章列表
		getSubscribeArticle();

		// 首页按钮
		Button backBtn = (Button) this.findViewById(R.id.homebtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(SubscribeArticleActivity.this,
						DesktopActivity.class);
				startActivity(intent);

				SubscribeArticleActivity.this.finish();
			}
		});

		// 列表项事件处理
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the footer would give a position one past the end of articleList, so
				// that tap is ignored.
				if (view != loadingLayout) {
					Intent intent = new Intent();
					intent.setClass(SubscribeArticleActivity.this,
							ArticleInfoActivity.class);
					intent.putExtra("aid", articleList.get(position).getAid());
					startActivity(intent);
				}
			}

		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Runs on every scroll-state change, using lastItem from the latest onScroll.
				// Example: page size 10, current page 1, 10 articles loaded, so the footer is at
				// position 10. When it is the last visible item, lastItem is 10, the page becomes
				// 2 and the next page is requested.
				if (lastItem == page.getCurrentPage() * page.getPageSize()) {
					page.setCurrentPage(page.getCurrentPage() + 1);
					// 调用WebService服务，进行分页
					subscribeArticlePage();
					Toast.makeText(
							SubscribeArticleActivity.this,
							"第" + page.getCurrentPage() + "/"
									+ page.getPageCount() + "页", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Index of the last visible item, footer included.
				lastItem = firstVisibleItem + visibleItemCount - 1;
				pos = firstVisibleItem;
			}
		});

	}

	/**
	 * 获取订阅资源的文章列表
	 */
	private void getSubscribeArticle() {
		final ProgressDialog progressDialog = ProgressDialog.show(this, null,
				SubscribeArticleActivity.this.getResources().getString(
						R.string.loading), true);
		Thread subscribeArticleThread = new Thread() {

			@Override
			public void run() {
				String methodName = "SubscribeArticle";
				HashMap<String, Object> properties = new HashMap<String, Object>();
				properties.put("query", query);
				// The first request uses whatever page Page starts at; later pages are requested
				// by subscribeArticlePage after the page number is advanced.
				properties.put("currentPage", page.getCurrentPage());
				properties.put("pageSize", page.getPageSize());
				String result = WebServiceUtil.callWebService(methodName,
						properties);
				// The dialog is closed before the result is posted, whatever the call returned.
				progressDialog.dismiss();
				Message message = handler.obtainMessage();
				Bundle b = new Bundle();
				message.what = 1;
				b.putString("xml", result);
				message.setData(b);

				handler.sendMessage(message);
			}
		};
		subscribeArticleThread.start();
	}

	/**
	 * 订阅资源的文章分页
	 */
	private void subscribeArticlePage() {
		// Same request as getSubscribeArticle but without a progress dialog, so scrolling stays
		// usable while the next page loads.
		Thread subscribeArticleThread = new Thread() {

			@Override
			public void run() {
				String methodName = "SubscribeArticle";
				HashMap<String, Object> properties = new HashMap<String, Object>();
				properties.put("query", query);
				properties.put("currentPage", page.getCurrentPage());
				properties.put("pageSize", page.getPageSize());
				String result = WebServiceUtil.callWebService(methodName,
						properties);
				Message message = handler.obtainMessage();
				Bundle b = new Bundle();
				message.what = 1;
				b.putString("xml", result);
				message.setData(b);

				handler.sendMessage(message);
			}
		};
		subscribeArticleThread.start();
	}

}

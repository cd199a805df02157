/*
 * Searches articles through a web service and shows the results in a list that loads further pages
 * as the user scrolls. A search click resets the page state and creates a new articleList, then
 * getSearchArticle fetches page one; scrolling to the footer advances page and calls
 * getSearchArticlePage. Both workers tag their message with the list they were started for. The
 * handler on the main thread merges the reply into articleList and page through ArticleService,
 * then rebuilds the whole adapter. The spinner sets type, the search kind sent with every request.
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
import android.widget.Spinner;
import android.widget.Toast;

import cn.solnovex.domail.Article;
import cn.solnovex.domail.Page;
import cn.solnovex.service.ArticleService;
import cn.solnovex.util.WebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArticleSearchActivity extends Activity {
	List<Article> articleList = null; // 文章列表
	Spinner spinnerCondition = null;
	EditText etContent = null;
	View loadingLayout = null;
	ListView listView = null;
	/**
	 * page, articleList and searchContent are set by each search click and read by the worker
	 * threads and the handler.
	 */
	Page page = null; // 分页信息
	// 初始化搜索信息
	String searchContent = null;
	/**
	 * onScroll updates both: lastItem is the index of the last visible row, footer included, and
	 * pos is the first, used to restore the scroll position after the adapter is replaced.
	 */
	int lastItem = 0;
	int pos = 0;
	/**
	 * Search kind sent as "type"; it stays 1 until the spinner reports a selection.
	 */
	int type = 1;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A reply to an earlier search's page request belongs to a list no longer shown.
			if (msg.obj != articleList)
				return;
			Bundle data = msg.getData();
			String xml = data.getString("xml");

			ArticleService.getArticle(xml, articleList, page);

			// Rows are rebuilt from every article held in articleList and numbered from 1; for
			// example, the third article shows as "3、" followed by its title.
			ArrayList<HashMap<String, String>> silist = new ArrayList<HashMap<String, String>>();
			if (articleList.size() > 0) {
				int row = 0;
				for (Article a : articleList) {
					row++;
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("Title", row + "、" + a.getTitle());
					map.put("Author", a.getAuthor());
					map.put("Periodical", a.getPeriodical());
					map.put("Keyword", "关键字： " + a.getKeyword());
					silist.add(map);
				}

				if (listView.getFooterViewsCount() > 0) {
					// Once the row count equals the total reported in page, for example 23 rows of
					// 23, the loading footer is dropped.
					if (silist.size() == page.getTotalCount()) {
						listView.removeFooterView(loadingLayout);
					}
				}
			} else {
				Toast.makeText(ArticleSearchActivity.this, "没有您检索的内容", Toast.LENGTH_SHORT).show();
			}

			SimpleAdapter simpleAdapter = new SimpleAdapter(ArticleSearchActivity.this, silist,
					R.layout.article_list_item, new String[] { "Title", "Author", "Periodical", "Keyword" },
					new int[] { R.id.article_title, R.id.article_author, R.id.article_periodical, R.id.article_keyword });

			// A fresh adapter replaces the old one on each reply, which resets the scroll, so
			// setSelection(pos) returns to the first row that was visible.
			listView.setAdapter(simpleAdapter);
			listView.setSelection(pos);
			if (listView.getFooterViewsCount() > 0) {
				// An empty result also drops the footer so it is not left showing beneath nothing.
				if (silist.size() == 0) {
					listView.removeFooterView(loadingLayout);
				}
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_search_list);
		// 文章检索列表
		listView = (ListView) findViewById(R.id.article_serach_list);
		// 检索条件
		spinnerCondition = (Spinner) findViewById(R.id.article_condition);
		// 检索内容
		etContent = (EditText) findViewById(R.id.aritlce_content);
		// 设置加载更多页面
		loadingLayout = LayoutInflater.from(this).inflate(R.layout.load, null);
		// 检索条件下拉框选择事件
		spinnerCondition.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions start at 0 while type starts at 1, so the first entry gives
                // type 1.
                type = position + 1;
            }
            
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
		// 回到首页
		Button btnHome = (Button) findViewById(R.id.homebtn);
		btnHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ArticleSearchActivity.this, DesktopActivity.class));
				ArticleSearchActivity.this.finish();
			}
		});
		// 文章检索按钮
		Button articleSearchBtn = (Button) findViewById(R.id.article_search_btn);
		articleSearchBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				searchContent = etContent.getText().toString().trim();
				if (searchContent.length() > 0) {
					// 初始化文章检索
					pos = 0;
					// A new Page and a new list object mark any replies still pending from the
					// previous search as stale, because the handler compares msg.obj with
					// articleList.
					page = new Page(ArticleSearchActivity.this);
					articleList = new ArrayList<Article>();
					// 加载文章
					getSearchArticle();
					// 添加底部加载页面
					if(listView.getFooterViewsCount()==0){
						listView.addFooterView(loadingLayout);
					}
					// 输入法收缩
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(etContent.getWindowToken(),0);
				} else {
					Toast.makeText(ArticleSearchActivity.this, "请输入检索内容", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 单击文章列表 - 跳转到文章详细信息页面
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
            	// Clicking the footer row is ignored; other positions map straight onto
            	// articleList because the list has no header views.
            	if(view != loadingLayout){
            		Intent intent = new Intent();
                    intent.setClass(ArticleSearchActivity.this, ArticleInfoActivity.class);
                    intent.putExtra("aid", articleList.get(position).getAid());
                    startActivity(intent);
            	}
            }
        });
		// 文章列表滚动事件
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when the last visible index equals currentPage ×
				// pageSize while idle. With pageSize 10 on page 1, that is index 10, the footer,
				// one past the last article. page is null before the first search, so nothing loads.
				if (page != null && lastItem == (page.getCurrentPage() * page.getPageSize())
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					page.setCurrentPage(page.getCurrentPage() + 1);
					Toast.makeText(
							ArticleSearchActivity.this,
							"第" + page.getCurrentPage() + "/" + page.getPageCount() + "页",
							Toast.LENGTH_SHORT).show();
					getSearchArticlePage();
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// For example, first 3 and 8 visible gives lastItem 10 and pos 3.
				lastItem = firstVisibleItem + visibleItemCount - 1;
				pos = firstVisibleItem;
			}
		});
	}

	// 加载文章列表
	private void getSearchArticle() {
		final ProgressDialog dialog = ProgressDialog.show(
				ArticleSearchActivity.this, null, this.getResources()
						.getString(R.string.loading), true);
		
		// Captures the list this request belongs to, so the handler can drop the reply if a newer
		// search has replaced articleList.
		final List<Article> list = articleList;
		Thread thread = new Thread() {
			@Override
			public void run() {
				String methodName = "SearchArticle";
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("content", searchContent);
				params.put("type", type);
				params.put("currentPage", page.getCurrentPage());
				params.put("pageSize", page.getPageSize());
                
				String xml = WebServiceUtil.callWebService(methodName, params);

				dialog.dismiss();
				Message message = handler.obtainMessage();
				Bundle bundle = new Bundle();
				message.what = 1;
				message.obj = list;
				bundle.putString("xml", xml);
				message.setData(bundle);
				handler.sendMessage(message);
			}
		};

		thread.start();
	}

    // 加载文章更多列表
	private void getSearchArticlePage() {
		// Requests the page number already advanced by the scroll listener, without a progress
		// dialog, and tags the reply with the current list just as getSearchArticle does.
		final List<Article> list = articleList;
		Thread thread = new Thread() {
			@Override
			public void run() {
				String methodName = "SearchArticle";
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("content", searchContent);
				params.put("type", type);
				params.put("currentPage", page.getCurrentPage());
				params.put("pageSize", page.getPageSize());
				
				String xml = WebServiceUtil.callWebService(methodName, params);
				Message message = handler.obtainMessage();
				Bundle bundle = new Bundle();
				message.what = 1;
				message.obj = list;
				bundle.putString("xml", xml);
				message.setData(bundle);
				handler.sendMessage(message);
			}
		};
		
		thread.start();
	}

}

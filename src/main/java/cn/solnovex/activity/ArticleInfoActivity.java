/*
 * Shows one article's details and lets a signed-in user add it to favourites. onCreate starts a
 * background web-service call with the article id from the intent extra "aid". The reply reaches
 * handler on the main thread, which parses it and fills the text views, revealing the details
 * layout only when parsing yields an article. The favourite button either sends the user to the
 * login screen or calls userFav, which starts a worker thread whose reply goes to userFavHandler
 * for a toast. The workers and handlers share the view fields and aid set in onCreate.
 */
package cn.solnovex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnovex.domail.ArticleInfo;
import cn.solnovex.service.ArticleInfoService;
import cn.solnovex.service.LoginService;
import cn.solnovex.util.WebServiceUtil;

import java.util.HashMap;

public class ArticleInfoActivity extends Activity {
	String aid = "";
	TextView tvArticleTitle;// 文章标题
	TextView tvArticleAuthor;// 作者
	TextView tvArticlePeriodical;// 期刊
	TextView tvArticleKeyword;// 关键字
	TextView tvArticleAbstract;// 摘要
	LinearLayout linearLayout;// 文章信息显示布局
	
	/**
	 * Picks the toast by substring: a reply containing ">1<" counts as added, ">5<" as already in
	 * favourites, and anything else as failure. ">1<" is checked first, so a reply holding both
	 * reads as added.
	 */
	Handler userFavHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			// A null reply (no service reached) is read as "null", a failure; Log.i would throw on null.
			String xml = String.valueOf(data.getString("xml"));

			Log.i("Info", xml);

            if(xml.contains(">1<")){
            	Toast.makeText(ArticleInfoActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
			}
			else if(xml.contains(">5<")){
				Toast.makeText(ArticleInfoActivity.this, "已收藏", Toast.LENGTH_SHORT).show();
			}
			else{
				Toast.makeText(ArticleInfoActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			String xml = data.getString("xml");
			// If parsing returns null, the layout hidden in onCreate stays hidden and no message
			// is shown.
			ArticleInfo articleInfo = ArticleInfoService.getArticleInfo(xml);
			if (articleInfo != null) {
				tvArticleTitle.setText(articleInfo.getTitle());
				tvArticleAuthor.setText(articleInfo.getAuthor());
				tvArticlePeriodical.setText(articleInfo.getName());
				tvArticleKeyword.setText(articleInfo.getKeyword());
				tvArticleAbstract.setText(articleInfo.getAbstruct());
				linearLayout.setVisibility(View.VISIBLE);
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_info);

		Intent intent = getIntent();
		aid = intent.getStringExtra("aid");
		// The request starts before the views are looked up. This works because handler runs on
		// the main thread, which cannot process the reply until onCreate returns, and by then
		// every view field is set.
		getArticleInfo(aid);

		linearLayout = (LinearLayout) findViewById(R.id.linearLayout_article_info);// 文章信息布局
		tvArticleTitle = (TextView) findViewById(R.id.atricle_header);// 文章标题
		tvArticleAuthor = (TextView) findViewById(R.id.atricle_author);// 作者
		tvArticlePeriodical = (TextView) findViewById(R.id.atricle_periodical);// 期刊
		tvArticleKeyword = (TextView) findViewById(R.id.atricle_keyword);// 关键字
		tvArticleAbstract = (TextView) findViewById(R.id.atricle_abstract);// 摘要
		linearLayout.setVisibility(View.GONE);

		Button back_btn = (Button) findViewById(R.id.article_info_back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	startActivity(new Intent(ArticleInfoActivity.this, DesktopActivity.class));	
            	ArticleInfoActivity.this.finish();
            }
        });
		
		Button fav_btn = (Button)findViewById(R.id.article_info_fav_btn);
		fav_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 去出用户设置信息
				SharedPreferences userSettings = getSharedPreferences("UserSetting", Activity.MODE_PRIVATE);
				String sign = userSettings.getString("sign", "");
				String userLoginInfo = userSettings.getString("userLoginInfo", "");
				// 用户未登录，进入登录界面
				if(sign.length()==0&&userLoginInfo.length()==0){
					Intent intent = new Intent(ArticleInfoActivity.this, LoginActivity.class);
					intent.putExtra("resultCode", 3);
					intent.putExtra("aid", aid);
					startActivity(intent);
				}
				else{
					// 用户已登录，收藏文章
				   if(sign.length()>0){ 
					   userFav(sign);
				   }
				   else{
					   // With stored login info but no sign, LoginService.login is called and the
					   // sign is read again from the same preferences before favouriting.
					   LoginService.login(ArticleInfoActivity.this);
					   sign = userSettings.getString("sign", "");
					   userFav(sign);
				   }
				}
			}
		});
	}

	private void getArticleInfo(final String aid) {
		final ProgressDialog dialog = ProgressDialog.show(ArticleInfoActivity.this, null, this.getResources()
				.getString(R.string.loading), true);

		Thread thread = new Thread() {
			@Override
			public void run() {
				String methodName = "GetArticleInfo";
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("articleId", aid);

				String xml = WebServiceUtil.callWebService(methodName, params);

				// The dialog closes once the call returns, whatever its result.
				dialog.dismiss();
				Message message = handler.obtainMessage();
				Bundle bundle = new Bundle();
				message.what = 1;
				bundle.putString("xml", xml);
				message.setData(bundle);
				handler.sendMessage(message);
			}
		};
		
		thread.start();
	}
	
	/**
	 * Sends the sign, the article id and the currently shown title to the "Favorites" method; no
	 * progress dialog is shown, and the result appears only as a toast.
	 */
	private void userFav(final String sign) {
		
		Thread thread = new Thread() {
			@Override
			public void run() {
				String methodName = "Favorites";
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("sign", sign);
				params.put("articleId", aid);
				params.put("title", tvArticleTitle.getText());

				String xml = WebServiceUtil.callWebService(methodName, params);

				Message message = userFavHandler.obtainMessage();
				Bundle bundle = new Bundle();
				message.what = 1;
				bundle.putString("xml", xml);
				message.setData(bundle);
				userFavHandler.sendMessage(message);
			}
		};
		
		thread.start();
	}
}

/*
 * Holds one inflated row view and finds its title, info and cover children on first request,
 * keeping each one so later calls skip findViewById.
 */
package cn.solnovex.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 当前刊采用的ViewCache类 
 */
class ViewCache {
	private View baseView;
	private TextView tvTitle;
	private TextView tvInfo;
	private ImageView ivCover;
	/**
	 * The row must contain the three ids. If a lookup returns null, the getter tries again on
	 * every call.
	 */
	public ViewCache(View baseView) {
		this.baseView = baseView;
	}
	public TextView getTvTitle() {
		if (null == tvTitle) {
			tvTitle = (TextView) baseView.findViewById(R.id.recommend_periodical_title);
		}
		return tvTitle;
	}
	public TextView getTvInfo() {
		if (null == tvInfo) {
			tvInfo = (TextView) baseView.findViewById(R.id.recommend_periodical_info);
		}
		return tvInfo;
	}
	public ImageView getIvCover() {
		if (null == ivCover) {
			ivCover = (ImageView) baseView.findViewById(R.id.recommend_periodical_cover);
		}
		return ivCover;
	}
}

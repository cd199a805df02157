/*
 * Shows an adapter's rows as direct children of a LinearLayout instead of a scrolling list.
 * setAdapter rebuilds all rows at once, gives each row its position as its view id, and attaches
 * one shared click listener.
 */
package cn.solnovex.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 以LinearLayout显示列表，每行的id为其序号
 */
public class LinearLayoutForListView extends LinearLayout {
	private View.OnClickListener onClickListener = null;

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The listener is applied only while setAdapter builds rows, so it must be set first; rows
	 * built earlier keep the old one.
	 */
	public void setOnclickLinstener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public void setAdapter(AdapterForLinearLayout adapter) {
		// Replaces all earlier rows, so calling setAdapter again shows only the new adapter's
		// items.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = adapter.getView(i, null, this);
			// A row's id equals its position: the third row gets id 2. A shared listener can
			// therefore read getId() as the item index.
			view.setId(i);
			view.setOnClickListener(onClickListener);
			addView(view);
		}
	}
}

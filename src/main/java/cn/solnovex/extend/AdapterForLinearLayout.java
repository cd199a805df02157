/*
 * A SimpleAdapter with no behaviour of its own. It exists as the parameter type of
 * LinearLayoutForListView.setAdapter, which builds each row from it.
 */
package cn.solnovex.extend;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * LinearLayoutForListView的适配器，将Map中的值绑定到行布局的TextView
 */
public class AdapterForLinearLayout extends SimpleAdapter {
	public AdapterForLinearLayout(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}

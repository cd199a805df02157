/*
 * Binds each Periodical to a row of the recommend list, showing its title and a year/issue line,
 * and fills the cover image in the background. getView reuses a row's ViewCache through the row
 * tag, tags the cover ImageView with the cover URL, and shows either the cached Drawable or a
 * loading image. On a cache miss, loadDrawable downloads the bitmap on a new thread and posts the
 * result through the Handler. The callback then caches the image and sets it only on the view that
 * still carries that URL as its tag.
 */
package cn.solnovex.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import cn.solnovex.domail.Periodical;
import cn.solnovex.util.ImageUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 推荐期刊列表适配器，封面在后台线程加载，经ImageCallback交回所在行的ImageView
 */
public class ImageAndTextListAdapter extends ArrayAdapter<Periodical> {
	/**
	 * Used only to find, by tag, the row that still shows a given cover URL once its image
	 * arrives.
	 */
	private ListView listView;
	/**
	 * Keyed by cover URL. It is read in getView and written only by the posted callback, so both
	 * happen on the Handler's thread.
	 */
	private HashMap<String, Drawable> imageCache = new HashMap<String, Drawable>();
	/**
	 * Bound to the Looper of the thread that constructs the adapter, so that thread must have one;
	 * posted callbacks run there.
	 */
	private Handler handler = new Handler();

	public ImageAndTextListAdapter(Activity activity, List<Periodical> periodicals, ListView listView) {
		super(activity, 0, periodicals);
		this.listView = listView;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewCache viewCache;
		// A new row is inflated only when there is none to recycle; its ViewCache is kept in the
		// tag so later calls skip the view lookups.
		if (rowView == null) {
			rowView = ((Activity) getContext()).getLayoutInflater().inflate(
					R.layout.recommend_periodical_list_item, null);
			viewCache = new ViewCache(rowView);
			rowView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) rowView.getTag();
		}
		Periodical periodical = getItem(position);
		viewCache.getTvTitle().setText(periodical.getTitle());
		viewCache.getTvInfo().setText(periodical.getYear() + "年" + periodical.getIssue() + "期");
		ImageView ivCover = viewCache.getIvCover();
		// The tag is what the callback searches for. If this row is recycled for another
		// periodical before the download ends, its tag changes, findViewWithTag no longer returns
		// it, and the late image cannot land in the wrong row.
		ivCover.setTag(periodical.getCover());
		Drawable cached = imageCache.get(periodical.getCover());
		if (cached != null) {
			ivCover.setImageDrawable(cached);
		} else {
			// Each miss starts a separate download, so the same URL can be fetched again if
			// getView runs for it before the first load completes.
			ivCover.setImageResource(R.drawable.loading);
			loadDrawable(periodical.getCover(), new ImageCallback() {
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					imageCache.put(imageUrl, imageDrawable);
					// Matches by equals on the tag, so it finds the view whose tag is an equal URL
					// string, or null if that row has scrolled away.
					ImageView imageView = (ImageView) listView.findViewWithTag(imageUrl);
					if (imageView != null) {
						imageView.setImageDrawable(imageDrawable);
					}
				}
			});
		}
		return rowView;
	}

	private void loadDrawable(final String imageUrl, final ImageCallback callback) {
		new Thread() {
			public void run() {
				Bitmap bitmap = ImageUtil.getBitMapByUrl(imageUrl);
				// A failed download posts nothing; the row keeps the loading image, and the next
				// getView for it tries again.
				if (bitmap == null) {
					return;
				}
				final Drawable drawable = new BitmapDrawable(getContext().getResources(), bitmap);
				// The view and cache updates are moved off the worker thread because views may
				// only be touched on the Handler's thread.
				handler.post(new Runnable() {
					public void run() {
						callback.imageLoaded(drawable, imageUrl);
					}
				});
			}
		}.start();
	}
}

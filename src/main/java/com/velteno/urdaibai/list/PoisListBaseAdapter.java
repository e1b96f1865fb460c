/*
 * Fills a ListView with one row per point of interest, showing its name and the icon that its
 * image number picks from the icons table. Rows are reused through a ViewHolder kept in the view's
 * tag, so each inflated row looks up its views only once.
 */
package com.velteno.urdaibai.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velteno.urdaibai.R;

import java.util.ArrayList;

/**
 * A row per point of interest (pois_details_view): the icon of its kind and its name.
 */
public class PoisListBaseAdapter extends BaseAdapter {
	/** The icon of each kind, indexed by the DataSource.DISPLAY ordinal (the image number). */
	public static final int[] icons = { R.drawable.ico_agua, R.drawable.ico_cultura,
			R.drawable.ico_humedal, R.drawable.ico_geologia, R.drawable.ico_nucleo,
			R.drawable.ico_orografia, R.drawable.ico_panel, R.drawable.ico_vegetacion,
			R.drawable.ico_itinerario, R.drawable.ico_itinerario, R.drawable.ico_parking,
			R.drawable.ico_bus, R.drawable.ico_tren, R.drawable.ico_descanso };

	private ArrayList<PoisDetails> poisList;
	private LayoutInflater inflater;

	public PoisListBaseAdapter(Context context, ArrayList<PoisDetails> results) {
		// The adapter keeps the caller's list by reference and only reads it.
		poisList = results;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return poisList.size();
	}

	public Object getItem(int position) {
		return poisList.get(position);
	}

	/**
	 * Ids are positions, so they do not stay the same if the list is reordered.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pois_details_view, null);
			holder = new ViewHolder();
			holder.txtName = (TextView) convertView.findViewById(R.id.name);
			holder.imgIcon = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else {
			// A reused row already carries the holder set when it was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		PoisDetails item = poisList.get(position);
		holder.txtName.setText(item.getName());
		// Unlike the route adapter, the image number indexes icons directly from 0: ordinal 0
		// gives ico_agua and 13 gives ico_descanso. Numbers outside 0..13 throw
		// ArrayIndexOutOfBoundsException.
		holder.imgIcon.setImageResource(icons[item.getImageNumber()]);
		return convertView;
	}

	static class ViewHolder {
		TextView txtName;
		ImageView imgIcon;
	}
}

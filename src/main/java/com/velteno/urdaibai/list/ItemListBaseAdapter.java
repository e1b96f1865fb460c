/*
 * Fills a ListView with one row per route. Each ItemDetails sets the name, description and
 * distance texts, and its image number picks a drawing. Rows are reused through a ViewHolder kept
 * in the view's tag, so the views are looked up by id only once per inflated row.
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
 * A row per route (item_details_view): name, short text, distance and the route's drawing.
 */
public class ItemListBaseAdapter extends BaseAdapter {
	// Image number n shows trazado<n-1>.
	private static final int[] imgid = { R.drawable.trazado0, R.drawable.trazado1, R.drawable.trazado2,
			R.drawable.trazado3, R.drawable.trazado4, R.drawable.trazado5, R.drawable.trazado6,
			R.drawable.trazado7, R.drawable.trazado8 };

	private ArrayList<ItemDetails> itemDetailsList;
	private LayoutInflater inflater;

	public ItemListBaseAdapter(Context context, ArrayList<ItemDetails> results) {
		// The list is kept by reference and not copied, so later changes the caller makes to it
		// show up in the rows.
		itemDetailsList = results;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return itemDetailsList.size();
	}

	public Object getItem(int position) {
		return itemDetailsList.get(position);
	}

	/**
	 * The id is the position itself, so it changes if the list is reordered.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to reuse, so a row is inflated and its views
		// are cached; otherwise the cached holder is read back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_details_view, null);
			holder = new ViewHolder();
			holder.txtName = (TextView) convertView.findViewById(R.id.name);
			holder.txtItemDescription = (TextView) convertView.findViewById(R.id.itemDescription);
			holder.txtDistance = (TextView) convertView.findViewById(R.id.distance);
			holder.imgPhoto = (ImageView) convertView.findViewById(R.id.photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ItemDetails item = itemDetailsList.get(position);
		holder.txtName.setText(item.getName());
		holder.txtItemDescription.setText(item.getItemDescription());
		holder.txtDistance.setText(item.getPrice());
		// Image numbers start at 1: number 1 gives trazado0 and 9 gives trazado8. Any number
		// outside 1..9 throws ArrayIndexOutOfBoundsException.
		holder.imgPhoto.setImageResource(imgid[item.getImageNumber() - 1]);
		return convertView;
	}

	static class ViewHolder {
		TextView txtName;
		TextView txtItemDescription;
		TextView txtDistance;
		ImageView imgPhoto;
	}
}

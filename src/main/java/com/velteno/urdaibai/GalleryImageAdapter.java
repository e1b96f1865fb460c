/*
 * Backs a Gallery with the list of drawables it is handed: the count and items come straight from
 * that list, each position doubles as its item id, and getView builds the tile shown at each
 * position.
 */
package com.velteno.urdaibai;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * An ImageView per photo for a Gallery, framed with the plain border; the activity gives the
 * selected one the highlighted border.
 */
public class GalleryImageAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Drawable> images;

	public GalleryImageAdapter(Context context, ArrayList<Drawable> images) {
		mContext = context;
		this.images = images;
	}

	public int getCount() {
		return images.size();
	}

	public Object getItem(int position) {
		return images.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh ImageView on every call, with convertView ignored; FIT_XY stretches each image
		// to exactly 120 by 90, and the 3-pixel padding leaves room for the border background
		// around it.
		ImageView imageView = new ImageView(mContext);
		imageView.setImageDrawable(images.get(position));
		imageView.setLayoutParams(new Gallery.LayoutParams(120, 90));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.layout.image_border));
		imageView.setPadding(3, 3, 3, 3);
		return imageView;
	}
}

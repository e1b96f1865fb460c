package com.velteno.urdaibai;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.velteno.urdaibai.data.DataSource;
import com.velteno.urdaibai.data.DataSourceList;
import com.velteno.urdaibai.list.PoisListBaseAdapter;

import java.util.List;

/**
 * Mode 1 of MixListView: a row per data source (datasourcelist) with its icon, name and file, and
 * a check box that enables or disables it in the preferences "DataSourcesPrefs".
 */
public class ListItemAdapter extends BaseAdapter {
	private MixListView mixListView;
	private LayoutInflater inflater;
	private List<DataSource> dataSources;

	public ListItemAdapter(MixListView mixListView) {
		this.mixListView = mixListView;
		inflater = LayoutInflater.from(mixListView);
		dataSources = DataSourceList.getDataSources(mixListView);
	}

	public int getCount() {
		return dataSources.size();
	}

	public Object getItem(int position) {
		return dataSources.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row each time, so no recycled check box keeps the listener of another row.
		View row = inflater.inflate(R.layout.datasourcelist, null);
		DataSource ds = dataSources.get(position);
		((ImageView) row.findViewById(R.id.datasource_icon)).setImageResource(PoisListBaseAdapter.icons[ds.getDisplayId()]);
		((TextView) row.findViewById(R.id.list_text)).setText(ds.getName());
		((TextView) row.findViewById(R.id.description_text)).setText(ds.getUrl());
		CheckBox checkBox = (CheckBox) row.findViewById(R.id.list_checkbox);
		checkBox.setChecked(ds.getEnabled());
		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setEnabled(position, isChecked);
			}
		});
		return row;
	}

	/**
	 * Stores the source again, in FichaActivity.setPath's form, with the new enabled flag.
	 */
	private void setEnabled(int position, boolean enabled) {
		DataSource ds = dataSources.get(position);
		SharedPreferences.Editor editor = mixListView.getSharedPreferences("DataSourcesPrefs", Context.MODE_PRIVATE).edit();
		editor.putString("DataSource" + position, ds.getName() + "|" + ds.getUrl() + "|"
				+ ds.getType().ordinal() + "|" + ds.getDisplayId() + "|" + enabled);
		editor.commit();
		dataSources = DataSourceList.getDataSources(mixListView);
	}
}

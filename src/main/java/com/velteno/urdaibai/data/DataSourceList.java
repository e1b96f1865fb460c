package com.velteno.urdaibai.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The data sources that FichaActivity.setPath stores in the preferences "DataSourcesPrefs":
 * keys DataSource0, DataSource1... with values "name|file|type|display|enabled".
 */
public class DataSourceList {

	/** The list read last, which getDataSourcesStringList names. */
	private static List<DataSource> dataSources = new ArrayList<DataSource>();

	public static List<DataSource> getDataSources(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences("DataSourcesPrefs", Context.MODE_PRIVATE);
		dataSources = new ArrayList<DataSource>();
		// The keys have no gaps, so the first missing one ends the list.
		for (int i = 0; settings.contains("DataSource" + i); i++) {
			String[] fields = settings.getString("DataSource" + i, "").split("\\|");
			dataSources.add(new DataSource(fields[0], fields[1], fields[2], fields[3], fields[4]));
		}
		return dataSources;
	}

	/** The names of the enabled sources, separated by commas, e.g. "Cultura, Vegetación". */
	public static String getDataSourcesStringList() {
		StringBuilder names = new StringBuilder();
		for (DataSource ds : dataSources) {
			if (ds.getEnabled()) {
				if (names.length() > 0)
					names.append(", ");
				names.append(ds.getName());
			}
		}
		return names.toString();
	}
}

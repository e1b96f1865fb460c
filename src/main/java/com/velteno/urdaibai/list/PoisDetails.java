package com.velteno.urdaibai.list;

import com.velteno.urdaibai.data.DataSource;

/**
 * One point of interest of the list: its title, its page (without language suffix, "" when it
 * has none), the DISPLAY ordinal of its source and that source.
 */
public class PoisDetails {
	private String name;
	private String url;
	private int imageNumber;
	private DataSource datasource;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getImageNumber() {
		return imageNumber;
	}
	public void setImageNumber(int imageNumber) {
		this.imageNumber = imageNumber;
	}
	public DataSource getDatasource() {
		return datasource;
	}
	public void setDatasource(DataSource datasource) {
		this.datasource = datasource;
	}
}

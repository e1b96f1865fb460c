/*
 * Holds a parameter string together with the data source it targets.
 */
package com.velteno.urdaibai;

import com.velteno.urdaibai.data.DataSource;

 class DownloadRequest {

	 String params;	 
	 public DataSource source;
}

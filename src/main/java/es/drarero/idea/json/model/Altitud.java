/*
 * Holds one point decoded by Gson from keys "lng", "lat" and integer "astergdem".
 */
package es.drarero.idea.json.model;

import com.google.gson.annotations.SerializedName;

public class Altitud {

    @SerializedName("lng")
    public double lon;

    @SerializedName("lat")
    public double lat;

    @SerializedName("astergdem")
    public int alt;


}

/*
 * Holds minimum and maximum x and y values decoded by Gson.
 */
package es.drarero.idea.json.model;

import com.google.gson.annotations.SerializedName;

public class Cuadricula {


    @SerializedName("ymax")
    public double ymax;

    @SerializedName("xmax")
    public double xmax;

    @SerializedName("ymin")
    public double ymin;

    @SerializedName("xmin")
    public double xmin;

    /**
     * The JSON key "elevation" is stored in the field named altitu.
     */
    @SerializedName("elevation")
    public double altitu;

}

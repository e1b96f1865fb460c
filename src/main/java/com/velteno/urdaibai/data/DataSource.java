package com.velteno.urdaibai.data;

/**
 * A source of points: an asset file with its name, kind of data and the marker that shows it.
 */
public class DataSource {

	/** Kind of data; the type text is the ordinal, "0" being MIXARE. */
	public enum TYPE {
		MIXARE, WIKIPEDIA, TWITTER, IDEA
	}

	/** Marker that shows the points; the display text is the ordinal. */
	public enum DISPLAY {
		CANAL_MARKER, CULTURA_MARKER, HUMEDAL_MARKER, GEOLOGIA_MARKER, NUCLEO_MARKER,
		OROGRAFIA_MARKER, PANEL_MARKER, VEGETACION_MARKER, ITINERARIO_MARKER, NAVIGATION_MARKER,
		APARCAMIENTO_MARKER, BUS_MARKER, TREN_MARKER, DESCANSO_MARKER
	}

	private String name;
	private String url;
	private TYPE type;
	private DISPLAY display;
	private boolean enabled;

	/**
	 * type and display are ordinals as text ("0", "8"), enabled is "true" or "false".
	 */
	public DataSource(String name, String url, String type, String display, String enabled) {
		this.name = name;
		this.url = url;
		this.type = TYPE.values()[Integer.parseInt(type)];
		this.display = DISPLAY.values()[Integer.parseInt(display)];
		this.enabled = Boolean.parseBoolean(enabled);
	}

	public String getName() {
		return name;
	}

	/** The asset file name. */
	public String getUrl() {
		return url;
	}

	public TYPE getType() {
		return type;
	}

	public DISPLAY getDisplay() {
		return display;
	}

	public int getDisplayId() {
		return display.ordinal();
	}

	public boolean getEnabled() {
		return enabled;
	}
}

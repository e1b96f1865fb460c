package com.velteno.urdaibai.gui;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * A box with an icon on the left, the title in its colour (underlined when it has a link) and a
 * text under it in white. Marker labels keep the text on one line; wrapped texts (the route
 * sentences) are broken into lines no wider than maxWidth.
 */
public class TextObj implements ScreenObj {
	private String title;
	private List<String> lines = new ArrayList<String>();
	private float fontSize;
	private float lineHeight;
	private float pad;
	private float iconSize;
	private float width;
	private float height;
	private int colour;
	private int bgColor = Color.argb(128, 0, 0, 0);
	private int borderColor = Color.WHITE;
	private boolean underline;
	private Bitmap icon;

	public TextObj(String title, String text, float fontSize, float maxWidth, PaintScreen dw,
			boolean underline, int colour, Bitmap icon, boolean wrap) {
		this.title = title;
		this.fontSize = fontSize;
		this.underline = underline;
		this.colour = colour;
		this.icon = icon;
		lineHeight = fontSize * 1.2f;
		pad = fontSize / 3;
		iconSize = 2 * lineHeight;

		dw.setFontSize(fontSize);
		if (wrap) {
			String line = "";
			for (String word : text.trim().split("\\s+")) {
				if (line.length() > 0 && dw.getTextWidth(line + " " + word) > maxWidth) {
					lines.add(line);
					line = word;
				} else {
					line = line.length() > 0 ? line + " " + word : word;
				}
			}
			lines.add(line);
		} else {
			lines.add(text);
		}

		float textWidth = dw.getTextWidth(title);
		for (String line : lines) {
			textWidth = Math.max(textWidth, dw.getTextWidth(line));
		}
		width = iconSize + textWidth + 3 * pad;
		height = Math.max(iconSize, (lines.size() + 1) * lineHeight) + 2 * pad;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	public float getLineHeight() {
		return lineHeight;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/** Paints with its top left corner at 0,0; the border uses the current stroke width. */
	public void paint(PaintScreen dw) {
		dw.setFill(true);
		dw.setColor(bgColor);
		dw.paintRect(0, 0, width, height);
		dw.setFill(false);
		dw.setColor(borderColor);
		dw.paintRect(0, 0, width, height);
		dw.paintBitmap(icon, pad, pad, iconSize, iconSize);

		dw.setFill(true);
		dw.setFontSize(fontSize);
		float x = iconSize + 2 * pad;
		float y = pad + fontSize;
		dw.setColor(colour);
		dw.paintText(x, y, title, underline);
		dw.setColor(Color.WHITE);
		for (String line : lines) {
			y += lineHeight;
			dw.paintText(x, y, line, false);
		}
	}
}

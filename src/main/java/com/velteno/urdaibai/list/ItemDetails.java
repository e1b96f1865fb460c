package com.velteno.urdaibai.list;

/**
 * One route of the list: its id (1..9, sent to FichaActivity), texts and the number of its drawing.
 */
public class ItemDetails {
	private int id;
	private String name;
	private String itemDescription;
	private String price;
	private int imageNumber;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getItemDescription() {
		return itemDescription;
	}
	public void setItemDescription(String itemDescription) {
		this.itemDescription = itemDescription;
	}
	/**
	 * The distance text, for example "12.5 Km".
	 */
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public int getImageNumber() {
		return imageNumber;
	}
	public void setImageNumber(int imageNumber) {
		this.imageNumber = imageNumber;
	}
}

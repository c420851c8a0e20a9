/*
 * Pairs a tile's content asset with its browse thumbnail; both fields are public and mutable.
 */
package fr.weldezo.maggoogle.foliomodel;

/**
 * One tile of an article: its content, and a small image shown while the content loads.
 */
public class Tile {
	public Asset content;
	public Asset browseThumbnail;

	public Tile(Asset content, Asset browseThumbnail) {
		this.content = content;
		this.browseThumbnail = browseThumbnail;
	}
}

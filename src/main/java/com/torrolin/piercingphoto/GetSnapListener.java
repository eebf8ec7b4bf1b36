package com.torrolin.piercingphoto;

/**
 * Told of a tap on a sticker thumbnail: its position in the grid and its category.
 */
public interface GetSnapListener {
	void onSnapFilter(int position, int category);
}

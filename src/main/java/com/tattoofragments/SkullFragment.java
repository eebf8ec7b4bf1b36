/*
 * Category 10's sticker page: grid key "10Grid", taps report category 10.
 */
package com.tattoofragments;

public class SkullFragment extends StickerFragment {
	public SkullFragment() {
		super("10Grid", 10);
	}
}

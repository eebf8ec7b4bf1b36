/*
 * Category 3's sticker page: grid key "3Grid", taps report category 3.
 */
package com.tattoofragments;

public class ColourTattooFragment extends StickerFragment {
	public ColourTattooFragment() {
		super("3Grid", 3);
	}
}

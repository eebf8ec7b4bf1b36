/*
 * Category 12's sticker page: grid key "12Grid", taps report category 12.
 */
package com.tattoofragments;

public class GlitterFragment extends StickerFragment {
	public GlitterFragment() {
		super("12Grid", 12);
	}
}

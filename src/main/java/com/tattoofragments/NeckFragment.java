/*
 * Category 9's sticker page: grid key "9Grid", taps report category 9.
 */
package com.tattoofragments;

public class NeckFragment extends StickerFragment {
	public NeckFragment() {
		super("9Grid", 9);
	}
}

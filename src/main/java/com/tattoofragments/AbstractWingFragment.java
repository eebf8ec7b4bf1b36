/*
 * Category 0's sticker page: grid key "ZeroGrid", taps report category 0.
 */
package com.tattoofragments;

public class AbstractWingFragment extends StickerFragment {
	public AbstractWingFragment() {
		super("ZeroGrid", 0);
	}
}

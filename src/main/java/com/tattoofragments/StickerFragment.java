package com.tattoofragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.adapter.StickerGrid;
import com.torrolin.piercingphoto.GetSnapListener;

/**
 * One tattoo category's page: a grid of its stickers, backed by StickerGrid under the category's
 * key. A tap hands the sticker's position and the category to the activity's GetSnapListener.
 */
public class StickerFragment extends Fragment {
	private final String key;
	private final int category;

	protected StickerFragment(String key, int category) {
		this.key = key;
		this.category = category;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridView grid = new GridView(getActivity());
		grid.setNumColumns(4);
		grid.setAdapter(new StickerGrid(getActivity(), key));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((GetSnapListener) getActivity()).onSnapFilter(position, category);
			}
		});
		return grid;
	}
}

/*
 * Shows one sticker grid, whose images are chosen by a key string set at construction. The key
 * selects one of fourteen Constant.Imageid arrays. getCount reports that array's length and
 * getView loads the entry at each position through fillImage into a recycled cell. Both methods
 * use the same key-to-array chain, so a key added to one must be added to the other with the same
 * array, or positions and images fall out of step.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torrolin.piercingphoto.Constant;
import com.torrolin.piercingphoto.R;

public class StickerGrid extends BaseAdapter
{
	/**
	 * Held for inflating cells and as the context Glide loads with.
	 */
	private Context mContext;
	LayoutInflater inflater;
	/**
	 * Fixed for the adapter's lifetime; it selects the array that both getCount and getView read.
	 */
	String key;

	public StickerGrid(Context c,String key)
	{
		mContext = c;
		this.key = key;
		inflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount()
	{
		int size=0;
		// Keys must match exactly. Any other key gives an empty grid. key must not be null, or
		// equals throws.
		if(key.equals("ZeroGrid"))
		{
			size = Constant.Imageid0.length;
		}
		else if (key.equals("OneGrid"))
		{
			size = Constant.Imageid1.length;
		}
		else if (key.equals("2Grid"))
		{
			size = Constant.Imageid2.length;
		}
		else if (key.equals("3Grid"))
		{
			size = Constant.Imageid3.length;
		}
		else if (key.equals("4Grid"))
		{
			size = Constant.Imageid4.length;
		}
		else if (key.equals("5Grid"))
		{
			size = Constant.Imageid5.length;
		}
		else if (key.equals("6Grid"))
		{
			size = Constant.Imageid6.length;
		}
		else if (key.equals("7Grid"))
		{
			size = Constant.Imageid7.length;
		}
		else if (key.equals("8Grid"))
		{
			size = Constant.Imageid8.length;
		}
		else if (key.equals("9Grid"))
		{
			size = Constant.Imageid9.length;
		}
		else if (key.equals("10Grid"))
		{
			size = Constant.Imageid10.length;
		}
		else if (key.equals("11Grid"))
		{
			size = Constant.Imageid11.length;
		}
		else if (key.equals("12Grid"))
		{
			size = Constant.Imageid12.length;
		}
		else if (key.equals("13Grid"))
		{
			size = Constant.Imageid13.length;
		}
		// For example, with key "3Grid" and an Imageid3 of length 5, the grid has five cells; an
		// unmatched key gives 0, so getView is never asked for a cell.
		return size;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A new cell is inflated only when there is no recycled view; its holder is stored as the
		// tag so a reuse skips findViewById.
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.item_snap, null);
			holder = new ViewHolder();

			holder.image = (CustomSquareImageView) convertView.findViewById(R.id.thumbnail_image);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}


		// position comes from the range 0 to getCount() - 1 of the same array, so the index stays
		// in bounds while the two chains agree; with "3Grid", cell 2 loads Imageid3[2].
		if(key.equals("ZeroGrid"))
		{
			fillImage(Constant.Imageid0[position], holder.image);
		}
		else if (key.equals("OneGrid"))
		{
			fillImage(Constant.Imageid1[position], holder.image);
		}
		else if (key.equals("2Grid"))
		{
			fillImage(Constant.Imageid2[position], holder.image);
		}
		else if (key.equals("3Grid"))
		{
			fillImage(Constant.Imageid3[position], holder.image);
		}
		else if (key.equals("4Grid"))
		{
			fillImage(Constant.Imageid4[position], holder.image);
		}
		else if (key.equals("5Grid"))
		{
			fillImage(Constant.Imageid5[position], holder.image);
		}
		else if (key.equals("6Grid"))
		{
			fillImage(Constant.Imageid6[position], holder.image);
		}
		else if (key.equals("7Grid"))
		{
			fillImage(Constant.Imageid7[position], holder.image);
		}
		else if (key.equals("8Grid"))
		{
			fillImage(Constant.Imageid8[position], holder.image);
		}
		else if (key.equals("9Grid"))
		{
			fillImage(Constant.Imageid9[position], holder.image);
		}
		else if (key.equals("10Grid"))
		{
			fillImage(Constant.Imageid10[position], holder.image);
		}
		else if (key.equals("11Grid"))
		{
			fillImage(Constant.Imageid11[position], holder.image);
		}
		else if (key.equals("12Grid"))
		{
			fillImage(Constant.Imageid12[position], holder.image);
		}
		else if (key.equals("13Grid"))
		{
			fillImage(Constant.Imageid13[position], holder.image);
		}

		return convertView;
	}

	/**
	 * Loads a drawable resource id into the cell, first showing a thumbnail at a tenth of full
	 * size, then the full image cropped to fill the square. no_image is shown while loading and
	 * again if the load fails, and the transition animation is skipped.
	 */
	void fillImage(int id, ImageView img) {
		Glide.with(mContext)
				.load(id)
				.thumbnail(0.1f)
				.dontAnimate()
				.centerCrop()
				.placeholder(R.drawable.no_image)
				.error(R.drawable.no_image)
				.into(img);
	}

	/**
	 * Caches the cell's image view on the cell's tag between reuses.
	 */
	public class ViewHolder
	{
		CustomSquareImageView image;
	}
}

/*
 * Supplies the fourteen pages of a fragment pager, one per tattoo category. The constructor reads
 * the fourteen titles from string resources once, and the title array's length is the page count.
 * getItem creates the fragment for a position in the same order as the titles, so the switch and
 * the title list must be reordered together. For example, position 8 is MuscleFragment under the
 * tato_Muscle title, and positions 12 and 13 are Glitter and Metallic, in the same order in both
 * places.
 */
package com.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v13.app.FragmentPagerAdapter;

import com.torrolin.piercingphoto.R;
import com.tattoofragments.AbstractWingFragment;
import com.tattoofragments.AngelFragment;
import com.tattoofragments.ButterflyFragment;
import com.tattoofragments.ColourTattooFragment;
import com.tattoofragments.CrossFragment;
import com.tattoofragments.DesigningFragment;
import com.tattoofragments.DragonFragment;
import com.tattoofragments.FireFragment;
import com.tattoofragments.GlitterFragment;
import com.tattoofragments.MetallicFragment;
import com.tattoofragments.MuscleFragment;
import com.tattoofragments.NeckFragment;
import com.tattoofragments.SkullFragment;
import com.tattoofragments.WingsFragment;

public class StickerViewPagerAdapter extends FragmentPagerAdapter
{
	private Context _context;
	/**
	 * Page titles indexed by position; their order is the page order.
	 */
	private String [] TITLES;

	public StickerViewPagerAdapter(Context context, FragmentManager fm)
	{
		super(fm);
		this._context = context;
		TITLES = new String[] {
			context.getResources().getString(R.string.tato_Abstract),
			context.getResources().getString(R.string.tato_Angel),
			context.getResources().getString(R.string.tato_Butterfly),
			context.getResources().getString(R.string.tato_Colour),
			context.getResources().getString(R.string.tato_Cross),
			context.getResources().getString(R.string.tato_Designing),
			context.getResources().getString(R.string.tato_Dragon),
			context.getResources().getString(R.string.tato_Fire),
			context.getResources().getString(R.string.tato_Muscle),
			context.getResources().getString(R.string.tato_Neck),
			context.getResources().getString(R.string.tato_Skull),
			context.getResources().getString(R.string.tato_Wings),
			context.getResources().getString(R.string.tato_Glitter),
			context.getResources().getString(R.string.tato_Metallic)
		};
	}

	@Override
	public Fragment getItem(int position)
	{
		Fragment f = null;
		// A FragmentPagerAdapter calls this only when it holds no fragment for the position, so
		// each case returns a fresh instance. Any position outside 0 to 13 falls to default and
		// gives null.
		switch (position)
		{
			case 0:
			{
				f = new AbstractWingFragment();
				break;
			}
			case 1:
			{
				f = new AngelFragment();
				break;
			}
			case 2:
			{
				f = new  ButterflyFragment();
				break;
			}
			case 3:
			{
				f = new ColourTattooFragment();
				break;
			}
			case 4:
			{
				f = new CrossFragment();
				break;
			}
			case 5:
			{
				f = new DesigningFragment();
				break;
			}
			case 6:
			{
				f = new DragonFragment();
				break;
			}
			case 7:
			{
				f = new FireFragment();
				break;
			}
			case 8:
			{
				f = new MuscleFragment();
				break;
			}
			case 9:
			{
				f = new NeckFragment();
				break;
			}
			case 10:
			{
				f = new SkullFragment();
				break;
			}
			case 11:
			{
				f = new WingsFragment();
				break;
			}
			case 12:
			{
				f = new GlitterFragment();
				break;
			}
			case 13:
			{
				f = new MetallicFragment();
				break;
			}
			default:
				break;
		}
		return f;
	}



	@Override
	public CharSequence getPageTitle(int position)
	{
		// Positions come from 0 to getCount() - 1; an index beyond the array throws
		// ArrayIndexOutOfBoundsException.
		return TITLES[position];
	}

	@Override
	public int getCount()
	{
		return TITLES.length;
	}
}

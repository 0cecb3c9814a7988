/*
 * Shows up to two item cards for a hero and hides the whole section when the hero has none. bind
 * copies the hero's items, drops one repeated name, then fills the cards that initViews created,
 * in order.
 */
package com.lorririo.dotavideostation.hero;

import android.app.Activity;
import android.view.View;

import com.lorririo.common.ImageLoader;
import com.lorririo.dotavideostation.EquipItem;
import com.lorririo.dotavideostation.HeroDetail;
import com.lorririo.dotavideostation.R;

import java.util.ArrayList;
import java.util.List;

public class HeroItemsView extends HeroSectionHolder<HeroDetail> {
	private List<HeroCardView> cards;
	
	public HeroItemsView(Activity context, View rootView, ImageLoader imageLoader) {
		super(context, rootView, imageLoader);
	}
	
	/**
	 * Removes at most one entry, the later of the first pair found with equal names. Lists of two
	 * or fewer are unchanged, so [A, A] stays, while [A, B, A] becomes [A, B].
	 */
	private void removeDuplicates(List<EquipItem> items) {
		if (items==null || items.size() <=2) return;
		for (int i=0; i<items.size(); ++i) {
			for (int j=i+1; j<items.size(); ++j) {
				EquipItem left = items.get(i);
				EquipItem right = items.get(j);
				if (left.name.equals(right.name)) {
					items.remove(j);
					return;
				}
			}
		}
	}

	@Override
	protected void initViews() {
		cards = new ArrayList<HeroCardView>();
		cards.add(new HeroCardView(getActivity(), findView(R.id.hero_item0)));
		cards.add(new HeroCardView(getActivity(), findView(R.id.hero_item1)));
	}
	
	public void bind(HeroDetail hero) {
		if (hero != null) {
			// The removal below works on this new list, not on the list returned by getItems.
			List<EquipItem> equips = new ArrayList<EquipItem>();
			equips.addAll(hero.getItems());
			removeDuplicates(equips);
			if (equips.size() == 0) {
				getRootView().setVisibility(View.GONE);
			} else {
				getRootView().setVisibility(View.VISIBLE);
				// There are only two cards. A single item hides the second card, and items after
				// the second are not shown.
				for (int i=0; i<cards.size(); ++i) {
					if (equips.size() > i) {
						cards.get(i).setVisibility(View.VISIBLE);
						cards.get(i).bind(equips.get(i), getImageLoader());
					} else {
						cards.get(i).setVisibility(View.GONE);
					}
				}
			}
		}
	}

}

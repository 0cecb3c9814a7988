/*
 * Grid-tap handler in SelectorFragment that opens ActivityHeroVideo for the tapped hero, passing
 * that index's entries from the fragment's two parallel name lists as extras.
 */
package com.lorririo.dotavideostation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorririo.common.ToastUtil;

class HeroItemClickListener implements AdapterView.OnItemClickListener {
    final SelectorFragment owner;

    HeroItemClickListener(SelectorFragment selectorFragment) {
        owner = selectorFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // A negative network type shows an error toast and opens nothing.
        if (ToastUtil.getNetworkType() < 0) {
            ToastUtil.showToast(R.string.error_loading_videos);
            return;
        }
        Intent intent = new Intent(owner.getActivity(), ActivityHeroVideo.class);
        intent.putExtra("speaker_hero", owner.speakerNames.get(index));
        intent.putExtra("youku_hero", owner.youkuNames.get(index));
        owner.startActivity(intent);
    }
}

/*
 * List-tap handler in SelectorFragment that opens ActivityShow for the tapped entry of
 * owner.shows, passing its name and id as extras; a negative network type shows an error toast
 * instead.
 */
package com.lorririo.dotavideostation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorririo.common.ToastUtil;

class ShowItemClickListener implements AdapterView.OnItemClickListener {
    final SelectorFragment owner;

    ShowItemClickListener(SelectorFragment selectorFragment) {
        owner = selectorFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        if (ToastUtil.getNetworkType() < 0) {
            ToastUtil.showToast(R.string.error_loading_videos);
            return;
        }
        Intent intent = new Intent(owner.getActivity(), ActivityShow.class);
        // index must be within owner.shows, which addShowTab fills only when game type is not 0.
        intent.putExtra("show_name", owner.shows.get(index).name);
        intent.putExtra("show_id", owner.shows.get(index).id);
        owner.startActivity(intent);
    }
}

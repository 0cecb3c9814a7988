/*
 * Tap handler for the completed list that builds a PlaybackQueue from the tapped task and opens
 * ActivityPlayer with it under EXTRA_PLAYLIST. The queue's items come either from local part files
 * or from the task's stream URLs; a stale position reloads the lists instead.
 */
package com.lorririo.dotavideostation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorririo.api.DownloadTask;
import com.lorririo.api.PlaybackQueue;
import com.lorririo.api.StreamItem;
import com.lorririo.common.DownloadStorage;

class PlayerItemClickListener implements AdapterView.OnItemClickListener {
    final DownloadFragment owner;

    PlayerItemClickListener(DownloadFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        if (position < owner.completedItems.size()) {
            DownloadTask task = owner.completedItems.get(position);
            // Without stream data, item paths come from DownloadStorage.getPartPath for indexes 0
            // up to getStatus minus one; a getStatus of 3 gives parts 0, 1 and 2, and 0 gives an
            // empty queue.
            if (task.getStreams() == null) {
                PlaybackQueue queue = new PlaybackQueue();
                queue.setName(task.getId());
                queue.setUrl(task.getUrl());
                queue.setCount(task.getRetryCount());
                for (int i = 0; i < task.getStatus(); i++) {
                    queue.getItems().add(DownloadStorage.getPartPath(task.getId(), i));
                }
                Intent intent = new Intent(owner.getActivity(), ActivityPlayer.class);
                intent.putExtra(ActivityPlayer.EXTRA_PLAYLIST, queue);
                owner.startActivity(intent);
                return;
            }
            // With stream data, each stream's URL is added in the order getStreams returns them.
            PlaybackQueue queue = new PlaybackQueue();
            queue.setName(task.getId());
            queue.setUrl(task.getUrl());
            queue.setCount(task.getRetryCount());
            for (StreamItem stream : task.getStreams().getStreams()) {
                queue.getItems().add(stream.getUrl());
            }
            Intent intent = new Intent(owner.getActivity(), ActivityPlayer.class);
            intent.putExtra(ActivityPlayer.EXTRA_PLAYLIST, queue);
            owner.startActivity(intent);
            return;
        }
        // Reached only when position is at or past the end of completedItems.
        owner.reloadItems();
        owner.completedAdapter.notifyDataSetChanged();
    }
}

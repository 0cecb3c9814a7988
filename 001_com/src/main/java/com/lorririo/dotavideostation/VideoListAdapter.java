/*
 * Renders DownloadTask rows for DownloadFragment's lists and starts playback from a row button.
 * getView fills a new or recycled row through a ViewHolder, using getTotalParts as the status code
 * that picks the progress text, percent label and whether the play button shows; thumbnails load
 * through the fragment's imageCache and arrive via ThumbnailCallback, matched by URL tag. The play
 * button's click builds a PlaybackQueue from the task's streams and opens ActivityPlayer.
 */
package com.lorririo.dotavideostation;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorririo.api.DownloadTask;
import com.lorririo.api.PlaybackQueue;
import com.lorririo.api.StreamItem;
import com.lorririo.application.App;
import com.lorririo.common.BitmapCallback;
import com.lorririo.common.ToastUtil;
import com.lorririo.config.ApiUrls;

import java.util.List;

class VideoListAdapter extends ArrayAdapter<DownloadTask> implements View.OnClickListener {
    private LayoutInflater inflater;
    /**
     * Same list the ArrayAdapter holds, so removals made by the fragment show up here after
     * notifyDataSetChanged.
     */
    private List<DownloadTask> items;
    /**
     * Read by ThumbnailCallback to find tagged thumbnails; if it is null, loaded images are
     * dropped.
     */
    ListView listView;
    final DownloadFragment owner;
    private BitmapCallback thumbnailCallback = new ThumbnailCallback(this);
    private int thumbSize;
    /**
     * Holder of the row most recently bound; getView reassigns it on every call.
     */
    private ViewHolder holder;

    public VideoListAdapter(DownloadFragment fragment, Context context, int textViewResourceId, List objects, ListView listView) {
        super(context, textViewResourceId, objects);
        owner = fragment;
        // Target thumbnail edge in pixels, passed to ApiUrls.resizeImageUrl.
        thumbSize = context.getResources().getDimensionPixelSize(R.dimen.thumbnailSize);
        inflater = LayoutInflater.from(context);
        items = objects;
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views cached in a ViewHolder on the row's tag; a recycled
        // row reuses that holder, so every field below must be set on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_video, null);
            holder = new ViewHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.size = (TextView) convertView.findViewById(R.id.tv_size);
            holder.progressText = (TextView) convertView.findViewById(R.id.download_progress);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_thumbnail);
            holder.statusText = (TextView) convertView.findViewById(R.id.download_status_text);
            holder.percentText = (TextView) convertView.findViewById(R.id.download_percent);
            holder.playButton = convertView.findViewById(R.id.btn_toggle_expand);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int status = items.get(position).getTotalParts();
        holder.title.setText(items.get(position).getUrl());
        // The first 10 characters of getLocalPath are shown as the date; a shorter value makes
        // substring throw.
        String date = items.get(position).getLocalPath().substring(0, 10);
        String dateLabel = App.getInstance().getString(R.string.label_date);
        holder.date.setText(dateLabel + date);
        String size = ToastUtil.formatSize(items.get(position).getFileName());
        String sizeLabel = App.getInstance().getString(R.string.label_size);
        holder.size.setText(sizeLabel + size);
        // Bytes to millions of bytes: 2,500,000 downloaded shows as 2.5.
        float downloadedSize = ((float) items.get(position).getDownloaded()) / 1000000.0f;
        // Status 3 shows only the downloaded amount; every other status shows downloaded of total.
        if (status == 3) {
            holder.progressText.setText(App.getInstance().getString(R.string.download_size_only, downloadedSize));
        } else {
            holder.progressText.setText(App.getInstance().getString(R.string.download_progress, downloadedSize, ((float) items.get(position).getTotalBytes()) / 1000000.0f));
        }
        // Reset to the placeholder first so a recycled row does not keep the previous task's image
        // while the new one loads.
        holder.thumbnail.setImageResource(R.drawable.default_thumb);
        String thumbnailUrl = ApiUrls.resizeImageUrl(items.get(position).getTitle(), 0, thumbSize);
        // The URL tag is what ThumbnailCallback matches against when the image arrives.
        holder.thumbnail.setTag(thumbnailUrl);
        owner.imageCache.loadImage(holder.thumbnail, thumbnailUrl, thumbnailCallback);
        // Only retry counts 1 and 2 show a label; any other count hides it.
        if (items.get(position).getRetryCount() == 1 || items.get(position).getRetryCount() == 2) {
            holder.statusText.setVisibility(View.VISIBLE);
            if (items.get(position).getRetryCount() == 1) {
                holder.statusText.setText(R.string.status_1st_retry);
            } else {
                holder.statusText.setText(R.string.status_2nd_retry);
            }
        } else {
            holder.statusText.setVisibility(View.GONE);
        }
        int totalSize = items.get(position).getTotalBytes();
        int percent;
        // Percent is downloaded * 100 / total; for example 50 of 200 bytes gives 5000 / 200 = 25.
        if (totalSize > 0) {
            // The 100L makes the multiply 64-bit: 30,000,000 bytes times 100 is 3,000,000,000,
            // past the int maximum.
            percent = (int) (items.get(position).getDownloaded() * 100L / totalSize);
        } else {
            percent = 0;
        }
        // Status picks the label prefix; 3 shows a completion text with no percent.
        if (status == 3) {
            holder.percentText.setText(App.getInstance().getString(R.string.download_completed));
        } else if (status == 2) {
            holder.percentText.setText(App.getInstance().getString(R.string.download_pause) + percent + "%");
        } else if (status == 1) {
            holder.percentText.setText(App.getInstance().getString(R.string.download_start) + percent + "%");
        } else if (status == 4) {
            holder.percentText.setText(App.getInstance().getString(R.string.download_wait) + percent + "%");
        } else if (status == 0) {
            holder.percentText.setText(App.getInstance().getString(R.string.download_pending) + percent + "%");
        }
        // Finished downloads have no play-while-downloading button
        if (status == 3) {
            holder.playButton.setVisibility(View.GONE);
            holder.playButton.setOnClickListener(null);
        } else {
            holder.playButton.setVisibility(View.VISIBLE);
            holder.playButton.setOnClickListener(this);
            // The row position travels on the button's tag for onClick to read.
            holder.playButton.setTag(position);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int position = ((Integer) v.getTag()).intValue();
        // Checked because the list can shrink after the row was drawn, leaving a stale position.
        if (position < items.size()) {
            // A quality of 0 shows an error toast instead of opening the player.
            if (items.get(position).getQuality() == 0) {
                ToastUtil.showToast(R.string.error_watching_before_completed);
                return;
            }
            PlaybackQueue queue = new PlaybackQueue();
            queue.setName(items.get(position).getId());
            queue.setUrl(items.get(position).getUrl());
            queue.setCount(items.get(position).getRetryCount());
            // Stream URLs go into the queue in the order getStreams returns them.
            for (StreamItem stream : items.get(position).getStreams().getStreams()) {
                queue.getItems().add(stream.getUrl());
            }
            Intent intent = new Intent(owner.getActivity(), ActivityPlayer.class);
            intent.putExtra(ActivityPlayer.EXTRA_PLAYLIST, queue);
            owner.startActivity(intent);
        }
    }
}

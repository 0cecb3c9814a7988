/*
 * Shows each credential's name as a row in the folder list, reusing recycled rows through a holder
 * stored as the view tag.
 */
package com.lorririo.dotavideostation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorririo.api.Credential;

import java.util.List;

class FolderAdapter extends ArrayAdapter<Credential> {
	final ActivityFolder folder;
	private LayoutInflater inflater;
	private List<Credential> items;
	private FolderViewHolder holder;

	public FolderAdapter(ActivityFolder folder, Context context,
			int textViewResourceId, List<Credential> objects) {
		super(context, textViewResourceId, objects);
		this.folder = folder;
		inflater = LayoutInflater.from(context);
		this.items = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// A new row is inflated and its title view looked up once; a recycled row gets its holder
		// back from the tag, which skips findViewById.
		if (convertView == null) {
			view = inflater.inflate(R.layout.list_item_folder, null);
			holder = new FolderViewHolder(this);
			holder.titleView = (TextView) view
					.findViewById(R.id.list_item_folder_title);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (FolderViewHolder) view.getTag();
		}
		// The holder field is overwritten on every call, so only each row's tag ties a holder to
		// its view.
		holder.titleView.setText(items.get(position).getName());
		return view;
	}
}

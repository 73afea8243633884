/*
 * Lists books from a page of data. setPage passes the raw page to the base class, then builds a
 * BookListParser from it. getItemView binds the ClassItem at each position of items to a recycled
 * row, loading its cover through the image loader.
 */
package com.eltavo.audiobooks.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavo.audiobooks.R;
import com.eltavo.audiobooks.base.BaseListAdapter;
import com.eltavo.audiobooks.bean.BookListParser;
import com.eltavo.audiobooks.bean.ClassItem;

public class ClassAdapter extends BaseListAdapter {

	public ClassAdapter(Context context) {
		super(context, R.drawable.playicon2);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		IconTitleHolder holder;
		ClassItem item = (ClassItem) items.get(position);
		// A new row is inflated and its views looked up once, with the holder kept in the tag so
		// recycled rows skip findViewById.
		if (convertView == null) {
			holder = new IconTitleHolder();
			convertView = inflater.inflate(
					R.layout.layout_cactivity_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.description = (TextView) convertView.findViewById(R.id.desp);
			convertView.setTag(holder);
		} else {
			holder = (IconTitleHolder) convertView.getTag();
		}
		imageLoader.displayImage(item.getInfo11(),
				holder.icon, displayOptions);
		holder.title.setText(item.getInfo3());
		// The description joins info9, info6 after the author label and info10 after the narrator
		// label, separated by three spaces.
		holder.description.setText((item.getInfo9())+ "   作者:"+(item.getInfo6()) + "   播音:" + (item.getInfo10()));
		return convertView;
	}

	@Override
	public void setPage(String originData, int pageIndex) {
		super.setPage(originData, pageIndex);
		parser = new BookListParser(originData);

	}
}

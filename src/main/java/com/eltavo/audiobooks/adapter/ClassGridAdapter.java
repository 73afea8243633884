/*
 * Shows books as grid cells, each with a title from getInfo3 and a cover loaded from the getInfo11
 * URL through the inherited imageLoader and displayOptions. setPage stores a new BookListParser,
 * built from the page URL, in the inherited parser field.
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

public class ClassGridAdapter extends BaseListAdapter {
	
	
	public ClassGridAdapter(Context mContext) {
		super(mContext,R.drawable.jingpin);
	}
	
	@Override
	public View getItemView(int position, View convertView, ViewGroup parent){
		GridHolder holder;
		// items holds ClassItem objects for this adapter, and any other type fails this cast.
		ClassItem classItem = (ClassItem)items.get(position);
		if (convertView == null) {
			holder = new GridHolder();
			convertView = inflater.inflate(R.layout.layout_grid_item, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.icon);
			holder.title = (TextView)convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		}
		else {
			holder = (GridHolder)convertView.getTag(); 
		}
		holder.title.setText(classItem.getInfo3());
		imageLoader.displayImage(classItem.getInfo11(), holder.icon, displayOptions);
		return convertView;
	};
	
	
	@Override
	public void setPage(String url, int totalPages){
		super.setPage(url, totalPages);
		parser = new BookListParser(url);
	}
	
}

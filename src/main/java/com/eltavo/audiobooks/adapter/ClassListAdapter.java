/*
 * Shows books as list rows with a cover from the getInfo11 URL, a title from getInfo3, and one
 * description line. That line joins getInfo9 with an author label for getInfo6 and a narrator
 * label for getInfo10. setPage stores a new BookListParser, built from the page URL, in the
 * inherited parser field.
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

public class ClassListAdapter extends BaseListAdapter {
	
	public ClassListAdapter(Context mContext) {
		super(mContext,R.drawable.playicon2);
	}
	
	@Override
	public View getItemView(int position, View convertView, ViewGroup parent){
		ClassListHolder holder;
		ClassItem classItem = (ClassItem)items.get(position);
		if (convertView == null) {
			holder = new ClassListHolder();
			convertView = inflater.inflate(R.layout.layout_cactivity_item, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.icon);
			holder.title = (TextView)convertView.findViewById(R.id.title);
			holder.description = (TextView)convertView.findViewById(R.id.desp);
			convertView.setTag(holder);
		}
		else {
			holder = (ClassListHolder)convertView.getTag(); 
		}
		imageLoader.displayImage(classItem.getInfo11(), holder.icon, displayOptions);
		holder.title.setText(classItem.getInfo3());
		// With getInfo9 "120", getInfo6 "X" and getInfo10 "Y", the line reads "120   作者:X   播音:Y".
		// The +"" turns a null getInfo9 into "null".
		StringBuilder sb = new StringBuilder(classItem.getInfo9()+"");
		holder.description.setText(sb.append("   作者:").append(classItem.getInfo6()).append("   播音:").append(classItem.getInfo10()).toString());
		return convertView;
	};
	
	@Override
	public void setPage(String url, int totalPages){
		super.setPage(url, totalPages);
		parser = new BookListParser(url);
	}
	
}

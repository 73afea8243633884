/*
 * Shows category rows, each with a name and icon from a CategoryItem, and paints one selected row
 * with a highlight background while the others stay transparent. setSelectedPosition moves the
 * highlight and redraws the list. setPage hands the page URL to a new CategoryParser held in the
 * inherited parser field.
 */
package com.eltavo.audiobooks.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltavo.audiobooks.R;
import com.eltavo.audiobooks.base.BaseListAdapter;
import com.eltavo.audiobooks.bean.CategoryItem;
import com.eltavo.audiobooks.bean.CategoryParser;

@SuppressLint("ResourceAsColor")
public class ChannelAdapter extends BaseListAdapter{
	/**
	 * Row index drawn with the highlight. Starting at 0 means the first row is highlighted before
	 * any selection is made.
	 */
	private int selectedPosition = 0;
	
	public ChannelAdapter(Context mContext) {
		super(mContext);
	}
	
	@Override
	public View getItemView(int position, View convertView, ViewGroup parent){
		ChannelHolder holder = null;
		CategoryItem category = (CategoryItem)items.get(position);
		if(convertView == null){
			holder = new ChannelHolder();
			convertView = inflater.inflate(R.layout.layout_channel_item, null);
			holder.type = (TextView)convertView.findViewById(R.id.type);
			holder.token = (ImageView)convertView.findViewById(R.id.token);
			holder.container = (LinearLayout)convertView.findViewById(R.id.all);
			convertView.setTag(holder);
		}else{
			holder = (ChannelHolder)convertView.getTag();
		}
		// Both branches set a background because a recycled view keeps the background of the row
		// it showed before.
		if(position == selectedPosition){
			//判断是否为选中的position，非选中的position，则为透明背景
			holder.container.setBackgroundResource(R.drawable.choose_img);//选中项背景
		}else{
			holder.container.setBackgroundResource(android.R.color.transparent);
		}

		
		holder.type.setText(category.getName());
		holder.token.setImageResource(category.getIconRes());
		return convertView;
	}
	
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		// The highlight only moves on redraw, since getItemView is the only reader of
		// selectedPosition.
		notifyDataSetChanged();
	}
	
	@Override
	public void setPage(String url, int totalPages){
		super.setPage(url, totalPages);
		// Parse failures are printed and swallowed, so setPage never throws for a bad page.
		try {
			parser = new CategoryParser();
			parser.parse(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Lists recommended apps. setPage stores the page in the base class and runs a new ListItemParser
 * over the raw data. getItemView binds each ListItem from items to a recycled row showing its
 * icon, name and intro.
 */
package com.eltavo.audiobooks.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavo.audiobooks.R;
import com.eltavo.audiobooks.base.BaseListAdapter;
import com.eltavo.audiobooks.bean.ListItem;
import com.eltavo.audiobooks.bean.ListItemParser;

/**
 * 推荐列表的数据适配器
 */

public class RecommendAdapter extends BaseListAdapter {
	public RecommendAdapter(Context context) {
		super(context, R.drawable.playicon2);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		RecommendViewHolder holder;
		ListItem item = (ListItem) items.get(position);
		// Views are inflated and looked up only for a new row; a recycled row brings its holder in
		// the tag.
		if (convertView == null) {
			holder = new RecommendViewHolder();
			convertView = inflater.inflate(R.layout.more_list, null);
			holder.logoView = (ImageView) convertView
					.findViewById(R.id.recomm_logo);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.recomm_name);
			holder.introView = (TextView) convertView
					.findViewById(R.id.recomm_intro);
			convertView.setTag(holder);
		} else {
			holder = (RecommendViewHolder) convertView.getTag();
		}
		// The icon loads through the shared image loader with the base class display options.
		imageLoader.displayImage(item.getIconUrl(), holder.logoView,
				displayOptions);
		holder.nameView.setText(item.getAppName());
		holder.introView.setText(item.getIntro());
		return convertView;
	}

	@Override
	public void setPage(String originData, int pageIndex) {
		super.setPage(originData, pageIndex);
		try {
			parser = new ListItemParser();
			parser.parse(originData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

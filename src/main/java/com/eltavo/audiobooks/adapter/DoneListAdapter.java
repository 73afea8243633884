/*
 * Shows finished books from BookInfo items, each with a cover, title, download and read counts,
 * author, and a delete check box that appears only in edit mode. Check states live in the shared
 * CommonUtils.selected list, indexed by row. CheckChangeListener writes one entry per toggle, and
 * setEditMode overwrites every entry.
 */
package com.eltavo.audiobooks.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavo.audiobooks.R;
import com.eltavo.audiobooks.base.BaseListAdapter;
import com.eltavo.audiobooks.bean.BookInfo;
import com.eltavo.audiobooks.util.CommonUtils;

/**
 * 已下载完成
 */
public class DoneListAdapter extends BaseListAdapter {
	/**
	 * False keeps every row's check box hidden.
	 */
	private boolean editMode = false;
	public DoneListAdapter(Context mContext) {
		super(mContext,R.drawable.playicon2);
	}
	@Override
	public View getItemView(int position, View convertView, ViewGroup parent){
		DoneListHolder holder;
		BookInfo book = (BookInfo)items.get(position);
		if (convertView == null) {
			holder = new DoneListHolder();
			convertView = inflater.inflate(R.layout.layout_donelist_item, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.icon);
			holder.title = (TextView)convertView.findViewById(R.id.title);
			holder.downNums = (TextView)convertView.findViewById(R.id.downNums);
			holder.readNums = (TextView)convertView.findViewById(R.id.readNums);
			holder.author = (TextView)convertView.findViewById(R.id.author);
			holder.selectBox = (CheckBox)convertView.findViewById(R.id.cb_delete);
			convertView.setTag(holder);
		}
		else {
			holder = (DoneListHolder)convertView.getTag();
		}
		imageLoader.displayImage(book.getIconUrl(), holder.icon, displayOptions);
		holder.title.setText(book.getTitle());
		holder.downNums.setText(book.getDownNums());
		holder.readNums.setText(book.getReadNums());
		holder.author.setText("作者："+book.getAuthor());
		// The new listener is attached before setChecked, so on a recycled view the check change
		// writes to this row's entry and not to the row the view showed before.
		holder.selectBox.setOnCheckedChangeListener(new CheckChangeListener(this,position));
		if(editMode){
			holder.selectBox.setVisibility(View.VISIBLE);
			// CommonUtils.selected needs an entry for every shown position, or this get throws.
			holder.selectBox.setChecked((boolean)CommonUtils.selected.get(position));
		}else{
			holder.selectBox.setVisibility(View.GONE);
		}
		return convertView;
	};
	
	/**
	 * isAllChecked is written to every row's check; editMod shows or hides the check boxes.
	 */
	public void setEditMode(boolean isAllChecked, boolean editMod){
		editMode = editMod;
		// Only existing entries are overwritten and the list's length never changes here, so it
		// must already match the item count.
		for (int i = 0; i < CommonUtils.selected.size(); i++) {
			CommonUtils.selected.set(i, isAllChecked);
		}
		notifyDataSetChanged();
	};
}

/*
 * Shows downloaded books from DownloadedBook items, each with the book's cover, title, chapter
 * count, getInfo9 text and author, plus a check box shown only in edit mode. setAllChecked
 * rebuilds the shared CommonUtils.selected list with one entry per item. DownloadedBookListener
 * updates single entries as boxes are toggled, so getItemView finds an entry for each row.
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
import com.eltavo.audiobooks.bean.ClassItem;
import com.eltavo.audiobooks.bean.DownloadedBook;
import com.eltavo.audiobooks.util.CommonUtils;

public class DownloadedBookAdapter extends BaseListAdapter {
	private boolean editMode = false;
	
	public DownloadedBookAdapter(Context mContext) {
		super(mContext,R.drawable.playicon2);
	}
	
	@Override
	public View getItemView(int position, View convertView, ViewGroup parent){
		DownloadedBookHolder holder;
		// Each item pairs a ClassItem, which supplies every text and the cover URL, with a chapter
		// count.
		DownloadedBook book = (DownloadedBook)items.get(position);
		ClassItem classItem = book.getClassItem();
		if (convertView == null) {
			holder = new DownloadedBookHolder();
			convertView = inflater.inflate(R.layout.layout_donelist_item, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.icon);
			holder.title = (TextView)convertView.findViewById(R.id.title);
			holder.chapterCount = (TextView)convertView.findViewById(R.id.downNums);
			holder.readNums = (TextView)convertView.findViewById(R.id.readNums);
			holder.author = (TextView)convertView.findViewById(R.id.author);
			holder.selectBox = (CheckBox)convertView.findViewById(R.id.cb_delete);
			convertView.setTag(holder);
		}
		else {
			holder = (DownloadedBookHolder)convertView.getTag();
		}
		// Attached before setChecked, so a change from a recycled view's old state writes to this
		// row's entry and not to the previous row's.
		holder.selectBox.setOnCheckedChangeListener(new DownloadedBookListener(this,position));
		if(editMode){
			holder.selectBox.setVisibility(View.VISIBLE);
			holder.selectBox.setChecked((boolean)CommonUtils.selected.get(position));
		}else{
			holder.selectBox.setVisibility(View.GONE);
		}
		imageLoader.displayImage(classItem.getInfo11(), holder.icon, displayOptions);
		holder.title.setText(classItem.getInfo3());
		// With getChapterCount() "12" this shows "共12章      已下载".
		holder.chapterCount.setText("共"+book.getChapterCount()+"章      已下载");
		holder.readNums.setText(classItem.getInfo9());
		holder.author.setText("作者："+classItem.getInfo6());
		return convertView;
	};
	
	public void setAllChecked(boolean isAllChecked){
		// Clearing and re-adding keeps the list's length equal to items.size(): 3 items give three
		// entries, each set to isAllChecked.
		CommonUtils.selected.clear();
		for (int i = 0; i < items.size(); i++) {
			CommonUtils.selected.add(isAllChecked);
		}
		notifyDataSetChanged();
	}
	
	public void setEditMode(boolean editMod){
		editMode = editMod;
		// Entering or leaving edit mode always starts with every box unchecked.
		setAllChecked(false);
	};
	
	
}

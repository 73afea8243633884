/*
 * Lists queued downloads, one row per URL, and looks up each row's book and chapter in
 * AppState.downloadItems. A URL with an entry in AppState.downloadTasks shows a progress bar fed
 * by AppState.downloadProgress, and any other URL shows a waiting image. The toggle image opens or
 * closes one row's action panel through selectedPosition and the shared expanded flag. The delete
 * and download images pass the row's URL to their own listeners.
 */
package com.eltavo.audiobooks.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltavo.audiobooks.R;
import com.eltavo.audiobooks.base.BaseListAdapter;
import com.eltavo.audiobooks.bean.ChapterItem;
import com.eltavo.audiobooks.bean.ClassChapterPair;
import com.eltavo.audiobooks.bean.ClassItem;
import com.eltavo.audiobooks.database.DatabaseHelper;
import com.eltavo.audiobooks.download.DownloadTask;
import com.eltavo.audiobooks.util.AppState;

public class DownloadListAdapter extends BaseListAdapter {
	/**
	 * Index of the row whose operate container is visible. -1 shows none.
	 */
	private int selectedPosition = -1;
	public DownloadListAdapter(Context mContext) {
		super(R.drawable.playicon2, mContext);
		database = new DatabaseHelper(mContext).getWritableDatabase();
		// Starts closed, to match selectedPosition -1.
		expanded = false;
	}
	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		BookItemViewHolder holder;
		// Rows are download URLs; the book and chapter details come from AppState.downloadItems.
		String downloadUrl = (String)items.get(position);
		if (convertView == null) {
			holder = new BookItemViewHolder();
			convertView = inflater.inflate(R.layout.layout_downlist_item, null);
			holder.coverImage = (ImageView) convertView.findViewById(R.id.icon);
			holder.titleText = (TextView) convertView.findViewById(R.id.title);
			holder.chapterStateText = (TextView) convertView.findViewById(R.id.downNums);
			holder.bookNameText = (TextView) convertView.findViewById(R.id.readNums);
			holder.authorText = (TextView) convertView.findViewById(R.id.author);
			holder.toggleImage = (ImageView) convertView.findViewById(R.id.show);
			holder.progressBar = (ProgressBar)convertView.findViewById(R.id.pbPercent);
			holder.waitImage = (ImageView) convertView.findViewById(R.id.divider);
			holder.container = (LinearLayout)convertView.findViewById(R.id.operate);
			holder.deleteImage = (ImageView) convertView.findViewById(R.id.delete);
			holder.downloadImage = (ImageView) convertView.findViewById(R.id.first);
			convertView.setTag(holder);
		}
		else {
			holder = (BookItemViewHolder)convertView.getTag();
		}
		if(AppState.downloadItems.containsKey(downloadUrl)){
			ClassChapterPair pair = AppState.downloadItems.get(downloadUrl);
			ClassItem classItem = pair.getClassItem();
			ChapterItem chapterItem = pair.getChapterItem();
			roundImageOptions.displayImage(classItem.getInfo11(), holder.coverImage);
			holder.titleText.setText(classItem.getInfo3());
			holder.bookNameText.setText(chapterItem.getBookName());
			holder.authorText.setText("作者："+classItem.getInfo6());
			// A URL with a task in downloadTasks is running; one without a task is waiting its turn.
			if(AppState.downloadTasks.containsKey(downloadUrl)){
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.waitImage.setVisibility(View.GONE);
				// downloadProgress holds a fraction scaled here to whole percent, so 0.37f sets
				// 37. A URL in downloadTasks must also have a progress entry, as ChapterAdapter
				// stores 0f along with the task, or unboxing null throws.
				holder.progressBar.setProgress((int)(AppState.downloadProgress.get(downloadUrl)*100));//更新进度条
				holder.chapterStateText.setText(chapterItem.getFileName()+"     "+"正在下载");
			}else{
				holder.progressBar.setVisibility(View.GONE);
				holder.waitImage.setVisibility(View.VISIBLE);
				holder.chapterStateText.setText(chapterItem.getFileName()+"     "+"等待中");
			}
		}
		// Listeners are rebuilt on each bind, so they carry this row's position and URL instead of
		// those of the view's earlier row.
		holder.toggleImage.setOnClickListener(new DownloadToggleListener(this,position));
		holder.deleteImage.setOnClickListener(new DownloadDeleteListener(this,downloadUrl));
		holder.downloadImage.setOnClickListener(new DownloadClickListener(this,downloadUrl,position));

		// Both branches set visibility because a recycled view keeps the panel state of its
		// previous row.
		if(selectedPosition == position){
			holder.container.setVisibility(View.VISIBLE);
		}else{
			holder.container.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		notifyDataSetChanged();
	}
	public boolean isExpanded() {
		return expanded;
	}
	SQLiteDatabase database;
	String querySql = "select * from fileDownloading where downloadUrl=?";
	String pendingTitle;
	String pendingUrl;
	DownloadTask currentDownloader = null;
	byte[] classItemBytes;
	byte[] chapterItemBytes;
	/**
	 * True while a row's panel is open. DownloadToggleListener reads it and flips it after each
	 * tap, and setExpanded sets it and redraws.
	 */
	boolean expanded;
	
}

/*
 * Shows two tabs, finished books and active downloads, switched by a radio group that slides an
 * indicator between them. newInstance puts the adapters in static fields so that the static
 * UpdateUIReceiver can update them from broadcasts. The database handle is also static:
 * onActivityCreated opens it, and scanBooks and increaseChapterCount read it. onCreateView wires
 * the views and listeners; onActivityCreated then builds the indicator, opens the database,
 * attaches the adapters and starts a background scan. Edit mode, select-all and delete act on the
 * finished list; pause-all toggles every queued task in AppState.
 */
package com.eltavo.audiobooks.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.eltavo.audiobooks.R;
import com.eltavo.audiobooks.adapter.DownloadListAdapter;
import com.eltavo.audiobooks.adapter.DownloadedBookAdapter;
import com.eltavo.audiobooks.base.AdsFragment;
import com.eltavo.audiobooks.bean.ClassItem;
import com.eltavo.audiobooks.bean.DownloadedBook;
import com.eltavo.audiobooks.database.DatabaseHelper;
import com.eltavo.audiobooks.util.AppState;
import com.eltavo.audiobooks.util.CommonUtils;
import com.eltavo.audiobooks.util.SlideAnimator;
import com.eltavo.audiobooks.view.MessageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class DownloadFragment extends AdsFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener{

    static ListView doneList;
    
    private RelativeLayout slideContainer;
    
    private ImageView slideImage;
    
    private AdapterView.OnItemClickListener itemClickListener;

    private RadioGroup typeGroup;
    
    /**
     * Static and set in newInstance, so increaseChapterCount and UpdateUIReceiver reach it without
     * a fragment; the last newInstance call decides which adapter is used.
     */
    static DownloadedBookAdapter doneAdapter;

    /**
     * Set in newInstance; UpdateUIReceiver reloads it from AppState.downloadQueue and expands it.
     */
    static DownloadListAdapter downloadingAdapter;

    private static ListView downloadingList;

    private int screenWidth;

    private RelativeLayout typeContainer;

    private boolean itemSelected;

    private CheckBox allCheckBox;

    ImageView editButton;

    private ImageView allPauseButton, selectAllButton, deleteButton;
    
    /**
     * Opened in onActivityCreated and shared with the static methods; it is null before that.
     */
    private static SQLiteDatabase database;

    LinearLayout selectBar, bottomBar;

    /**
     * Mirrors allCheckBox's state, kept by onCheckedChanged so the select-all button can invert
     * it.
     */
    private boolean allChecked = false;

    /**
     * Whether the finished list shows its selection boxes; toggled by the edit button and read
     * again when the user returns to that tab.
     */
    boolean editMode = false;

    private DatabaseHelper dbHelper;

    /**
     * Current horizontal offset of the tab indicator in pixels: 0 on the finished tab, the
     * indicator container's width on the downloading tab. Each slide starts from this value.
     */
    private int slideOffset = 0;
    
    /**
     * True while the pause-all button has paused the queued tasks; it picks both the next action
     * and the button icon.
     */
    private boolean pauseAll = false;
        
    static String downloadSql = "select * from fileDownloading where downloadUrl=?";

    Handler updateHandler = new DownloadHandler(this);

    public DownloadFragment(){
        
    }
    
    final void loadDownloadedBooks() {

        new Thread(new DownloadListRunnable(this)).start();
    }

    
    /**
     * Walks AudioBooks/<book>/ and skips the Cache folder. For each book it counts the rows in
     * done with isOver=1 whose "<chapterItemName>.mp3" file is present. Example: rows A, B and C,
     * and a folder holding A.mp3 and C.mp3, give a count of "2". Books with a count of 0 are left
     * out, and so are plain files in AudioBooks.
     */
    static List<DownloadedBook> scanBooks(){
    	
    	// A new list per call, so scans running at once and their callers share none.
    	List<DownloadedBook> cachedBooks = new ArrayList<DownloadedBook>();

    	// Books are folders under AudioBooks on primary external storage; the Cache folder sits
    	// beside them and is skipped.
    	File root = new File(Environment.getExternalStorageDirectory().getPath(), "AudioBooks");
    	if (root.exists()) {
    		File[] children = root.listFiles();
    		for (File file : children) {
    			String bookName = file.getName();
    			if(bookName.equals("Cache") || !file.isDirectory()){
    				continue;
    			}
        		File[] chapters = file.listFiles();
        		int chapterCount = chapters.length;
        		if (chapterCount > 0) {
        			// database stays null until onActivityCreated() runs; a scan before that returns an empty
        			// list.
        			if (database != null) {
        				Cursor cursor = database.rawQuery("select * from done where bookName=? and isOver=?",
        				            new String[] { bookName, "1" });

        				int count = 0;

        				if (cursor != null && cursor.getCount() > 0) {
                            
                            cursor.moveToFirst();
                            
                            // Only the first row's classItem blob is decoded, and it stands for
                            // the whole book; deserialize gives null if the blob cannot be read.
                            final ClassItem item = (ClassItem) CommonUtils.deserialize(cursor
                                    .getBlob(cursor.getColumnIndex("classItem")));
                            
                            while (!cursor.isAfterLast()) {
                                String chapterName = cursor.getString(cursor
                                        .getColumnIndex("chapterItemName"));
                                
                                // A row adds one for each folder entry named exactly
                                // "<chapterItemName>.mp3"; rows whose file is gone add nothing.
                                for (File chapter : chapters) {
                                    if (chapter.getName().equals(chapterName + ".mp3")) {
                                        count++;
                                    }
                                }
                                
                                cursor.moveToNext();
                            }
                            
                            if (count != 0) {
                                cachedBooks.add(new DownloadedBook(count + "", item));
                            }
                        }
                        // The cursor is closed whether or not it had rows.
                        if (cursor != null) {
                            cursor.close();
                        }

        			}
        		}
        	}
        }		
		return cachedBooks;		
	}
	

    /**
     * The adapters go into static fields shared by all instances, while the listener belongs to
     * this instance only. itemSelected starts from the adapter's current expansion state.
     */
    public static DownloadFragment newInstance(AdapterView.OnItemClickListener itemClickListener,
            DownloadListAdapter downloadListAdapter, DownloadedBookAdapter downloadedBookAdapter) {
        DownloadFragment df = new DownloadFragment();
        df.itemClickListener = itemClickListener;
        downloadingAdapter = downloadListAdapter;
        doneAdapter = downloadedBookAdapter;
        df.itemSelected = downloadListAdapter.isExpanded();
        return df;
    }
    
   
 
    /**
     * Files are deleted directly. For a directory, its children are removed first, since
     * File.delete only removes empty directories.
     */
    private void deleteRecursively(File f) {           
        if (f.isFile()) {
            f.delete();
        } else {
            File[] children = f.listFiles();
            for (File c : children) {
                deleteRecursively(c);
            }
        }

        // The type is checked again after the children are removed, so the now-empty folder is
        // deleted last.
        if (f.isDirectory()) {
            f.delete();
        }

    }
    
    /**
     * Called by UpdateUIReceiver when a chapter finishes. It looks for a listed book whose
     * ClassItem info3 equals bookName and raises its count by one; for example, "3" becomes "4".
     * If no book matches, the book's first finished row in done supplies the ClassItem for a new
     * entry with count "1". With no such row, or with no open database, nothing is added.
     */
    private static void increaseChapterCount(String bookName) {
        boolean isFound = false;
        final int count = doneAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final DownloadedBook book = (DownloadedBook) doneAdapter.getItem(i);
            if (book.getClassItem().getInfo3().equals(bookName)) {
                int chapterCount = Integer.parseInt(book.getChapterCount()) + 1;
                book.setChapterCount(chapterCount + "");
                isFound = true;
                // The item was changed in place, so the adapter must be told in order to redraw.
                doneAdapter.notifyDataSetChanged();
                break;
            }
        }
            
           if (!isFound) {
               if (database != null) {
                   Cursor cursor = database.rawQuery("select * from done where bookName=? and isOver=?",
                           new String[] { bookName, "1" });
                   if (cursor != null && cursor.getCount() > 0) {
                       
                       cursor.moveToFirst();
                       
                       final ClassItem item = (ClassItem) CommonUtils.deserialize(cursor
                               .getBlob(cursor.getColumnIndex("classItem")));
                       
                       doneAdapter.addItem(new DownloadedBook("1", item));
                       doneAdapter.notifyDataSetChanged();
                   }
                   if (cursor != null) {
                       cursor.close();
                   }
               }
        }
    }
    
    /**
     * Only "done" and "down" change anything. The hidden list is made INVISIBLE rather than GONE,
     * so it still takes its space in the layout.
     */
    private void showTab(String tab){
        if(tab.equals("done")){
            editButton.setVisibility(View.VISIBLE);
            allPauseButton.setVisibility(View.GONE);
            doneList.setVisibility(View.VISIBLE);
            downloadingList.setVisibility(View.INVISIBLE);
        }else if (tab.equals("down")){
            editButton.setVisibility(View.GONE);
            allPauseButton.setVisibility(View.VISIBLE);
            downloadingList.setVisibility(View.VISIBLE);
            doneList.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * 通过书名删除这本书在AudioBooks目录下的所有缓存文件，同时清楚数据库done表中相应的记录
     * */
    void deleteBook(String bookName) {
        // The path matches the folder that scanBooks walks, so the folder deleted here is the one
        // that was counted.
        File destDir = new File(Environment.getExternalStorageDirectory().getPath()
                + "/AudioBooks", bookName);
        if (destDir.exists()) {
            deleteRecursively(destDir);
        
            // Rows are deleted only when the folder existed; a book with no folder keeps its done
            // rows.
            database.execSQL("delete from done where bookName=?", new Object[] { bookName });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Listeners are wired here. The adapters are attached in onActivityCreated() after the database is opened.
        final View v = inflater.inflate(R.layout.layout_downloading, null);

        typeContainer = (RelativeLayout) v.findViewById(R.id.download_type1);

        editButton = (ImageView) v.findViewById(R.id.edit);

        allPauseButton = (ImageView) v.findViewById(R.id.allpause);

        typeGroup = (RadioGroup) v.findViewById(R.id.download_type);

        typeGroup.setOnCheckedChangeListener(this);

        selectBar = (LinearLayout) v.findViewById(R.id.alldone_select);

        selectAllButton = (ImageView) v.findViewById(R.id.alldone_all);

        deleteButton = (ImageView) v.findViewById(R.id.alldone_delete);

        allCheckBox = (CheckBox) v.findViewById(R.id.allchecked);

        doneList = (ListView) v.findViewById(R.id.list);

        downloadingList = (ListView) v.findViewById(R.id.list1);

        bottomBar = (LinearLayout) v.findViewById(R.id.bottom);

        doneList.setOnItemClickListener(this.itemClickListener);

        downloadingList.setOnItemClickListener(this);

        editButton.setOnClickListener(this);

        allPauseButton.setOnClickListener(this);

        selectAllButton.setOnClickListener(this);

        deleteButton.setOnClickListener(this);

        allCheckBox.setOnCheckedChangeListener(this);
        
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The screen width in pixels sizes the tab indicator, whose container is half the screen,
        // one tab wide.
        DisplayMetrics metrics = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        this.screenWidth = metrics.widthPixels;

        // 初始滑动条
        slideImage = new ImageView(getActivity());

        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        slideImage.setLayoutParams(imageParams);
        slideImage.setImageResource(R.drawable.img2);

        slideContainer = new RelativeLayout(getActivity());

        // Example: a 1080-pixel screen gives a 540-pixel container, so the indicator slides 540
        // pixels between the tabs.
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(screenWidth / 2,
                LayoutParams.WRAP_CONTENT);

        containerParams.topMargin = 12;
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        slideContainer.addView(slideImage);

        typeContainer.addView(slideContainer, containerParams);

        this.dbHelper = new DatabaseHelper(getActivity());
        // Assigning the static handle here ends the empty results that scanBooks returns earlier,
        // so the scan starts only after this line.
        database = dbHelper.getReadableDatabase();

        doneList.setAdapter(doneAdapter);
        downloadingList.setAdapter(downloadingAdapter);

        loadDownloadedBooks();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * Fired by allCheckBox, both on taps and on setChecked calls from onClick. It applies the
     * state to every finished book and records it in allChecked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        doneAdapter.setAllChecked(isChecked);

        allChecked = isChecked;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.download_already:
                doneList.setDividerHeight(1);
                // The animation keeps the indicator at its end point, so the next slide starts
                // from the slideOffset recorded here.
                SlideAnimator.slideHorizontally(slideContainer, slideOffset, 0);
                
                slideOffset = 0;
                
                // Returning to the finished tab restores the select bar only while edit mode is
                // on; the downloading tab always hides it.
                if (editMode) {
                	selectBar.setVisibility(View.VISIBLE);
                } else {
                	selectBar.setVisibility(View.GONE);
                }

                showTab("done");
                break;
            case R.id.downloading:
                downloadingList.setDividerHeight(0);
                // The target is the container's laid-out width, which equals half the screen set
                // in onActivityCreated once layout has run.
                SlideAnimator.slideHorizontally(slideContainer, slideOffset, slideContainer.getWidth());
                
                slideOffset = slideContainer.getWidth();

                showTab("down");
                selectBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit:
                // Edit mode toggles only when the finished list shows at least one row; otherwise
                // it is forced off. On entry, setChecked receives false because editMode is not
                // flipped yet; if the box was checked, this fires onCheckedChanged and clears
                // every selection.
                if(doneList.getChildCount()>0){
                    if (!editMode) {
                        selectBar.setVisibility(View.VISIBLE);
                        allCheckBox.setChecked(editMode);

                        editButton.setImageResource(R.drawable.complete_btn);
                    } else {
                        selectBar.setVisibility(View.GONE);
                        editButton.setImageResource(R.drawable.continue_btn);
                    }

                    doneAdapter.setEditMode(!editMode);

                    editMode = !editMode;
                }else {
                    editMode = false;
                }
                
                break;
            case R.id.allpause:
                // With items downloading, each press alternates between pausing and resuming every
                // queued key that has a DownloadTask, and the icon shows the next action. With an
                // empty list, the button resets to the not-paused state.
                if(downloadingAdapter.getCount() > 0){
                    if(pauseAll){
                        allPauseButton.setImageResource(R.drawable.break_off_btn);
                        for (String key : AppState.downloadQueue) {
                            if (AppState.downloadTasks.containsKey(key)) {
                                AppState.downloadTasks.get(key).resume();
                            }
                        }
                    }else {
                        allPauseButton.setImageResource(R.drawable.allbegan_btn);
                        for (String key : AppState.downloadQueue) {
                            if (AppState.downloadTasks.containsKey(key)) {
                                AppState.downloadTasks.get(key).pause();
                            }
                        }
                    }
                    
                    pauseAll = !pauseAll;
                }else{
                    allPauseButton.setImageResource(R.drawable.break_off_btn);
                    pauseAll = false;
                }
                break;
            case R.id.alldone_all:
                // Toggling the box goes through onCheckedChanged, so select-all follows the same
                // path as tapping the box.
                allCheckBox.setChecked(!allChecked);
                break;
            case R.id.alldone_delete:
                
                int count = 0;
                // Checked books scrolled off screen count too.
                for (int i = 0; i < doneAdapter.getCount(); i++) {
                    // CommonUtils.selected holds one Boolean per adapter position and needs at
                    // least getCount entries.
                    if ((Boolean) CommonUtils.selected.get(i)) {
                        count++;
                    }
                }

                // With nothing selected, only a message is shown; otherwise DeleteDialog, given
                // this fragment, asks for confirmation before anything is deleted.
                if (count == 0) {
                    new MessageDialog(this.getActivity(), R.style.MyDialog, "请选择一本书再删除吧！")
                            .show();
                } else {

                    new DeleteDialog(this, this.getActivity(), R.style.MyDialog, "确定删除所选的书？")
                            .show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reaches the lists only through the static adapters, and the null checks cover broadcasts
     * that arrive before newInstance has run. The "tag" extra picks the action: "downloading"
     * reloads the active list from AppState.downloadQueue, "done" adds one chapter to the named
     * book and reloads the active list, and "netbad" expands the active list.
     */
    public static class UpdateUIReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String tag = intent.getStringExtra("tag");
            if (tag.equals("downloading")) {
                if (downloadingAdapter != null) {
                    downloadingAdapter.setItems(AppState.downloadQueue);
                }
            } else if (tag.equals("done")) {

                if (doneAdapter != null) {
                    final String bookName = intent.getStringExtra("bookName");
                    increaseChapterCount(bookName);
                }
                
                if (downloadingAdapter != null) {
                    downloadingAdapter.setItems(AppState.downloadQueue);
                }

            }else if(tag.equals("netbad")){
                if (downloadingAdapter != null) {
                    downloadingAdapter.setExpanded(true);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reading isExpanded first keeps the toggle in step with changes made elsewhere, such as
        // the netbad broadcast. An expanded list collapses and clears the selection to -1;
        // otherwise the tapped position is selected and expanded.
        itemSelected = downloadingAdapter.isExpanded();
        if (itemSelected) {
            downloadingAdapter.setSelectedPosition(-1);
        } else {
            downloadingAdapter.setSelectedPosition(position);
        }

        itemSelected = !itemSelected;
        downloadingAdapter.setExpanded(itemSelected);
    }
}

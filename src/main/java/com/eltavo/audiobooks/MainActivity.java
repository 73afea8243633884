/*
 * Runs the app's main screen: five title tabs switch fragments in one container while a marker
 * slides under the chosen tab, two sliding layers show book detail and search or channel pages, a
 * drawer lists the current book's chapters, and a bottom bar drives PlayService through
 * sendPlayCommand. onCreate binds the service and registers receivers, then builds the main views
 * and database, then the fragments and adapters, then the done-list view, and later steps use
 * fields set by earlier ones. The database and the chapter, download and done adapters are static,
 * so the static loadDoneBooks and MainActivity$UpdateUIReceiver reach them without an instance.
 * Three tables carry state across runs: play keeps the one last-played chapter, done the finished
 * chapters read by loadDoneBooks, and fileDownloading the pending downloads, which onDestroy
 * writes back from the in-memory queue.
 */
package com.eltavo.audiobooks;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.eltavo.audiobooks.adapter.ChannelAdapter;
import com.eltavo.audiobooks.adapter.ChapterAdapter;
import com.eltavo.audiobooks.adapter.ClassAdapter;
import com.eltavo.audiobooks.adapter.ClassGridAdapter;
import com.eltavo.audiobooks.adapter.ClassListAdapter;
import com.eltavo.audiobooks.adapter.DoneListAdapter;
import com.eltavo.audiobooks.adapter.DownloadListAdapter;
import com.eltavo.audiobooks.adapter.DownloadedBookAdapter;
import com.eltavo.audiobooks.adapter.PlaylistAdapter;
import com.eltavo.audiobooks.base.AppManager;
import com.eltavo.audiobooks.base.BaseActivity;
import com.eltavo.audiobooks.base.PagedListFragment;
import com.eltavo.audiobooks.bean.BookInfo;
import com.eltavo.audiobooks.bean.CategoryItem;
import com.eltavo.audiobooks.bean.ChapterItem;
import com.eltavo.audiobooks.bean.ClassChapterPair;
import com.eltavo.audiobooks.bean.ClassItem;
import com.eltavo.audiobooks.database.DatabaseHelper;
import com.eltavo.audiobooks.download.DownloadTask;
import com.eltavo.audiobooks.fragment.ChannelFragment;
import com.eltavo.audiobooks.fragment.ChapterListFragment;
import com.eltavo.audiobooks.fragment.ClassicFragment;
import com.eltavo.audiobooks.fragment.DownloadFragment;
import com.eltavo.audiobooks.fragment.IntroFragment;
import com.eltavo.audiobooks.fragment.MineFragment;
import com.eltavo.audiobooks.fragment.MoreFragment;
import com.eltavo.audiobooks.fragment.SearchListener;
import com.eltavo.audiobooks.network.NetworkLoader;
import com.eltavo.audiobooks.network.UrlBuilder;
import com.eltavo.audiobooks.network.UrlConstants;
import com.eltavo.audiobooks.service.AllDownloadService;
import com.eltavo.audiobooks.service.PlayService;
import com.eltavo.audiobooks.slidinglayer.SlidingLayer;
import com.eltavo.audiobooks.util.AppState;
import com.eltavo.audiobooks.util.CommonUtils;
import com.eltavo.audiobooks.util.PrefsHelper;
import com.eltavo.audiobooks.util.SlideAnimator;
import com.eltavo.audiobooks.view.MessageDialog;
import com.eltavo.audiobooks.view.SideList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class MainActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener,
		AdsMogoListener, SearchListener {
	private DrawerLayout drawerLayout = null;
	/**
	 * Fragment list passed with R.id.fragment_content to switchFragment when a title tab is
	 * checked; detailFragments and channelFragments play the same role for the detail and channel
	 * containers.
	 */
	private ArrayList mainFragments = new ArrayList();
	/** 相应的书籍详细界面 */
	ArrayList detailFragments = new ArrayList();

	ArrayList channelFragments = new ArrayList();

	ArrayList extraFragments = new ArrayList();

	/**
	 * Holds a copy of the list given to setBookList; each call clears it before adding, so it
	 * never mixes two books.
	 */
	private List selectedChapters = new ArrayList();

	/** 顶部导航滑块的当前位置 */
	private int moveLeft = 0;
	/**
	 * Receives every play, pause and continue command through sendPlayCommand; onClick also asks
	 * it for the player and whether it is playing.
	 */
	PlayService playService;
	/** 顶部导航滑块 */
	private ImageView topIcon;
	/** 按两次退出程序的标记 */
	static Boolean exitPending = false;
	/**
	 * Broadcast action that uiReceiver is registered for in bindAndRegisterReceivers.
	 */
	private String receiverAction = "com.audiobooks.listen";
	/**
	 * Bottom-bar play state: -1 after a play command while the new chapter loads, 0 after a pause;
	 * onClick refuses to send continue while it is -1.
	 */
	int playState = 0;
	/** 宽度 */
	private int screenWidth;
	/** Handler绑定到主线程 */
	Handler mainHandler = new MainHandler(this);
	/**
	 * The same instance is passed to bindService and to unbindService in onDestroy; a different
	 * object would not unbind.
	 */
	private ServiceConnection serviceConnection = new PlayServiceConnection(
			this);
	/**
	 * Registered for receiverAction and unregistered in onDestroy, both with this one instance.
	 */
	private BroadcastReceiver uiReceiver = new PlayStateReceiver(this);
	/** 构建数据库创建/打开对象 */
	private DatabaseHelper dbHelper;
	/**
	 * Static so that the static loadDoneBooks can query it; it is opened writable in
	 * initMainViews, so every query here needs that method to have run.
	 */
	static SQLiteDatabase database;
	private String tempKey = "";
	/**
	 * Scratch holder for SQL text, overwritten by savePlayRecord, prepareDownload and
	 * restorePlayback right before each use.
	 */
	private String sqlText = "";
	PrefsHelper prefs;
	private MoreFragment moreFragment;
	private ClassicFragment classicFragment;
	private ChannelFragment channelFragment;
	private DownloadFragment downloadFragment;
	private MineFragment mineFragment;
	/**
	 * Created and registered for com.eltavo.updatesb in bindAndRegisterReceivers and unregistered
	 * in onDestroy.
	 */
	private PlaybackStatusReceiver updateReceiver;
	/**
	 * Set in initMainViews; initDetailView, initDoneView, initChannelView and initSearchView all
	 * inflate with it, so they must run after that.
	 */
	private LayoutInflater inflater;
	/** 已下载到本地的书本列表 */
	private static List doneBooks = new ArrayList();

	/**
	 * Plays the chapter after the one whose name prefs holds as current, taking it from
	 * chapterAdapter, from its local mp3 when that exists and from its download URL otherwise,
	 * then saves the new name and scrolls the side list to it.
	 */
	void playNextChapter() {
		if (chapterAdapter != null) {
			int count = chapterAdapter.getCount();
			if (count > 0) {
				// If the stored name is not found index stays 0, so the item at position 1 plays;
				// with names a, b, c and stored b, index 1 becomes 2 and c plays.
				int index = 0;
				String name = prefs.getChapterName();
				for (int i = 0, len = chapterAdapter.getCount(); i < len; i++) {
					String n = ((ChapterItem) chapterAdapter.getItem(i))
							.getFileName();
					if (n.equals(name)) {
						index = i;
						break;
					}
				}
				index += 1;
				// After the last chapter index equals count, so nothing is played and the stored
				// name is left unchanged.
				if (index <= count - 1) {
					currentChapter = (ChapterItem) chapterAdapter
							.getItem(index);
					// Local copies live at external storage/AudioBooks/<currentBook>/<chapter file
					// name>.mp3, the same path deleteDownloadedChapter removes.
					File file = new File(
							Environment.getExternalStorageDirectory().getPath() + "/AudioBooks/"
									+ currentBook, currentChapter
									.getFileName() + ".mp3");
					if (file.exists()) {
						sendPlayCommand("play", file.getAbsolutePath(),
								currentChapter.getFileName(), chapterAdapter
										.getClassItem().getInfo13(),
								currentBook, currentAuthor, currentCover);
				    } else {
						sendPlayCommand("play", currentChapter
								.getDownloadUrl(), currentChapter.getFileName(),
								chapterAdapter.getClassItem().getInfo13(),
								currentBook, currentAuthor, currentCover);
					}
					// Saving the name makes this chapter the starting point of the next call and
					// the highlight restored in onResume.
					prefs.saveChapterName(currentChapter.getFileName());
					chapterAdapter.setPlayingTitle(currentChapter
							.getFileName());
					sideList.setSelection(chapterAdapter.getPosition());
				}
			}
		}
	}
	/**
	 * 广告高度和宽度的布局参数
	 */
	private RelativeLayout.LayoutParams layoutParams;
	/**
	 * Only used in onDestroy, where its thread is cleared if it was set.
	 */
	AdsMogoLayout adView;

	private RadioGroup titleGroup;
	private RelativeLayout titleBottomLayout;
	TextView playTitle;
	TextView currentTimeView;
	TextView totalTimeView;
	TextView authorView;
	SeekBar seekBar;
	ImageView playButton;
	private ImageView nextButton;
	private ImageView menuButton;
	boolean adsShown = false;
	private DownloadTask currentTask = null;
	/** 章节目录 */
	SideList sideList;
	ImageView detailIcon;
	/** 书名 */
	TextView detailTitle;
	TextView detailState;
	TextView detailTime;
	/** 点击下载 */
	TextView detailDownloadButton;
	private ImageView detailBackButton;
	TextView doneTitle;
	TextView channelTitle;
	private RadioGroup detailTypeGroup;
	private RadioGroup channelTypeGroup;
	ImageView playIconButton;
	/** 右侧多窗口 */
	SlidingLayer rightSlidingLayer;
	/** 书籍详情滑动层 */
	SlidingLayer bookSlidingLayer;
	
	/**
	 * 打开一本书的信息
	 * @param classItem
	 */
	void openBookDetail(ClassItem classItem) {
		// A fresh detail view is inflated on every call, so the detail fields point at this book's
		// widgets and not at a previous book's.
		initDetailView();
		currentClass = classItem;
		openMode = "classItem";
		openedFromClass = true;
		// Title, chapter path and cover of the book being opened, taken from getInfo3, getInfo5
		// and getInfo11.
		bookName = classItem.getInfo3();
		chapterPath = classItem.getInfo5();
		bookCover = classItem.getInfo11();
		// Requests the book's data with type=1 and the book's id; the response goes through
		// mainHandler to the callback built with this activity.
		UrlBuilder request = new UrlBuilder(UrlConstants.defaultUrl);
		request.addParam("type", "1");
		request.addParam("id", classItem.getInfo1());
		NetworkLoader.load(MainActivity.this,
				mainHandler, request, new EmptyCallback(
						MainActivity.this));
		// The new view is attached on every call; the layer is opened only when it is closed.
		bookSlidingLayer.removeAllViews();
		bookSlidingLayer.addView(detailView);
		if (!bookSlidingLayer.isOpened()) {
			bookSlidingLayer.openLayer(true);
		}
	}
	/** 重定向的message */
	String redirectMessage;
	/** 从查询页面重定向到书籍信息列表页的模式 */
	String redirectMode;
	/** 是否从查询页面重定向到书籍信息列表页 */
	boolean redirected;
	
	/**
	 * 保存播放记录
	 * @param classItem
	 * @param chapterItem
	 */
	private void savePlayRecord(ClassItem classItem, ChapterItem chapterItem) {
		// The play table keeps a single row: every row is deleted before the new one is inserted,
		// and restorePlayback reads the first row back.
		String bookName = classItem.getInfo3();
		try {
			// Both items are serialized before the delete runs, so a serialization failure leaves
			// the old record in place.
			byte[] classItems = CommonUtils.serialize(classItem);
			byte[] chapterItems = CommonUtils.serialize(chapterItem);
			sqlText = "delete  from play ";
			database.execSQL(sqlText);
			ContentValues values = new ContentValues();
			values.put("bookName", bookName);
			values.put("classItem", classItems);
			values.put("chapterItem", chapterItems);
			database.insert("play", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Scratch buffers for the serialized items that prepareDownload stores as blobs.
	 */
	private byte[] classItemBytes;
	private byte[] chapterItemBytes;
	String currentBook;
	String currentCover;

	/**
	 * 下载准备
	 * @param classAndChapter 当前Item
	 */
	private void prepareDownload(ClassChapterPair classAndChapter) {
		// Records one chapter as a pending download: makes sure the folder AudioBooks/<book name>
		// exists, then inserts a fileDownloading row with zero byte counts and the serialized
		// items, unless a row with the same download URL already exists.
		ClassItem classItem = classAndChapter.getClassItem();
		ChapterItem chapterItem = classAndChapter.getChapterItem();
		currentClass = classItem;
		currentChapter = chapterItem;
		// chapterUrl is the key matched against fileDownloading.downloadUrl, so calling this twice
		// for one chapter adds only one row.
		chapterUrl = currentChapter.getDownloadUrl();
		File rootFolder = new File(Environment.getExternalStorageDirectory(),
				"AudioBooks");
		if (!rootFolder.exists()) {
			rootFolder.mkdirs();
		}
		File bookFolder = new File(rootFolder, classItem.getInfo3());
		if (!bookFolder.exists()) {
			bookFolder.mkdirs();
		}
		// onDestroy calls this inside an open transaction, so these reads and inserts are
		// committed together with the rest of the queue.
		sqlText = "select * from fileDownloading WHERE downloadUrl=?";
		Cursor cursor = database.rawQuery(sqlText, new String[] { chapterUrl });
		if (cursor.getCount() == 0) {
			// 尚无该章节的下载记录时插入一条
			try {
				classItemBytes = CommonUtils.serialize(classItem);
				chapterItemBytes = CommonUtils.serialize(chapterItem);
				ContentValues values = new ContentValues();
				values.put("bookName", classItem.getInfo3());
				values.put("name", chapterItem.getFileName());
				values.put("downloadUrl", chapterItem.getDownloadUrl());
				values.put("savePath", bookFolder.getPath());
				values.put("downloadBytes", 0);
				values.put("totalBytes", 0);
				values.put("classItem", classItemBytes);
				values.put("chapterItem", chapterItemBytes);
				database.insert("fileDownloading", null, values);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cursor.close();
	}

	String currentAuthor;

	/**
	 * 从本地删除已下载的数据
	 * 
	 * @param bookName
	 * @param chapterName
	 */
	void deleteDownloadedChapter(String bookName, String chapterName) {
		// Path is external storage/AudioBooks/<bookName>/<chapterName>.mp3, the layout
		// playNextChapter reads from.
		File musicFile = new File(Environment.getExternalStorageDirectory().getPath() + "/AudioBooks/"
				+ bookName, chapterName + ".mp3");
		// The done row is deleted only when the file existed; for a missing file the row is left
		// in the table.
		if (musicFile.exists()) {
			musicFile.delete();
			database.execSQL(
					"delete from done where bookName=? and chapterItemName=?",
					new String[] { bookName, chapterName });
		}
	}

	private String chapterUrl;
	String openMode;
	boolean openedFromClass;

	/**
	 * 发送播放命令
	 * @param playCtrl 播放控制
	 */
	final void sendPlayCommand(String playCtrl, String url, String chapterName,
			String bookId, String bookTitle, String author, String coverUrl) {

		// A play command clears both time labels and the seek bar and sets playState to -1 while
		// the chapter loads; paused sets it to 0; any other command, such as continue, leaves it
		// unchanged.
		if (playCtrl.equals("play")) {
			playState = -1;
			currentTimeView.setText("00:00");
			totalTimeView.setText("00:00");
			seekBar.setSecondaryProgress(0);
			seekBar.setProgress(0);
		} else if (playCtrl.equals("paused")) {
			playState = 0;
		}
	
		// Every command is forwarded, including the empty strings onClick passes for continue and
		// paused.
		playService.handleCommand(playCtrl, url, chapterName, bookId,
				bookTitle, author, coverUrl);
	}

	UrlBuilder bookRequest;
	ChapterItem currentChapter;
	ClassItem currentClass;
	CategoryItem category;
	String categoryName;
	String encodedCategoryName;
	static String lastChapterName;
	static String lastBookName;
	static String currentBookName;

	/**
	 * 设置章节列表
	 * @param chapterList 章节
	 */
	void setBookList(List chapterList) {
		selectedChapters.clear();
		selectedChapters.addAll(chapterList);
	}

	/**
	 * 请求一本书的章节数据
	 * @param classItem
	 */
	void loadBookChapters(ClassItem classItem) {
		// The chapter-list URL is baseUrl followed by the book's chapter path from getInfo5; the
		// response goes to ClassItemCallback together with the book it was requested for.
		bookRequest = new UrlBuilder(UrlConstants.baseUrl + classItem.getInfo5());
		NetworkLoader.load(MainActivity.this, mainHandler, bookRequest,
				new ClassItemCallback(MainActivity.this, classItem));
	}

	/**
	 * Static so that MainActivity$UpdateUIReceiver can refresh these lists from a broadcast;
	 * doneAdapter is created in initFragments and chapterAdapter in initMainViews.
	 */
	static DoneListAdapter doneAdapter;
	static PlaylistAdapter chapterAdapter;
	/**
	 * Not assigned in this class; onClick and the receiver check it for null before each use.
	 */
	static ChapterAdapter downloadAdapter;
	/**
	 * true unless the stored ad id is the literal noids, as set in initMainViews.
	 */
	boolean hasIds;
	String idsValue;

	
	/**
	 * 读取已下载完成的书本列表
	 * @param bookName
	 * @return
	 */
	static List loadDoneBooks(String bookName) {
		// Rebuilds the shared doneBooks list and CommonUtils.selected together, adding one false
		// entry per book, so index i of both refers to the same chapter; callers receive the same
		// list object on every call.
		doneBooks.clear();
		CommonUtils.selected.clear();
		File downloadRoot = new File(Environment.getExternalStorageDirectory().getPath() + "/AudioBooks",
				bookName);
		if (downloadRoot.exists()) {
			File[] chapterFiles = downloadRoot.listFiles();
			for (File chapterFile : chapterFiles) {
				String chapterFullName = chapterFile.getName();
				// The file name up to its first dot is the chapter name, so ch1.mp3 looks up ch1;
				// a file is listed only when a done row for it has isOver "1".
				String fileName = chapterFullName.substring(0, chapterFullName
						.indexOf("."));
				String sql = "select * from done where bookName=? and chapterItemName=? and isOver=?";
				Cursor cursor = database.rawQuery(sql, new String[] {
						bookName, fileName, "1" });
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						byte[] classItemBytes = cursor.getBlob(cursor
								.getColumnIndex("classItem"));
						byte[] chapterItemBytes = cursor.getBlob(cursor
								.getColumnIndex("chapterItem"));
						ClassItem classItem = (ClassItem) CommonUtils.deserialize(classItemBytes);
						ChapterItem chapterItem = (ChapterItem) CommonUtils.deserialize(chapterItemBytes);
						BookInfo doneBook = new BookInfo(classItem
								.getInfo11(), classItem.getInfo3(), fileName,
								chapterItem.getBookName(), classItem.getInfo6(),
								chapterItem.getIndex());
						doneBooks.add(doneBook);
						CommonUtils.selected.add(Boolean.valueOf(false));
					}
				}
				cursor.close();
			}
			// Bubble sort by chapter index, ascending: indexes 3, 1, 2 become 1, 2, 3 in the first
			// pass. Entries of selected need no swap since every one is still false.
			int length = doneBooks.size();
			if (length > 0) {
				for (int i = 0; i < length - 1; i++) {
					for (int j = 0; j < length - i - 1; j++) {
						BookInfo doneBook1 = (BookInfo) doneBooks.get(j);
						BookInfo doneBook2 = (BookInfo) doneBooks.get(j + 1);
						if (doneBook1.getIndex() > doneBook2.getIndex()) {
							doneBooks.set(j, doneBook2);
							doneBooks.set(j + 1, doneBook1);
						}
					}
				}
			}
			return doneBooks;
		}
		// A book folder that does not exist yields null rather than an empty list.
		return null;
	}

	/**
	 * Runs first in onCreate, before any view is looked up.
	 */
	private void bindAndRegisterReceivers() {
		// The service is bound with BIND_AUTO_CREATE, so it is created if needed. The service and
		// both receivers registered here are unbound and unregistered in onDestroy.
		playIntent = new Intent(MainActivity.this, PlayService.class);
		bindService(playIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		IntentFilter commandFilter = new IntentFilter("com.eltavo.updatesb");
		updateReceiver = new PlaybackStatusReceiver(MainActivity.this);
		MainActivity.this.registerReceiver(updateReceiver, commandFilter);
		IntentFilter updateIntentFilter = new IntentFilter(receiverAction);
		registerReceiver(uiReceiver, updateIntentFilter);
	}

	/**
	 * Sets the ad flag, the top slider, the database tables, the bottom player bar and the drawer
	 * chapter list, then may start the download service or offer to resume playback.
	 */
	private void initMainViews() {
		// Any stored ad id other than the literal noids counts as having ids, and only then are
		// the ad layout parameters built.
		idsValue = new PrefsHelper(this).getAdId();
		if (!idsValue.equals("noids")) {
			layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			hasIds = true;
		} else {
			hasIds = false;
		}
		// CommonUtils.playButtonImage holds the drawable id shown on the play button; it starts as
		// the play icon.
		CommonUtils.playButtonImage = R.drawable.play;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The marker is a fifth of the screen wide, one slot for each of the five title tabs,
		// which is why onCheckedChanged moves it by whole multiples of its width.
		screenWidth = dm.widthPixels;
		topIcon = new ImageView(MainActivity.this);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(screenWidth / 5,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topIcon.setLayoutParams(iconParams);
		topIcon.setImageResource(R.drawable.topicon);
		prefs = new PrefsHelper(MainActivity.this);
		dbHelper = new DatabaseHelper(MainActivity.this);
		database = dbHelper.getWritableDatabase();
		// done holds finished chapters with their serialized items and an isOver flag, as
		// loadDoneBooks reads them; play holds the last played chapter that savePlayRecord writes.
		database.execSQL("create table if not exists done"
				+ "(_id integer primary key autoincrement,"
				+ "downloadUrl varchar(100)," + "bookName varchar(100),"
				+ "chapterItemName varchar(100)," + "classItem BLOB,"
				+ "chapterItem BLOB," + "isOver varchar(2))");
		database.execSQL("create table if not exists play"
				+ "(_id integer primary key autoincrement,"
				+ "bookName varchar(100)," + "classItem BLOB, "
				+ "chapterItem BLOB)");
		inflater = LayoutInflater.from(this);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		rightSlidingLayer = (SlidingLayer) findViewById(R.id.right_sliding_layer);
		rightSlidingLayer.setOnInteractListener(new PanelOpenListener(
				MainActivity.this));
		bookSlidingLayer = (SlidingLayer) findViewById(R.id.sl_book);
		bookSlidingLayer.setOnInteractListener(new ClassItemPanelListener(
				MainActivity.this));
		titleGroup = (RadioGroup) findViewById(R.id.rg_title);
		titleGroup.setOnCheckedChangeListener(this);
		titleBottomLayout = (RelativeLayout) findViewById(R.id.title_bottom);
		titleBottomLayout.addView(topIcon);
		// Slides the marker from moveLeft to 0 so it starts under the first tab.
		SlideAnimator.slideHorizontally(topIcon, moveLeft, 0);
		moveLeft = 0;
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(MainActivity.this));
		playTitle = (TextView) findViewById(R.id.play_title);
		currentTimeView = (TextView) findViewById(R.id.current);
		totalTimeView = (TextView) findViewById(R.id.longtime);
		playIconButton = (ImageView) findViewById(R.id.play_icon);
		playIconButton.setOnClickListener(this);
		authorView = (TextView) findViewById(R.id.author);
		playButton = (ImageView) findViewById(R.id.play1);
		nextButton = (ImageView) findViewById(R.id.next);
		menuButton = (ImageView) findViewById(R.id.menu);
		playButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		// Must run before initFragments and initDoneView, which hand these listeners to the
		// download fragment and the done list.
		initClickListeners();
		sideList = (SideList) findViewById(R.id.sideList);
		// Since the field is static, this replaces any chapterAdapter left by an earlier instance
		// of the activity.
		chapterAdapter = new PlaylistAdapter(MainActivity.this);
		sideList.setAdapterAndListener(chapterAdapter, mainItemClickListener);
		// When the download preference is set, AllDownloadService is started with extra tag11 set
		// to name.
		if (prefs.getDownMsg()) {
			Intent intent = new Intent(MainActivity.this,
					AllDownloadService.class);
			intent.putExtra("tag11", "name");
			startService(intent);
		}
		// Resume is offered only if the last exit saved a record; handleBackPressed sets this flag
		// when the chapter list had items.
		if (prefs.isPlaying()) {
			restorePlayback();
		}
	}
	LinearLayout bottomBar;

	private View detailView;
	RadioButton detailMenuRadio;
	ImageView doneToggleButton;
	IntroFragment detailMenuFragment;
	ChapterListFragment detailRecFragment;
	
	/**
	 * Inflates a new detail layout on each call and rebinds every detail field to it;
	 * openBookDetail calls it before attaching detailView to the book layer.
	 */
	private void initDetailView() {
		detailView = inflater.inflate(R.layout.layout_book_detail, null);
		detailBackButton = (ImageView) detailView.findViewById(R.id.detail_back);
		detailTitle = (TextView) detailView.findViewById(R.id.title);
		detailState = (TextView) detailView.findViewById(R.id.state);
		detailTime = (TextView) detailView.findViewById(R.id.time);
		detailDownloadButton = (TextView) detailView.findViewById(R.id.download);
		detailIcon = (ImageView) detailView.findViewById(R.id.icon);
		detailTypeGroup = (RadioGroup) detailView.findViewById(R.id.rg_type);
		detailTypeGroup.setOnCheckedChangeListener(this);
		detailMenuRadio = (RadioButton) detailView.findViewById(R.id.detail_menu);
		bottomBar = (LinearLayout) detailView.findViewById(R.id.bottom);
		detailBackButton.setOnClickListener(this);
		detailDownloadButton.setOnClickListener(this);
	}
	LinearLayout doneSelectBar;
	CheckBox doneCheckAll;
	private boolean allChecked = false;
	boolean doneSelectMode = false;

	/**
	 * Inflated once from onCreate; the list, toggle, select-all, delete and check-all controls all
	 * report to this activity's listeners.
	 */
	private void initDoneView() {
		doneView = inflater.inflate(R.layout.layout_donelist, null);
		doneBackButton = (ImageView) doneView.findViewById(R.id.alldone_back);
		doneTitle = (TextView) doneView.findViewById(R.id.alldone_title);
		doneList = (ListView) doneView.findViewById(R.id.alldone_list);
		doneList.setOnItemClickListener(doneItemClickListener);
		doneSelectBar = (LinearLayout) doneView.findViewById(R.id.alldone_select);
		doneToggleButton = (ImageView) doneView.findViewById(R.id.alldone_dd);
		doneSelectAllButton = (ImageView) doneView.findViewById(R.id.alldone_all);
		doneDeleteButton = (ImageView) doneView.findViewById(R.id.alldone_delete);
		doneCheckAll = (CheckBox) doneView.findViewById(R.id.allchecked);
		doneCheckAll.setOnCheckedChangeListener(this);
		doneBackButton.setOnClickListener(this);
		doneToggleButton.setOnClickListener(this);
		doneSelectAllButton.setOnClickListener(this);
		doneDeleteButton.setOnClickListener(this);
	}

	/**
	 * Inflates a new channel page on each call, rebinds its fields, and routes its new/hot radio
	 * group to onCheckedChanged.
	 */
	final void initChannelView() {
		channelView = inflater
				.inflate(R.layout.layout_channel_item_activity, null);
		channelTypeGroup = (RadioGroup) channelView
				.findViewById(R.id.channel_type);
		channelTypeGroup.setOnCheckedChangeListener(this);
		channelNewRadio = (RadioButton) channelView
				.findViewById(R.id.channel_new);
		channelBackButton = (ImageView) channelView
				.findViewById(R.id.channel_back);
		channelBackButton.setOnClickListener(this);
		channelTitle = (TextView) channelView.findViewById(R.id.channel_title);
	}

	RadioButton channelNewRadio;
	private ImageView doneBackButton;
	private ImageView doneSelectAllButton;
	private ImageView doneDeleteButton;
	private ImageView channelBackButton;
	ListView doneList;
	View channelView;
	View doneView;

	private View searchView;
	private TextView searchTitle;
	PagedListFragment channelNewFragment;
	PagedListFragment channelHotFragment;
	PagedListFragment searchResultFragment;
	ClassAdapter searchResultAdapter;

	private ImageView searchBackButton;
	AdapterView.OnItemClickListener mainItemClickListener;
	private AdapterView.OnItemClickListener doneItemClickListener;
	AdapterView.OnItemClickListener newListClickListener;
	AdapterView.OnItemClickListener hotListClickListener;
	ChannelAdapter channelAdapter;
	ClassListAdapter newListAdapter;
	ClassListAdapter hotListAdapter;
	private DownloadListAdapter downloadingAdapter;
	private DownloadedBookAdapter downloadedBookAdapter;

	/**
	 * 初始化列表点击事件
	 */
	private void initClickListeners() {
		// initMainViews calls this before the side list is given mainItemClickListener.
		mainItemClickListener = new ChapterClickListener(this);
		hotListClickListener = new SecondClassListClickListener(this);
		newListClickListener = new ClassListClickListener(this);
		doneItemClickListener = new ItemClickHandler(this);
	}

	
	/**
	 * 初始化Fragment和Adapter
	 */
	private void initFragments() {
		// doneAdapter is created here, so UpdateUIReceiver and the done-list handlers need
		// onCreate to have reached this point.
		newListAdapter = new ClassListAdapter(this);
		hotListAdapter = new ClassListAdapter(this);
		searchResultAdapter = new ClassAdapter(this);
		downloadingAdapter = new DownloadListAdapter(this);
		downloadedBookAdapter = new DownloadedBookAdapter(this);
		doneAdapter = new DoneListAdapter(this);
		classAdapter = new ClassGridAdapter(this);
		classicFragment = ClassicFragment.newInstance(new ClassItemClickListener(
				this), classAdapter);
		channelAdapter = new ChannelAdapter(this);
		channelFragment = ChannelFragment.newInstance(
				new ChannelItemClickListener(this), channelAdapter);
		downloadFragment = DownloadFragment.newInstance(
				doneItemClickListener, downloadingAdapter, downloadedBookAdapter);
		mineFragment = new MineFragment();
		moreFragment = new MoreFragment();
		// The classic fragment is shown first, matching the marker's start position under the
		// first tab.
		switchFragment(mainFragments, R.id.fragment_content,
				classicFragment);
	}

	@Override
	public void onRequestAd(String adType) {
	}
	String bookCover;
	String chapterPath;
	String bookName;

	/**
	 * 恢复之前的播放
	 */
	private void restorePlayback() {
		// Reads the single play row written by savePlayRecord, restores currentClass and
		// currentChapter from its blobs and asks through ResumePlaybackDialog whether to continue;
		// with no row nothing is shown.
		sqlText = "select * from play";
		Cursor cursor = database.rawQuery(sqlText, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			byte[] classItemBytes = cursor.getBlob(cursor
					.getColumnIndex("classItem"));
			byte[] chapterItemBytes = cursor.getBlob(cursor
					.getColumnIndex("chapterItem"));
			currentClass = (ClassItem) CommonUtils.deserialize(classItemBytes);
			currentChapter = (ChapterItem) CommonUtils.deserialize(chapterItemBytes);
			cursor.close();
			ResumePlaybackDialog dialog = new ResumePlaybackDialog(MainActivity.this, MainActivity.this,
					R.style.MyDialog, "是否继续播放?");
			dialog.show();
		}
		cursor.close();
	}

	private Intent playIntent;

	@Override
	public void onFailedReceiveAd() {
	}

	@Override
	public void onClickAd(String adType) {
	}

	@Override
	public boolean onCloseAd() {
		return false;
	}

	/**
	 * Window in milliseconds in which a second back press exits; ResetFlagTask is scheduled to run
	 * after it.
	 */
	private static final long TIME = 2000;

	private void initSearchView() {
		searchView = inflater.inflate(R.layout.layout_search,
				null);
		searchBackButton = (ImageView) searchView
				.findViewById(R.id.search_back);
		searchTitle = (TextView) searchView
				.findViewById(R.id.search_title);
		searchBackButton.setOnClickListener(this);
	}

	/**
	 * 从查询页面打开搜索结果
	 * @param message
	 */
	@Override
	public void search(String message) {
		// Records the query and the redirect mode before showing the search page, each call
		// replacing whatever the right layer held.
		redirectMessage = message;
		redirectMode = "redirctTo";
		redirected = true;
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		initSearchView();
		rightSlidingLayer.removeAllViews();
		rightSlidingLayer.addView(searchView);
		if (!rightSlidingLayer.isOpened()) {
			rightSlidingLayer.openLayer(true);
		}
	}

	/**
	 * 设置按键响应
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the book layer first, then the right layer, and only counts toward exit when
		// neither is open; every key, back included, returns false.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (bookSlidingLayer.isOpened()) {
				bookSlidingLayer.closeLayer(true);
			} else if (rightSlidingLayer.isOpened()) {
				rightSlidingLayer.closeLayer(true);
			} else
				handleBackPressed();// 退出程序
			break;
		}
		return false;
	}

	
	/**
	 * 按键退出程序
	 */
	private void handleBackPressed() {
		// The first press sets exitPending and schedules ResetFlagTask after TIME; a second press
		// before then saves the current book and its selected chapter as the play record when the
		// chapter list has items, stores in prefs whether to offer resume next launch, and exits
		// through AppManager.
		if (!exitPending) {
			exitPending = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Timer timer = new Timer();
			timer.schedule(new ResetFlagTask(MainActivity.this), TIME);
		} else {
			if (chapterAdapter.getCount() > 0) {
				prefs.setPlaying(true);
				savePlayRecord(chapterAdapter.getClassItem(),
						chapterAdapter.getSelectedChapter());
			} else {
				prefs.setPlaying(false);
			}
			AppManager.getInstance().exit(this);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only doneCheckAll registers this listener; its state drives the done list's check-all
		// and is kept in allChecked so the select-all button can flip it.
		doneAdapter.setEditMode(isChecked, true);
		Toast.makeText(this, String.valueOf(isChecked), Toast.LENGTH_SHORT).show();
		allChecked = isChecked;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// One listener serves the detail, channel and title groups, told apart by the checked id;
		// for a title tab the marker slides from moveLeft to tab position times its width, so with
		// a 216-pixel marker name3 slides to 432, and moveLeft keeps that start for the next move.
		switch (checkedId) {
		case R.id.detail_menu:
			switchFragment(detailFragments, R.id.detail_content, detailMenuFragment);
			break;
		case R.id.detail_rec:
			switchFragment(detailFragments, R.id.detail_content, detailRecFragment);
			break;
		case R.id.channel_new:
			switchFragment(channelFragments, R.id.channel_content, channelNewFragment);
			break;
		case R.id.channel_hot:
			switchFragment(channelFragments, R.id.channel_content, channelHotFragment);
			break;
		case R.id.name1:
			SlideAnimator.slideHorizontally(topIcon, moveLeft, 0);
			moveLeft = 0;
			switchFragment(mainFragments, R.id.fragment_content, classicFragment);
			break;
		case R.id.name2:
			SlideAnimator.slideHorizontally(topIcon, moveLeft, topIcon.getWidth());
			moveLeft = topIcon.getWidth();
			switchFragment(mainFragments, R.id.fragment_content, channelFragment);
			break;
		case R.id.name3:
			SlideAnimator.slideHorizontally(topIcon, moveLeft, topIcon.getWidth() * 2);
			moveLeft = topIcon.getWidth() * 2;
			switchFragment(mainFragments, R.id.fragment_content, downloadFragment);
			break;
		case R.id.name4:
			SlideAnimator.slideHorizontally(topIcon, moveLeft, topIcon.getWidth() * 3);
			moveLeft = topIcon.getWidth() * 3;
			switchFragment(mainFragments, R.id.fragment_content, moreFragment);
			break;
		case R.id.name5:
			SlideAnimator.slideHorizontally(topIcon, moveLeft, topIcon.getWidth() * 4);
			moveLeft = topIcon.getWidth() * 4;
			switchFragment(mainFragments, R.id.fragment_content, mineFragment);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play1:
			// Every branch sets playButtonImage, and the button image is refreshed from it after
			// the checks. The pause icon is shown only after a "continue" is sent.
			if (chapterAdapter != null) {
				if (chapterAdapter.getCount() > 0) {
					if (playService.getPlayer() != null) {
						if (!playService.isPlaying()) {
							if (playState != -1) {
								CommonUtils.playButtonImage = R.drawable.pause;
								sendPlayCommand("continue", "", "", "", "",
										"", "");
							} else {
								Toast.makeText(MainActivity.this, "正在加载中，请稍后",
										Toast.LENGTH_LONG).show();
							}
						} else {
							CommonUtils.playButtonImage = R.drawable.play;
							sendPlayCommand("paused", "", "", "", "", "", "");
						}
					} else {
						CommonUtils.playButtonImage = R.drawable.play;
					}
				} else {
					CommonUtils.playButtonImage = R.drawable.play;
				}
			} else {
				CommonUtils.playButtonImage = R.drawable.play;
			}
			playButton.setImageResource(CommonUtils.playButtonImage);
			break;
		case R.id.next:
			playNextChapter();
			break;
		case R.id.menu:
			drawerLayout.openDrawer(Gravity.RIGHT);
			break;
		case R.id.detail_back:
			if (bookSlidingLayer.isOpened()) {
				bookSlidingLayer.closeLayer(true);
			}
			break;
		case R.id.search_back:
			if (rightSlidingLayer.isOpened()) {
				rightSlidingLayer.closeLayer(true);
			}
			break;
		case R.id.channel_back:
			if (rightSlidingLayer.isOpened()) {
				rightSlidingLayer.closeLayer(true);
			}
			break;
		case R.id.download:
			// The whole-book download dialog is offered only once downloadAdapter has items;
			// otherwise a please-wait message is shown.
			if (downloadAdapter != null) {
				if (downloadAdapter.getCount() > 0) {
					AddToDownloadDialog dialog = new AddToDownloadDialog(
							MainActivity.this, MainActivity.this,
							R.style.MyDialog, "是否全本下载？");
					dialog.show();
				} else {
					MessageDialog dialog = new MessageDialog(
							MainActivity.this, R.style.MyDialog, "正在加载，请稍后");
					dialog.show();
				}
			} else {
				MessageDialog dialog = new MessageDialog(MainActivity.this,
						R.style.MyDialog, "正在加载，请稍后");
				dialog.show();
			}
			break;
		case R.id.alldone_back:
			if (rightSlidingLayer.isOpened()) {
				rightSlidingLayer.closeLayer(true);
			}
			break;
		case R.id.alldone_dd:
			// When doneSelectMode is true the select bar is shown and check-all is cleared;
			// otherwise the bar is hidden. The flag is flipped afterwards, so each press
			// alternates.
			if (doneSelectMode) {
				doneToggleButton.setImageResource(R.drawable.complete_btn);
				doneSelectBar.setVisibility(View.VISIBLE);
				doneCheckAll.setChecked(false);
				doneAdapter.setEditMode(false, true);
			} else {
				doneToggleButton.setImageResource(R.drawable.continue_btn);
				doneSelectBar.setVisibility(View.GONE);
				doneAdapter.setEditMode(false, false);
			}
			doneSelectMode = !doneSelectMode;
			break;
		case R.id.alldone_all:
			// Goes through doneCheckAll, whose listener then updates allChecked and the adapter.
			doneCheckAll.setChecked(!allChecked);
			break;
		case R.id.alldone_delete: {
			// Counts the checked chapters of doneAdapter, also those scrolled off screen.
			int selectedCount = 0;
			// CommonUtils.selected is filled by loadDoneBooks in step with the done list, one
			// entry per chapter.
			for (int i = 0; i < doneAdapter.getCount(); i++) {
				if ((Boolean) CommonUtils.selected.get(i))
					selectedCount++;
			}
			if (selectedCount == 0) {
				MessageDialog dialog = new MessageDialog(MainActivity.this,
						R.style.MyDialog, "请选择一本书再删除吧！");
				dialog.show();
			} else {
				DeleteDialog dialog = new DeleteDialog(MainActivity.this,
						MainActivity.this, R.style.MyDialog, "确定删除所选的书？");
				dialog.show();
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onRealClickAd() {
	}

	@Override
	public void onReceiveAd(ViewGroup adView, String adType) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: the service and receivers come first, initMainViews opens the database
		// and creates chapterAdapter and the listeners, initFragments creates doneAdapter and the
		// fragments, and initDoneView uses doneItemClickListener set earlier.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout);
		bindAndRegisterReceivers();
		initMainViews();
		initFragments();
		initDoneView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			adView.clearThread();
		}
		unbindService(serviceConnection);
		unregisterReceiver(updateReceiver);
		unregisterReceiver(uiReceiver);
		// Entries with a task are taken out of AppState.downloadQueue, and the index and size step
		// back with each removal. The loop stops after the first running task; its progress is
		// written to fileDownloading before it is cancelled.
		int listSize = AppState.downloadQueue.size();
		for (int i = 0; i < listSize; i++) {
			String url = AppState.downloadQueue.get(i);
			if (AppState.downloadTasks.containsKey(url)) {
				AppState.downloadQueue.remove(i--);
				listSize--;
				DownloadTask task = AppState.downloadTasks.get(url);
				if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
					database.beginTransaction();
					database.execSQL(
							"UPDATE fileDownloading SET downloadBytes=? WHERE   downloadUrl=?",
							new String[] { task.getDownloaded() + "",
									url });
					database.setTransactionSuccessful();
					database.endTransaction();
					task.setCancelled(false);
					task.cancel(true);
					break;
				}
			}
		}
		// Queue entries still left, those with no task and those after the break, are saved
		// through prepareDownload in one transaction; URLs that already have a row are skipped
		// there.
		int pendingSize = AppState.downloadQueue.size();
		database.beginTransaction();
		// 将尚未下载的任务保存到数据库
		for (int i = 0; i < pendingSize; i++) {
			prepareDownload(AppState.downloadItems.get(AppState.downloadQueue.get(i)));
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		AppState.downloadQueue.clear();
	}

	ClassGridAdapter classAdapter;

	@Override
	public Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum adsMogoCustomEventPlatformEnum) {
		return null;
	}

	@Override
	public void onCloseMogoDialog() {
	}

	@Override
	public void onPause() {
		super.onPause();
		com.baidu.mobstat.f.b(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.baidu.mobstat.f.a(this);
		// Play state and the highlighted chapter may have changed while paused, so both are
		// refreshed from CommonUtils.playButtonImage and prefs.
		playButton.setImageResource(CommonUtils.playButtonImage);
		chapterAdapter.setPlayingTitle(prefs.getChapterName());
		sideList.setSelection(chapterAdapter.getPosition());
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}

/*
 * Fills the book detail panel when its sliding layer has fully opened, and empties the layer once
 * it has closed. The panel is filled only when openMode is "classItem" and openedFromClass is set,
 * and it clears that flag afterwards. Filling creates a new downloadAdapter for currentClass and
 * sets the status, download button, update time and cover. It adds an ad layout when ids are
 * present, then builds the intro and chapter list fragments and shows the intro.
 */
package com.eltavo.audiobooks;

import com.adsmogo.adview.AdsMogoLayout;
import com.eltavo.audiobooks.adapter.ChapterAdapter;
import com.eltavo.audiobooks.fragment.ChapterListFragment;
import com.eltavo.audiobooks.fragment.IntroFragment;
import com.eltavo.audiobooks.slidinglayer.SlidingLayerListener;
import com.eltavo.audiobooks.util.CommonUtils;

class ClassItemPanelListener
				implements SlidingLayerListener
{

		ClassItemPanelListener(MainActivity mainactivity)
		{
				this.mainactivity = mainactivity;
		}

		@Override
		public void onOpened()
		{
				if(mainactivity.openMode.equals("classItem") && mainactivity.openedFromClass)
				{
						mainactivity.detailTitle.setText(mainactivity.bookName);
						MainActivity.downloadAdapter = new ChapterAdapter(mainactivity, mainactivity.currentClass);
						// info12 equal to "0" picks one status text; any other value picks the
						// other.
						if(mainactivity.currentClass.getInfo12().equals("0"))
								mainactivity.detailState.setText("\u72B6\u6001:\u5DF2\u5B8C\u7ED3");
						else
								mainactivity.detailState.setText("\u72B6\u6001:\u8FDE\u8F7D\u4E2D");
						mainactivity.detailDownloadButton.setText("\u5168\u672C\u4E0B\u8F7D");
						mainactivity.detailTime.setText("\u66F4\u65B0\u65F6\u95F4:" + mainactivity.currentClass.getInfo7());
						mainactivity.imageLoader.displayImage(mainactivity.bookCover, mainactivity.detailIcon, CommonUtils.createDisplayOptions(R.drawable.quanben));
						// With hasIds set, a new ad layout is built from idsValue and appended to
						// bottomBar on each fill.
						if(mainactivity.hasIds)
						{
								mainactivity.adView = new AdsMogoLayout(mainactivity, mainactivity.idsValue);
								mainactivity.adView.setAdsMogoListener(mainactivity);
								mainactivity.bottomBar.addView(mainactivity.adView);
						}
						mainactivity.detailMenuFragment = IntroFragment.newInstance(mainactivity.currentClass);
						// The chapter list fragment receives the downloadAdapter created above, so
						// it has to be built after that adapter.
						mainactivity.detailRecFragment = ChapterListFragment.newInstance(mainactivity.chapterPath, MainActivity.downloadAdapter, mainactivity.mainItemClickListener, mainactivity.detailDownloadButton);
						mainactivity.adsShown = true;
						mainactivity.detailMenuRadio.setChecked(true);
						mainactivity.switchFragment(mainactivity.detailFragments, R.id.detail_content, mainactivity.detailMenuFragment);
						// Clearing the flag means a later open with no fresh class selection keeps
						// the current panel content.
						mainactivity.openedFromClass = false;
				}
		}

		@Override
		public void onOpen()
		{
		}

		@Override
		public void onClosed()
		{
				// The layer is emptied on close, so whoever opens it again must add its content
				// first.
				mainactivity.bookSlidingLayer.removeAllViews();
		}

		@Override
		public void onClose()
		{
		}

		final MainActivity mainactivity;

}

/*
 * Runs one-shot work each time the layer finishes opening, chosen by redirectMode and guarded by
 * redirected. Each branch clears redirected when done, so reopening the layer does not repeat the
 * work. "downloadListener1" fills doneAdapter with the downloaded chapters of currentBookName.
 * "channelFrag1" builds the new and hot book fragments for the category, and "redirctTo" builds a
 * search result fragment from redirectMessage. On close the layer is emptied.
 */
package com.eltavo.audiobooks;

import android.view.View;

import com.eltavo.audiobooks.base.PagedListFragment;
import com.eltavo.audiobooks.network.UrlBuilder;
import com.eltavo.audiobooks.network.UrlConstants;
import com.eltavo.audiobooks.slidinglayer.SlidingLayerListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class PanelOpenListener
				implements SlidingLayerListener
{

		PanelOpenListener(MainActivity mainactivity)
		{
				this.mainactivity = mainactivity;
		}

		@Override
		public void onOpened()
		{
				if(mainactivity.redirectMode.equals("downloadListener1"))
				{
						if(mainactivity.redirected)
						{
								mainactivity.doneSelectBar.setVisibility(View.GONE);
								// currentBookName is the title stored by the tap on the downloaded
								// book list.
								MainActivity.doneAdapter.setItems(MainActivity.loadDoneBooks(MainActivity.currentBookName));
								// The layer opens in plain view mode: select bar hidden, check-all
								// unchecked, edit mode off.
								mainactivity.doneSelectMode = true;
								mainactivity.doneCheckAll.setChecked(false);
								MainActivity.doneAdapter.setEditMode(false, false);
								mainactivity.redirected = false;
						}
				} else
				if(mainactivity.redirectMode.equals("channelFrag1"))
				{
						if(mainactivity.redirected)
						{
								mainactivity.categoryName = mainactivity.category.getName();
								try
								{
										// The URL-encoded title is appended to both channel URLs.
										// If encoding fails, encodedCategoryName keeps its previous
										// value.
										mainactivity.encodedCategoryName = URLEncoder.encode(mainactivity.categoryName, "utf-8");
								}
								catch(UnsupportedEncodingException unsupportedencodingexception)
								{
										unsupportedencodingexception.printStackTrace();
								}
								// Both adapters are emptied before the new fragments receive them.
								mainactivity.newListAdapter.clearItems();
								mainactivity.hotListAdapter.clearItems();
								mainactivity.channelTitle.setText(mainactivity.categoryName);
								// The encoded name is appended straight to the URL; URLEncoder
								// turns category "a b" into "a+b".
								mainactivity.bookRequest = new UrlBuilder(UrlConstants.newBookUrl + mainactivity.encodedCategoryName);
								mainactivity.channelNewFragment = PagedListFragment.newInstance(mainactivity.bookRequest, mainactivity.newListAdapter, mainactivity.newListClickListener, true, false, false);
								// bookRequest is reused, so after this line it holds the hot-list
								// request while the new-list fragment keeps the earlier builder.
								mainactivity.bookRequest = new UrlBuilder(UrlConstants.hotBookUrl + mainactivity.encodedCategoryName);
								mainactivity.channelHotFragment = PagedListFragment.newInstance(mainactivity.bookRequest, mainactivity.hotListAdapter, mainactivity.hotListClickListener, true, false, false);
								mainactivity.channelNewRadio.setChecked(true);
								mainactivity.switchFragment(mainactivity.channelFragments, R.id.channel_content, mainactivity.channelNewFragment);
								mainactivity.redirected = false;
						}
				} else
				if(mainactivity.redirectMode.equals("redirctTo") && mainactivity.redirected)
				{
						UrlBuilder urlbuilder = new UrlBuilder(UrlConstants.defaultUrl);
						// The search request is defaultUrl with type "2" and the redirect message
						// as keyword.
						urlbuilder.addParam("type", "2");
						urlbuilder.addParam("keyword", mainactivity.redirectMessage);
						// The click listener gets this object and reaches the activity through its
						// mainactivity field.
						mainactivity.searchResultFragment = PagedListFragment.newInstance(urlbuilder, mainactivity.searchResultAdapter, new SearchResultClickListener(this), true, false, true);
						mainactivity.switchFragment(mainactivity.extraFragments, R.id.search_content, mainactivity.searchResultFragment);
						mainactivity.redirected = false;
				}
		}

		@Override
		public void onOpen()
		{
		}

		@Override
		public void onClosed()
		{
				// ItemClickHandler adds doneView back before it reopens the layer.
				mainactivity.rightSlidingLayer.removeAllViews();
		}

		@Override
		public void onClose()
		{
		}

		final MainActivity mainactivity;

}

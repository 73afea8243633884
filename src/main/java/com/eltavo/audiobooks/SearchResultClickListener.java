package com.eltavo.audiobooks;

import android.view.View;
import android.widget.AdapterView;

import com.eltavo.audiobooks.bean.ClassItem;

/**
 * Opens the detail view of a tapped search result from the search result adapter. Position 1
 * maps to the adapter's first item.
 */
class SearchResultClickListener
				implements AdapterView.OnItemClickListener
{

		SearchResultClickListener(PanelOpenListener panelOpenListener)
		{
				owner = panelOpenListener;
		}

		@Override
		public void onItemClick(AdapterView adapterview, View view, int i, long l)
		{
				// The list has a header row, so positions are shifted by one
				ClassItem classitem = (ClassItem)owner.mainactivity.searchResultAdapter.getItem(i - 1);
				owner.mainactivity.openBookDetail(classitem);
		}

		final PanelOpenListener owner;

}

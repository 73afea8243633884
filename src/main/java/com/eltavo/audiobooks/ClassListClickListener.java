/*
 * Handles taps on the new-book list: it stores the tapped ClassItem from newListAdapter as
 * currentClass and opens its detail view.
 */
package com.eltavo.audiobooks;

import android.view.View;
import android.widget.AdapterView;

import com.eltavo.audiobooks.bean.ClassItem;

class ClassListClickListener
				implements AdapterView.OnItemClickListener
{

		ClassListClickListener(MainActivity mainactivity)
		{
				this.mainactivity = mainactivity;
		}

		@Override
		public void onItemClick(AdapterView adapterview, View view, int i, long l)
		{
				// Positions are shifted by one: position 1 maps to the adapter's first item.
				mainactivity.currentClass = (ClassItem)mainactivity.newListAdapter.getItem(i - 1);
				mainactivity.openBookDetail(mainactivity.currentClass);
		}

		final MainActivity mainactivity;

}

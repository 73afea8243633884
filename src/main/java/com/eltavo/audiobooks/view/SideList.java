/*
 * Composite view that inflates a layout holding a title text and a ListView, adds it as its own
 * child, and forwards adapter, click-listener, selection and title calls to those inner views.
 * Both inner views are looked up once in the constructor, so the inflated layout must contain the
 * ids topTitle and list.
 */
package com.eltavo.audiobooks.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltavo.audiobooks.R;
import com.eltavo.audiobooks.base.BaseListAdapter;

public class SideList extends LinearLayout{
	
	private LayoutInflater inflater;
	private View titleView;
	private TextView titleText;
	private ListView listView;

	public SideList(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater=LayoutInflater.from(context);
		// Inflating with a null parent drops the root element's layout attributes from the XML, so
		// addView gives it this layout's default parameters.
		titleView=inflater.inflate(R.layout.layout_title, null);
		titleText=(TextView)titleView.findViewById(R.id.topTitle);
		listView=(ListView)titleView.findViewById(R.id.list);
		this.addView(titleView);
	}
	

	public void setAdapterAndListener(BaseListAdapter adapter,
			AdapterView.OnItemClickListener listener) {
		this.setAdapter(adapter);
		this.setOnItemListener(listener);
	}
	public ListView getListView(){
		return listView;
	}
	public void setAdapter(BaseListAdapter adapter){
		listView.setAdapter(adapter);
	}
	
	public void setOnItemListener(android.widget.AdapterView.OnItemClickListener listener){
		listView.setOnItemClickListener(listener);
	}
	
	public void setSelection(int index){
		listView.setSelection(index);
	}
	
	public void setTitle(String title){
		titleText.setText(title);
	}

}

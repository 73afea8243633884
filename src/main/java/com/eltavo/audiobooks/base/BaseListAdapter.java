/*
 * Base adapter that keeps rows in a plain list and leaves row views to getItemView. Paged loading
 * goes through setPage, which records the page number, and then updateItems, which copies
 * parser.getItems() into the list. On page 1 it clears first, so a refresh replaces the rows and
 * later pages append. The constructors set up image display options for the universal image
 * loader: a placeholder image, rounded corners, or neither.
 */
package com.eltavo.audiobooks.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltavo.audiobooks.img.ImageDisplayOptions;
import com.eltavo.audiobooks.img.LoadingImageConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
  protected LayoutInflater inflater;
  protected DisplayImageOptions displayOptions;
  protected ImageDisplayOptions roundImageOptions;
  protected List items = new ArrayList();
  /**
   * Not assigned in this class; getTotalPages and updateItems need it set before they are called.
   */
  protected XmlParser parser;
  public Context context;
  protected int page;
  
  public BaseListAdapter(Context context) {
    // Passing -1 fails the > 0 test, so displayOptions stays null.
    this(context, -1);
  }
  
  public BaseListAdapter(Context context, int defaultImageRes) {
    this.context= context;
    inflater = LayoutInflater.from(this.context);
    // A positive resource id is shown while loading, for an empty URI and on failure, with memory
    // and disk caching on.
    if (defaultImageRes > 0) {
      displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(defaultImageRes).showImageForEmptyUri(defaultImageRes)
        .showImageOnFail(defaultImageRes).cacheInMemory(true).cacheOnDisk(true).build();
    }
  }
	
  public BaseListAdapter(int cornerRadius,Context context) {
    this.context= context;
    inflater = LayoutInflater.from(context);
    // A radius of 0 or less leaves roundImageOptions null.
    if(cornerRadius > 0){
		LoadingImageConfig cfg = new LoadingImageConfig(context,
				"more_logo");
		cfg.setRatio(0.25F);
		roundImageOptions = new ImageDisplayOptions(context,0,0);
		roundImageOptions.setCacheOnDisk(false);
		roundImageOptions.setRoundSize(cornerRadius);
		roundImageOptions.setConfig(cfg);
    }
  }
  
  public abstract View getItemView(int position, View convertView, ViewGroup parent);
  
  public List getItems() {
    return items;
  }
  
  public void addItem(Object item) {
    items.add(item);
  }
  
  /**
   * PageLoadCallback calls this with the response text before PageHandler calls updateItems; this
   * version stores only the page number.
   */
  public void setPage(String xmlString,int page) {
	  this.page=page;
  }

  public void setItems(List list) {
    items.clear();
    items.addAll(list);
    notifyDataSetChanged();
  }
  
  public int getTotalPages(){
	  return parser.totalPages;
  }
  
  public void clearItems() {
    items.clear();
    notifyDataSetChanged();
  }
  
  public void updateItems() {
	  if(page==1){
		  items.clear();
	  }
    items.addAll(parser.getItems());
    notifyDataSetChanged();
  }
  
  public int getCount() {
    return items.size();
  }
  
  public Object getItem(int position) {
	  // Returns null for any position at or past the end; a negative position reaches List.get and
	  // throws.
	  if(position>items.size()-1){
		  return null;
	  }else{
		  return items.get(position);
	  }
  }
  
  public long getItemId(int position) {
    return position;
  }
  
  public View getView(int position, View convertView, ViewGroup parent) {
    return getItemView(position, convertView, parent);
  }
}

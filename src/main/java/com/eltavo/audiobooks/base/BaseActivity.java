/*
 * Base for the app's activities. On create it drops the title bar and registers the activity with
 * AppManager. When appConfig.get2gMsg() is true, it also listens for connectivity changes and
 * switches CommonUtils.networkAlertOn on. Back presses unregister the activity from AppManager
 * before the default handling runs. switchFragment works on a caller-owned list of fragments and
 * leaves only the target among them visible, all in one transaction.
 */
package com.eltavo.audiobooks.base;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.eltavo.audiobooks.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltavo.audiobooks.util.PrefsHelper;
import com.eltavo.audiobooks.receiver.ConnectionChangeReceiver;

import java.util.List;

public class BaseActivity extends FragmentActivity {
  public ImageLoader imageLoader = ImageLoader.getInstance();
  private PrefsHelper appConfig;
  
  // receives network connectivity changes
  protected ConnectionChangeReceiver connectionReceiver;

  // hides every added fragment, then shows the target or adds it to the container
  public void switchFragment(List fragmentsList, int containerId, Fragment fragment) {
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    // The list must hold only Fragments. Every added one is hidden, including the target, which
    // show() makes visible again in the same transaction.
    for (int i = 0; i < fragmentsList.size(); i++) {
      if (((Fragment) fragmentsList.get(i)).isAdded()) {
        ft.hide((Fragment) fragmentsList.get(i));
      }
    }

    if (fragment.isAdded()) {
      ft.show(fragment);
    } else {
      ft.add(containerId, fragment);
      // Appending on first add keeps the list complete, so the next call hides this fragment too.
      fragmentsList.add(fragment);
    }

    ft.commit();
  }

  @Override
  public void onBackPressed() {
    AppManager.getInstance().removeActivity(this);
    super.onBackPressed();

  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature has to run before any content view is set, so it comes before anything
    // a subclass does after super.onCreate.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    AppManager.getInstance().addActivity(this);
    appConfig=new PrefsHelper(this);
    connectionReceiver=ConnectionChangeReceiver.getInstance(this);
    // CommonUtils.networkAlertOn is reassigned on every create, so the most recently created
    // activity decides its value.
    if(appConfig.get2gMsg()){
    	IntentFilter myIntentFilter = new IntentFilter();  
    	myIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    	registerReceiver(connectionReceiver, myIntentFilter);
    	CommonUtils.networkAlertOn=true;
    }else{
    	CommonUtils.networkAlertOn=false;
    }
  }
}

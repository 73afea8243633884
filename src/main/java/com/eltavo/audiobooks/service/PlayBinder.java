/*
 * The binder returned by PlayService.onBind; bound clients use getService to reach the running
 * service instance.
 */
package com.eltavo.audiobooks.service;

import android.os.Binder;

public class PlayBinder extends Binder {
	final PlayService service;
	  public PlayBinder(PlayService service)
	  {
	    this.service = service;
	  }
	  public PlayService getService() {
			return this.service;
		}
}

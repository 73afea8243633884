/*
 * Wraps a Runnable in a message with code 1000 and sends it through one shared static handler
 * after a 16 ms delay. TickRunnable uses this to schedule its next step.
 */
package com.eltavo.audiobooks.switchbtn;

import android.os.Handler;
import android.os.Message;

public class SwitchPoster {

    // 只需要一个Handler就可以滴
    private final static Handler handler = new SwitchHandler();

    /**
     * 发送一个Runnable，延迟16毫秒交给handler处理
     */
    public static void postFrame(Runnable runnable) {
        Message message = new Message();
        message.what = 1000;
        message.obj = runnable;
        SwitchPoster.handler.sendMessageDelayed(message, 16);
    }
}

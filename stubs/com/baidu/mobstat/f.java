// Stand-in for com.baidu.mobstat.f, the Baidu Mobile Statistics SDK under its shortened name
// (StatService; not rebuilt): page resume/pause and event calls. It records and sends nothing.
package com.baidu.mobstat;

import android.content.Context;

public class f {
    // onResume of a page.
    public static void a(Context context) {
    }

    // onPause of a page.
    public static void b(Context context) {
    }

    // An event with its label and count.
    public static void a(Context context, String event, String label, int count) {
    }
}

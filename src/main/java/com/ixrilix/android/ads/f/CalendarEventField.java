package com.ixrilix.android.ads.f;

/**
 * 事件字段
 */
public enum CalendarEventField {
    /**
     * Constant names are used as written, so renaming one changes what name() and valueOf()
     * return.
     */
    description,    // 描述
    location,       // 位置
    summary,        // 概括
    start,          // 开始时间
    end,            // 结束时间
}

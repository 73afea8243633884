package com.ixrilix.android.ads.f;

/**
 * 广告Listener类型
 */
public enum AdEventType {
    
    /**
     * Declaration order fixes ordinal(); add new types at the end so existing ordinals keep their
     * values.
     */
    ready,                  // 广告准备完毕事件
    
    error,                  // 广告加载出错
    
    stateChange,            // 广告状态改变事件
    
    viewableChange,         // 广告可见改变事件
    
    calendarAddedEvent,     // 日历添加事件
    
    pictureAdded,           // 图片添加事件
    
    sizeChange              // 广告尺寸改变事件
    
}

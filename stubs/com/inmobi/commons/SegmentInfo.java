// Stand-in for InMobi's user profile type SegmentInfo (absent): UserInfo only holds and returns it.
package com.inmobi.commons;

public class SegmentInfo {
}

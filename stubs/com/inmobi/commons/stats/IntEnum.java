// Stand-in for InMobi's IntEnum (absent): an enum with a numeric code.
package com.inmobi.commons.stats;

public interface IntEnum {
	int getValue();
}

// Stand-in for InMobi's ConfigListener (absent): what ConfigManager tells of a fetched config; the fetch is not rebuilt.
package com.inmobi.commons.config;

public interface ConfigListener {
}

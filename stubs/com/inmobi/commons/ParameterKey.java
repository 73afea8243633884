// Stand-in for InMobi's ParameterKey (absent): the keys of UserInfo's extra parameters.
package com.inmobi.commons;

public enum ParameterKey {
}

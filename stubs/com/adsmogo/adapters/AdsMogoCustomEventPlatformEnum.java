// Stand-in for com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum of the AdsMogo ad mediation SDK
// (not rebuilt): the platform type that AdsMogoListener.getCustomEvemtPlatformAdapterClass receives.
package com.adsmogo.adapters;

public enum AdsMogoCustomEventPlatformEnum {
}

package com.smarteist.autoimageslider;

/** Stand-in for autoimageslider's indicator animations (not served here); SliderView doesn't play them. */
public enum IndicatorAnimations { DROP }

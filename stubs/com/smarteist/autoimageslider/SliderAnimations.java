package com.smarteist.autoimageslider;

/** Stand-in for autoimageslider's slide transforms (not served here); SliderView doesn't play them. */
public enum SliderAnimations { SIMPLETRANSFORMATION }

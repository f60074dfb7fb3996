/*
 * Stand-in for the scanner library's FrontLightMode: when the torch is lit.
 */
package com.king.zxing.camera;

public enum FrontLightMode {
    AUTO
}

/*
 * Collage layout kinds; CollageTwo picks its layout only from P1 to P10, and any other value falls
 * back to pic10.
 */
package com.torrolin.loveframes.fragment;

public enum LayoutType {
    H55,
    H64,
    H46,
    V55,
    V5V5H5,
    H3H3H3,
    H3H4H3,
    V4V3V4,
    H5V5V5H5V5V5,
    H7V7V3H3V7V3,
    H1H1H1H1,
    V3V2V2V3,
    V5H5H5V5H7H3,
    H7V5V5H4H6H3,
    SQ55,
    P1,
    P2,
    P3,
    P4,
    P5,
    P6,
    P7,
    P8,
    P9,
    P10
}

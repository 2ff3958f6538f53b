/*
 * Lists the two kinds of video ad, IXVINO and VAST.
 */
package com.solledex.wallahamal.objects.enums;

public enum VideoAdTypes {
    IXVINO,
    VAST,
}

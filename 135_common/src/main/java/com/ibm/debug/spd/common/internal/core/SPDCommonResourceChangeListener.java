package com.ibm.debug.spd.common.internal.core;

/**
 * Type of the resource listener an SPD breakpoint can hold (SPDBreakpoint.fListener); no
 * breakpoint in this program sets one.
 */
public class SPDCommonResourceChangeListener {
}

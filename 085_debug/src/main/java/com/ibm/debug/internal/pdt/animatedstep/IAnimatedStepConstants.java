/*
 * Holds fixed pace bounds and defaults in milliseconds for the pace actions and preferences.
 */
package com.ibm.debug.internal.pdt.animatedstep;

public class IAnimatedStepConstants {

	public static final String PLUGIN_ID = "com.ibm.debug.pdt.animatedstep"; //$NON-NLS-1$

	public static final int PACE_UPPER_LIMIT = 10000;
	public static final int PACE_LOWER_LIMIT = 100;
	public static final int PACE_INCR_UPPER_LIMIT = 1000;
	public static final int PACE_INCR_LOWER_LIMIT = 100;
	public static final int PACE_DEFAULT_VALUE = 2000;
	public static final int PACE_DEFAULT_INCR = 200;
	public static final int PACE_DEFAULT_MAX = 5000;

	/**
	 * This 200 ms floor equals the literal minimum that IncreasePaceAction applies.
	 */
	static final int INTERNAL_MIN_PACE = 200;
	static final int INTERNAL_MAX_PACE = PACE_UPPER_LIMIT;
	static final int INTERNAL_MIN_INCR = PACE_INCR_LOWER_LIMIT;
	static final int INTERNAL_MAX_INCR = PACE_INCR_UPPER_LIMIT;

}

package com.ibm.debug.pdt.internal.animatedstep;

/**
 * Constants used by the AnimatedStep plugin.
 *
 */
public class IAnimatedStepConstants {

	/**
	 * Unique identifier for the Animated Step plugin.
	 */
	public static final String PLUGIN_ID = "com.ibm.debug.pdt.animatedstep"; //$NON-NLS-1$
	
	/**
	 * Maximum allowed pace value setting
	 */
	public static final int PACE_UPPER_LIMIT = 10000;

	/**
	 * Minimum allowed pace value setting
	 */
	public static final int PACE_LOWER_LIMIT = 100;

	/**
	 * Maximum allowed increase/decrease interval value setting
	 */
	public static final int PACE_INCR_UPPER_LIMIT = 1000;

	/**
	 * Minimum allowed increase/decrease interval value setting
	 */
	public static final int PACE_INCR_LOWER_LIMIT = 100;

	/**
	 * Default pace value setting
	 */
	public static final int PACE_DEFAULT_VALUE = 2000;
	
	/**
	 * Default increase/decrease interval value setting
	 */
	public static final int PACE_DEFAULT_INCR = 200;
	
	/**
	 * Default maximum pace value setting
	 */
	public static final int PACE_DEFAULT_MAX = 5000;
	
	/**
	 * Internal minimum pace value.
	 */
	static final int INTERNAL_MIN_PACE = 200;
	/**
	 * Internal maximum pace value.
	 */
	static final int INTERNAL_MAX_PACE = 10000;
	/**
	 * Internal minimum increase/decrease interval value.
	 */
	static final int INTERNAL_MIN_INCR = 100;
	/**
	 * Internal maximum increase/decrease interval value.
	 */
	static final int INTERNAL_MAX_INCR = 1000;
	
}

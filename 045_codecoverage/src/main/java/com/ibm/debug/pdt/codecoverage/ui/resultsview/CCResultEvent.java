package com.ibm.debug.pdt.codecoverage.ui.resultsview;

/**
 * The <code>CCResultEvent</code> encapsulates the source of a results event.
 */
public class CCResultEvent
{
	// Event types.
	public static final int LOCATION_ADDED = 1;
	/**
	 * The event type values are distinct, and listeners compare getType against them.
	 */
	public static final int LOCATION_DELETED = 2;
	public static final int LOCATION_CONTENT_CHANGED = 3;
	public static final int LOCATION_STATUS_CHANGED = 4;
	public static final int RESULT_ADDED = 5;
	public static final int RESULT_DELETED = 6;
	public static final int RESULT_CHANGED = 7;
	public static final int RESULT_PATH_CHANGED = 8;

	// The source of this event
	private Object fSource;
	
	// The type of this event
	private int fType;
	
	public CCResultEvent(Object source, int type)
	{
		fSource = source;
		// The type is stored as given and not checked against the constants above.
		fType = type;
	}
	
	/**
	 * Returns the source of this event.
	 * 
	 * @return source of this event
	 */
	public Object getSource()
	{
		return fSource;
	}
	
	/**
	 * Returns the type of this event.
	 * 
	 * @return type of this event
	 */
	public int getType()
	{
		return fType;
	}
}

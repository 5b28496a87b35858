package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.preferences.PreferenceCoreConstants;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.ERepGetViews;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;

@SuppressWarnings("restriction")
public class ViewInformation extends DebugModelObject {
		
	private ERepGetViews _epdcViewInformation;
	private short _index;
	private static final String ENGINE_PREFERRED_VIEW = "engine_preferred_view_";  //$NON-NLS-1$

	ViewInformation(ERepGetViews epdcViewInformation, short viewIndex, DebugEngine debugEngine) 
	{
		super(debugEngine);
		_epdcViewInformation = epdcViewInformation;
		_index = viewIndex;
	}
	
	public String getName()
	{
		return _epdcViewInformation.getName();
	}

	/**
	 * @return the view number (1 based) of this kind of view
	 */
	public short getIndex()
	{
		return _index;
	}
	
	public boolean hasPrefixArea()
	{
		return _epdcViewInformation.hasPrefixArea();
	}

	public short getKind()
	{
		return _epdcViewInformation.getKind();
	}
	
	public boolean isSourceView()
	{
		if (_epdcViewInformation.getKind() == 2)
		{
			return true;
		}
		return false;
	}
	
	public boolean isDisassemblyView()
	{
		if (_epdcViewInformation.getKind() == 4)
		{
			return true;
		}
		return false;
	}
	
	public boolean isMixedView() {
		return (_epdcViewInformation.getKind() == 3);
	}
	
	public boolean isListingView() {
		return (_epdcViewInformation.getKind() == 5);
	}

	public boolean isMonitorCapable()
	{
		return _epdcViewInformation.isMonitorCapable();
	}
	
	public boolean isLineBreakpointCapable()
	{
		return _epdcViewInformation.isLineBreakpointCapable();
	}

	/**
	 * @return	The view index assigned to this view by the engine
	 */	
	short getViewNum() {
		return _index;
	}

	@Override
	protected void doCleanupDetails() 
	{
	}
	
	/**
	 * Replaces the engine-assigned index returned by getViewNum.
	 */
	void setViewNum(short viewNum) 
	{
		_index = viewNum;
	}

	/**
	 * Get the user preferred view style
	 * @param engine
	 * @return user preferred view style or 0 if not supported by engine
	 */
	public static int getPreferredView(DebugEngine engine) {
		//if the engine does not support ordered views then there is no style preference
		if (!engine.getEngineSession().isViewOrderSupported()) {
			return 0;
		}

		IEclipsePreferences coreNode = InstanceScope.INSTANCE.getNode(PreferenceCoreConstants.PREF_CORE_QUALIFIER);
		String engineKey = engine.getUniqueEngineKey();
		// The key is built per engine, so each engine keeps its own preferred style. A default of
		// 0 means no preference.
		return coreNode.getInt((ENGINE_PREFERRED_VIEW + engineKey), 0);
	}
	
	/**
	 * Set the user preferred view style
	 * @param engine
	 * @param style
	 */
	public static void setPreferredView(DebugEngine engine, int style) {
		IEclipsePreferences coreNode = InstanceScope.INSTANCE.getNode(PreferenceCoreConstants.PREF_CORE_QUALIFIER);
		String engineKey = engine.getUniqueEngineKey();
		coreNode.putInt((ENGINE_PREFERRED_VIEW + engineKey), style);
		
		try {
			// Flushes so the choice is persisted now. A backing store failure is only logged and
			// does not reach the caller.
			coreNode.flush();
		} catch (BackingStoreException e) {
			PDTCoreUtils.logError(e);
		}
	}
	
	/**
	 * If a user preferred style was not found, this method will return null.
	 * Otherwise, it will return an array in which the user preferred style will 
	 * be the first element and all other styles will follow ascending order.
	 * @param engine
	 * @return the ordered view styles, or null
	 */
	public static int[] getPreferredViewOrder(DebugEngine engine) {
		// Example with 4 supported views and preferred style 3: the result is [3, 1, 2, 4]. Styles
		// are numbered from 1, and the array is filled exactly only when numViews is at least 2
		// and the preferred style lies between 1 and numViews.
		int[] order = null;
		
		int preferredStyle = getPreferredView(engine);
		// Zero covers both an engine without view ordering and a missing stored preference.
		if (preferredStyle == 0) {
			return order;
		}
		
		int numViews = engine.getNumberSupportedViews(); 
		order = new int[numViews];
		
		//Set the preferred style to be first
		order[0] = preferredStyle;
		
		//Second comes the normally first style, unless it is the preferred one
		order[1] = preferredStyle != 1 ? 1 : 2;
		
		int itemCount = 2;
		
		int firstStyle = 2;
		
		//Skip the style already placed second
		if (preferredStyle == 1) {
			firstStyle++;
		}
		
		// Walks styles up to numViews inclusive and skips the preferred one, which already sits at
		// index 0.
		for (int i = firstStyle; i < (numViews + 1); i++) {
			if (i != preferredStyle) {
				order[itemCount] = i;
				itemCount++;
			}
		}
		
		return order;
	}
}

package com.ibm.debug.pdt.internal.epdc;

/**
 * ECPMonitorExprBaseCompareContainer is a container for compare point info.
 * Its validity check always succeeds and it has no description.
 */
public class ECPMonitorExprBaseCompareContainer extends ECPMonitorExprBase
{
	/**
	 * Prevent generation of new serialVersionUIDs
	 */
	private static final long serialVersionUID = 20090818L;

	/**
	 * An ECPMonitorExprBaseCompareContainer consists of a variableName, a type, a module name, a part name and a view file name.
	 *
	 * @param session - the engine session the strings are created for
	 * @param exprString - variable name for Compare or empty for Location
	 * @param type - use constants defined in IntEngESubType or ECPMonitorExprBaseCompare inner class CPType
	 * @param moduleName - full path and name
	 * @param partName - name of the routine
	 * @param fileName - relative filename used to show the file tab
	 */
	public ECPMonitorExprBaseCompareContainer(EPDC_EngineSession session, String exprString, short type, String moduleName, String partName, String fileName)
	{
		// The same session given to the base class is passed to every EStdString below, so all
		// strings are created for that session.
		super(session);

		// For a Location point the caller passes an empty string here instead of a variable name.
		_exprString = new EStdString(exprString, session);
		// Stored without a range check, so callers must pass a CPType or IntEngESubType constant.
		_type = type;
		_moduleName = new EStdString(moduleName, session);
		_partName = new EStdString(partName, session);
		_viewFileName = new EStdString(fileName, session);
	}

	/**
	 * Always returns true.
	 */
	public boolean isValid()
	{
		return true;
	}

	/**
	 * Always returns ""
	 */
	public String getDescription()
	{
		return "";
	}
}

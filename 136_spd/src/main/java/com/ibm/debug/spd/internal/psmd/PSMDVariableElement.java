package com.ibm.debug.spd.internal.psmd;

/**
 * A field or row of a collection, read once from a PSMDVarValue when it is constructed.
 */
public class PSMDVariableElement
{

	private String fVid;
	private String fName;
	private int fType;
	private int fSize;
	private String fScale;
	private String fValue;
	private int fUpdatable;

	public PSMDVariableElement(PSMDVarValue varValue)
	{
		super();
		fVid = varValue.getVid();
		fValue = varValue.getValue();
		fName = varValue.getEName();
		fType = varValue.getEType();
		fSize = varValue.getESize();
		// Scale is kept as a decimal string, the same form as PSMDVariable.getScale.
		fScale = Integer.toString(varValue.getEScale());
		fUpdatable = varValue.getEUpdatable();
	}

	/**
	 * @return Returns the fName.
	 */
	public String getName()
	{
		return fName;
	}

	/**
	 * @param fName
	 *            The fName to set.
	 */
	public void setName(String fName)
	{
		this.fName = fName;
	}

	/**
	 * @return Returns the fScale.
	 */
	public String getScale()
	{
		return fScale;
	}

	/**
	 * @param fScale
	 *            The fScale to set.
	 */
	public void setScale(String fScale)
	{
		this.fScale = fScale;
	}

	/**
	 * @return Returns the fSize.
	 */
	public int getSize()
	{
		return fSize;
	}

	/**
	 * @param fSize
	 *            The fSize to set.
	 */
	public void setSize(int fSize)
	{
		this.fSize = fSize;
	}

	/**
	 * @return Returns the fType.
	 */
	public int getType()
	{
		return fType;
	}

	/**
	 * @param fType
	 *            The fType to set.
	 */
	public void setType(int fType)
	{
		this.fType = fType;
	}

	/**
	 * @return Returns the fValue.
	 */
	public String getValue()
	{
		return fValue;
	}

	/**
	 * @param fValue
	 *            The fValue to set.
	 */
	public void setValue(String fValue)
	{
		this.fValue = fValue;
	}

	/**
	 * @return Returns the fVid.
	 */
	public String getVid()
	{
		return fVid;
	}

	/**
	 * @param fVid
	 *            The fVid to set.
	 */
	public void setVid(String fVid)
	{
		this.fVid = fVid;
	}

	/**
	 * Returned as an int and passed through unchanged by PSMDVariable.getEUpdatable.
	 */
	public int getUpdatable()
	{
		return this.fUpdatable;
	}

}

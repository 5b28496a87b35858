package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.ICCCoreConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;
import com.ibm.debug.pdt.core.IPDTDebugTarget;

import org.eclipse.core.runtime.IStatus;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class AbstractCCItem implements ICCCoreConstants
{
	/**
	 * The hit state of the item
	 */
	private boolean fHit = false;

	/**
	 * The id of this item.  Items created without an explicit id
	 * get a unique negative id.
	 */
	private int fId;

	/**
	 * A reference to the parent item, or null if no parent
	 */
	private AbstractCCItem fParentItem;

	/**
	 * The CCData object for obtaining app data
	 */
	protected CCData fData;

	/**
	 * A placeholder item to be used for special cases
	 */
	private AbstractCCItem fPlaceHolder;

	/**
	 * Indicator for whether or not this item has debugging information
	 */
	protected boolean fDebugInfo = true;

	/**
	 * The name of the item.  This could be the module name, the part name,
	 * the file name for files, or the signature for functions.
	 */
	String fName;

	/**
	 * Id counter used to make unique negative ids.
	 */
	private static int fUniqueId = -1;
	
	/**
	 * Constant indicating a placeholder id
	 */
	static final int PLACE_HOLDER_ID = 0;
	
	/**
	 * Contains the text of the first error information reported
	 * for the item.  This text is included in the XML export.
	 */
	private String fErrorMessage = null;
	
	/**
	 * Flag indicating if error information has been reported
	 * or not.
	 */
	private boolean fErrorSet = false;

	public AbstractCCItem(String name, AbstractCCItem parentItem, CCData data)
	{
		this(getUniqueID(), name, parentItem, data);
	}

	public AbstractCCItem(int id, String name, AbstractCCItem parentItem, CCData data)
	{
		fId = id;
		fParentItem = parentItem;
		if (name != null)
		{
			fName = name.replace("\u0000", ""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		fData = data;
		fPlaceHolder = createPlaceHolder(name, data);
	}
	
	/**
	 * Returns a unique negative id.
	 * @return int, a unique id
	 */
	protected static int getUniqueID()
	{
		return fUniqueId--;
	}

	/**
	 * Returns true if the item has been hit, false otherwise
	 * @return the hit state
	 */
	public boolean isHit()
	{
		return fHit;
	}

	/**
	 * Marks the item and its placeholder as hit
	 */
	public void setHit()
	{
		fHit = true;
		if (getPlaceHolder() != null)
		{
			getPlaceHolder().fHit = true;
		}
	}

	/**
	 * Clears the hit state of the item and its placeholder
	 */
	public void resetHit()
	{
		fHit = false;
		if (getPlaceHolder() != null)
		{
			getPlaceHolder().fHit = false;
		}
	}
	
	/**
	 * Returns true if this item has debug info and false otherwise.
	 * 
	 * @return boolean, whether or not this item has debug info
	 */
	public boolean isDebuggable()
	{
		return fDebugInfo;
	}

	/**
	 * Returns the name of this item.
	 * 
	 * @return String, the name of the item
	 */
	public String getName()
	{
		return fName;
	}

	public int getId()
	{
		return fId;
	}

	public AbstractCCItem getParentItem()
	{
		return fParentItem;
	}
	
	public IPDTDebugTarget getDebugTarget()
	{
		return fData.getDebugTarget();
	}
	
	/**
	 * This method sets error information for the item.  
	 * 
	 * Only the first message reported is kept on the item, prefixed with
	 * the letter of its level.  The message is logged when <code>log</code>
	 * is <code>true</code>, and always once error information has already
	 * been set.
	 * 
	 * To determine if error information has already been reported for the
	 * item, simply call {@link #isErrorSet()}.
	 * 
	 * @param msgLevel	The level, one of <code>INFO</code>, 
	 * 		<code>WARNING</code> or <code>ERROR</code>.
	 * @param errorMessage	the message to display in the report
	 * @param log	indicates whether or not this message should be logged
	 * @param e		optional exception associated with the error that will be logged
	 * @see #isErrorSet()
	 */ 
	public void setError(ICCResultConstants.MSGLEVEL msgLevel, String errorMessage, boolean log, Exception e)
	{
		String msg = "missing message text"; //$NON-NLS-1$
		if (fErrorSet)
		{
			// once an error is recorded, all further errors are logged
			log = true;
		}
		switch (msgLevel)
		{
			case INFO:
				msg = "I" + errorMessage; //$NON-NLS-1$
				if (log)
				{
					CCUtilities.log(IStatus.INFO, errorMessage, e);
				}
				break;
			case WARNING:
				msg = "W" + errorMessage; //$NON-NLS-1$
				if (log)
				{
					CCUtilities.log(IStatus.WARNING, errorMessage, e);
				}
				break;
			case ERROR:
				msg = "E" + errorMessage; //$NON-NLS-1$
				if (log)
				{
					CCUtilities.log(IStatus.ERROR, errorMessage, e);
				}
				break;
			default:
				break;
		}
		if (!fErrorSet)
		{
			fErrorSet = true;
			fErrorMessage = msg;
		}
	}
	
	/**
	 * Returns the error text associated with the item, if any.
	 * @return the error text associated with the item or null if none
	 */
	public String getErrorMessage()
	{
		return fErrorMessage;
	}
	
	/**
	 * Returns true if any error information has been set for this item, false
	 * otherwise.
	 * 
	 * @return boolean, <code>true</code> if error text is set, <code>false</code> otherwise
	 */
	public boolean isErrorSet()
	{
		return fErrorSet;
	}

	/**
	 * Sets the errorMessage attribute on the element when any error information
	 * has been specified.
	 */
	void setErrorAttribute(Element element)
	{
		if (isErrorSet())
		{
			element.setAttribute("errorMessage", getErrorMessage()); //$NON-NLS-1$
		}
	}

	public abstract Element getElement(Document document, AbstractCCItem parentItem, boolean baseLine);
	
	abstract AbstractCCItem createPlaceHolder(String name, CCData data);
	
	AbstractCCItem getPlaceHolder()
	{
		return fPlaceHolder;
	}
}

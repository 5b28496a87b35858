package com.ibm.debug.internal.pdt.preferences;

import com.ibm.debug.internal.pdt.PICLUtils;

import org.eclipse.core.runtime.IStatus;
import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 * Base of the preference fields. The value of a field is kept in the store of its page under the
 * field's id; the range and default attributes are read when the field is built.
 */
public abstract class AbstractPreferenceField extends AbstractPreferenceSetElement implements IPreferenceField
{
	private static final String ATTRIBUTE_RANGE = "range"; //$NON-NLS-1$
	private static final String ATTRIBUTE_DEFAULT = "default"; //$NON-NLS-1$

	/** Whether the range and default attributes still wait to be applied. */
	private boolean fAttributesDeferred = false;

	/**
	 * Builds a field of a page of a preference set.
	 * 
	 * @param parent the page of the field
	 * @param preferenceNode the DOM node of the field
	 */
	public AbstractPreferenceField(PreferenceDialogPage parent, Node preferenceNode) throws DOMException, ParserException
	{
		super(parent, preferenceNode, parent != null ? parent.getStore() : null);
		// The fields of a preference dialog page keep their bounds in fields that are initialised
		// only after this constructor returns, so the range and default are applied when the page
		// adds the field (see applyDeferredAttributes).
		fAttributesDeferred = true;
	}

	/**
	 * Builds a field of an element page.
	 * 
	 * @param parent the page of the field
	 * @param preferenceNode the DOM node of the field
	 */
	public AbstractPreferenceField(ElementPage parent, Node preferenceNode) throws DOMException, InvalidElementException
	{
		super(parent, preferenceNode, parent != null ? parent.getStore() : null);
		try
		{
			readRangeAndDefault();
		}
		catch (InvalidRangeSyntax e)
		{
			throw new InvalidRangeSyntaxException(e.getMessage(), e);
		}
	}

	/**
	 * Applies the range and default attributes of a field whose constructor left them for later;
	 * does nothing for any other field or when called again.
	 */
	void applyDeferredAttributes() throws ParserException
	{
		if (fAttributesDeferred)
		{
			fAttributesDeferred = false;
			readRangeAndDefault();
		}
	}

	/**
	 * Sets the range first, since the default is checked against it, then the default when it is
	 * valid (an invalid default is logged and left out).
	 */
	private void readRangeAndDefault() throws RangeOutOfBoundsException, InvalidRangeSyntaxException, InvalidRangeSyntax
	{
		Node rangeNode = attributes.getNamedItem(ATTRIBUTE_RANGE);
		if (rangeNode != null)
		{
			setRange(rangeNode.getNodeValue());
		}
		Node defaultNode = attributes.getNamedItem(ATTRIBUTE_DEFAULT);
		if (defaultNode != null)
		{
			String defaultValue = defaultNode.getNodeValue();
			if (isValid(defaultValue))
			{
				// the controls don't exist yet
				getStore().setDefault(getId(), defaultValue);
			}
			else
			{
				PICLUtils.logString(this, "The specified default is not a valid value: " + defaultValue, IStatus.ERROR); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Fields have no child elements: text and comments are skipped, anything else is logged.
	 */
	protected void processChildNode(Node child) throws InvalidElementException
	{
		if (child == null || child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.COMMENT_NODE)
		{
			return;
		}
		PICLUtils.logString(this, "Ignoring unrecognized node: " + child, IStatus.WARNING); //$NON-NLS-1$
	}

	public String getDefault()
	{
		return getStore().getDefaultString(getId());
	}

	/**
	 * Sets the default value of the field, and syncs the controls when asked.
	 * 
	 * @throws InvalidPreferenceArgumentException if the value is not valid for the field
	 */
	protected void setDefault(String value, boolean doSyncControls) throws InvalidPreferenceArgumentException
	{
		if (!isValid(value))
		{
			throw new InvalidPreferenceArgumentException("The value is not valid for " + getId() + ": " + value); //$NON-NLS-1$ //$NON-NLS-2$
		}
		getStore().setDefault(getId(), value);
		if (doSyncControls)
		{
			syncControls();
		}
	}

	public void setDefault(String value) throws InvalidPreferenceArgumentException
	{
		setDefault(value, true);
	}

	public String getValue()
	{
		return getStore().getString(getId());
	}

	/**
	 * Stores a new value of the field, and syncs the controls when asked.
	 * 
	 * @throws InvalidPreferenceArgumentException if the value is not valid for the field
	 */
	protected void setValue(String value, boolean doSyncControls) throws InvalidPreferenceArgumentException
	{
		if (!isValid(value))
		{
			throw new InvalidPreferenceArgumentException("The value is not valid for " + getId() + ": " + value); //$NON-NLS-1$ //$NON-NLS-2$
		}
		getStore().setValue(getId(), value);
		if (doSyncControls)
		{
			syncControls();
		}
	}

	public void setValue(String value) throws InvalidPreferenceArgumentException
	{
		setValue(value, true);
	}

	protected void setToDefault(boolean doSyncControls)
	{
		getStore().setToDefault(getId());
		if (doSyncControls)
		{
			syncControls();
		}
	}

	public void setToDefault()
	{
		setToDefault(true);
	}

	/**
	 * @return the bounds the field's values must lie in; null for a field that checks its values
	 *         in isValid alone
	 */
	public IValueBounds getRange()
	{
		return null;
	}

	/**
	 * A value is valid when the field's bounds hold it.
	 */
	public boolean isValid(String value)
	{
		IValueBounds bounds = getRange();
		return bounds != null && bounds.inBounds(value);
	}

	/**
	 * Sets the bounds of the field from its range attribute.
	 */
	protected abstract void setRange(String range) throws RangeOutOfBoundsException, InvalidRangeSyntaxException, InvalidRangeSyntax;
}

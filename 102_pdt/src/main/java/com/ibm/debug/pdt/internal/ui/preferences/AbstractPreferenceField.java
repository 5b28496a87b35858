package com.ibm.debug.pdt.internal.ui.preferences;

import com.ibm.debug.internal.pdt.preferences.IPreferenceField;
import com.ibm.debug.internal.pdt.preferences.IValueBounds;
import com.ibm.debug.internal.pdt.preferences.InvalidElementException;
import com.ibm.debug.internal.pdt.preferences.InvalidPreferenceArgumentException;
import com.ibm.debug.internal.pdt.preferences.InvalidRangeSyntaxException;
import com.ibm.debug.internal.pdt.preferences.RangeOutOfBoundsException;

import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IStatus;
import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 * Partial implementation of a preference field whose value is kept in the
 * preference store of its parent page.
 *
 * @see ElementPage
 * @see PreferenceFieldBoolean
 * @see PreferenceFieldEnum
 */
public abstract class AbstractPreferenceField extends AbstractPreferenceSetElement implements IPreferenceField {

    // The valid bounds for the preference value
    private static final String ATTRIBUTE_RANGE = "range"; //$NON-NLS-1$
    // The default value for the preference
    private static final String ATTRIBUTE_DEFAULT = "default"; //$NON-NLS-1$
    
    /**
     * Instantiate an <tt>AbstractPreferenceField</tt> using a DOM 
     * <tt>Node</tt>.
     * 
     * @param parent this field's parent preference page
     * @param preferenceNode the DOM node 
     * @throws DOMException if the <tt>Node</tt> contains any invalid 
     * <tt>DOM</tt> data.
     * @throws InvalidElementException if the XML data does not represent a 
     * valid <tt>DOM Node</tt> for this element.
     */
    public AbstractPreferenceField(ElementPage parent, Node preferenceNode) 
        throws DOMException, InvalidElementException {
        // With a null parent, a null store reaches the super constructor, whose setStore throws
        // InvalidElementException. That happens before the null check below.
        super(parent, preferenceNode, parent != null ? parent.getStore() : null);
        
        if (parent == null) {
            throw new NullPointerException("The parent preference page can not be null."); //$NON-NLS-1$
        }
        
        Assert.isNotNull(this.attributes);
        
        // Grab the attributes
        Node rangeNode = this.attributes.getNamedItem(ATTRIBUTE_RANGE);
        if (rangeNode != null) {
            // The range is set before the default is read, because validating the default uses it.
            // setRange runs before the subclass's own field initializers, so an implementation
            // must not depend on them.
            this.setRange(rangeNode.getNodeValue());
        }
        
        try {
        Node defaultNode = this.attributes.getNamedItem(ATTRIBUTE_DEFAULT);
        // We must not sync the controls because the controls don't exist just yet.
        if (defaultNode != null && this.isValid(defaultNode.getNodeValue())) {
            this.setDefault(defaultNode.getNodeValue(), false);
        }
        
        // Set the default if its not null and if its valid, otherwise log it.
        if (defaultNode != null) {
            // An invalid default is only logged. The store's default for this id is left
            // unchanged.
            String defaultValue = defaultNode.getNodeValue();
            if (!this.isValid(defaultValue)) {
                // Log it
                PICLUtils.logString(this, new StringBuilder("The specified default is not a valid value: ")
                    .append(defaultValue).toString(), IStatus.ERROR);
            } else {
                this.setDefault(defaultValue, false);
            }
        }
        } catch (InvalidPreferenceArgumentException e) {
            // Not reached: a default is set only after isValid accepted it.
            PICLUtils.logError(e);
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.debug.pdt.internal.ui.preferences.AbstractPreferenceSetElement#processChildNode(org.w3c.dom.Node)
     */
    @Override
    public void processChildNode(Node child) throws InvalidElementException {
        // Fields take no child elements. Text and comment nodes are skipped silently, and anything
        // else is logged and ignored.
        if (child == null || child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.COMMENT_NODE) {
            // Ignore white space
        } else {
            PICLUtils.logString(this, new StringBuilder(
                "Ignoring unrecognized node: ").append(child).toString(), IStatus.WARNING); //$NON-NLS-1$
        }
    }

    /* 
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.internal.ui.preferences.IPreferenceField#getDefault()
     */
    @Override
    public String getDefault() {
        // Values live in the page's shared store under this field's id, so two fields with the
        // same id share one value.
        return this.getStore().getDefaultString(this.getId());
    }
    
    /**
     * Set the new default value for this field and optionally sync the 
     * controls if they exist to reflect the new default.  Note if
     * the controls are already out of sync then another call to
     * syncControls() may be needed.
     * 
     * @param value the value to be specified as the default.
     * @param doSyncControls true if the controls should be 
     * syncronized to represent the new default value.  Note if
     * setDefault is being called from the constructor then false should be
     * passed because there is no controls.
     * @throws InvalidPreferenceArgumentException if the specified default is
     * not within the bounds of this field.
     */
    protected void setDefault(String value, boolean doSyncControls) 
        throws InvalidPreferenceArgumentException {
        
        // If its not correct - throw exception
        if (!this.isValid(value)) {
            // The store is not touched when the value is rejected.
            throw new InvalidPreferenceArgumentException();
        } else {
            // All is well.
            this.getStore().setDefault(this.getId(), value);
            if (doSyncControls) {
                // Controls are synced after the store is written, so they read the new default.
                this.syncControls();
            }
        }
    }
    
    /**
     * Set the new default value for this field and sync the controls.  If the
     * value is not within bounds then this will throw an InvalidPreferenceArgumentException
     * and leave the default value unchanged.
     * @param value the value to set.
     * @throws InvalidPreferenceArgumentException if value is not a valid value for
     * this field.
     */
    @Override
    public void setDefault(String value) throws InvalidPreferenceArgumentException {
        // Sync the controls
        this.setDefault(value, true);
    }
    
    /* (non-Javadoc)
     * @see com.ibm.debug.pdt.internal.ui.preferences.IPreferenceField#getValue()
     */
    @Override
    public String getValue() {
        return this.getStore().getString(this.getId());
    }
    
    /**
     * Set the new value for this field and the store.  
     * 
     * @param value the new value for this field.
     * @param doSyncControls true if the controls should be synchronized
     * to reflect the new value.
     * @throws InvalidPreferenceArgumentException if value is not a valid value for the
     * field.
     */
    protected void setValue(String value, boolean doSyncControls) throws InvalidPreferenceArgumentException {
        // If its not correct - throw exception
        if (!this.isValid(value)) {
            // The store is not touched when the value is rejected. The message is the one the
            // field editors show.
            throw new InvalidPreferenceArgumentException("The value is not valid for " + this.getId() + ": " + value); //$NON-NLS-1$ //$NON-NLS-2$
        } else {
            // All is well.
            this.getStore().setValue(this.getId(), value);
            if (doSyncControls) {
                this.syncControls();
            }
        }
    }
    
    /**
     * Set the new value for this field and sync the controls.
     * @param value the value to set.
     * @throws InvalidPreferenceArgumentException if value is not a valid value for
     * this field.
     */
    @Override
    public void setValue(String value) throws InvalidPreferenceArgumentException {
        // Sync the controls
        this.setValue(value, true);
    }
    
    /**
     * Set the value to the default and optionally sync the controls.
     * @param doSyncControls true if the value returned should be synced
     * to the controls.
     */
    protected void setToDefault(boolean doSyncControls) {
        // This path skips isValid, so the value becomes whatever default the store holds.
        this.getStore().setToDefault(this.getId());
        if (doSyncControls) {
            this.syncControls();
        }
    }
    
    /**
     * Set the value to the default and sync the controls.
     * 
     * @see com.ibm.debug.pdt.internal.ui.preferences.IPreferenceField#setToDefault()
     */
    @Override
    public void setToDefault() {
        this.setToDefault(true);
    }

    /**
     * Returns whether the specified string will pass validation and all range 
     * restrictions (if any) placed on the field. The range if any is the 
     * range set on construction with <tt>setRange()</tt> or the range
     * set with <tt>setBounds()</tt> for fields created with the
     * <tt>createFieldEditor()</tt> method.
     * 
     * @param value the value to be verified
     * 
     * @return whether this string is within the set range of the field.
     * 
     * @see com.ibm.debug.pdt.internal.ui.preferences.IPreferenceField#isValid(java.lang.String)
     */
    @Override
    public boolean isValid(String value) {
        // Validity means whatever the field's bounds object accepts. BooleanBounds, for example,
        // accepts any non-null string.
        return this.getRange().inBounds(value);
    }
    
    abstract protected void setRange(String range) 
        throws RangeOutOfBoundsException, InvalidRangeSyntaxException;

    /**
     * @return the bounds that the field's values must lie in
     */
    abstract public IValueBounds getRange();
}

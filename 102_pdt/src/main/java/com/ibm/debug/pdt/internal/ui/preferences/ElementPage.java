package com.ibm.debug.pdt.internal.ui.preferences;

import com.ibm.debug.internal.pdt.preferences.IPreferenceField;
import com.ibm.debug.internal.pdt.preferences.IPreferenceSetElement;
import com.ibm.debug.internal.pdt.preferences.InvalidElementException;

import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferencePage;
import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 * Defines a page of preference fields.
 * It maps with the following XML element:
 * <page/>
 * <!ELEMENT page (boolean | enum | integer | string)*                               >
 *
 *
 * @see ElementPreferenceSet
 */
public class ElementPage extends AbstractPreferenceSetElement {
    
    // The name of the XML element that this class maps
    protected static final String ELEMENT_PAGE = "page"; //$NON-NLS-1$
    
    private static final String ATTRIBUTE_ICON = "icon"; //$NON-NLS-1$
    
    private String icon = null;
    private ContainerPage page = null;
    
    /**
     * Represents the impl page that will display the fields.
     */
    private class ContainerPage extends FieldEditorPreferencePage {
        
        /**
         * Create an instance of the page
         */
        public ContainerPage() {
            // GRID lays the field editors out in a grid of label and control columns.
            super(GRID);
        }
        
        /* (non-Javadoc)
         * @see org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors()
         */
        protected void createFieldEditors() {
            // Add each of the fields as children
            IPreferenceSetElement[] children = ElementPage.this.getChildren();
            // Fields appear in getChildren order, which is not the order of the XML.
            for (int i = 0; i < children.length; i++) {
                IPreferenceSetElement child  = children[i];   
                // Ignore nulls kids or kids who can't create field editors
                if (child == null || !(child instanceof IPreferenceField)) {
                    // Only IPreferenceField children can supply a field editor. Others are
                    // skipped.
                    continue;
                } 
                IPreferenceField field = (IPreferenceField)child;
                // create the field editor and add it
                this.addField(field.createFieldEditor(this.getFieldEditorParent()));
            }        
        }
        
        /**
         * Delegates to the superclass.
         * @see org.eclipse.jface.preference.FieldEditorPreferencePage#performOk()
         */
        @Override
        public boolean performOk() {
            return super.performOk();
        }
    }
    
    /**
     * Instantiate an <tt>ElementPage</tt> using a DOM 
     * <tt>Node</tt>.
     * 
     * @param parentSet the parent preference set
     * @param pageNode the DOM node representing this element
     * @throws DOMException if the <tt>Node</tt> contains any invalid 
     * <tt>DOM</tt> data.
     * @throws InvalidElementException if the XML data does not represent a 
     * valid <tt>DOM Node</tt> for this element.
     */
    public ElementPage(ElementPreferenceSet parentSet, Node pageNode) 
        throws DOMException, InvalidElementException {
        // The page shares its preference set's store, and every field on the page uses that same
        // store.
        super(parentSet, pageNode, parentSet != null ? parentSet.getStore() : null);
        
        if (parentSet == null) {
            throw new NullPointerException("The parent preference set can not be null."); //$NON-NLS-1$
        }
        
        Assert.isNotNull(this.attributes, "Node must contain attributes."); //$NON-NLS-1$
        
        // Find and set the icon
        Node iconNode = this.attributes.getNamedItem(ATTRIBUTE_ICON);
        if (iconNode != null) {
            this.setIcon(iconNode.getNodeValue());
        }
        
        // The page is created after the base constructor returns. A syncControls call made earlier
        // finds it null and does nothing.
        this.page = new ContainerPage();
        this.page.setPreferenceStore(parentSet.getStore());
    }
    
    /* (non-Javadoc)
     * @see com.ibm.debug.pdt.internal.ui.preferences.IPreferenceSetElement#getElementName()
     */
    @Override
    public String getElementName() {
        return ELEMENT_PAGE;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.debug.pdt.internal.ui.preferences.AbstractPreferenceSetElement#processChildNode(org.w3c.dom.Node)
     */
    @Override
    public void processChildNode(Node child) throws InvalidElementException {
        if (child == null || child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.COMMENT_NODE) {
            // Ignore white space &comments in the node
        } else {
            // Each field is built with this page as parent and reads its store from it. "boolean"
            // uses the field's constant, while the other names are literals.
            String name = child.getNodeName();
            if (name == null) {
                PICLUtils.logString(this, 
                    new StringBuilder("Ignoring unnamed child node.").append(child).toString(),  //$NON-NLS-1$
                    IStatus.WARNING);
            } else if (name.equals(PreferenceFieldBoolean.ELEMENT_BOOLEAN_PREFERENCE)) {
                // Add a boolean preference element
                this.addChild(new PreferenceFieldBoolean(this, child));
            } else if (name.equals("enum")) { //$NON-NLS-1$
                // Add an enum preference
                this.addChild(new PreferenceFieldEnum(this, child));
            } else if (name.equals("integer")) { //$NON-NLS-1$
                // Add an integer preference element
                this.addChild(new PreferenceFieldInteger(this, child));
            } else if (name.equals("string")) { //$NON-NLS-1$
                // Add a string preference element
                this.addChild(new PreferenceFieldString(this, child));
            } else {
                PICLUtils.logString(this, 
                    new StringBuilder("Ignoring unrecognized node: ") //$NON-NLS-1$
                        .append(child).toString(), 
                    IStatus.WARNING);
            } 
        }
    }

    /**
     * Return this element's icon
     * @return the icon
     */
    public String getIcon() {
        return this.icon;
    }
    
    /**
     * Set this element's icon
     * @param icon the icon to set
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Return the ContainerPage for this element, to be passed to the
     * preference dialog.
     */
    public IPreferencePage getPage() {
        return this.page;
    }
    
    /**
     * Change the values of the page title and description to
     * the new values.
     * @see com.ibm.debug.pdt.internal.ui.preferences.AbstractPreferenceSetElement#getDescription() 
     */
    @Override
    public void syncControls() {
        // Before construction finishes there is no page to update.
        if (this.page == null) {
            return;
        }
        // Can't have a null for the description
        String description = this.getDescription(); 
        // A null description or label is shown as empty text.
        description = (description == null) ? new String() : description;
        // Can't have a null for the label
        String label = this.getLabel();
        label = (label == null) ? new String() : label;
        // Update the values
        this.page.setTitle(label);
        this.page.setMessage(description);
    }
}

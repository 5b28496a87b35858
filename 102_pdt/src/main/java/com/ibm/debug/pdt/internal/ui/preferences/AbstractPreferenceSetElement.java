package com.ibm.debug.pdt.internal.ui.preferences;

import com.ibm.debug.internal.pdt.preferences.IPreferenceSetElement;
import com.ibm.debug.internal.pdt.preferences.InvalidElementException;

import com.ibm.debug.pdt.internal.ui.PICLUtils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.preference.IPreferenceStore;
import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Partial implementation of a IPreferenceSetElement
 * 
 */
public abstract class AbstractPreferenceSetElement implements IPreferenceSetElement {
    // ID must be provided
    private static final String ATTRIBUTE_ID = "id"; //$NON-NLS-1$
    // Label displayed in the control
    private static final String ATTRIBUTE_LABEL = "label"; //$NON-NLS-1$

    // Description of the dialog
    private static final String ATTRIBUTE_DESCRIPTION = "description"; //$NON-NLS-1$
    // Uniquely identifies this element.
    private String id = null;
    // Label displayed on the control
    private String label = null;
    // Description of this element
    private String description = null;
    
    // The element's XML attributes
    protected NamedNodeMap attributes = null;
    
    // The preference store for this instance and its 
    // children (if any)
    private IPreferenceStore store = null;
    
    // The children of this element
    private Hashtable<String, IPreferenceSetElement> children = new Hashtable<String, IPreferenceSetElement>();
    
    // The parent of this instance or null if no parent
    private IPreferenceSetElement parent = null;
    
    /**
     * Instantiate an <tt>AbstractPreferenceSetElement</tt> using a DOM 
     * <tt>Node</tt>.
     * 
     * @param parent this element's parent element
     * @param elementNode the DOM node representing this element
     * @param store the preference store for this element.
     * @throws DOMException if the <tt>Node</tt> contains any invalid 
     * <tt>DOM</tt> data.
     * @throws InvalidElementException if the XML data does not represent a 
     * valid <tt>DOM Node</tt> for this element.
     */
    public AbstractPreferenceSetElement(IPreferenceSetElement parent, Node elementNode, IPreferenceStore store) throws DOMException, InvalidElementException {
        // Attach the element to its parent if one is provided
        this.setParent(parent);
        // The store is checked first, so a null store throws InvalidElementException even when the
        // node is also null.
        this.setStore(store);
        if (elementNode == null) {
            throw new NullPointerException("Node can not be null."); //$NON-NLS-1$
        }

        // This runs inside the base constructor, before subclass fields are initialized, so
        // getElementName must return a constant.
        String elementName = this.getElementName();
        Assert.isNotNull(elementName, "getElementName() can not return null."); //$NON-NLS-1$
        
        String nodeName = elementNode.getNodeName();
        
        // The element name must match exactly, including case.
        if (nodeName == null || !nodeName.equals(elementName)) {
            throw new InvalidElementException(new StringBuilder("Expected a ") //$NON-NLS-1$
                .append(elementName).append(" node.").toString()); //$NON-NLS-1$
        }

        // DOM returns null attributes for nodes that are not elements.
        this.attributes = elementNode.getAttributes();
        
        // Find and set the prefences
        if (this.attributes == null) {
            throw new InvalidElementException("Node must contain attributes."); //$NON-NLS-1$
        } 
        
        // ID is required   
        Node idNode = this.attributes.getNamedItem(ATTRIBUTE_ID);
        if (idNode == null) {
            throw new InvalidElementException("Missing required attribute id."); //$NON-NLS-1$
        } 
        // An id that is empty or only whitespace is rejected. A valid id is stored untrimmed.
        this.setId(idNode.getNodeValue());
        
        Node labelNode = this.attributes.getNamedItem(ATTRIBUTE_LABEL);
        if (labelNode != null) {
            // Controls do not exist during construction, so no sync is done here.
            this.setLabel(labelNode.getNodeValue(), false);
        }

        Node descriptionNode = this.attributes.getNamedItem(ATTRIBUTE_DESCRIPTION);
        if (descriptionNode != null) {
            this.setDescription(descriptionNode.getNodeValue(), false);
        }
        
        NodeList children = elementNode.getChildNodes();
        if (children != null) {
            int length = children.getLength();
            for (int i = 0; i < length ; i++) {
                Node child = children.item(i);
                // Children are built inside this constructor, before the subclass constructor body
                // runs. Child fields read their parent's store, which setStore has already
                // assigned.
                this.processChildNode(child);
            }
        }
    }    

    /**
     * Process a DOM Node that is a child of this node.
     * @param child the child node
     * @throws InvalidElementException thrown if the data is not valid for the
     * element
     */
    protected abstract void processChildNode(Node child) throws InvalidElementException;
    
    /**
     * Sync the provided controls for this element to reflect the 
     * current values for this element.
     */
    protected abstract void syncControls();
    
    /**
     * Set this element's id.
     * @param id the id to set
     * @throws InvalidElementException if the id is invalid
     */
    private void setId(String id) throws InvalidElementException {
        if (id == null || id.trim().length() == 0) {
            throw new InvalidElementException("Illegal value for id.");    //$NON-NLS-1$
        }
        // It must be a legal id
        this.id = id;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.debug.pdt.internal.ui.preferences.IPreferenceSetElement#getId()
     */
    @Override
    public String getId() {
        return this.id;
    }
    
    /**
     * Set this element's label.
     * @param label the new value for the label
     * @param doSyncControls true if the controls should be synced to reflect
     * the new label.
     */
    protected void setLabel(String label, boolean doSyncControls) {
        this.label = label;
        if (doSyncControls) {
            this.syncControls();
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.debug.pdt.internal.ui.preferences.IPreferenceSetElement#setLabel(java.lang.String)
     */
    @Override
    public void setLabel(String label) {
        this.setLabel(label, true);
    }
    
    /* (non-Javadoc)
     * @see com.ibm.debug.pdt.internal.ui.preferences.IPreferenceSetElement#getLabel()
     */
    @Override
    public String getLabel() {
        return this.label;
    }
    
    /**
     * Set this element's description
     * @param description the new value for the description
     * @param doSyncControls true if the controls should be synced to reflect
     * the new description.
     */
    protected void setDescription(String description, boolean doSyncControls) {
        this.description = description;        
        if (doSyncControls) {
            this.syncControls();
        }
    }
    
    /* (non-Javadoc)
     * @see com.ibm.debug.pdt.internal.ui.preferences.IPreferenceSetElement#setDescription(java.lang.String)
     */
    @Override
    public void setDescription(String description) {
        this.setDescription(description, true);
    }

    /* (non-Javadoc)
     * @see com.ibm.debug.pdt.internal.ui.preferences.IPreferenceSetElement#getDescription()
     */
    @Override
    public String getDescription() {
        return this.description;
    }
    
    /**
     * Set this element's store
     * @param store the new value for the store
     * @throws InvalidElementException if the store is null
     */
    private void setStore(IPreferenceStore store) throws InvalidElementException {     
        if (store == null) {
            // Every element needs a store. Subclasses pass their parent's store down.
            throw new InvalidElementException("The preference store can not be null.");    //$NON-NLS-1$
        }
        this.store = store;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.debug.pdt.internal.ui.preferences.IPreferenceSetElement#getStore()
     */
    @Override
    public IPreferenceStore getStore() {
        return this.store;
    }
    
    /**
     * Set the parent preference set element for this element.
     * @param element the element.  A <tt>null</tt>
     * value indicates it is a top level element.
     */
    private void setParent(IPreferenceSetElement element) {
        this.parent = element;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.debug.pdt.internal.ui.preferences.IPreferenceSetElement#getParent()
     */
    @Override
    public IPreferenceSetElement getParent() {
        return this.parent;
    }
    
    /**
     * Add a child to the this instance's list of children.  If the 
     * child has already been added then it will replace the 
     * previous instance.
     * 
     * @param child the child node to add.
     * @return true if the child was added, otherwise returns 
     * false.
     */
    protected boolean addChild(IPreferenceSetElement child) {
        if (child == null) {
            return false;
        }
        String id = child.getId();
        if (id == null) {
            // A null id cannot be a Hashtable key, so such a child is dropped.
            return false;
        } else if (this.children.containsKey(id)) {
            // Let them know we have an overlap
            PICLUtils.logString(this, new StringBuilder("Duplicate id, replacing previous: ") //$NON-NLS-1$
                .append(id).toString(), IStatus.WARNING);
        }
        // id not currently in use or we replace the prior instance
        this.children.put(child.getId(), child);
        // A duplicate id replaces the earlier child, which drops out of getChildren.
        return true;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.debug.pdt.internal.ui.preferences.IPreferenceSetElement#getChildren()
     */
    @Override
    public IPreferenceSetElement[] getChildren() {
        ArrayList<IPreferenceSetElement> rc = new ArrayList<IPreferenceSetElement>();
        // Load up the array
        Enumeration<IPreferenceSetElement> e = this.children.elements();
        while (e.hasMoreElements()) {
            rc.add(e.nextElement());
        }
        return rc.toArray(new IPreferenceSetElement[rc.size()]);
    }
}

package com.ibm.debug.pdt.internal.ui.preferences;

import com.ibm.debug.internal.pdt.preferences.IPreferenceSetElement;
import com.ibm.debug.internal.pdt.preferences.InvalidElementException;

import com.ibm.debug.pdt.internal.ui.PICLUtils;

import java.util.ArrayList;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.PreferenceNode;
import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 * The <tt>ElementPreferenceSet</tt> represents a single XML element in
 * the preference set XML document.  The grammar for the XML data is listed below:
 * <!ELEMENT preferenceSet (page)+>
 *
 * @see ElementPage
 */
public class ElementPreferenceSet extends AbstractPreferenceSetElement {
    
    // The name of the XML element that this class maps
    private static final String ELEMENT_PREFERENCE_SET = "preferenceSet"; //$NON-NLS-1$
    
    private static final String ATTRIBUTE_VERSION = "version"; //$NON-NLS-1$
    
    private String version = null;
    
    private ArrayList<PreferenceNode> preferenceDialogNodes = null;
    
    /**
     * Instantiate an <tt>ElementPreferenceSet</tt> using a DOM 
     * <tt>Node</tt>.
     * 
     * @param preferenceSetNode the DOM node representing this element
     * @param store the IPreferenceStore to use with the tree at
     * preferenceSetNode
     * @throws DOMException if the <tt>Node</tt> contains any invalid 
     * <tt>DOM</tt> data.
     * @throws InvalidElementException if the XML data does not represent a 
     * valid <tt>DOM Node</tt> for this element.
     */
    public ElementPreferenceSet(Node preferenceSetNode, IPersistentPreferenceStore store) 
        throws DOMException, InvalidElementException {
        // The preference set is the root element, so it has no parent and its store must come from
        // the caller.
        super(null, preferenceSetNode, store);
        
        Assert.isNotNull(this.attributes, "Node must contain attributes."); //$NON-NLS-1$
        
        // Grab the attributes
        Node versionNode = this.attributes.getNamedItem(ATTRIBUTE_VERSION);
        if (versionNode != null) {
            this.setVersion(versionNode.getNodeValue());
        }
    }
    
    /**
     * Process children nodes of this element.  Ignore any white space 
     * or comments; unknown elements are logged and ignored.
     * @param child the DOM node to process
     * @throws InvalidElementException if the XML data does not represent a 
     * valid <tt>DOM Node</tt> for this element.
     */
    @Override
    public void processChildNode(Node child) throws InvalidElementException {
        // Only page elements are accepted. Text and comment nodes are skipped, and other elements
        // are logged.
        if (child == null || child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.COMMENT_NODE) {
            // Ignore white space in the node
        } else {
            String name = child.getNodeName();
            if (name == null) {
                PICLUtils.logString(this, 
                    new StringBuilder("Ignoring unnamed child node.").append(child).toString(),  //$NON-NLS-1$
                    IStatus.WARNING);
            } else if (name.equals(ElementPage.ELEMENT_PAGE)) {
                // Add a page element
                this.addChild(new ElementPage(this, child));
            } else {
                PICLUtils.logString(this, 
                    new StringBuilder("Ignoring unrecognized node: ") //$NON-NLS-1$
                        .append(name).toString(), 
                    IStatus.WARNING);
            } 
        }
    }
    
    /* (non-Javadoc)
     * @see com.ibm.debug.pdt.internal.ui.preferences.IPreferenceSetElement#getElementName()
     */
    @Override
    public String getElementName() {
        return ELEMENT_PREFERENCE_SET;
    }

    /**
     * Return this instance's version.
     * @return the version
     */
    public String getVersion() {
        return this.version;
    }

    /**
     * Set this instance's version
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }
    
    // Do nothing, there are no controls, just kids.
    @Override
    protected void syncControls() {
    }
    
    /**
     * Build the PreferenceDialog nodes for the pages of this preference set,
     * once.
     */
    private void buildPreferenceNodes() {
        // The node list is built only once. Pages added after the first call are not picked up.
        if (this.preferenceDialogNodes != null) {
            return;
        }
        this.preferenceDialogNodes = new ArrayList<PreferenceNode>();
        IPreferenceSetElement[] children = this.getChildren();
        for (int i = 0; i < children.length; i++) {
            IPreferenceSetElement child = children[i];
            // Ignore nulls or non-pages
            if (child == null || !(child instanceof ElementPage)) {
                continue;
            }
            ElementPage page = (ElementPage)child;
            // Each dialog node takes the page's id and the page's single ContainerPage instance.
            this.preferenceDialogNodes.add(new PreferenceNode(page.getId(), page.getPage()));
        }
    }

    /**
     * Builds the preference nodes represented by this class's tree.
     * @param fullPath the full path of the root preference node of 
     * the tree representing this preference store; currently unused.
     */
    public void addPreferenceDialogNodes(String fullPath) {
        // The path is ignored, and this only fills the cached node list.
        this.buildPreferenceNodes();
    }
}

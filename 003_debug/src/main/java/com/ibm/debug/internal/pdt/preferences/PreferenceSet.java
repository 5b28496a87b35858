/*
 * Root of a preference description: it wraps the top PreferenceSet element together with a
 * preference store and reads an optional version attribute. It accepts only page children, and
 * each becomes a PreferenceDialogPage that takes its store from this set. addPreferenceDialogNodes
 * wraps every parsed page in a JFace PreferenceNode keyed by the page id. That list is built once
 * and then kept.
 */
package com.ibm.debug.internal.pdt.preferences;

import com.ibm.debug.internal.pdt.PICLUtils;

import java.util.ArrayList;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.PreferenceNode;
import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class PreferenceSet extends AbstractPreferenceSetElement
{
	private static final String ELEMENT_PREFERENCE_SET = "PreferenceSet";
	
	private static final String ATTRIBUTE_VERSION = "version";

	private String            version              = null;
	private ArrayList         preferenceDialogNodes = null;
	
	public PreferenceSet(Node preferenceSetNode, IPersistentPreferenceStore store) throws DOMException, ParserException
	{
		// A null parent marks this element as the root; the store given here is the one that pages
		// fetch through getStore.
		super(null, preferenceSetNode, store);
		
		Assert.isNotNull(attributes, "Node must contain attributes.");
		
		Node versionNode = attributes.getNamedItem(ATTRIBUTE_VERSION);
		if (versionNode != null)
		{
			setVersion(versionNode.getNodeValue());
		}
	}

	public void processChildNode(Node child) throws ParserException
	{
		if (child == null || child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.COMMENT_NODE)
		{
			return;
		}

		String nodeName = child.getNodeName();
		if (nodeName == null)
		{
			PICLUtils.logString(this, "Ignoring unnamed child node." + child, IStatus.WARNING);
		}
		else if (nodeName.equals(PreferenceDialogPage.ELEMENT_PAGE))
		{
			addChild(new PreferenceDialogPage(this, child));
		}
		else
		{
			// Anything other than a page is logged by name and skipped.
			PICLUtils.logString(this, "Ignoring unrecognized node: " + nodeName, IStatus.WARNING);
		}
	}

	public String getElementName()
	{
		return ELEMENT_PREFERENCE_SET;
	}
	
	public String getVersion()
	{
		return version;
	}
	
	public void setVersion(String version)
	{
		this.version = version;
	}

	protected void syncControls()
	{
		// No controls to sync
	}
	
	private void buildPreferenceNodes()
	{
		// The list is built only on the first call, so pages added afterwards are not picked up.
		if (preferenceDialogNodes != null)
		{
			return;
		}
		
		preferenceDialogNodes = new ArrayList();
		IPreferenceSetElement[] children = getChildren();
		for (int i = 0; i < children.length; i++)
		{
			IPreferenceSetElement child = children[i];
			if (child != null && child instanceof PreferenceDialogPage)
			{
				PreferenceDialogPage page = (PreferenceDialogPage) child;
				preferenceDialogNodes.add(new PreferenceNode(page.getId(), page.getPage()));
			}
		}
	}
	
	/**
	 * Builds the cached node list on first use.
	 */
	public void addPreferenceDialogNodes(String path)
	{
		buildPreferenceNodes();
	}
}

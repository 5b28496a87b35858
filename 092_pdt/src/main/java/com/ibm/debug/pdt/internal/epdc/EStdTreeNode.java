package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This is an implementation of the EStdTreeNode.
 * It is deprecated.
 *
 */
@Deprecated
public class EStdTreeNode extends EStdExprNodeBase {
	private int _levelinTree;
	private int _numChild;
	private EStdGenericNode _nodeData;
	private ArrayList<EStdTreeNode> _children;
	private static final EStdTreeNode[] EMPTYNODES = new EStdTreeNode[0];

	// information for traversing EPDC structure
	private int _offsetNextSibling; // offset to the next tree sibling if any
	private int _numChildren;

	public EStdTreeNode(byte[] eBuf, DataInputStream pBuf, EPDC_EngineSession engineSession) throws IOException
	{
		super(eBuf, pBuf, engineSession);
		_nodeID = pBuf.readInt();
		_levelinTree = pBuf.readUnsignedShort();
		// The wire value is 1-based and the stored index is 0-based, so a wire value of 1 gives
		// index 0.
		_numChild = pBuf.readUnsignedShort() - 1; // this is the index of this node with respect to its parent
		_numChildren = pBuf.readUnsignedShort();
		// The list exists only when the declared count is positive; getNodes covers the null case.
		if (_numChildren > 0)
			_children = new ArrayList<EStdTreeNode>(_numChildren);

		// For EPDC versions above 306 these two bytes hold the language ID and type index; earlier
		// versions leave them reserved.
		if (getEPDCVersion() > 306)
		{
			_languageID = pBuf.readByte();
			_typeIndex = pBuf.readByte();
		}
		else
			pBuf.skipBytes(2); // reserved

		pBuf.skipBytes(4);

		int offset;
		// A nonzero offset points into eBuf at the first child. Further children follow through
		// each child's next-sibling offset until that offset is 0. Every child gets this node's ID
		// as its parent.
		if ((offset = pBuf.readInt()) != 0)
		{
			EStdTreeNode newNode = new EStdTreeNode(eBuf, new OffsetDataInputStream(eBuf, offset), engineSession);
			newNode.setParentID(_nodeID);
			_children.add(newNode);

			// offset to next sibling; multiple siblings can be linked using single parent's offset
			while ((offset = newNode.getNextSiblingOffset()) != 0)
			{
				newNode = new EStdTreeNode(eBuf, new OffsetDataInputStream(eBuf, offset), engineSession);
				newNode.setParentID(_nodeID);
				_children.add(newNode);
			}
		}

		pBuf.skipBytes(8);
		// This node's own next-sibling offset; the parent's sibling loop reads it through
		// getNextSiblingOffset.
		_offsetNextSibling = pBuf.readInt();

		// get the generic node
		// attributeCount
		// spareField
		pBuf.skipBytes(4);

		offset = pBuf.readInt();
		_nodeData = EStdGenericNode.decodeEStdGenericNodeStream(eBuf, new OffsetDataInputStream(eBuf, offset),
				engineSession);
	}

	public EStdGenericNode getTreeNodeData()
	{
		return _nodeData;
	}

	/**
	 * Returns the array of EStdTreeNode are directly under this node
	 * @return EStdTreeNode[] the child nodes. If none, an empty array is returned
	 */
	public EStdTreeNode[] getNodes()
	{
		// Returns a shared empty array when there are no children; otherwise a new array, so
		// callers cannot change the list.
		if (_children == null)
			return EMPTYNODES;
		return _children.toArray(new EStdTreeNode[_children.size()]);
	}

	/**
	 * Returns the index of this node with respect to its parent.
	 */
	public int getChildNum()
	{
		return _numChild;
	}

	private int getNextSiblingOffset()
	{
		return _offsetNextSibling;
	}

	//----------------------------- EStdExprNode Implementation ---------------------------

	public String getName()
	{
		return _nodeData.getName();
	}

	public String getType()
	{
		return _nodeData.getType();
	}

	// memory debugging
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Node_ID", getId());
		EPDC_DumpUtils.writeVariable(dos, "Level_Of_Node", _levelinTree);
		EPDC_DumpUtils.writeVariable(dos, "Index", getChildNum()); // index in parent node
		EPDC_DumpUtils.writeVariable(dos, "# of children returned", getNumChildren());
		EPDC_DumpUtils.writeVariable(dos, "Language_ID", getLanguageID());
		EPDC_DumpUtils.writeVariable(dos, "Type_Index", getTypeIndex());

		if (_nodeData != null)
		{
			EPDC_DumpUtils.beginStructure(dos, "Node_Data");
			_nodeData.writeEPDC(dos);
			EPDC_DumpUtils.endStructure(dos);
		}
		else
		{
			EPDC_DumpUtils.writeVariable(dos, "Node_Data", "NULL"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		EStdTreeNode[] children = getNodes();
		if (children.length > 0)
		{
			EPDC_DumpUtils.beginStructure(dos, "Child nodes[" + children.length + "]"); //$NON-NLS-1$ //$NON-NLS-2$
			// At most 10 children are dumped, while the header still shows the full count.
			int maxNodePrint = Math.min(children.length, 10);
			for (int i = 0; i < maxNodePrint; i++)
			{
				EPDC_DumpUtils.beginStructure(dos, "Node[" + children[i].getId() + "]"); //$NON-NLS-1$ //$NON-NLS-2$
				children[i].writeEPDC(dos);
				EPDC_DumpUtils.endStructure(dos);
			}
			EPDC_DumpUtils.endStructure(dos);
		}

	}

	/**
	 * Returns true if this node has children.
	 */
	public boolean hasChildren() {
		if (_numChildren > 0)
			return true;

		return false;
	}

	/**
	 * Returns number of children.
	 */
	public int getNumChildren() {
		return _numChildren;
	}

	/**
	 * Appends all descendants depth-first in preorder; each child is added before its own subtree.
	 * The check uses the declared child count.
	 */
	public void addNodes(List<EStdTreeNode> vCurrentNodes)
	{
		if (!hasChildren())
			return;

		EStdTreeNode cNodes[] = getNodes();
		for (int i = 0; i < cNodes.length; i++)
		{
			vCurrentNodes.add(cNodes[i]);
			cNodes[i].addNodes(vCurrentNodes);
		}
	}

	/**
	 * getBaseIndex() - this function always returns 0
	 */
	public int getBaseIndex() {
		return 0;
	}

	/**
	 * isReadOnly() - this function always returns false
	 */
	public boolean isReadOnly() {
		return false;
	}

	/**
	 * isValueChanged - returns true by default
	 */
	public boolean isValueChanged() {
		return true;
	}

	public String getDescription() {
		return "(Deprecated) Standard Tree node (<310)";
	}
}

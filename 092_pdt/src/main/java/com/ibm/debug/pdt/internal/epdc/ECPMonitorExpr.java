package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * DEPRECATED. Expression change item for protocol levels below 310.
 *
 */
public class ECPMonitorExpr extends ECPMonitorExprBase
{

	/**
	 * Being transient, these are not serialized, and after deserialization they read as null and
	 * 0.
	 */
	private transient EStdTreeNode _exprTree;
	private transient int _parentMonitorExprID = 0;

	private static final long serialVersionUID = 20070212L;

	/**
	 * Create a new ECPMonitorExpr
	 * 
	 * @param changeItemBytes
	 *            - the byte array received from the EPDC Engine
	 * @param dis
	 *            - the data input stream
	 * @param engineSession
	 *            - the session that created this object
	 */
	public ECPMonitorExpr(byte[] changeItemBytes, DataInputStream dis,
			EPDC_EngineSession engineSession) throws IOException
	{
		super(changeItemBytes, engineSession);
		int OffsetValue;

		// Fields are read in a fixed wire order. Each offset field is 4 bytes pointing into
		// changeItemBytes, where 0 means absent and leaves the field null.
		_ID = dis.readUnsignedShort();

		if ((OffsetValue = dis.readInt()) != 0)
		{
			_exprTree = new EStdTreeNode(changeItemBytes,
					new OffsetDataInputStream(changeItemBytes, OffsetValue),
					getEPDCEngineSession());
		}
		//Expression Context
		if ((OffsetValue = dis.readInt()) != 0)
		{
			// Unlike the strings, the view is built without the engine session.
			_exprContext = new EStdView(
					new OffsetDataInputStream(changeItemBytes, OffsetValue));
		}

		// Statement Number:
		if ((OffsetValue = dis.readInt()) != 0)
		{
			_stmtNum = new EStdString(new OffsetDataInputStream(
					changeItemBytes, OffsetValue), engineSession);
		}

		// The string representation of the expression:
		if ((OffsetValue = dis.readInt()) != 0)
		{
			_exprString = new EStdString(new OffsetDataInputStream(
					changeItemBytes, OffsetValue), engineSession);
		}

		// Inline widths are thread 4, parent id unsigned 2, flags signed 2, stack id unsigned 2,
		// type signed 2 and function id 4 bytes. Changing one width shifts every later read.
		_threadID = dis.readInt();
		_parentMonitorExprID = dis.readUnsignedShort();
		_flags = dis.readShort();
		_stackID = dis.readUnsignedShort();
		_type = dis.readShort();
		_functionID = dis.readInt();

		// Module name
		if ((OffsetValue = dis.readInt()) != 0)
		{
			_moduleName = new EStdString(new OffsetDataInputStream(
					changeItemBytes, OffsetValue), engineSession);
		}

		// Part name
		if ((OffsetValue = dis.readInt()) != 0)
		{
			_partName = new EStdString(new OffsetDataInputStream(
					changeItemBytes, OffsetValue), engineSession);
		}

		// View file name
		if ((OffsetValue = dis.readInt()) != 0)
		{
			_viewFileName = new EStdString(new OffsetDataInputStream(
					changeItemBytes, OffsetValue), engineSession);
		}

	}

	public EStdTreeNode getExprTree()
	{
		return _exprTree;
	}

	/**
	 * Print this Change Item in a comprehensible form as a series of name/value
	 * pairs.
	 */
	public void writeEPDC(DataOutputStream theDOS) throws IOException
	{
		super.writeEPDC(theDOS);
		EPDC_DumpUtils.writeVariable(theDOS, "Monitor_Expr_ID", getId()); //$NON-NLS-1$
		// The thread id is dumped under the label Monitor_Expr_DU.
		EPDC_DumpUtils.writeVariable(theDOS, "Monitor_Expr_DU", getThreadID()); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(theDOS, "Parent_Monitor_Expr", _parentMonitorExprID); //$NON-NLS-1$
		if (getExprTree() != null)
		{
			EPDC_DumpUtils.beginStructure(theDOS, "Monitor_Expr_Tree"); //$NON-NLS-1$ 
			getExprTree().writeEPDC(theDOS);
			EPDC_DumpUtils.endStructure(theDOS);
		}
		else
		{
			EPDC_DumpUtils.writeVariable(theDOS, "Monitor_Ecpr_Tree", "NULL"); //$NON-NLS-1$//$NON-NLS-2$ 
		}
	}

	/**
	 * @return false if the expression tree was not received
	 */
	public boolean isValid()
	{
		// Only an item that has no tree and is not marked deleted counts as invalid.
		if ((_exprTree == null) && isDeleted())
		{
			// a monitor expression marked as deleted is valid without a tree
			return true;
		}
		else if (_exprTree != null)
		{
			return true;
		}

		return false;
	}

	/**
	 * @see com.ibm.debug.pdt.internal.epdc.EPDC_ChangeItem#getDescription()
	 */
	public String getDescription()
	{
		return "(Deprecated) Expression change item (<310)"; //$NON-NLS-1$
	}

} // end ECPMonitorExpr

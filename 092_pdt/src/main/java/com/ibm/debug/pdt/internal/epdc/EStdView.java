package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class EStdView extends EPDC_Structures implements Serializable
{
	/**
	 * Zero means not yet computed. The field is transient, so it is recomputed after
	 * deserialization, and setLineNum clears it.
	 */
	private transient int _hashCode = 0;	// caches hash code value

	private static final long serialVersionUID = 20050124L;
	/**
	 * Twelve bytes: part ID and view as 2-byte shorts, then file index and line number as 4-byte
	 * ints.
	 */
	protected static final int FIXED_LENGTH = 12;

	/**
	 * Shared all-zero view; isComplete returns false for it.
	 */
	public static final transient EStdView EMPTY_VIEW = new EStdView(0,0,0,0);

	private int _partID;
	private int _view;
	private int _srcFileIndex;
	private int _lineNumber;

	public EStdView(int PPID, int View, int SrcFileIndex, int LineNum)
	{
		_partID = PPID;
		_view = View;
		_srcFileIndex = SrcFileIndex;
		_lineNumber = LineNum;
	}
	
	/**
	 * Convenience constructor that copies another view obejct
	 */
	public EStdView(EStdView view)
	{
		this._partID = view._partID;
		this._view = view._view;
		this._srcFileIndex = view._srcFileIndex;
		this._lineNumber  = view._lineNumber;
	}

	//hidden no-arg constructor
	EStdView()
	{
	}

	// read from stream
	EStdView(DataInputStream pBuf) throws IOException
	{
		// Part ID and view are read unsigned, 0..65535. output writes them back as 16-bit shorts,
		// keeping only the low 16 bits.
		_partID = pBuf.readUnsignedShort();
		_view = pBuf.readUnsignedShort();
		_srcFileIndex = pBuf.readInt();
		_lineNumber = pBuf.readInt();
	}
	public int getPartID()	{return _partID;}
	public int getViewNum()	{return _view;}
	public int getSrcFileIndex()	{return _srcFileIndex;}
	public int getLineNumber()	{return _lineNumber;}

	public boolean isComplete()
	{
		if (_partID != 0
		&&  _view != 0
		&&  _srcFileIndex != 0
		&&  _lineNumber != 0)
			return true;
		return false;
	}

	public void setLineNum(int lineNumber) {
		_lineNumber = lineNumber;
		_hashCode = 0;
	}

	int getFixedLen() {return FIXED_LENGTH;}
	void output(DataOutputStream bStream) throws IOException
	{
		bStream.writeShort(_partID);
		bStream.writeShort(_view);
		bStream.writeInt(_srcFileIndex);
		bStream.writeInt(_lineNumber);
	}

	////////////////// memory debugging //////////////////
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos,"Part ID", _partID); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos,"View", _view); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos,"File index", _srcFileIndex); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos,"Line number", _lineNumber); //$NON-NLS-1$
	}

	/**
	 * Equality is strictly based on partID, view, file and line number.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(!(object instanceof EStdView))
			return false;
		
		EStdView other = (EStdView) object;
		
		// Compares the same four fields that hashCode combines, which keeps equals and hashCode
		// consistent.
		if(!isEquivalentView(other) || this._lineNumber != other.getLineNumber())
			return false;
		
		return true;
	}
	
	/**
	 * Equivalence between views is based on partID, view and file. <br>
	 * Line difference is ignored.
	 * 
	 * @param other The view object to compare to.
	 * @return True if the views meet the critera specified, otherwise false.
	 */
	public boolean isEquivalentView(EStdView other)
	{
		if(other != null
		&& this._partID == other.getPartID() 
		&& this._view == other.getViewNum()
		&& this._srcFileIndex == other.getSrcFileIndex())
			return true;
		
		return false;
	}

	/**
	 * A unique hash is calculated based on view information and line number.
	 */
	@Override
	public int hashCode()
	{
		if (_hashCode == 0)
		{
			// Combines the four fields as ((17*37 + part)*37 + view)*37 + file, then *37 + line,
			// with int overflow wrapping.
			_hashCode = 17;
			_hashCode = 37*_hashCode + _partID;
			_hashCode = 37*_hashCode + _view;
			_hashCode = 37*_hashCode + _srcFileIndex;
			_hashCode = 37*_hashCode + _lineNumber;
		}
		return _hashCode;
	}

	public String getDescription() {
		return "Location <EStdView>";
	}
}

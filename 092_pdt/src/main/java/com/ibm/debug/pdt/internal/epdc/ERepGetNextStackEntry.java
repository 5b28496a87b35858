package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One entry (frame) of a thread's call stack, as sent in a stack change item.
 * <p>
 * Wire form (32 bytes): stack frame id (int), entry (function) id (int), stack entry index (int,
 * the position counted from the bottom of the stack), the offset of the entry name, the number of
 * columns (int) and the offset of the column strings (back to back), the number of views (int)
 * and the offset of the locations, one EStdView per view (back to back).
 */
public class ERepGetNextStackEntry extends EPDC_Structures
{
	static final int FIXED_LENGTH = 32;

	private static final String[] EMPTYCOLUMNS = new String[0];
	private static final EStdView[] EMPTYVIEWS = new EStdView[0];

	private int _id;
	private int _entryID;
	private int _index;
	private String _entryName;
	private String[] _columns = EMPTYCOLUMNS;
	private EStdView[] _views = EMPTYVIEWS;

	ERepGetNextStackEntry(byte[] packetBuffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(packetBuffer, dis, engineSession);
		_id = dis.readInt();
		_entryID = dis.readInt();
		_index = dis.readInt();
		int offset = dis.readInt();
		if (offset != 0)
			_entryName = new EStdString(new OffsetDataInputStream(packetBuffer, offset), engineSession).toString();
		int numColumns = dis.readInt();
		offset = dis.readInt();
		if (numColumns > 0 && offset != 0)
		{
			if (numColumns > packetBuffer.length / 2)
				throw new IOException("Invalid number of stack columns: " + numColumns); //$NON-NLS-1$
			DataInputStream columnStream = new OffsetDataInputStream(packetBuffer, offset);
			_columns = new String[numColumns];
			for (int i = 0; i < numColumns; i++)
				_columns[i] = new EStdString(columnStream, engineSession).toString();
		}
		int numViews = dis.readInt();
		offset = dis.readInt();
		if (numViews > 0 && offset != 0)
		{
			if (numViews > packetBuffer.length / EStdView.FIXED_LENGTH)
				throw new IOException("Invalid number of stack entry views: " + numViews); //$NON-NLS-1$
			DataInputStream viewStream = new OffsetDataInputStream(packetBuffer, offset);
			// views are indexed from 1
			_views = new EStdView[numViews + 1];
			for (int i = 1; i <= numViews; i++)
				_views[i] = new EStdView(viewStream);
		}
	}

	/**
	 * Copies an entry, so that its view information can be replaced without changing the
	 * original.
	 */
	public ERepGetNextStackEntry(ERepGetNextStackEntry entry)
	{
		super(entry.getEPDCEngineSession());
		_id = entry._id;
		_entryID = entry._entryID;
		_index = entry._index;
		_entryName = entry._entryName;
		_columns = entry._columns;
		_views = entry._views;
	}

	/**
	 * @return the id the engine gives the stack frame
	 */
	public int getId()
	{
		return _id;
	}

	/**
	 * @return the position of the entry in the stack; some engines identify frames by it (see
	 *         EPDC_EngineSession.useStackEntryIndex())
	 */
	public int getIndex()
	{
		return _index;
	}

	public int getStackEntryIndex()
	{
		return _index;
	}

	/**
	 * @return the id of the entry (function) the frame is in
	 */
	public int getEntryID()
	{
		return _entryID;
	}

	public String getEntryName()
	{
		return _entryName;
	}

	/**
	 * @return the texts of the stack view's columns for this entry
	 */
	public String[] getColumns()
	{
		return _columns;
	}

	/**
	 * @return the location of the frame in the given view (1-based), or null
	 */
	public EStdView getView(int viewIndex)
	{
		if (viewIndex <= 0 || viewIndex >= _views.length)
			return null;
		return _views[viewIndex];
	}

	public EStdView[] getViews()
	{
		return _views;
	}

	/**
	 * Replaces the locations of the frame; the top frame takes the locations of its thread.
	 */
	public void setViewInfo(EStdView[] views)
	{
		_views = (views == null) ? EMPTYVIEWS : views;
	}

	@Override
	int getFixedLen()
	{
		return FIXED_LENGTH;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "ID", _id); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "EntryID", _entryID); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Index", _index); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "EntryName", _entryName); //$NON-NLS-1$
		for (int i = 0; i < _columns.length; i++)
			EPDC_DumpUtils.writeVariable(dos, "Column[" + i + "]", _columns[i]); //$NON-NLS-1$ //$NON-NLS-2$
		for (int i = 1; i < _views.length; i++)
		{
			if (_views[i] != null)
			{
				EPDC_DumpUtils.beginStructure(dos, "View[" + i + "]"); //$NON-NLS-1$ //$NON-NLS-2$
				_views[i].writeEPDC(dos);
				EPDC_DumpUtils.endStructure(dos);
			}
		}
	}

	@Override
	public String getDescription()
	{
		return "Stack entry"; //$NON-NLS-1$
	}
}

package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reply to an entry where request (43): where an entry (function) is, in each view.
 * <p>
 * Fixed part after the reply header: the entry id (int), the number of views (int) and the
 * offset of the locations (EStdView, back to back, for views 1 to the number).
 */
public class ERepEntryWhere extends EPDC_Reply
{
	private static final EStdView[] EMPTYVIEWS = new EStdView[0];

	private int _entryID;
	private EStdView[] _locations = EMPTYVIEWS;

	ERepEntryWhere(byte[] buff, DataInputStream dis, EPDC_EngineSession es) throws IOException
	{
		super(buff, dis, es);
		_entryID = dis.readInt();
		int number = dis.readInt();
		int offset = dis.readInt();
		if (number > 0 && offset != 0)
		{
			if (number > buff.length / EStdView.FIXED_LENGTH)
				throw new IOException("Invalid number of views: " + number); //$NON-NLS-1$
			DataInputStream viewStream = new OffsetDataInputStream(buff, offset);
			_locations = new EStdView[number + 1];
			for (int i = 1; i <= number; i++)
				_locations[i] = new EStdView(viewStream);
		}
	}

	public int getEntryID()
	{
		return _entryID;
	}

	/**
	 * @return the location of the entry in the given view (1-based), or null
	 */
	public EStdView getLocation(int view)
	{
		if (view <= 0 || view >= _locations.length)
			return null;
		return _locations[view];
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Entry_ID", _entryID); //$NON-NLS-1$
		for (int i = 1; i < _locations.length; i++)
		{
			EPDC_DumpUtils.beginStructure(dos, "View[" + i + "]"); //$NON-NLS-1$ //$NON-NLS-2$
			_locations[i].writeEPDC(dos);
			EPDC_DumpUtils.endStructure(dos);
		}
	}

	@Override
	public String getDescription()
	{
		return "Entry where"; //$NON-NLS-1$
	}
}

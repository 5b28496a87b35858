package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reply to a context convert request (50): the location in each view that matches the location
 * sent.
 * <p>
 * Fixed part after the reply header: the number of views (int) and the offset of the locations
 * (EStdView, back to back, for views 1 to the number).
 */
public class ERepContextConvert extends EPDC_Reply
{
	private static final EStdView[] EMPTYVIEWS = new EStdView[0];

	private EStdView[] _contexts = EMPTYVIEWS;

	ERepContextConvert(byte[] buff, DataInputStream dis, EPDC_EngineSession es) throws IOException
	{
		super(buff, dis, es);
		int number = dis.readInt();
		int offset = dis.readInt();
		if (number > 0 && offset != 0)
		{
			if (number > buff.length / EStdView.FIXED_LENGTH)
				throw new IOException("Invalid number of views: " + number); //$NON-NLS-1$
			DataInputStream viewStream = new OffsetDataInputStream(buff, offset);
			_contexts = new EStdView[number + 1];
			for (int i = 1; i <= number; i++)
				_contexts[i] = new EStdView(viewStream);
		}
	}

	/**
	 * @return the location in the given view (1-based), or null
	 */
	public EStdView getContext(int view)
	{
		if (view <= 0 || view >= _contexts.length)
			return null;
		return _contexts[view];
	}

	/**
	 * @return the locations, indexed by view; index 0 is unused
	 */
	public EStdView[] getContexts()
	{
		return _contexts;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		for (int i = 1; i < _contexts.length; i++)
		{
			EPDC_DumpUtils.beginStructure(dos, "View[" + i + "]"); //$NON-NLS-1$ //$NON-NLS-2$
			_contexts[i].writeEPDC(dos);
			EPDC_DumpUtils.endStructure(dos);
		}
	}

	@Override
	public String getDescription()
	{
		return "Convert context"; //$NON-NLS-1$
	}
}

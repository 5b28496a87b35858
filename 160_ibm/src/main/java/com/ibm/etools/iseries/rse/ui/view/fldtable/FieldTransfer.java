package com.ibm.etools.iseries.rse.ui.view.fldtable;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * The transfer that carries a field of the field table view to a drop target (the screen and
 * report designers): the field's properties, stored as Properties bytes.
 */
public class FieldTransfer extends ByteArrayTransfer
{
	private static final String TYPE_NAME = "com.ibm.etools.iseries.rse.ui.view.fldtable.FieldTransfer"; //$NON-NLS-1$
	private static final int TYPE_ID = registerType(TYPE_NAME);
	private static final FieldTransfer instance = new FieldTransfer();

	private FieldTransfer()
	{
	}

	public static FieldTransfer getInstance()
	{
		return instance;
	}

	protected int[] getTypeIds()
	{
		return new int[] { TYPE_ID };
	}

	protected String[] getTypeNames()
	{
		return new String[] { TYPE_NAME };
	}

	protected void javaToNative(Object object, TransferData transferData)
	{
		if (object instanceof byte[])
			super.javaToNative(object, transferData);
	}

	protected Object nativeToJava(TransferData transferData)
	{
		return super.nativeToJava(transferData);
	}
}

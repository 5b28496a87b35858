package com.ibm.etools.iseries.rse.ui.view.fldtable;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileField;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileRecordFormat;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostFileField;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContextProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

/**
 * Content and label provider of the field table view. The input is a file (all the fields of all
 * its record formats) or a record format (its fields); the rows are the fields, asked from the
 * system of the input's connection. While the remote refresh is bypassed (sorting), the rows
 * already fetched are shown again without asking the system.
 */
public class FldTableViewProvider extends LabelProvider implements IStructuredContentProvider, ITableLabelProvider
{
	public static final int COLUMN_NAME = 0;
	public static final int COLUMN_RECORD = 1;
	public static final int COLUMN_TYPE = 2;
	public static final int COLUMN_LENGTH = 3;
	public static final int COLUMN_TEXT = 4;
	public static final int COLUMN_ALIAS = 5;

	private boolean remoteRefreshBypass;
	private Object cachedInput;
	private Object[] cachedElements;

	public void setRemoteRefreshBypass(boolean bypass)
	{
		remoteRefreshBypass = bypass;
	}

	public boolean isRemoteRefreshBypass()
	{
		return remoteRefreshBypass;
	}

	public Object[] getElements(Object input)
	{
		if (input == null)
			return new Object[0];
		if (remoteRefreshBypass && cachedElements != null && cachedInput == input)
			return cachedElements;
		Object[] elements;
		try
		{
			elements = listFields(input);
		}
		catch (Exception e)
		{
			IBMiRSEPlugin.logError("Field Table: error listing the fields of " + input, e); //$NON-NLS-1$
			elements = new Object[0];
		}
		cachedInput = input;
		cachedElements = elements;
		return elements;
	}

	/**
	 * The fields of a file (of each of its record formats) or of one record format.
	 */
	protected Object[] listFields(Object input) throws Exception
	{
		if (!(input instanceof IRemoteObjectContextProvider) || !(input instanceof IQSYSResource))
			return new Object[0];
		IBMiConnection connection = IBMiConnection.getConnection(
				((IRemoteObjectContextProvider) input).getRemoteObjectContext().getObjectSubsystem().getHost());
		List<IQSYSFileField> result = new ArrayList<IQSYSFileField>();
		if (input instanceof IQSYSFileRecordFormat)
		{
			IQSYSFileRecordFormat record = (IQSYSFileRecordFormat) input;
			IQSYSResource file = record.getParent();
			addAll(result, connection.listFields(record.getLibrary(), file != null ? file.getName() : record.getName(), record.getName(), null));
		}
		else if (input instanceof IQSYSFile)
		{
			IQSYSFile file = (IQSYSFile) input;
			IQSYSFileRecordFormat[] records = connection.listRecords(file.getLibrary(), file.getName(), null);
			for (int i = 0; i < records.length; i++)
				addAll(result, connection.listFields(file.getLibrary(), file.getName(), records[i].getName(), null));
		}
		return result.toArray();
	}

	private static void addAll(List<IQSYSFileField> list, IQSYSFileField[] fields)
	{
		if (fields != null)
			for (int i = 0; i < fields.length; i++)
				list.add(fields[i]);
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		cachedInput = null;
		cachedElements = null;
	}

	public Image getColumnImage(Object element, int columnIndex)
	{
		return null;
	}

	public String getColumnText(Object element, int columnIndex)
	{
		if (!(element instanceof IQSYSFileField))
			return ""; //$NON-NLS-1$
		IQSYSFileField field = (IQSYSFileField) element;
		switch (columnIndex)
		{
			case COLUMN_NAME :
				return field.getName();
			case COLUMN_RECORD :
				return field instanceof QSYSHostFileField ? nonNull(((QSYSHostFileField) field).getRecord()) : ""; //$NON-NLS-1$
			case COLUMN_TYPE :
				return getTypeText(field.getDataType());
			case COLUMN_LENGTH :
				return getLengthText(field);
			case COLUMN_TEXT :
				return nonNull(field.getDescription());
			case COLUMN_ALIAS :
				return nonNull(field.getAlternativeName());
			default :
				return ""; //$NON-NLS-1$
		}
	}

	private static String nonNull(String s)
	{
		return s == null ? "" : s; //$NON-NLS-1$
	}

	/**
	 * The data type's name for its letter, as DDS spells the types; an unknown letter is shown as it is.
	 */
	public static String getTypeText(char dataType)
	{
		switch (dataType)
		{
			case 'A' : return "CHARACTER"; //$NON-NLS-1$
			case 'S' : return "ZONED"; //$NON-NLS-1$
			case 'P' : return "PACKED"; //$NON-NLS-1$
			case 'B' : return "BINARY"; //$NON-NLS-1$
			case 'F' : return "FLOAT"; //$NON-NLS-1$
			case 'H' : return "HEXADECIMAL"; //$NON-NLS-1$
			case 'L' : return "DATE"; //$NON-NLS-1$
			case 'T' : return "TIME"; //$NON-NLS-1$
			case 'Z' : return "TIMESTAMP"; //$NON-NLS-1$
			case 'G' : return "GRAPHIC"; //$NON-NLS-1$
			case 'J' : return "DBCS-ONLY"; //$NON-NLS-1$
			case 'E' : return "DBCS-EITHER"; //$NON-NLS-1$
			case 'O' : return "DBCS-OPEN"; //$NON-NLS-1$
			default : return String.valueOf(dataType);
		}
	}

	/**
	 * The length of a numeric field as digits and decimal positions (6,2); of any other field its
	 * length.
	 */
	public static String getLengthText(IQSYSFileField field)
	{
		char t = field.getDataType();
		if (t == 'S' || t == 'P' || t == 'B' || t == 'F')
			return field.getDigits() + "," + field.getDecimalPosition(); //$NON-NLS-1$
		return String.valueOf(field.getLength());
	}
}

package com.ibm.etools.iseries.dds.tui.palette;

import com.ibm.etools.iseries.dds.dom.FieldType;
import com.ibm.etools.iseries.dds.dom.dev.ConstantField;
import com.ibm.etools.iseries.dds.dom.dev.DevFactory;
import com.ibm.etools.iseries.dds.dom.dev.DeviceField;
import com.ibm.etools.iseries.dds.tui.adapters.RdAdapterConstant;
import com.ibm.etools.iseries.dds.tui.adapters.RdAdapterNamedField;
import com.ibm.etools.iseries.dds.tui.editor.RdEditor;
import com.ibm.etools.tui.ui.commands.CreateCommand;

import java.util.Properties;

import org.eclipse.gef.commands.Command;

/**
 * The creation factory of the report designer's palette: for the template of a palette entry it
 * makes a new element of the printer file model and the report designer adapter over it.
 */
public class RdModelCreationFactory extends SdModelCreationFactory
{
	public static final String copyright = "(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$

	public RdModelCreationFactory()
	{
		super();
	}

	/**
	 * @return the adapter over a new printer file model of the template; null for a template the
	 *         factory makes nothing of
	 */
	public Object getNewObject(String strTemplate)
	{
		if (strTemplate.equals("RdNamedField")) { //$NON-NLS-1$
			return new RdAdapterNamedField(createPrinterField(FieldType.FT_CHARACTER_LITERAL, 10));
		}
		if (strTemplate.equals("RdTextConstant")) { //$NON-NLS-1$
			ConstantField constant = DevFactory.eINSTANCE.createPrtfConstant();
			initializeTextConstant(constant);
			return new RdAdapterConstant(constant);
		}
		if (strTemplate.equals("RdDateField")) { //$NON-NLS-1$
			return new RdAdapterNamedField(createPrinterField(FieldType.FT_DATE_LITERAL, 10));
		}
		if (strTemplate.equals("RdTimeField")) { //$NON-NLS-1$
			return new RdAdapterNamedField(createPrinterField(FieldType.FT_TIME_LITERAL, 8));
		}
		if (strTemplate.equals("RdTimestampField")) { //$NON-NLS-1$
			return new RdAdapterNamedField(createPrinterField(FieldType.FT_TIMESTAMP_LITERAL, 26));
		}
		return null;
	}

	/**
	 * @return a new named field of the printer file of the type and length, at line 1, position 1
	 */
	protected DeviceField createPrinterField(FieldType type, int iLength)
	{
		DeviceField field = DevFactory.eINSTANCE.createPrtfField();
		initializeField(field, type, iLength);
		return field;
	}

	/**
	 * @return the command that makes the created printer field a reference to the database field
	 *         the properties describe, after creating it
	 */
	public Command getCreationCommandDBRef(CreateCommand createCommand, Properties fieldProperties, RdEditor editor)
	{
		return super.getCreationCommandDBRef(createCommand, fieldProperties, editor);
	}
}

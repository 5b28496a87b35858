package com.ibm.etools.iseries.dds.tui.palette;

import com.ibm.etools.iseries.dds.dom.DdsType;
import com.ibm.etools.iseries.dds.dom.FieldType;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.ParmLeaf;
import com.ibm.etools.iseries.dds.dom.DomFactory;
import com.ibm.etools.iseries.dds.dom.dev.ConditionableKeyword;
import com.ibm.etools.iseries.dds.dom.dev.ConstantField;
import com.ibm.etools.iseries.dds.dom.dev.DevFactory;
import com.ibm.etools.iseries.dds.dom.dev.DspfConstant;
import com.ibm.etools.iseries.dds.dom.dev.DspfRecord;
import com.ibm.etools.iseries.dds.dom.dev.impl.ConditionableKeywordImpl;
import com.ibm.etools.iseries.dds.dom.dev.impl.DspfRecordImpl;
import com.ibm.etools.iseries.dds.dom.dev.impl.HelpSpecificationImpl;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.REFFLD;
import com.ibm.etools.iseries.dds.dom.parmdef.QualifiedFieldName;
import com.ibm.etools.iseries.dds.tui.adapters.SdAdapterRecord;
import com.ibm.etools.iseries.dds.dom.dev.IPositionableField;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.DFT;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.DspkwdFactory;
import com.ibm.etools.iseries.dds.dom.dev.DeviceField;
import com.ibm.etools.iseries.dds.dom.dev.impl.DeviceFieldImpl;
import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapter;
import com.ibm.etools.iseries.dds.tui.adapters.SdAdapterConstant;
import com.ibm.etools.iseries.dds.tui.adapters.SdAdapterHelpSpecification;
import com.ibm.etools.iseries.dds.tui.adapters.SdAdapterNamedField;
import com.ibm.etools.iseries.dds.dom.dev.DspfField;
import com.ibm.etools.iseries.dds.tui.commands.DesignerCommandSettDBRefProperties;
import com.ibm.etools.iseries.dds.tui.editor.SdEditor;
import com.ibm.etools.tui.ui.commands.CreateCommand;
import com.ibm.etools.tui.ui.editors.palette.AbstractTuiModelCreationFactory;

import java.util.Properties;

import org.eclipse.gef.commands.Command;

/**
 * The creation factory of the screen designer's palette: for the template of a palette entry it
 * makes a new element of the display file model, made by the DDS model's factories, and the
 * designer adapter over it.
 */
public class SdModelCreationFactory extends AbstractTuiModelCreationFactory
{
	public static final String copyright = "(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$

	/** The name a new named field gets. */
	public static final String NEW_FIELD_NAME = "FIELD"; //$NON-NLS-1$

	/** The text a new text constant gets. */
	public static final String NEW_CONSTANT_TEXT = "Text"; //$NON-NLS-1$

	/** The message id and message file a new message constant gets. */
	public static final String NEW_MESSAGE_ID = "MSG0001"; //$NON-NLS-1$
	public static final String NEW_MESSAGE_FILE = "MSGF"; //$NON-NLS-1$

	/** The file a new database reference field refers to, and the name of the source itself. */
	public static final String NEW_REFERENCE_FILE = "FILE"; //$NON-NLS-1$
	public static final String SOURCE_REFERENCE = "*SRC"; //$NON-NLS-1$

	/** The names new records get. */
	public static final String NEW_RECORD_NAME = "RECORD"; //$NON-NLS-1$
	public static final String NEW_SUBFILE_NAME = "SFL"; //$NON-NLS-1$
	public static final String NEW_SUBFILE_CONTROL_NAME = "SFLCTL"; //$NON-NLS-1$

	public SdModelCreationFactory()
	{
		super();
	}

	/**
	 * @return the adapter over a new model of the factory's template; null for a template the
	 *         factory makes nothing of
	 */
	public Object getNewObject()
	{
		return getTemplate() == null ? null : getNewObject(getTemplate().toString());
	}

	/**
	 * @return the adapter over a new model of the template; null for a template the factory makes
	 *         nothing of
	 */
	public Object getNewObject(String strTemplate)
	{
		if (strTemplate.equals("SdNamedField")) { //$NON-NLS-1$
			return adapt(createDisplayField(FieldType.FT_CHARACTER_LITERAL, 10));
		}
		if (strTemplate.equals("SdDateField")) { //$NON-NLS-1$
			return adapt(createDisplayField(FieldType.FT_DATE_LITERAL, 10));
		}
		if (strTemplate.equals("SdTimeField")) { //$NON-NLS-1$
			return adapt(createDisplayField(FieldType.FT_TIME_LITERAL, 8));
		}
		if (strTemplate.equals("SdTimestampField")) { //$NON-NLS-1$
			return adapt(createDisplayField(FieldType.FT_TIMESTAMP_LITERAL, 26));
		}
		if (strTemplate.equals("SdTextConstant")) { //$NON-NLS-1$
			DspfConstant constant = DevFactory.eINSTANCE.createDspfConstant();
			initializeTextConstant(constant);
			return new SdAdapterConstant(constant);
		}
		if (strTemplate.equals("SdDateConstant")) { //$NON-NLS-1$
			return createKeywordConstant(KeywordId.DATE_LITERAL);
		}
		if (strTemplate.equals("SdTimeConstant")) { //$NON-NLS-1$
			return createKeywordConstant(KeywordId.TIME_LITERAL);
		}
		if (strTemplate.equals("SdUserConstant")) { //$NON-NLS-1$
			return createKeywordConstant(KeywordId.USER_LITERAL);
		}
		if (strTemplate.equals("SdSystemNameConstant")) { //$NON-NLS-1$
			return createKeywordConstant(KeywordId.SYSNAME_LITERAL);
		}
		if (strTemplate.equals("SdMessageConstant")) { //$NON-NLS-1$
			// MSGCON(length message-id message-file), here a message of 10 characters.
			SdAdapterConstant adapter = createKeywordConstant(KeywordId.MSGCON_LITERAL);
			ConditionableKeyword msgcon = ((ConstantField) adapter.getModel()).getDefiningKeyword();
			for (String strValue : new String[] { "10", NEW_MESSAGE_ID, NEW_MESSAGE_FILE }) { //$NON-NLS-1$
				ParmLeaf parm = DomFactory.eINSTANCE.createParmLeaf();
				parm.setValue(strValue);
				msgcon.getParms().add(parm);
			}
			return adapter;
		}
		if (strTemplate.equals("SdDatabaseReferenceField")) { //$NON-NLS-1$
			// REFFLD(FIELD FILE): the field takes its attributes from a database file's field.
			DspfField field = createReferenceField();
			((REFFLD) field.getKeywordContainer().findKeyword(KeywordId.REFFLD_LITERAL)).setDatabaseFileName(DomFactory.eINSTANCE.createObjectName(null, NEW_REFERENCE_FILE));
			return adapt(field);
		}
		if (strTemplate.equals("SdSourceReferenceField")) { //$NON-NLS-1$
			// REFFLD(FIELD *SRC): the field takes its attributes from a field of the same source.
			DspfField field = createReferenceField();
			((REFFLD) field.getKeywordContainer().findKeyword(KeywordId.REFFLD_LITERAL)).setDatabaseFileName(DomFactory.eINSTANCE.createObjectName(null, SOURCE_REFERENCE));
			return adapt(field);
		}
		if (strTemplate.equals("SdStandardRecord")) { //$NON-NLS-1$
			return new SdAdapterRecord(createRecord(NEW_RECORD_NAME));
		}
		if (strTemplate.equals("SdSubfileRecord")) { //$NON-NLS-1$
			DspfRecord record = createRecord(NEW_SUBFILE_NAME);
			record.getKeywordContainer().createKeyword(KeywordId.SFL_LITERAL, DdsType.DSPF_LITERAL);
			return new SdAdapterRecord(record);
		}
		if (strTemplate.equals("SdSubfileControlRecord")) { //$NON-NLS-1$
			// SFLCTL(subfile) with the subfile's size and page: 10 records, 5 shown at a time.
			DspfRecord record = createRecord(NEW_SUBFILE_CONTROL_NAME);
			addKeyword(record, KeywordId.SFLCTL_LITERAL, NEW_SUBFILE_NAME);
			addKeyword(record, KeywordId.SFLSIZ_LITERAL, "10"); //$NON-NLS-1$
			addKeyword(record, KeywordId.SFLPAG_LITERAL, "5"); //$NON-NLS-1$
			return new SdAdapterRecord(record);
		}
		if (strTemplate.equals("SdHelpSpecification")) { //$NON-NLS-1$
			return new SdAdapterHelpSpecification(new HelpSpecificationImpl());
		}
		if (strTemplate.equals("SdContinuedField")) { //$NON-NLS-1$
			// A continued field of 20 positions shown on lines of 10 (CNTFLD).
			DspfField field = createDisplayField(FieldType.FT_CHARACTER_LITERAL, 20);
			addKeyword(field, KeywordId.CNTFLD_LITERAL, DdsType.DSPF_LITERAL, "10"); //$NON-NLS-1$
			return adapt(field);
		}
		return null;
	}

	/**
	 * @return the adapter over a new constant at line 1, position 1, that the keyword defines,
	 *         e.g. DATE for the current date
	 */
	protected SdAdapterConstant createKeywordConstant(KeywordId id)
	{
		DspfConstant constant = DevFactory.eINSTANCE.createDspfConstant();
		ConditionableKeyword keyword = new ConditionableKeywordImpl(id, DdsType.DSPF_LITERAL) {
			// the defining keyword of the constant
		};
		constant.getKeywordContainer().getKeywords().add(keyword);
		constant.setDefiningKeyword(keyword);
		if (constant instanceof IPositionableField) {
			((IPositionableField) constant).setPosition(1, 1);
		}
		return new SdAdapterConstant(constant);
	}

	/**
	 * @return a new named field at line 1, position 1, whose REFFLD keyword names the field
	 *         FIELD; the caller names where it is found
	 */
	protected DspfField createReferenceField()
	{
		DspfField field = DevFactory.eINSTANCE.createDspfField();
		field.setName(NEW_FIELD_NAME);
		if (field instanceof IPositionableField) {
			((IPositionableField) field).setPosition(1, 1);
		}
		REFFLD refFld = (REFFLD) field.getKeywordContainer().createKeyword(KeywordId.REFFLD_LITERAL, DdsType.DSPF_LITERAL);
		refFld.setFieldName(new QualifiedFieldName(null, NEW_FIELD_NAME));
		return field;
	}

	/**
	 * @return a new record of the display file with the name
	 */
	protected DspfRecord createRecord(String strName)
	{
		DspfRecord record = DevFactory.eINSTANCE.createDspfRecord();
		if (record instanceof DspfRecordImpl) {
			((DspfRecordImpl) record).setName(strName);
		}
		return record;
	}

	/**
	 * Add a display file keyword with a value parameter to the record.
	 */
	protected Keyword addKeyword(DspfRecord record, KeywordId id, String strValue)
	{
		Keyword keyword = record.getKeywordContainer().createKeyword(id, DdsType.DSPF_LITERAL);
		ParmLeaf parm = DomFactory.eINSTANCE.createParmLeaf();
		parm.setValue(strValue);
		keyword.getParms().add(parm);
		return keyword;
	}

	/**
	 * @return a new named field of the display file of the type and length, at line 1, position 1
	 */
	protected DspfField createDisplayField(FieldType type, int iLength)
	{
		DspfField field = DevFactory.eINSTANCE.createDspfField();
		initializeField(field, type, iLength);
		return field;
	}

	/**
	 * Give a new field its name, type and length, and place it at line 1, position 1.
	 */
	protected void initializeField(DeviceField field, FieldType type, int iLength)
	{
		field.setName(NEW_FIELD_NAME);
		if (field instanceof DeviceFieldImpl) {
			((DeviceFieldImpl) field).setType(type);
		}
		if (field instanceof IPositionableField) {
			((IPositionableField) field).setPosition(1, 1);
		}
		field.setDataLength(Integer.toString(iLength));
	}

	/**
	 * Make a new constant a text constant, DFT('Text'), at line 1, position 1.
	 */
	protected void initializeTextConstant(ConstantField constant)
	{
		DFT dft = DspkwdFactory.eINSTANCE.createDFT();
		constant.getKeywordContainer().getKeywords().add(dft);
		dft.setText(NEW_CONSTANT_TEXT);
		constant.setDefiningKeyword(dft);
		if (constant instanceof IPositionableField) {
			((IPositionableField) constant).setPosition(1, 1);
		}
	}

	/**
	 * Add a keyword with a value parameter to the statement.
	 */
	protected Keyword addKeyword(DeviceField field, KeywordId id, DdsType ddsType, String strValue)
	{
		Keyword keyword = field.getKeywordContainer().createKeyword(id, ddsType);
		ParmLeaf parm = DomFactory.eINSTANCE.createParmLeaf();
		parm.setValue(strValue);
		keyword.getParms().add(parm);
		return keyword;
	}

	/**
	 * @return the designer adapter over the display file field
	 */
	protected DesignerAdapter adapt(DspfField field)
	{
		return new SdAdapterNamedField(field);
	}

	/**
	 * @return the command that makes the created field a reference to the database field the
	 *         properties describe (dropped from the field table), after creating it; the create
	 *         command alone without properties
	 */
	public Command getCreationCommandDBRef(CreateCommand createCommand, Properties fieldProperties, SdEditor editor)
	{
		if (fieldProperties == null || createCommand.getChild() == null) {
			return createCommand;
		}
		String strName = fieldProperties.getProperty("name"); //$NON-NLS-1$
		if (strName != null && strName.length() > 0) {
			createCommand.getChild().setName(strName);
		}
		return createCommand.chain(new DesignerCommandSettDBRefProperties(createCommand.getChild(), fieldProperties, editor));
	}
}

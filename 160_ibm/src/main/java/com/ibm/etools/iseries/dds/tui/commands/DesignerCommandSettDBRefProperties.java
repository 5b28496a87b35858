package com.ibm.etools.iseries.dds.tui.commands;

import com.ibm.etools.iseries.dds.dom.DBReference;
import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.DomFactory;
import com.ibm.etools.iseries.dds.dom.NamedField;
import com.ibm.etools.iseries.dds.dom.ObjectName;
import com.ibm.etools.iseries.dds.dom.Reference;
import com.ibm.etools.iseries.dds.dom.SourceFileInfo;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.DspkwdFactory;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.REFFLD;
import com.ibm.etools.iseries.dds.dom.parmdef.QualifiedFieldName;
import com.ibm.etools.iseries.dds.dom.ref.IResolveAction;
import com.ibm.etools.iseries.dds.dom.ref.ReferenceListener;
import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapterField;
import com.ibm.etools.iseries.dds.tui.editor.SdEditor;
import com.ibm.etools.iseries.dds.tui.nls.Messages;
import com.ibm.etools.iseries.edit.ISeriesEditorUtilities;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.tui.models.ITuiElement;

import java.util.Properties;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * Makes the field a database reference field: a REFFLD keyword naming the given
 *   library, file, record and field is added, and the reference is then resolved.
 */
public class DesignerCommandSettDBRefProperties
	extends Command
{
	public static final String copyright = "(c) Copyright Example Vendor 2005, 2009.";

	protected NamedField _field = null;
	protected String _strColumnHeading = null;
	protected String _strConnection = null;
	protected String _strDecimalPosition = null;
	protected String _strDigits = null;
	protected String _strFile = null;
	protected String _strLength = null;
	protected String _strLibrary = null;
	protected String _strName = null;
	protected String _strRecord = null;
	protected String _strText = null;
	protected String _strType = null;

	protected SdEditor _editor = null;
	protected boolean _canExecute = true;

	public DesignerCommandSettDBRefProperties(ITuiElement element, Properties properties, SdEditor editor)
	{
		super("SetDatabaseReferenceProperties");

		// Only field adapters are handled. For any other element the command stays disabled and no
		// properties are read, so every string field stays null.
		_canExecute = element instanceof DesignerAdapterField;

		if (_canExecute)
		{
			_field = (NamedField)((DesignerAdapterField)element).getModel();
			_editor = editor;

			// Load properties.
			_strColumnHeading = properties.getProperty("columnHeading");
			_strConnection = properties.getProperty("connection");
			_strDecimalPosition = properties.getProperty("decpos");
			_strDigits = properties.getProperty("digits");
			_strFile = properties.getProperty("file");
			_strLength = properties.getProperty("length");
			_strLibrary = properties.getProperty("library");
			_strName = properties.getProperty("name");
			_strRecord = properties.getProperty("record");
			_strText = properties.getProperty("text");
			_strType = properties.getProperty("type");
		}
	}

	public boolean canExecute()
	{
		return _canExecute;
	}

	public boolean canUndo()
	{
		return true;
	}
	
	/**
	 * Connect to the as/400.
	 * @param bOpenDialog <i>true</i> if the Connection dialog should be opened to query
	 * 		  for an as/400 connection; otherwise, <i>false</i>
	 * @return the connection that allows for system API communication; otherwise, <i>null</i>
	 */
	protected IBMiConnection connect(boolean bOpenDialog)
	{
		// An existing editor connection is used as is. The host lookup below runs only when the
		// editor has none.
		IBMiConnection connection = _editor.getISeriesConnection(false);
		if (connection == null)
		{
			connection = ISeriesEditorUtilities.getHostConnectionForLocalFile(bOpenDialog);

			if (connection != null)
			{
				// Need to update the files state.
				DdsModel ddsModel = _field.getModel();
				// A newly found connection is stored on the model's source file info, when there
				// is one, and on the editor, so the next call finds it on the editor.
				SourceFileInfo fileInfo = ddsModel.getSourceFileInfo();
				if (fileInfo != null)
					fileInfo.setConnection(connection);

				_editor.setISeriesConnection(connection);
			}
		}

		return connection;
	}

	public void execute()
	{
		// First create the underlying keyword.
		REFFLD refFld = DspkwdFactory.eINSTANCE.createREFFLD();
		QualifiedFieldName fieldName = new QualifiedFieldName(_strRecord, _strName);
		refFld.setFieldName(fieldName);
		ObjectName objectName = DomFactory.eINSTANCE.createObjectName(_strLibrary, _strFile);
		refFld.setDatabaseFileName(objectName);
		// Property values go into the keyword unchecked, so a missing property reaches the REFFLD
		// as null.
		_field.getKeywordContainer().getKeywords().add(refFld);
		_field.setDataLength(null);

		// Time to resolve the reference.
		DBReference dbReference = DomFactory.eINSTANCE.createDBReference(_field, refFld, null);
		_field.setReference(dbReference);  // Wire reference up to new field.

		// Try to resolve the database reference.
		try
		{
			// The returned connection is not checked. With no connection, resolve is still issued,
			// and any exception ends in the catch below.
			connect(true);

			// Add a reference listener.
			ReferenceListener.addReferenceListener(dbReference, new IResolveAction()
			{
				public void referenceResolved(Reference ref)
				{
				}

				public void referenceNotResolved(Reference ref)
				{
					// Display.getCurrent() is null off the UI thread. When no shell is active, the
					// message is skipped silently.
					Shell shell = Display.getCurrent().getActiveShell();
					if (shell != null)
					{
						MessageBox messageBox = new MessageBox(shell, SWT.OK);
						messageBox.setMessage(Messages.NL_Unable_to_resolve_referenceXperiodX);
						messageBox.open();
					}
				}
			});

			// Issue resolve against the referenced item.
			dbReference.resolve(_editor.getModel(), null);
		}
		catch (Exception e)
		{
			// Ignored.
		}
	}
}

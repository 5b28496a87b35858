/*
 * Shows a resizable dialog where the user types a character encoding for export, prefilled from
 * the dialog settings or with UTF-8. Every edit is checked against the charsets the Java runtime
 * supports. While the name is empty or unsupported, OK is disabled, and an unsupported name also
 * shows an error. On OK the text is checked once more, a SonarQube exporter is registered under
 * "CCSONARQUBE", and the accepted encoding is written back to the settings under "exportencoding"
 * so the next dialog starts with it.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.dialog;

import com.ibm.debug.pdt.codecoverage.core.results.CCMessageUtilities;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExporterFactory;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.sonar.CCSonarQubeExporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.sonar.CCSonarQubeExporterSettings;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.IResultViewConstants;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.util.CCTitleAreaDialog;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class ExportEncodingDialog extends CCTitleAreaDialog implements IResultViewConstants
{
	/**
	 * Column count of both grids: the outer container and the inner row that holds the label and
	 * the text field.
	 */
	private static final int			COL_COUNT						= 2;

	private Text						fEncodingText;
	/**
	 * Settings object passed in by the caller; it is read when the field is built and written on
	 * OK, so the caller sees the chosen encoding in it afterwards.
	 */
	private IDialogSettings 			fDSettings;
	public ExportEncodingDialog(Shell parentShell, IDialogSettings setting)
	{
		super(parentShell);
		fDSettings = setting;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.TitleAreaDialog#create()
	 */
	public void create() 
	{
		// Must run first, because the title area widgets that setTitle and setMessage write to
		// exist only after it.
		super.create();
		this.setTitle(Labels.ENCODING_DIALOG_TITLE);
		this.setMessage(Labels.ENCODING_DIALOG_INFO);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.TitleAreaDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) 
	{		
		getShell().setText(Labels.ENCODING_DIALOG_TITLE);
		
		//Layout
		Composite composite = (Composite)super.createDialogArea(parent);
		Composite container = new Composite(composite, SWT.NONE);
		GridLayoutFactory.swtDefaults().numColumns(COL_COUNT).applyTo(container);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(container);
		
		createEncodingArea(container);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), "com.ibm.debug.pdt.codecoverage.ui.view.export_encoding_dialog");
		return composite;
	}

	private void createEncodingArea(Composite container)
	{
		Composite encodingContainer = new Composite(container, SWT.NONE);
		
		GridLayoutFactory.swtDefaults().numColumns(COL_COUNT).applyTo(encodingContainer);		
		// The inner row spans both columns of the outer grid, so the text field can stretch across
		// the full dialog width.
		GridDataFactory.fillDefaults().grab(true, false).span(COL_COUNT, 0).applyTo(encodingContainer);
		
		Label label = new Label(encodingContainer, SWT.NONE);
		label.setText(Labels.ENCODING);

		fEncodingText = new Text(encodingContainer, SWT.BORDER); 
		fEncodingText.setToolTipText(Labels.ENCODING_TOOLTIP);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(fEncodingText);
		
		//DialogSetting
		String encoding = fDSettings.get("exportencoding"); //$NON-NLS-1$
		// A stored non-empty value wins; a null or empty value falls back to UTF-8.
		if(encoding != null && !encoding.isEmpty()) fEncodingText.setText(encoding);
		else 
		{  		
			fEncodingText.setText("UTF-8"); //$NON-NLS-1$
		}	
		
		// The listener is added after the initial setText, so the prefilled value is not checked
		// until the user edits it or presses OK.
		fEncodingText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validateExportEncoding(fEncodingText.getText());
			}										
		});		
	}
	
	protected void okPressed()
	{
		String encoding = fEncodingText.getText();
		// Checks again because the value may never have been edited and so never checked; on
		// failure the dialog stays open.
		if(!validateExportEncoding(encoding)) return;
		
		CCExporterFactory factory = CCExporterFactory.getInstance();
		ICCExporter newExporter = new CCSonarQubeExporter();
		factory.registerExporter(newExporter, "CCSONARQUBE"); //$NON-NLS-1$
		
		CCSonarQubeExporterSettings settings = new CCSonarQubeExporterSettings();
		settings.setExportEncoding(encoding);
		// Stored only after the check passes, so the settings never receive an empty or
		// unsupported name.
		fDSettings.put("exportencoding", encoding); //$NON-NLS-1$
		super.okPressed();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#isResizable()
	 */
	protected boolean isResizable() 
	{
		return true;
	}
		
	private void clearErrorMessage()
	{
		setErrorMessage(null);
		// Each check starts from here, so an earlier error does not linger once the text changes.
		setMessage(Labels.ENCODING_DIALOG_INFO);
		enableButtons(true);
	}
	
	private void enableButtons(boolean enabled)
	{
		Button okButton = getButton(IDialogConstants.OK_ID);
		// getButton returns null while the button bar is not yet created, and the check keeps an
		// early call from failing.
		if (okButton != null)
		{
			okButton.setEnabled(enabled);
		}
	}
	
	private boolean validateExportEncoding(String encoding)
	{
		clearErrorMessage();
		
		// An empty field disables OK without an error message, and the info text set by
		// clearErrorMessage stays shown.
		if (encoding == null || encoding.isEmpty())
		{
			enableButtons(false);
			return false;
		}
		else if (!isSupportedCharset(encoding))
		{
			// Binds the typed name into the message's placeholder, so entering FOO puts FOO into
			// the shown error.
			setErrorMessage(NLS.bind(CCMessageUtilities.getMessage("ACRRDG7280E"), encoding));
			enableButtons(false);
			return false;
		}
		
		return true;
	}
	
	static boolean isSupportedCharset(String encoding)
	{
		try
		{
			// Charset.isSupported returns false for a legal but unknown name and throws
			// IllegalCharsetNameException for a malformed one such as "UTF 8" with a space; both
			// end as false here. Null never reaches this call from validateExportEncoding.
			return Charset.isSupported(encoding);
		}
		catch (IllegalCharsetNameException e)
		{
			return false;
		}
	}
}

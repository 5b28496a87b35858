/*
 * Builds a property form page that edits debug settings for a category instance and shows a live
 * JCL preview. createContent lays out sections for source lookup, debug options, advanced tracing
 * and Language Environment options, and connection settings, then loads stored values through
 * initializeValues. Widget listeners route edits through updateForm or fieldUpdated, which mark
 * the form dirty, refresh error messages and write the fields back through handleFieldsUpdated.
 * Each write ends in refreshPreview, which only generates JCL once setHost has matched a z/OS
 * system image by name. The fInitializing flag keeps setup from marking the form dirty or writing
 * values back.
 */
package com.ibm.ftt.debug.ui.properties;

import com.ibm.ftt.debug.ui.Activator;
import com.ibm.ftt.debug.ui.Labels;
import com.ibm.ftt.debug.ui.composites.ConnectionSettingsComposite;
import com.ibm.ftt.debug.ui.composites.DebugOptionsComposite;
import com.ibm.ftt.debug.ui.composites.IConnectionSettingsCompositeListener;
import com.ibm.ftt.debug.ui.composites.IDebugOptionsCompositeListener;
import com.ibm.ftt.debug.ui.composites.IFieldUpdateNotifier;
import com.ibm.ftt.debug.ui.composites.ISourceLookupCompositeListener;
import com.ibm.ftt.debug.ui.composites.SourceLookupComposite;
import com.ibm.ftt.debug.ui.util.DebugJCLGenerationUtils;
import com.ibm.ftt.resources.core.physicalfactory.PhysicalSystemRegistryFactory;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;
import com.ibm.ftt.ui.properties.formpages.core.FormPageContent;
import com.ibm.ftt.ui.properties.formpages.lpex.LpexSourceViewerWidget;
import com.ibm.ftt.ui.propertypages.PropertyPagesResources;

import java.io.BufferedWriter;
import java.io.CharArrayWriter;
import java.io.IOException;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class DebugFormPage extends FormPageContent implements ISourceLookupCompositeListener, IFieldUpdateNotifier{

	private ConnectionSettingsComposite fConnectionComposite;
	private DebugOptionsComposite fDebugOptionsComposite;
	/**
	 * Second DebugOptionsComposite; this page reads only its trace setting and its error state.
	 */
	private DebugOptionsComposite fTracingComposite;
	/**
	 * Supplies the Language Environment, commands data set and preference data set strings that
	 * are stored and passed to JCL generation; it is the only DebugOptionsComposite given this
	 * page as its field update notifier.
	 */
	private DebugOptionsComposite fAdvComposite;

	/**
	 * Routes every change in the connection settings composite to updateForm(false), so only the
	 * connection composite's error message is refreshed before values are saved.
	 */
	class ConnectionsListener implements IConnectionSettingsCompositeListener {

		@Override
		public void widgetDefaultSelected(SelectionEvent arg0) {
			updateForm(false);
		}

		@Override
		public void widgetSelected(SelectionEvent arg0) {
			updateForm(false);			
		}

		@Override
		public void modifyText(ModifyEvent arg0) {
			updateForm(false);
		}
		
	}
	/**
	 * True while initializeValues runs, so callbacks during setup neither mark the form dirty nor
	 * write values back.
	 */
	private boolean fInitializing = false;
	private SourceLookupComposite fSourceLookupComposite;
	private LpexSourceViewerWidget fLpex;
	/**
	 * System image matched by setHost; it stays null until then, and refreshPreview does nothing
	 * while it is null.
	 */
	private IZOSSystemImage fConnection;
	
	/**
	 * Clears old messages on the control before showing a new error; a null errorText only clears,
	 * and a null control shows the message without attaching it to a widget.
	 */
	protected void displayError(IManagedForm managedForm, Control control, String errorText) {
		if (control != null) {
			messageHelper.clearMessages(control);
		}
		if (errorText!= null) {
			if(control == null) {
				messageHelper.displayErrorMessage(errorText);
			} else {
				messageHelper.displayErrorMessage(errorText, control);
			}
		}
	}
	
	/**
	 * The flag picks which composites to check: true refreshes errors for the debug, tracing and
	 * advanced composites, false only for the connection composite.
	 */
	public void updateForm(boolean debugOptions){
		if (!fInitializing) {
			managedForm.dirtyStateChanged();
			if (debugOptions) {
				displayError(managedForm, fDebugOptionsComposite.getErrorControl(), fDebugOptionsComposite.getErrorText());
				displayError(managedForm, fTracingComposite.getErrorControl(), fTracingComposite.getErrorText());
				
				// Passing null text only clears the reset control's messages before the current
				// advanced error is shown.
				displayError(managedForm, fAdvComposite.getErrorResetControl(), null);
				displayError(managedForm, fAdvComposite.getErrorControl(), fAdvComposite.getErrorText());
			} else {
				displayError(managedForm, fConnectionComposite.getErrorControl(), fConnectionComposite.getErrorText());
			}
			handleFieldsUpdated();
		}
	}
	
	@Override
	public void createContent(Composite parent) {
		GridLayoutFactory.fillDefaults().applyTo(parent);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(parent);
		FormToolkit toolkit = managedForm.getToolkit();
		
		Composite main = toolkit.createComposite(parent);
		GridLayoutFactory.fillDefaults().applyTo(main);
		GridDataFactory.fillDefaults().applyTo(main);
		
		final Section sessionOptions = toolkit.createSection(parent, Section.EXPANDED | Section.TWISTIE | Section.TITLE_BAR);
		sessionOptions.setText(Labels.SESSION_OPTIONS);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(sessionOptions);
		
		final Composite sClient = toolkit.createComposite(sessionOptions);
		GridLayoutFactory.fillDefaults().applyTo(sClient);
		sessionOptions.setClient(sClient);
		
		// This page is the listener, so changes to the lookup list arrive in
		// sourceLookupListChanged.
		fSourceLookupComposite = new SourceLookupComposite(this, sClient, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(fSourceLookupComposite);
		
		final Section debugOptions = toolkit.createSection(parent, Section.EXPANDED | Section.TWISTIE | Section.TITLE_BAR);
		debugOptions.setText(PropertyPagesResources.DebugFormPage_1);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(debugOptions);
		
		final Composite dClient = toolkit.createComposite(debugOptions);
		GridLayoutFactory.fillDefaults().applyTo(dClient);
		debugOptions.setClient(dClient);
		
		// Shares fListener with the tracing and advanced composites, so edits in any of the three
		// call updateForm(true).
		fDebugOptionsComposite = new DebugOptionsComposite(dClient, fListener, false, false, false, false, false, true);
		
		// Without Section.EXPANDED this section starts collapsed; it holds the tracing and
		// advanced composites plus a nested connection section.
		final Section advanced = toolkit.createSection(parent, Section.TWISTIE | Section.TITLE_BAR);
		advanced.setText(Labels.ADVANCED);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(advanced);
		
		final Composite advancedclient = toolkit.createComposite(advanced);
		GridLayoutFactory.fillDefaults().applyTo(advancedclient);
		advanced.setClient(advancedclient);
		
		fTracingComposite = new DebugOptionsComposite(advancedclient, fListener, false, false, false, false, false, false);
		fAdvComposite = new DebugOptionsComposite(advancedclient, fListener, true, false, true, false, true, false);
		
		final Section connection = toolkit.createSection(advancedclient, Section.TWISTIE | Section.TITLE_BAR);
		connection.setText(PropertyPagesResources.DebugFormPage_0);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(connection);
		
		final Composite client = toolkit.createComposite(connection);
		GridLayoutFactory.fillDefaults().applyTo(client);
		connection.setClient(client);
		
		// Gets its own ConnectionsListener, so its edits call updateForm(false) rather than
		// updateForm(true).
		fConnectionComposite = new ConnectionSettingsComposite(client, new ConnectionsListener(), false);
		
		final Section preview = toolkit.createSection(parent, Section.EXPANDED | Section.TITLE_BAR);
		preview.setText(Labels.JCL_PREVIEW);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(preview);
		
		Composite previewClient = toolkit.createComposite(preview);
		GridLayoutFactory.fillDefaults().applyTo(previewClient);
		preview.setClient(previewClient);
		
		GridDataFactory.fillDefaults().grab(true, false).applyTo(previewClient);
		
		
		// JCL preview viewer; refreshPreview makes it writable only while replacing its text.
		fLpex = new LpexSourceViewerWidget(previewClient, "jcl", 10, 1); //$NON-NLS-1$
		
		// Values can only be loaded after every composite exists, since initializeValues touches
		// each of them; handleFieldsUpdated then stores them and fills the preview.
		initializeValues();
		handleFieldsUpdated();
	}	
	
	protected void initializeValues() {
		fInitializing = true;
		
		// Fixed to false; handleFieldsUpdated likewise stores DEBUG_USE_INTEGRATED_DEBUGGER as
		// false.
		boolean isIntegratedDebugger = false;
		
		String connection = instanceHelper.getValue("DEBUG_CONNECTION_OPTIONS");
		fConnectionComposite.setInitialValues(isIntegratedDebugger, null, 
				connection);
		
		fDebugOptionsComposite.setInitialValues(isIntegratedDebugger, "TEST", 
				instanceHelper.getValue("DEBUG_TEST_LEVEL"), instanceHelper.getValue("DEBUG_TEST_PROMPT"), null,
				null, null, null, null);
		
		String trace = instanceHelper.getValue("DEBUG_PROBE_TRACE");
		// The stored trace value is passed on only when it reads "true" in any letter case; any
		// other value, or none, passes null.
		fTracingComposite.setInitialValues(isIntegratedDebugger, "TEST", 
				null, null, null, trace != null &&  trace.equalsIgnoreCase(Boolean.TRUE.toString()) ? trace : null,
				null, null, null);
		
		String debugLEOptions = instanceHelper.getValue("DEBUG_LE_OPTIONS");
		// Up to three split parts are passed on, each trimmed, in the order handleFieldsUpdated
		// joins LE options, commands data set and preference data set; if the split yields nothing
		// the raw string is used as the LE options.
		final String [] updatedOptions = DebugJCLGenerationUtils.splitLEOptions(debugLEOptions);
		fAdvComposite.setInitialValues(isIntegratedDebugger, "TEST", 
				null, null, updatedOptions.length > 0 ? updatedOptions[0].trim() : debugLEOptions, null,
				updatedOptions.length > 1 ? updatedOptions[1].trim() : null, updatedOptions.length > 2 ? updatedOptions[2].trim() : null, null, null, this);

		String traceFile = instanceHelper.getValue("DEBUG_PROBE_TRACE_FILE");
		// The source lookup list is loaded only when stored with the "V14.0:" prefix that
		// handleFieldsUpdated writes, and the prefix is stripped first; a value without it is not
		// loaded.
		if (traceFile != null && traceFile.startsWith("V14.0:")) {
			traceFile = traceFile.substring("V14.0:".length());
			fSourceLookupComposite.setInitialValues(traceFile);
		}
		
		fInitializing = false;
	}
	
	/**
	 * Writes every field back into the instance and then refreshes the preview; during
	 * initialization only the preview refresh runs.
	 */
	protected void handleFieldsUpdated() {
		if(!fInitializing) {

			instanceHelper.setBooleanValue("DEBUG_USE_INTEGRATED_DEBUGGER", false);
			instanceHelper.setValue("DEBUG_CONNECTION_OPTIONS", fConnectionComposite.getConnectionString());
			instanceHelper.setValue("DEBUG_TEST_LEVEL", fDebugOptionsComposite.getTestLevel());
			instanceHelper.setValue("DEBUG_TEST_PROMPT", fDebugOptionsComposite.getPrompt());
			
			instanceHelper.setBooleanValue("DEBUG_PROBE_TRACE", fTracingComposite.isTrace());
			instanceHelper.setValue("DEBUG_PROBE_TRACE_FILE", "V14.0:"+fSourceLookupComposite.getListString());
			// With LE options "A", commands "B" and preference "C" the stored value is "V14.0:A
			// V14.0:B V14.0:C", which initializeValues later splits into those three parts.
			instanceHelper.setValue("DEBUG_LE_OPTIONS", "V14.0:" + 
					fAdvComposite.getLanguageEnvironmentString() + " V14.0:" + fAdvComposite.getCommandsDatasetString() + " V14.0:" + fAdvComposite.getPreferenceDatasetString());

		}
		refreshPreview();	
	}
	
	/**
	 * Builds the preview from the current widget values, not from the stored instance values.
	 */
	private void refreshPreview(){
		if (fConnection != null) {
			// Connects on demand before the debug manager check and test parameter generation
			// below.
			if (!fConnection.isConnected()) {
				try {
					fConnection.connect();
				} catch (Exception e) {
				}
			}
			
			// Generated JCL collects in memory and is read back as one string once the writer has
			// been flushed.
			final CharArrayWriter cWriter = new CharArrayWriter();
			BufferedWriter writer = new BufferedWriter(cWriter);
			try {
				
				boolean dbmActive = DebugJCLGenerationUtils.isDebugManagerReady(fConnection.getName());
				String testOptions = DebugJCLGenerationUtils.getTestParm(dbmActive, fConnection, fDebugOptionsComposite.isIntegratedDebugger(), false, false, false, 
						fAdvComposite.getCommandsDatasetString(), fDebugOptionsComposite.getTestLevel(), fDebugOptionsComposite.getPrompt(), 
						fConnectionComposite.getConnectionString(), fAdvComposite.getPreferenceDatasetString(), null);

				final String debugLEOptions = fAdvComposite.getLanguageEnvironmentString().trim();
				final String ccoptions = "";
				// DD and CEEOPTS text are requested for the non-integrated case, the inverse of
				// the debug options composite's flag.
				final String sourceLookupDD = fSourceLookupComposite.getDDString(!fDebugOptionsComposite.isIntegratedDebugger());
				final String sourceLookupEnv = fSourceLookupComposite.getCEEOPTSString(!fDebugOptionsComposite.isIntegratedDebugger());
				DebugJCLGenerationUtils.writeAdditionalDebugOptions(testOptions, debugLEOptions, null, ccoptions, 
						sourceLookupDD, sourceLookupEnv, writer);
				
				writer.flush();
			} catch (IOException e) {
				Activator.log(e);
			} finally{
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
			// The viewer stays read-only for the user; it is unlocked just long enough to replace
			// the text and lay out its window, then locked again.
			fLpex.getViewer().getActiveLpexView().doCommand("set readonly off");
			fLpex.setText(cWriter.toString());
			fLpex.getViewer().getActiveLpexWindow().getParent().layout(true);
			fLpex.getViewer().getActiveLpexView().doCommand("set readonly on");
	
			fLpex.getViewer().getActiveLpexView().doCommand("screenShow view");
		}
	}
	
	/**
	 * Points each composite at the named host, then searches the registry's systems for a z/OS
	 * image with exactly that name; the first match becomes fConnection and fills the preview. If
	 * none matches, fConnection keeps its previous value.
	 */
	public void setHost(final String host){
		fDebugOptionsComposite.setSystemFilter(host);
		fAdvComposite.setSystemFilter(host);
		fConnectionComposite.setConnection(host, true);
		fSourceLookupComposite.setConnection(host);
		
		Object [] systems = PhysicalSystemRegistryFactory.getSingleton().getSystems(2);
		for (Object system : systems) {
			if (( system instanceof IZOSSystemImage) && ((IZOSSystemImage) system).getName().equals(host)) {
				fConnection = ((IZOSSystemImage)system);
				refreshPreview();
				break;
			}
		}
		
	}

	@Override
	public void sourceLookupListChanged() {
		updateForm(false);
	}
	
	@Override
	public boolean validate(Text dataset){
		getMessageHelper().clearMessages(dataset);	
		
		return getValidator().validateDataSetsExist(fConnection.getName(), dataset);
	}
	
	/**
	 * Shared listener for the three DebugOptionsComposite instances; every change calls
	 * updateForm(true).
	 */
	private final IDebugOptionsCompositeListener fListener = new IDebugOptionsCompositeListener() {

		@Override
		public void widgetDefaultSelected(SelectionEvent arg0) {
			updateForm(true);
		}

		@Override
		public void widgetSelected(SelectionEvent arg0) {
			updateForm(true);
		}

		@Override
		public void modifyText(ModifyEvent arg0) {
			updateForm(true);
		}
		
	};

	@Override
	public void fieldUpdated() {
		managedForm.dirtyStateChanged();
		displayError(managedForm, fAdvComposite.getErrorResetControl(), null);
		displayError(managedForm, fAdvComposite.getErrorControl(), fAdvComposite.getErrorText());
		handleFieldsUpdated();
	}
}

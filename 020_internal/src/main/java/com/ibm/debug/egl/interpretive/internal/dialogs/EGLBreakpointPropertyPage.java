/*
 * Property page that shows and edits an EGL breakpoint's enabled state and, for conditional
 * breakpoints, its condition text. createContents calls init first, because every later builder
 * and validate read the breakpoint and the list of existing global conditions that init sets. Line
 * breakpoints also get resource and line labels. Conditional breakpoints get a source viewer, plus
 * a checkbox when they are not global, and validate keeps the page valid only while the required
 * condition is non-blank and unused. performOk writes the widget values back to the breakpoint
 * inside one workspace operation.
 */
package com.ibm.debug.egl.interpretive.internal.dialogs;

import com.ibm.debug.egl.common.core.EGLBreakpoint;
import com.ibm.debug.egl.common.core.EGLConditionalBreakpoint;
import com.ibm.debug.egl.common.core.EGLGlobalBreakpoint;
import com.ibm.debug.egl.common.core.EGLLineBreakpoint;
import com.ibm.debug.egl.interpretive.internal.actions.AddGlobalBreakpointAction;
import com.ibm.debug.egl.interpretive.internal.core.EGLIntMessages;
import com.ibm.debug.egl.interpretive.internal.core.EGLIntUtils;
import com.ibm.debug.egl.interpretive.internal.core.IEGLIntHelpIDConstants;
import com.ibm.etools.egl.internal.editor.EGLSourceViewer;
import com.ibm.etools.egl.internal.editor.EGLSourceViewerConfiguration;
import com.ibm.etools.egl.internal.editor.EGLTextTools;
import com.ibm.etools.egl.internal.ui.EGLUIPlugin;

import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.internal.ui.SWTFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextListener;
import org.eclipse.jface.text.TextEvent;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;
import org.eclipse.ui.texteditor.AbstractTextEditor;

public class EGLBreakpointPropertyPage extends PropertyPage
{
	/**
	 * The page element, cast in init; its subtype decides which widgets the page builds.
	 */
	private EGLBreakpoint breakpoint;
	
	private Button enabled;
	/**
	 * Created only for conditional, non-global breakpoints; it stays null otherwise, and both
	 * performOk and validate test for that.
	 */
	private Button conditionEnabled;
	/**
	 * Created only for conditional breakpoints, so a non-null value tells performOk that the cast
	 * to EGLConditionalBreakpoint holds.
	 */
	private EGLSourceViewer conditionViewer;
	private EGLTextTools textTools;
	/**
	 * Set only when this breakpoint is global; null turns off the duplicate check in validate.
	 */
	private List existingGlobalConditions;
	
	protected Control createContents(Composite parent) 
	{
		init();
		setTitle();

		Composite composite = SWTFactory.createComposite(parent, parent.getFont(), 1, 1, GridData.FILL_HORIZONTAL, 0, 0);
		addLabels(composite);
		addEnabledButton(composite);
		addConditionalArea(composite);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, IEGLIntHelpIDConstants.BreakpointPropertyDialog);

		return composite;
	}

	public boolean performOk() 
	{
		// Runs the breakpoint updates as one workspace operation. A CoreException is logged, and
		// the page still returns super's result.
		IWorkspaceRunnable wr = new IWorkspaceRunnable()
		{
			public void run(IProgressMonitor monitor)  throws CoreException
			{
				breakpoint.setEnabled(enabled.getSelection());
				if (conditionViewer != null)
            	{
            		EGLConditionalBreakpoint bp = (EGLConditionalBreakpoint)breakpoint;
            		// Global breakpoints have no checkbox, so their condition-enabled flag is left
            		// as stored.
            		if (conditionEnabled != null)
            		{
            			bp.setConditionEnabled(conditionEnabled.getSelection());
            		}
            		
                	String oldCondition = bp.getCondition();
            		String newCondition = conditionViewer.getDocument().get().trim();
                	// A condition is written only when it changes. With none stored, an empty
                	// field writes nothing. With "a>1" stored, the field " a>1 " trims to an equal
                	// string and writes nothing, while clearing the field writes the empty string.
                	if (oldCondition == null)
                	{
                		if (newCondition.length() != 0)
                			bp.setCondition(newCondition);
                	}
                	else
                	{
	                	if (!oldCondition.equals(newCondition))
	                		bp.setCondition(newCondition);
                	}
            	}
			}
		};
		try
		{
			ResourcesPlugin.getWorkspace().run(wr, null, 0, null);
		}
		catch (CoreException e)
		{
			EGLIntUtils.logError(e);
		}

		return super.performOk();
	}
	
	private void init()
	{
		breakpoint = (EGLBreakpoint)getElement();
		if (breakpoint instanceof EGLGlobalBreakpoint)
		{
			existingGlobalConditions = AddGlobalBreakpointAction.getAllGlobalBreakpoints(breakpoint);
		}
		else
		{
			existingGlobalConditions = null;
		}

		// Removes the Restore Defaults and Apply buttons. It runs inside createContents, before
		// the page creates its buttons.
		noDefaultAndApplyButton();
	}
	
	private void setTitle()
	{
		if (breakpoint instanceof EGLLineBreakpoint)
		{
			setTitle(EGLIntMessages.egl_breakpointProperties_lineBreakpointTitle);
		}
		else if (breakpoint instanceof EGLGlobalBreakpoint)
		{
			setTitle(EGLIntMessages.egl_breakpointProperties_globalBreakpointTitle);
		}
		else
		{
			setTitle(EGLIntMessages.egl_breakpointProperties_breakpointTitle);
		}
	}
	
	private void addLabels(Composite parent)
	{
		Text text;

		if (breakpoint instanceof EGLLineBreakpoint)
		{
			// Two columns pair each label with its read-only value. The value fields take the
			// composite's background so they look like plain labels.
			Composite labels = SWTFactory.createComposite(parent, parent.getFont(), 2, 1, GridData.FILL_HORIZONTAL, 0, 0);
				
	    	SWTFactory.createLabel(labels, EGLIntMessages.egl_breakpointProperties_resourceLabel, 1);
			text = SWTFactory.createText(labels, SWT.READ_ONLY, 1, breakpoint.getMarker().getResource().getFullPath().toString());
			text.setBackground(labels.getBackground());
			
			// The line defaults to -1 when the marker has no line attribute, and only a positive
			// line is shown.
			int line = breakpoint.getMarker().getAttribute(IMarker.LINE_NUMBER, -1);
			if (line > 0)
			{
				SWTFactory.createLabel(labels, EGLIntMessages.egl_breakpointProperties_lineLabel, 1);
				text = SWTFactory.createText(labels, SWT.READ_ONLY, 1, String.valueOf(line));
				text.setBackground(labels.getBackground());
			}
			
			// Blank filler label that spaces the rows above from what follows.
			SWTFactory.createLabel(labels, "", 1); //$NON-NLS-1$
		}
		
		if (breakpoint instanceof EGLConditionalBreakpoint)
		{
			SWTFactory.createWrapLabel(parent, EGLIntMessages.egl_breakpointProperties_ruiNotSupported, 1, 400);
			SWTFactory.createLabel(parent, "", 1); //$NON-NLS-1$
		}
	}
	
	private void addEnabledButton(Composite parent)
	{
		boolean state;
		try
		{
			// If reading the state fails, the box is shown unchecked and the page is still built.
			state = breakpoint.isEnabled();
		}
		catch (CoreException e)
		{
			state = false;
		}
		
		enabled = SWTFactory.createCheckButton(parent, EGLIntMessages.egl_breakpointProperties_enabledLabel, null, state, 1);
	}
	
	private void addConditionalArea(Composite parent)
	{
		// If the breakpoint is a conditional one, add a checkbox and code area for its contents
		if (breakpoint instanceof EGLConditionalBreakpoint)
		{
			Composite composite = SWTFactory.createComposite(parent, parent.getFont(), 1, 1, GridData.FILL_BOTH, 0, 0);
			
			EGLConditionalBreakpoint conditionalBP = (EGLConditionalBreakpoint)breakpoint;

			// Determine the initial state of the checkbox
			boolean state;
			try 
			{
				state = conditionalBP.isConditionEnabled();
			}
			catch (CoreException e1)
			{
				state = false;
			}
			
			String initialCondition;
			try
			{
				initialCondition = conditionalBP.getCondition();
			}
			catch (CoreException e1)
			{
				initialCondition = null;
			}
			
			// Global breakpoints get an explanatory label instead of a checkbox, so validate
			// always requires a condition for them.
			if (breakpoint instanceof EGLGlobalBreakpoint)
			{
				SWTFactory.createLabel(composite, "", 1); //$NON-NLS-1$
				SWTFactory.createWrapLabel(composite, EGLIntMessages.egl_breakpointProperties_globalBreakpointLabel, 1, 400);
			}
			else
			{
				// Create checkbox with label for the condition's text area
				conditionEnabled = SWTFactory.createCheckButton(composite, EGLIntMessages.egl_breakpointProperties_conditionalLabel, null, state, 1);
				conditionEnabled.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e)
					{
						setConditionEnabled(conditionEnabled.getSelection(), true);
					}
				});
			}
			
			// Use same infrastructure as editor to display condition contents in new text area
			textTools = new EGLTextTools(EGLUIPlugin.getDefault().getPreferenceStore());
			IDocument document = new Document();
			textTools.setupEGLDocumentPartitioner(document);
			EGLSourceViewerConfiguration config = new EGLSourceViewerConfiguration(textTools)
			{
				public IContentAssistant getContentAssistant(ISourceViewer sourceViewer)
				{
					return null;
				}
			};
			conditionViewer = new EGLSourceViewer(composite, null, null, false, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
			conditionViewer.getTextWidget().setFont(JFaceResources.getFont("com.ibm.etools.egl.ui.editors.textfont"));
			conditionViewer.setEditable(true);
			conditionViewer.setInput(document);
			conditionViewer.configure(config);
			
			// Restore any initial contents
			document.set(initialCondition == null ? "" : initialCondition);
			
			GridData gd = new GridData(GridData.FILL_BOTH);
			conditionViewer.getControl().setLayoutData(gd);
			
			conditionViewer.addTextListener(new ITextListener()
			{
				public void textChanged(TextEvent event) 
				{
					validate();
				}
			});
			
			setConditionEnabled(state, false);
		}
	}
	
	/**
	 * The parameter enabled hides the field of the same name. This method sets editability,
	 * background and, when grabFocus is true, focus. It then revalidates, because ticking or
	 * clearing the box changes whether a condition must be filled in.
	 */
	private void setConditionEnabled(boolean enabled, boolean grabFocus)
	{
		// Make condition's text editable based on whether the user wants condition or not
		conditionViewer.setEditable(enabled);
		conditionViewer.getTextWidget().setEnabled(enabled);
		Color color;
		if (enabled)
		{
			if (grabFocus)
			{
				conditionViewer.getControl().setFocus();
			}
			IPreferenceStore store = EGLUIPlugin.getDefault().getPreferenceStore();
			// An enabled viewer uses the same background preferences as text editors, while a
			// disabled one takes the plain widget background.
			if (store.getBoolean(AbstractTextEditor.PREFERENCE_COLOR_BACKGROUND_SYSTEM_DEFAULT))
			{
				color = null; // use system default color...which is encapsulated as a null
			}
			else
			{
				RGB rgb = PreferenceConverter.getColor(EGLUIPlugin.getDefault().getPreferenceStore(), AbstractTextEditor.PREFERENCE_COLOR_BACKGROUND);
				// The stored RGB is turned into a Color through the EGL color provider rather than
				// being allocated here.
				color = textTools.getEGLColorProvider().getColorForRGB(rgb);	
			}
		}
		else
		{
			color = conditionViewer.getControl().getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
		}

		conditionViewer.getTextWidget().setBackground(color);
		
		validate();
	}
	
	/**
	 * A condition is required only for a global breakpoint or when the checkbox is ticked. For
	 * example, a ticked box with the text "  " trims to empty and gives the blank error, while an
	 * unticked box clears any message. setValid(false) stops the property dialog from accepting
	 * the page.
	 */
	private void validate()
	{
		String errorMsg = null;
		
		if (breakpoint instanceof EGLGlobalBreakpoint || (conditionEnabled != null && conditionEnabled.getSelection()))
		{
			String value = conditionViewer.getDocument().get().trim();
			if (value.length() == 0)
			{
				errorMsg = EGLIntMessages.egl_breakpointProperties_conditionBlankError;
			}
			else if (existingGlobalConditions != null && existingGlobalConditions.contains(value))
			{
				errorMsg = EGLIntMessages.egl_breakpointProperties_conditionExistsError;
			}
		}
		
		setErrorMessage(errorMsg);
		setValid(errorMsg == null);
	}
}

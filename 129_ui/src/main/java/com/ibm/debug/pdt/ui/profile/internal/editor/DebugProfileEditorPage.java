/*
 * Builds and runs the main form page of the debug profile editor. The page lays out sections for
 * the profile name and connection, the filters for its type (CICS, non-CICS or IMS), debugger
 * options and advanced connection options. It fills them from the edited profile, revalidates on
 * every edit, and on save writes the values into an existing or newly created profile object.
 * createFormContent builds the widgets and records outline parent/child links in widget data, then
 * runs initializeControls before attaching the modify, RSE and connection listeners. The region
 * combo holds a CICS region, a CICS port or a non-CICS location, depending on fRegionState;
 * populateCICSRegion and populateNonCICSLocation switch that state when a connection lookup
 * reports back through updateRegionLocation.
 */
package com.ibm.debug.pdt.ui.profile.internal.editor;

import static com.ibm.debug.pdt.profile.internal.ProfileMessages.*;
import static com.ibm.debug.pdt.ui.profile.internal.ProfileLabels.*;

import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.connection.Connection.ERROR_STATE;
import com.ibm.debug.pdt.profile.internal.connection.ConnectionEventListener;
import com.ibm.debug.pdt.profile.internal.connection.ConnectionEventListener.ConnectionEventType;
import com.ibm.debug.pdt.profile.internal.connection.ConnectionEventManager;
import com.ibm.debug.pdt.profile.internal.connection.ConnectionUtilities;
import com.ibm.debug.pdt.profile.internal.model.DTCNForceSettings;
import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTCN;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTSP;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileIMS;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileRoot;
import com.ibm.debug.pdt.profile.internal.model.IDebugProfileConstants;
import com.ibm.debug.pdt.profile.internal.rest.APIServerException;
import com.ibm.debug.pdt.ui.profile.internal.Activator;
import com.ibm.debug.pdt.ui.profile.internal.IDebugProfileViewConstants;
import com.ibm.debug.pdt.ui.profile.internal.editor.ims.IIMSIsolationComposite;
import com.ibm.debug.pdt.ui.profile.internal.editor.ims.IIMSIsolationUIProvider;
import com.ibm.debug.pdt.ui.profile.internal.editor.ims.IMSIsolationProfileUtils;
import com.ibm.debug.pdt.ui.profile.internal.extensions.DebugProfileRSEUtils;
import com.ibm.debug.pdt.ui.profile.internal.extensions.RSEEventListener;
import com.ibm.debug.pdt.ui.profile.internal.outline.DebugProfileOutlinePage;
import com.ibm.ftt.debug.ui.composites.DebugOptionsComposite;
import com.ibm.ftt.debug.ui.composites.dlydbg.DebugItem;
import com.ibm.ftt.debug.ui.composites.dlydbg.DelayDebugComposite;
import com.ibm.ftt.debug.ui.composites.dlydbg.IDelayDebugEventListener;
import com.ibm.ftt.debug.ui.tabs.HostFilter;
import com.ibm.ftt.debug.ui.util.DebugLaunchUIUtils;
import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.ui.rse.utils.RSESelectRemoteFolderDialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.IMessagePrefixProvider;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;
import org.eclipse.ui.menus.IMenuService;

/**
 * Implements the main page of the debug profile editor
 *
 */
public class DebugProfileEditorPage extends FormPage implements IDebugProfileConstants, IDebugProfileViewConstants, IDebugProfileEditorConstants, IDelayDebugEventListener, IRegionHandler {

	/**
	 * Used as the title text of the STEPLIB subsection that createIMSISolationSection nests inside
	 * the IMS isolation section.
	 */
	private static final String STEPLIB = "STEPLIB"; //$NON-NLS-1$
	private ScrolledForm form;

	private FormToolkit fToolkit = null;
	private DebugProfileEditor fProfileEditor = null;
	private FormToolkitHelper fToolkitHelper;
	private MessageManagerHelper fMessageHelper;
	private DebugProfileEditorHelper fEditorHelper;
	/**
	 * Single validator shared by every check on the page; it writes messages through
	 * fMessageHelper, so the form's message type reflects its results, and saveProfile refuses to
	 * save while that type is ERROR.
	 */
	private Validator fValidator;
	
	/**
	 * The state of the region combo box
	 */
	private REGION_STATE fRegionState = REGION_STATE.REGION;
	/**
	 * True only while updateRegionLocation repopulates the region combo; during that time the
	 * modify listener only revalidates the region combo and refreshes session state, so filling
	 * the combo neither marks the editor dirty nor runs other field checks.
	 */
	private boolean ignoreEvent;

	// All the UI components
	private Section fAddtionSubSysfilterSection; // SubSystem filter section for non-cics profiles
	private Section fFilterSection; // Main Filter section
	private Section fAdditionalFilterSection; // Additional filter section
	private Section fAdvancedFilterSection; // Advanced filter section
	private Section fAdvConnOptionSection; // Advanced connection section
	private Section fDebugOptionSection; // Debugger options section
	private Section fIMSISolationSection; // IMS Isolation section if profile is IMS
	private Section profileSection; // profile section
	/**
	 * Its text follows fRegionState: region, port or location, set by populateCICSRegion and
	 * populateNonCICSLocation.
	 */
	private Label fRegionLabel;
	private Text fProfileNameText;
	private Text fDescriptionText;
	private CCombo fConnectionCombo;
	/**
	 * Holds a CICS region name in REGION state, a CICS port number in PORT state, or a non-CICS
	 * location in LOCATION state; saveCICSProfile and the message prefix provider read it
	 * according to fRegionState.
	 */
	private CCombo fRegionCombo;
	private Link fHideHintLink;
	private Button fConnectionButton;
	private Text fTransactionNameText;
	private Text fUserIdText;
	private DelayDebugComposite fLoadModuleComposite;
	/**
	 * Null when the editor was opened for a new profile; many initialisers check for this, and
	 * saveProfile replaces it with the object it saved.
	 */
	private DebugProfile fDebugProfile = null;
	private ProfileEditorInput fEditorInput;
	/**
	 * Fixed at construction; it decides which sections createSettingSection builds, which icon is
	 * shown and which save path saveProfile takes.
	 */
	private IDebugProfileEditorConstants.PROFILE_TYPE fType;
	private Text fNetNameText;
	private Text fIpText;
	private Text fSYSIDText;
	private Text fTermIDText;
	private Button fURMCheck;
	private Group fGroupContainer;
	private Text fContainerNameText;
	private Text fContainerOffsetText;
	private Text fContainerDatasetText;
	private Group fGroupCOMMAREA;
	private Text fComAreaOffsetText;
	private Text fComAreaDataText;
	private Text fPlatfromNameText;
	private Text fAppNameText;
	private Text fOperationNameText;
	private Text fAppVersionText;
	private Group fGroupApplication;
	private Text fJobNameText;
	private Text fStepNameText;
	private Text fSubsystemIDText;
	private Text fTransactionIDText;
	private CCombo fTestLevelCombo;
	private CCombo fErrorLevelCombo;
	private CCombo fPromptLevelCombo;
	private Text fCommandDataSetText;
	private Button fCommandsDataSetBrowseButton;
	private Text fPreferenceDataSetText;
	private Button fPreferenceDataSetBrowseButton;
	private Text fEqaOptsText;
	private Button fEqaoptsDataSetBrowseButton;
	private Text fEnvOptionsText;
	private Button  fConnectWithClientInfoButton;
	private Label fConnectIPLabel;
	private Text fConnectIPText;
	private Label fConnectPortLabel;
	private Text fConnectPortText;
	private Label fConnectUserIDLabel;
	private Text fConnectUserIDText;
	private Label fCertificateLabel;
	private Text fCertificateText;
	private Button fCertificateBrowseButton;

	/**
	 * Caches the form's top-level "outlineChildren" list once getOutlineInput has read it.
	 */
	private Object fOutlineInput;
	/**
	 * Created only by createIMSISolationSection, so it stays null for CICS and non-CICS pages;
	 * initializeControls, refresh and updateRegionLocation use a null check on it to tell whether
	 * IMS isolation is present.
	 */
	private IIMSIsolationComposite fIMSIsolationComposite;
	
	private IIMSIsolationComposite fIMSStepLibComposite;
	private Section fIMSStepLibSection;
	
	/**
	 * Created from an image-registry descriptor in createFormContent; the page owns it and
	 * releases it in dispose.
	 */
	private Image fImage;
	/**
	 * Starts as a default instance and is replaced by the connection's settings for the region the
	 * user selects; every CICS conjunction and generic-field validation receives it.
	 */
	private DTCNForceSettings fDTCNForceSettings;

	/**
	 * Only captures the editor, its input, the profile (possibly null) and the profile type; no
	 * widgets exist until the form framework calls createFormContent.
	 */
	public DebugProfileEditorPage(DebugProfileEditor editor, String id, String tabBottomName) {
		super(editor, id, tabBottomName);
		fDTCNForceSettings = new DTCNForceSettings();
		fProfileEditor = editor;
		fEditorInput = editor.getProfileEditorInput();
		fDebugProfile = fEditorInput.getDebugProfile();
		fType = fEditorInput.getProfileType();
	}

	/**
	 * Builds the page in a fixed order: header and icon, a nested scrolled form for the sections,
	 * the sections themselves, outline links, profile values, sizing, and finally the listeners,
	 * so that filling controls from the profile does not fire the modify listener.
	 */
	protected void createFormContent(IManagedForm managedForm) {
        // Create tool kit to create the framework
		fToolkit = managedForm.getToolkit();
		fToolkitHelper = new FormToolkitHelper(fToolkit);
		//Create a scrollable form
		form = managedForm.getForm();
		fMessageHelper = new MessageManagerHelper(managedForm.getMessageManager());
		// The default provider is kept so every control except the region combo still gets its
		// usual message prefix.
		final IMessagePrefixProvider defaultProvider = managedForm.getMessageManager().getMessagePrefixProvider();
		managedForm.getMessageManager().setMessagePrefixProvider(new IMessagePrefixProvider() {
			
			@Override
			public String getPrefix(Control control) {
				// Because the region combo's meaning changes, its message prefix depends on state:
				// only LOCATION gets the location label as prefix, while REGION and PORT get an
				// empty prefix.
				if (control == fRegionCombo) {
					switch (fRegionState) {
					case LOCATION:
						return editor_connect_location + " "; // Location: //$NON-NLS-1$
					case REGION:
					case PORT:
					default:
						return "";
					}
				}
				return defaultProvider.getPrefix(control);
			}
		});
		fValidator = new Validator(fMessageHelper);
		// The editor helper works on the same profile, type, toolkit helper and validator as the
		// page, so its initialisation and save helpers see the same state.
		fEditorHelper = new DebugProfileEditorHelper(fDebugProfile, fType, fToolkitHelper, fValidator);
		form.setText(fEditorInput.getName());
        fToolkit.decorateFormHeading(form.getForm());
        String icon = null;
        // The header icon follows the profile type; CICS and any type not listed fall to the DTCN
        // icon.
        switch(fType) {
        case PROFILE_NON_CICS:
        	icon = "PROFILE_ICON_DTSP_BIG"; //$NON-NLS-1$
        	break;
        case PROFILE_IMS:
        	icon = "PROFILE_ICON_IMS_BIG"; //$NON-NLS-1$
        	break;
        default:
    		icon = "PROFILE_ICON_DTCN_BIG"; //$NON-NLS-1$
        }
        ImageDescriptor imgDescriptor= Activator.getDefault().getImageRegistry().getDescriptor(icon);
		// createImage allocates a native image that is not owned by the registry, which is why
		// dispose releases fImage.
		fImage = imgDescriptor.createImage();
		form.setImage(fImage);

		TableWrapLayout layout = new TableWrapLayout();
		layout.numColumns = 1;
		Composite parent = form.getBody();
		parent.setLayout(layout);
		parent.setBackgroundMode(SWT.INHERIT_DEFAULT);
		
		// create a form for the sections (we can scroll the sections in this form)
		layout = new TableWrapLayout();
		layout.numColumns = 1;
		// The sections live in this inner scrolled form so they scroll below the form heading,
		// which stays fixed in the outer form.
		final ScrolledForm formParent = fToolkit.createScrolledForm(parent);
		formParent.getBody().setLayout(layout);
		formParent.setBackgroundMode(SWT.INHERIT_DEFAULT);
	
		final Composite oldParent = parent;
		oldParent.addControlListener(new ControlListener() {

			@Override
			public void controlMoved(ControlEvent arg0) {

			}

			@Override
			public void controlResized(ControlEvent arg0) {

				// On resize the height hint is first reset to -1 and the form reflowed, so the
				// inner form's natural size is recomputed before a new hint is set.
				TableWrapData data = (TableWrapData) formParent.getLayoutData();
				data.heightHint = -1;
				formParent.reflow(true);
				// The visible height is the outer vertical bar's thumb minus the heading height
				// and the inner horizontal bar's height; for example a thumb of 600, a heading of
				// 80 and a bar of 17 gives a hint of 503, filling the space under the heading.
				int height = form.getVerticalBar().getThumb() - form.getForm().getHead().computeSize(-1, -1).y - formParent.getHorizontalBar().getSize().y
						- 0 ;
				data.heightHint = height;
				data.grabVertical = true;
				formParent.reflow(true);
				form.reflow(true);
				oldParent.layout(true);
			}
		});

		// listen for the size of the form to change, so we can resize the scrolled form as well to make it as big as possible
		form.getParent().addControlListener(new ControlListener() {
			@Override
			public void controlMoved(ControlEvent arg0) {

			}
			@Override
			public void controlResized(ControlEvent arg0) {
				// The parent can still send resize events after the inner form is disposed, so
				// reflow runs only while it is alive.
				if (formParent.isDisposed() == false)
					formParent.reflow(true);
			}
		});
		parent = formParent.getBody();
		TableWrapData data = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB);
		formParent.setLayoutData(data);
		// Create profile layout
        createEditorToolbar();
        createProfileSection(parent);
        createSettingSection(parent);
        createDebugOptionSection(parent, editor_debugger_options);
		createAdvConnOptionSection(parent, editor_advanced_connection_options);
		
        // Section outline updates.
        // IMS Isolation optional Section 
        if (fType == PROFILE_TYPE.PROFILE_IMS)
        	setOutlineParentChildRel(form,fIMSISolationSection);
        // Top-level outline order is the four profile controls registered in createProfileSection,
        // then the IMS isolation section for IMS pages, then the filter, debugger and advanced
        // connection sections.
        setOutlineParentChildRel(form,fFilterSection);
        setOutlineParentChildRel(form,fDebugOptionSection);
        setOutlineParentChildRel(form,fAdvConnOptionSection);
         
        // The profile root starts first: its start-up registers the saved connections the connection list shows
        DebugProfileRoot.getInstance();
        // Initialize controls with profile data
        initializeControls(form);
        
		// Reads the form's "outlineChildren" list, so it must run after every top-level
		// setOutlineParentChildRel call on the form.
		fOutlineInput = getOutlineInput();       
        
        // Repeats the resize sizing once for the first layout, since no resize event has happened
        // yet to set the inner form's height hint.
        data.heightHint = -1;
		formParent.reflow(true);
		int height = form.getVerticalBar().getThumb() - form.getForm().getHead().computeSize(-1, -1).y - formParent.getHorizontalBar().getSize().y
				- 0 ;
		data.heightHint = height;
		data.maxWidth = 0;
		data.grabVertical = true;
		formParent.reflow(true);
		form.reflow(true);
		data.maxHeight = -1;
		oldParent.layout(true);
		
		// The modify listener is attached only after initializeControls, so the programmatic
		// filling of text fields does not run validation or mark the editor dirty.
		fEditorHelper.addModifyListenerForControls(formParent.getBody(), fModifylistener);
		// Both listeners are registered on shared managers here and removed again in dispose.
		DebugProfileRSEUtils.getInstance().addRSEEventListener(fRSEEventListener);
		ConnectionEventManager.getInstance().addConnectionEventListener(fConnectionEventListener);
		form.setContent(formParent);
		// Runs later on the UI thread, after creation has finished, to refresh the message
		// manager, the session state derived from the form message type, and the outline.
		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {
				managedForm.getMessageManager().update();
				fMessageHelper.updateSessionState(getFormMessageType());
				updateContentOutline();
			}
		});
    }
	
	/**
	 * CICS pages get the transaction, user ID and SYSID filters with additional and advanced
	 * subsections; other pages get the generic filter section, with the job and IMS subsystem
	 * subsection only for non-CICS and the isolation section placed above the filters only for
	 * IMS.
	 */
	private void createSettingSection(Composite parent) {
		
		if (fType == PROFILE_TYPE.PROFILE_CICS) {
			Composite filterComposite = createFilterSection(parent, editor_cics_settings);
			// Both subsections are created inside the filter section's client, so they collapse
			// along with it.
			createCICSAdditionalFilterSection(filterComposite);
            createCICSAdvancedFilterSection(filterComposite, editor_cics_interruption_criteria);

            // Filter section custom out line updates for CICS profile
            setOutlineParentChildRel(fAdditionalFilterSection,fNetNameText);
            setOutlineParentChildRel(fAdditionalFilterSection,fIpText);
            setOutlineParentChildRel(fAdditionalFilterSection, fTermIDText);
    		setOutlineParentChildRel(fGroupContainer, fContainerNameText);
    		setOutlineParentChildRel(fGroupContainer, fContainerDatasetText);
    		setOutlineParentChildRel(fGroupContainer, fContainerOffsetText);
    		setOutlineParentChildRel(fAdvancedFilterSection, fGroupContainer);
    		setOutlineParentChildRel(fGroupCOMMAREA, fComAreaOffsetText);
    		setOutlineParentChildRel(fGroupCOMMAREA, fComAreaDataText);
    		setOutlineParentChildRel(fAdvancedFilterSection, fGroupCOMMAREA);
    		setOutlineParentChildRel(fGroupApplication, fPlatfromNameText);
    		setOutlineParentChildRel(fGroupApplication, fAppNameText);
    		setOutlineParentChildRel(fGroupApplication, fOperationNameText);
    		setOutlineParentChildRel(fGroupApplication, fAppVersionText);
    		setOutlineParentChildRel(fAdvancedFilterSection, fGroupApplication);
    		setOutlineParentChildRel(fAdvancedFilterSection, fURMCheck);
            // The subsections are linked after createFilterSection has already linked the
            // transaction, user ID, SYSID and load module controls, so they come last under the
            // filter section in the outline.
            setOutlineParentChildRel(fFilterSection, fAdditionalFilterSection);
            setOutlineParentChildRel(fFilterSection, fAdvancedFilterSection);
        } 
		else {
			if (fType == PROFILE_TYPE.PROFILE_IMS)
				createIMSISolationSection(parent, ims_isolation_section_title);
			Composite filterComposite = createFilterSection(parent, editor_non_cics_settings);
			// IMS pages skip this subsection and rely on the isolation section created above.
			if (fType == PROFILE_TYPE.PROFILE_NON_CICS) {
				//NON CICS additional SubSystem filter section
                createNonCICSAdditionalSubSysFilterSection(filterComposite, editor_non_cics_additional_filters);
                setOutlineParentChildRel(fFilterSection, fAddtionSubSysfilterSection);
            }
		}
	}
	
    /**
     * Creates the additional CICS filters section and its network name, IP and terminal ID fields
     * inside the given filter client.
     */
    private void createCICSAdditionalFilterSection(Composite parent) {
    	fAdditionalFilterSection = fToolkitHelper.createAddtionalCICSFiltersSection(parent, true);
        Composite client = (Composite) fAdditionalFilterSection.getClient();        
        if (fType == PROFILE_TYPE.PROFILE_CICS) {
           	fNetNameText = fToolkitHelper.createNetNameText(client);
        	fIpText = fToolkitHelper.createCICSIPText(client);
        	fTermIDText = fToolkitHelper.createTerminalIDText(client);
        }
     }
    
    /**
     * Creates a non CICS additional SubSystem filter section
     * @param parent
     */
    private void createNonCICSAdditionalSubSysFilterSection (Composite parent, String title) {
    	int colspan = 2;
    	
    	// The section is collapsible and spans two columns of the filter client's grid.
    	fAddtionSubSysfilterSection = fToolkitHelper.createSection(parent, Section.TITLE_BAR | Section.LEFT_TEXT_CLIENT_ALIGNMENT | Section.TWISTIE, colspan);
    	fAddtionSubSysfilterSection.setLayoutData(fToolkitHelper.getGridData(colspan));
 		fAddtionSubSysfilterSection.setText(title);
 		fAddtionSubSysfilterSection.setData("outlineWidget",fAddtionSubSysfilterSection);
         
 		Composite client = fToolkit.createComposite(fAddtionSubSysfilterSection);
        client.setLayout(fToolkitHelper.getGridLayout(colspan));
        client.setLayoutData(fToolkitHelper.getGridData(colspan));
		// Adds the section's description text, whose visibility showHideDescription later toggles
		// with the hint link.
		fToolkitHelper.createSectionDescription(fAddtionSubSysfilterSection, client, colspan);
		
		//JOB INFORMATION
		Group groupContainer1 = fToolkitHelper.createGroup(client, editor_job_information, GridData.FILL_HORIZONTAL, colspan);
		groupContainer1.setLayout(fToolkitHelper.getGridLayout(colspan));
		groupContainer1.setData("outlineWidget",groupContainer1);
		
		Label jobNameLabel = fToolkitHelper.createLabel(groupContainer1, editor_job_name);
		fJobNameText = fToolkitHelper.createText(groupContainer1, editor_job_name_tooltip);
		// Job and step names are limited to 8 characters each.
		fJobNameText.setTextLimit(8);
		// Each text stores its label under "outlineWidget", while sections, groups and check boxes
		// store themselves; the outline entries use these stored widgets.
		fJobNameText.setData("outlineWidget",jobNameLabel);
		
		Label stepNameLabel = fToolkitHelper.createLabel(groupContainer1, editor_step_name);
		fStepNameText = fToolkitHelper.createText(groupContainer1, editor_step_name_tooltip);
		fStepNameText.setTextLimit(8);
		fStepNameText.setData("outlineWidget",stepNameLabel);

		//IMS OPTIONS
		Group groupContainer2 = fToolkitHelper.createGroup(client, editor_ims_options, GridData.FILL_HORIZONTAL, colspan);
		groupContainer2.setLayout(fToolkitHelper.getGridLayout(colspan));
		groupContainer2.setData("outlineWidget",groupContainer2);
		
		Label imsSubsystemId = fToolkitHelper.createLabel(groupContainer2, editor_subsystem_id);
		fSubsystemIDText = fToolkitHelper.createText(groupContainer2,editor_subsystem_id_tooltip);
		fSubsystemIDText.setData("outlineWidget",imsSubsystemId);

		Label imsTrans = fToolkitHelper.createLabel(groupContainer2, editor_transaction_id);
		fTransactionIDText = fToolkitHelper.createText(groupContainer2,editor_transaction_id_tooltip);
		fTransactionIDText.setData("outlineWidget",imsTrans);
		

		// The client is set only after all its children exist.
		fAddtionSubSysfilterSection.setClient(client);
		
		// Section outline updates for non cics filter sections
		setOutlineParentChildRel(groupContainer1, fJobNameText);
		setOutlineParentChildRel(groupContainer1, fStepNameText);
		setOutlineParentChildRel(fAddtionSubSysfilterSection, groupContainer1);
   		setOutlineParentChildRel(groupContainer2, fSubsystemIDText);
		setOutlineParentChildRel(groupContainer2, fTransactionIDText);
		setOutlineParentChildRel(fAddtionSubSysfilterSection, groupContainer2);
    }

	/**
	 * Creates the main profile page section
	 * @param parent The parent composite
	 */
	private void createProfileSection(Composite parent) {
		// Builds the top section holding the profile name, description, connection and region
		// controls.
		profileSection = fToolkitHelper.createProfileSection(parent);
		int colspan = 2;
		Composite client = fToolkitHelper.createProfileComposite(profileSection);
		// The description spans three columns: one for the label and two for the fields.
		fToolkitHelper.createSectionDescription(profileSection, client, 3);

		// link to hide the description
		fHideHintLink = fToolkitHelper.createLink(client, "<a>" + editor_profile_info_hint_link_hide + "</a>",
				editor_profile_info_hint_link_tooltip, 3, GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_END);
		// A click on the link goes to widgetSelected, which flips the stored SHOW_HINTS setting
		// and reapplies description visibility to all sections.
		fHideHintLink.addSelectionListener(this);

		// fill in the form
		Label profileNameLabel = fToolkitHelper.createLabel(client, editor_profile_name);
		fProfileNameText = fToolkitHelper.createText(client, editor_profile_name_tooltip, colspan);
		// The name field starts from the editor's part name, not from the profile object, and is
		// limited to 25 characters.
		fProfileNameText.setText(fProfileEditor.getPartName());
		fProfileNameText.setTextLimit(25);
		fProfileNameText.setData("outlineWidget",profileNameLabel);

		Label desc = fToolkitHelper.createLabel(client, editor_description);
		// The label spans two rows so it lines up with the two-row description box.
		GridDataFactory.fillDefaults().span(1, 2).applyTo(desc);
		fDescriptionText = fToolkit.createText(client, "",
				SWT.WRAP | SWT.MULTI | SWT.BORDER);
		fToolkitHelper.setTooltip(fDescriptionText, editor_description_tooltip);
		// Shows an empty box when there is no profile or the profile has no description.
		fDescriptionText.setText(fDebugProfile != null && fDebugProfile.getDescription() != null ? fDebugProfile.getDescription() : ""); //$NON-NLS-1$
		fDescriptionText.setTextLimit(100);
		GridData data = fToolkitHelper.getStyleGridData(true, false, SWT.FILL, SWT.FILL);
		data.horizontalSpan = colspan;
		data.verticalSpan = 2;
		data.horizontalIndent = 4;
		// The height hint is twice the one-line preferred height, so the box shows two lines; for
		// a 17-pixel line that is 34, and the minimum width is the preferred width at that height.
		data.heightHint = fDescriptionText.computeSize(SWT.DEFAULT, SWT.DEFAULT).y * 2;
		data.minimumWidth = (fDescriptionText.computeSize(SWT.DEFAULT, data.heightHint)).x;
		fDescriptionText.setLayoutData(data);
		fDescriptionText.setData("outlineWidget",desc);

		// The page is the selection listener for both controls; widgetSelected tells them apart by
		// event source.
		fConnectionCombo = fToolkitHelper.createConnectionCombo(client, this);
		fConnectionButton = fToolkitHelper.createConnectionButton(client, this);

		fRegionLabel = fToolkitHelper.createLabel(client, editor_cics_region);
		// When the region combo gains focus and the chosen connection exists but is not connected,
		// a connection lookup with auto logon and region update is started and the outline
		// refreshed; unknown or already connected connections are left alone.
		fRegionCombo = fToolkitHelper.createRegionCombo(client, colspan, new FocusListener() {

			@Override
			public void focusGained(FocusEvent arg0) {
				Connection c = ConnectionUtilities.getConnection(fConnectionCombo.getText(), false);
				if (c != null && !c.isConnected()) {
					getConnectionUpdateRegion(true, c.getConnectionName(), true);
					updateContentOutline();
				}
			}

			@Override
			public void focusLost(FocusEvent arg0) {
			}
		});
		fRegionCombo.addSelectionListener(this);
		profileSection.setClient(client);
		
		// These four controls are linked directly under the form, so they are the first top-level
		// outline entries.
		setOutlineParentChildRel(form, fProfileNameText);
		setOutlineParentChildRel(form,fDescriptionText);
		setOutlineParentChildRel(form,fConnectionCombo);
		setOutlineParentChildRel(form,fRegionCombo);
	}

	/**
	 * Creates the advanced filter section for CICS profile
	 * @param parent
	 * @param title
	 */
	private void createCICSAdvancedFilterSection(Composite parent, String title) {
		// Creates the CICS advanced interruption criteria section: container and COMMAREA groups
		// side by side, an application group across both columns, and the URM check box.
		int colspan = 2;
		fAdvancedFilterSection = fToolkitHelper.createSection(parent, Section.TITLE_BAR
				| Section.TWISTIE, colspan);
		GridLayout layout = fToolkitHelper.getGridLayout(colspan);
		// Equal column widths give the container and COMMAREA groups, which each take one column,
		// the same width.
		layout.makeColumnsEqualWidth = true;
		fAdvancedFilterSection.setLayoutData(fToolkitHelper.getGridData(colspan));
		fAdvancedFilterSection.setText(title);
		fAdvancedFilterSection.setData("outlineWidget",fAdvancedFilterSection);
		
		Composite client = fToolkit.createComposite(fAdvancedFilterSection);
		client.setLayout(layout);
		client.setLayoutData(fToolkitHelper.getGridData(colspan));
		fToolkitHelper.createSectionDescription(fAdvancedFilterSection, client, colspan);

		// Container group
		fGroupContainer = fToolkitHelper.createGroup(client, editor_cics_container,
				GridData.HORIZONTAL_ALIGN_FILL);
		fGroupContainer.setLayout(fToolkitHelper.getGridLayout(colspan));
		fGroupContainer.setData("outlineWidget",fGroupContainer);
		
		Label containerNameLabel = fToolkitHelper.createLabel(fGroupContainer, editor_cics_container_name);
		fContainerNameText = fToolkitHelper.createText(fGroupContainer,
				editor_cics_container_name_tooltip);
		// Container name is limited to 16 characters, offset to 7 and data to 56; the COMMAREA
		// offset and data fields below use the same 7 and 56 limits.
		fContainerNameText.setTextLimit(16);
		fContainerNameText.setData("outlineWidget",containerNameLabel);

		Label containerOffsetLabel = fToolkitHelper.createLabel(fGroupContainer, editor_cics_container_offset);
		fContainerOffsetText = fToolkitHelper.createText(fGroupContainer,
				editor_cics_container_offset_tooltip);
		fContainerOffsetText.setTextLimit(7);
		fContainerOffsetText.setData("outlineWidget",containerOffsetLabel);

		Label containerDataLabel = fToolkitHelper.createLabel(fGroupContainer, editor_cics_container_data);
		fContainerDatasetText = fToolkitHelper.createText(fGroupContainer,
				editor_cics_container_data_tooltip);
		fContainerDatasetText.setTextLimit(56);
		fContainerDatasetText.setData("outlineWidget",containerDataLabel);

		// COMMAREA group
		fGroupCOMMAREA = fToolkitHelper.createGroup(client, editor_cics_communication_area, GridData.VERTICAL_ALIGN_BEGINNING
				| GridData.HORIZONTAL_ALIGN_FILL);
		fGroupCOMMAREA.setLayout(fToolkitHelper.getGridLayout(colspan));
		fGroupCOMMAREA.setData("outlineWidget",fGroupCOMMAREA);
		
		Label commAreaOffsetLabel = fToolkitHelper.createLabel(fGroupCOMMAREA,
				editor_cics_container_offset);
		fComAreaOffsetText = fToolkitHelper.createText(fGroupCOMMAREA,
				editor_cics_communication_area_offset_tooltip);
		fComAreaOffsetText.setTextLimit(7);
		fComAreaOffsetText.setData("outlineWidget",commAreaOffsetLabel);

		Label commAreaDataLabel = fToolkitHelper.createLabel(fGroupCOMMAREA,
				editor_cics_container_data);
		fComAreaDataText = fToolkitHelper.createText(fGroupCOMMAREA,
				editor_cics_communication_area_data_tooltip);
		fComAreaDataText.setTextLimit(56);
		fComAreaDataText.setData("outlineWidget",commAreaDataLabel);

		// Application group
		fGroupApplication = fToolkitHelper.createGroup(client, editor_cics_application, GridData.HORIZONTAL_ALIGN_FILL, colspan);
		fGroupApplication.setLayout(fToolkitHelper.getGridLayout(colspan));
		fGroupApplication.setData("outlineWidget",fGroupApplication);
		
		Label cicsPlatformNameLabel = fToolkitHelper.createLabel(fGroupApplication, editor_cics_platform_name);
		fPlatfromNameText = fToolkitHelper.createText(fGroupApplication,
				editor_cics_platform_name_tooltip);
		fPlatfromNameText.setData("outlineWidget",cicsPlatformNameLabel);


		Label cicsApplnNameLabel = fToolkitHelper.createLabel(fGroupApplication,
				editor_cics_application_name);
		fAppNameText = fToolkitHelper.createText(fGroupApplication,
				editor_cics_application_name_tooltip);
		fAppNameText.setData("outlineWidget",cicsApplnNameLabel);

		Label cicsOperationNameLabel = fToolkitHelper.createLabel(fGroupApplication,
				editor_cics_operation_name);
		fOperationNameText = fToolkitHelper.createText(fGroupApplication,
				editor_cics_operation_name_tooltip);
		fOperationNameText.setData("outlineWidget",cicsOperationNameLabel);

		Label cicsApplnNoLabel = fToolkitHelper.createLabel(fGroupApplication,
				editor_cics_application_version);
		fAppVersionText = fToolkitHelper.createText(fGroupApplication,
				editor_cics_application_version_tooltip);
		fAppVersionText.setData("outlineWidget",cicsApplnNoLabel);
	
		// unattended recovery management
		fURMCheck = fToolkitHelper.createCheckBox(client, editor_cics_urm, editor_cics_urm_tooltip, colspan);
		fURMCheck.addSelectionListener(this);
		fURMCheck.setData("outlineWidget",fURMCheck);

		fAdvancedFilterSection.setClient(client);
		
	}

    /**
     * Returns the filter section's client, so the caller can nest further subsections inside the
     * filter section.
     */
    private Composite createFilterSection (Composite parent, String title) {
 		fFilterSection = fToolkitHelper.createFilterSection(parent, title, true);
        Composite client = (Composite) fFilterSection.getClient();

		int colspan = 2;

		// Only CICS profiles get the transaction, user ID and SYSID filter fields, each linked
		// under the filter section in creation order.
		if (fType == PROFILE_TYPE.PROFILE_CICS) {
			// transaction name filter
			fTransactionNameText = fToolkitHelper.createTransactionText(client);
			setOutlineParentChildRel(fFilterSection,fTransactionNameText);

			// user ID filter
			fUserIdText = fToolkitHelper.createCICSUserIDText(client);
			setOutlineParentChildRel(fFilterSection,fUserIdText);
			
			// SYSID filter
			fSYSIDText = fToolkitHelper.createCICSSYSIDText(client);
			setOutlineParentChildRel(fFilterSection,fSYSIDText);
		}
		fToolkitHelper.createLabel(client, editor_cics_load_module, colspan);
		// Every profile type gets the load module table, which spans the full two columns.
		createLoadModuleTable(client, colspan);
		fLoadModuleComposite.setData("outlineWidget",fLoadModuleComposite);
		
		setOutlineParentChildRel(fFilterSection,fLoadModuleComposite);
		
		return client;
     }
    
	/**
	 * Creates a new load module table
	 * @param parent
	 * @param span
	 */
	private void createLoadModuleTable(Composite parent, int span) {
		// The sixth argument is true only for CICS profiles; the page registers itself as the
		// listener, so table changes reach delayDebugValuesUpdated.
		fLoadModuleComposite = new DelayDebugComposite(parent, SWT.NONE, this, null, false,
				fType == PROFILE_TYPE.PROFILE_CICS, 3);
		fLoadModuleComposite.setToolTipText(editor_cics_load_module_tooltip);
		GridDataFactory.fillDefaults().grab(true, true).span(span, 1).applyTo(fLoadModuleComposite);

		// register listener
		fLoadModuleComposite.addDelayDebugListener(this);

		// initialize
		if (fDebugProfile != null) {
			// An existing profile fills the table with its saved load module pairs; a new IMS
			// profile starts from the GENERIC entry, and a new CICS or non-CICS profile keeps the
			// composite's own initial content.
			fLoadModuleComposite.init(fDebugProfile.getLoadModulePairs());
		}
		else if (fType == PROFILE_TYPE.PROFILE_IMS) {
			fLoadModuleComposite.init(DelayDebugComposite.GENERIC);
		}
		// Stores the load module column label on the table control under
		// "profile_editor_message_prefix".
		fLoadModuleComposite.getTableControl().setData("profile_editor_message_prefix", profile_table_column_loadmod_cu); //$NON-NLS-1$
	}
	
	private void createEditorToolbar() {
		// Toolbar contributions are added only when the form's toolbar manager is a
		// ToolBarManager; otherwise the page has no toolbar items.
		if (form.getToolBarManager() instanceof ToolBarManager) {
			ToolBarManager manager = (ToolBarManager) form.getToolBarManager();
			// populate the toolbar using the workbench menu service
			// Get the services from the workbench and use them to manage the
			// enablement and visibility of menu and toolbar contributions.
			IMenuService menuService = getSite().getService(IMenuService .class);

			// Contributions registered for this menu location id are loaded into the form toolbar.
			String menuLocation = "toolbar:com.ibm.debug.pdt.idz.launches.common.profile.editor.DebugProfileEditor.internal";//$NON-NLS-1$

			menuService.populateContributionManager(manager, menuLocation);
		}		
	}
	
	/**
	 * Create an optional section for advanced connection option, this section is collapsible
	 * @param parent the parent composite of this section.
	 * @param title Title to be used on the UI
	 */
	private void createAdvConnOptionSection(Composite parent, String title) {
		// Creates the collapsible advanced connection section: a check box, indented IP, port and
		// user ID fields, and a certificate path with a browse button.
		fAdvConnOptionSection = fToolkitHelper.createSection(parent, Section.TITLE_BAR
				| Section.TWISTIE);
		TableWrapData td = new TableWrapData(TableWrapData.FILL_GRAB);
		fAdvConnOptionSection.setLayoutData(td);
		fAdvConnOptionSection.setText(title);
		fAdvConnOptionSection.setData("outlineWidget",fAdvConnOptionSection);
		int colspan = 2;
		// The 20-pixel indent sets the IP, port and user ID labels under the check box that
		// enables them.
		int indent = 20;

		Composite client = fToolkit.createComposite(fAdvConnOptionSection);
		client.setLayout(fToolkitHelper.getGridLayout(colspan));
		client.setLayoutData(fToolkitHelper.getGridData());
		fToolkitHelper.createSectionDescription(fAdvConnOptionSection, client, colspan);

		fConnectWithClientInfoButton = fToolkitHelper.createCheckBox(client, editor_connect_with_specific_client_check, editor_connect_with_specific_client_check_tooltip, colspan);
		fConnectWithClientInfoButton.addSelectionListener(this);
		fConnectWithClientInfoButton.setData("outlineWidget",fConnectWithClientInfoButton);

		fConnectIPLabel = fToolkitHelper.createLabel(client, editor_connect_ip);
		fConnectIPText = fToolkitHelper.createText(client, editor_connect_ip_tooltip);
		GridDataFactory.fillDefaults().indent(indent, 0).applyTo(fConnectIPLabel);
		fConnectIPText.setData("outlineWidget",fConnectIPLabel);

		fConnectPortLabel = fToolkitHelper.createLabel(client, editor_connect_port);
		fConnectPortText = fToolkitHelper.createText(client, editor_connect_port_tooltip);
		GridDataFactory.fillDefaults().indent(indent, 0).applyTo(fConnectPortLabel);
		fConnectPortText.setData("outlineWidget",fConnectPortLabel);

		fConnectUserIDLabel = fToolkitHelper.createLabel(client, editor_connect_user_id);
		fConnectUserIDText = fToolkitHelper.createText(client, editor_connect_user_id_tooltip);
		GridDataFactory.fillDefaults().indent(indent, 0).applyTo(fConnectUserIDLabel);
		fConnectUserIDText.setData("outlineWidget",fConnectUserIDLabel);

		Composite dsComposite = fToolkit.createComposite(client);
		GridLayoutFactory.fillDefaults().numColumns(3).applyTo(dsComposite);
		dsComposite.setLayoutData(fToolkitHelper.getGridData(2));

		fCertificateLabel = fToolkitHelper.createLabel(dsComposite, editor_certificate);
		fCertificateText = fToolkitHelper.createText(dsComposite, editor_certificate_tooltip);
		fCertificateText.setTextLimit(254);
		// The field is filled with 50 X characters, measured, given that width as its hint and
		// then cleared, so it is about 50 characters wide whatever it later holds, while accepting
		// up to 254 characters.
		fCertificateText.setText("X".repeat(50)); //$NON-NLS-1$
		Point size = fCertificateText.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		GridData data = (GridData) fCertificateText.getLayoutData();
		data.widthHint = size.x;
		fCertificateText.setText(""); //$NON-NLS-1$
		
		fCertificateBrowseButton = fToolkitHelper.createButton(dsComposite, editor_browse_button_label, ""); //$NON-NLS-1$
		fCertificateBrowseButton.addSelectionListener(this);
		GridDataFactory.fillDefaults().applyTo(fCertificateBrowseButton);
		fCertificateText.setData("outlineWidget",fCertificateLabel);
		fAdvConnOptionSection.setClient(client);
		// The IP, port and user ID fields are linked under the check box rather than directly
		// under the section, mirroring their dependence on it.
		setOutlineParentChildRel(fAdvConnOptionSection, fConnectWithClientInfoButton);
		setOutlineParentChildRel(fConnectWithClientInfoButton, fConnectIPText);	
		setOutlineParentChildRel(fConnectWithClientInfoButton,fConnectPortText);
		setOutlineParentChildRel(fConnectWithClientInfoButton,fConnectUserIDText);
		setOutlineParentChildRel(fAdvConnOptionSection, fCertificateText );
	}
	
    /**
     * Create an optional section for debug setting, this section is collapsible
     * 
     * @param parent
     *            the parent composite of this section.
     * @param title
     *            Title to be used on the UI
     */
    private void createDebugOptionSection(Composite parent, String title) {
        // Creates the collapsible debugger options section: three level combos side by side and a
        // three-column grid of data set fields with browse buttons.
        fDebugOptionSection = fToolkitHelper.createSection(parent, Section.TITLE_BAR | Section.TWISTIE);
        TableWrapData td = new TableWrapData(TableWrapData.FILL_GRAB);
		fDebugOptionSection.setLayoutData(td);
        fDebugOptionSection.setText(title);
		fDebugOptionSection.setData("outlineWidget",fDebugOptionSection);
        int colspan2 = 2;
        int colspan3 = 3;

        Composite client = fToolkit.createComposite(fDebugOptionSection);
        // Three equal columns hold the test, error and prompt level combos, each in its own
        // two-column label/combo composite.
        GridLayoutFactory.fillDefaults().numColumns(colspan3).equalWidth(true).applyTo(client);
        client.setLayoutData(fToolkitHelper.getGridData(colspan3));
        fToolkitHelper.createSectionDescription(fDebugOptionSection, client, colspan3);
	
        Composite levelComposite1 = fToolkit.createComposite(client);
        levelComposite1.setLayout(fToolkitHelper.getGridLayout(colspan2));
        levelComposite1.setLayoutData(fToolkitHelper.getGridData());
		Label testLevelLabel = fToolkitHelper.createLabel(levelComposite1, editor_test_level);
        fTestLevelCombo = fToolkitHelper.createCombo(levelComposite1, editor_test_level_tooltip);
		fTestLevelCombo.setData("outlineWidget",testLevelLabel);

        Composite levelComposite2 = fToolkit.createComposite(client);
		levelComposite2.setLayout(fToolkitHelper.getGridLayout(colspan2));
		levelComposite2.setLayoutData(fToolkitHelper.getGridData());
		Label errLevelLabel = fToolkitHelper.createLabel(levelComposite2, editor_error_level);
        fErrorLevelCombo = fToolkitHelper.createCombo(levelComposite2, editor_error_level_tooltip);
		fErrorLevelCombo.setData("outlineWidget",errLevelLabel);

        Composite levelComposite3 = fToolkit.createComposite(client);
        levelComposite3.setLayout(fToolkitHelper.getGridLayout(colspan2));
        levelComposite3.setLayoutData(fToolkitHelper.getGridData());
		Label promptLevelLabel = fToolkitHelper.createLabel(levelComposite3, editor_prompt_level);
        fPromptLevelCombo = fToolkitHelper.createCombo(levelComposite3, editor_prompt_level_tooltip);
 		fPromptLevelCombo.setData("outlineWidget",promptLevelLabel);

        Composite dsComposite = fToolkit.createComposite(client);
        dsComposite.setLayout(fToolkitHelper.getGridLayout(colspan3));
        dsComposite.setLayoutData(fToolkitHelper.getGridData(colspan3));

		Label commandDataSetLabel = fToolkitHelper.createLabel(dsComposite, editor_command_dataset);
        fCommandDataSetText = fToolkitHelper.createText(dsComposite, editor_command_dataset_tooltip);
		// Command data set is limited to 58 characters, preference data set to 57 and EQAOPTS to
		// 54.
		fCommandDataSetText.setTextLimit(58);
 		fCommandsDataSetBrowseButton = fToolkitHelper.createButton(dsComposite, editor_browse_button_label, ""); //$NON-NLS-1$
 		fCommandsDataSetBrowseButton.addSelectionListener(this);
        GridDataFactory.fillDefaults().applyTo(fCommandsDataSetBrowseButton);
		fCommandDataSetText.setData("outlineWidget",commandDataSetLabel);

				
		Label prefDatasetLabel = fToolkitHelper.createLabel(dsComposite, editor_preference_dataset);
        fPreferenceDataSetText = fToolkitHelper.createText(dsComposite, editor_preference_dataset_tooltip);
		fPreferenceDataSetText.setTextLimit(57);
        fPreferenceDataSetBrowseButton = fToolkitHelper.createButton(dsComposite, editor_browse_button_label,
                ""); //$NON-NLS-1$
        fPreferenceDataSetBrowseButton.addSelectionListener(this);
        GridDataFactory.fillDefaults().applyTo(fPreferenceDataSetBrowseButton);
		fPreferenceDataSetText.setData("outlineWidget",prefDatasetLabel);


                
		Label eqaoptDataseLabel = fToolkitHelper.createLabel(dsComposite, editor_eqaopts_file);
        fEqaOptsText = fToolkitHelper.createText(dsComposite, editor_eqaopts_file_tooltip);
		fEqaOptsText.setTextLimit(54);
        fEqaoptsDataSetBrowseButton = fToolkitHelper.createButton(dsComposite, editor_browse_button_label,
                ""); //$NON-NLS-1$
		 fEqaoptsDataSetBrowseButton.addSelectionListener(this);
		 GridDataFactory.fillDefaults().applyTo(fEqaoptsDataSetBrowseButton);
		 fEqaOptsText.setData("outlineWidget",eqaoptDataseLabel);

		 
		 Label leOptLabel = fToolkitHelper.createLabel(dsComposite, editor_language_environment_options, 
				fType == PROFILE_TYPE.PROFILE_CICS
		 		);
		 fEnvOptionsText = fToolkitHelper.createText(dsComposite,
				 editor_language_environment_options_tooltip, colspan2);
		 fEnvOptionsText.setTextLimit(73);
		 // Language environment options are editable only on CICS pages; on other pages the label
		 // gets the same flag and the field stays disabled, though saveProfile still writes its
		 // text.
		 fEnvOptionsText.setEnabled(fType == PROFILE_TYPE.PROFILE_CICS);
		 fEnvOptionsText.setData("outlineWidget",leOptLabel);

               
        fDebugOptionSection.setClient(client);
        
		setOutlineParentChildRel(fDebugOptionSection,fTestLevelCombo);

		setOutlineParentChildRel(fDebugOptionSection,fErrorLevelCombo);
		setOutlineParentChildRel(fDebugOptionSection,fPromptLevelCombo);
	
		// Section outline updates for Debugger option section
		setOutlineParentChildRel(fDebugOptionSection,fCommandDataSetText);
		setOutlineParentChildRel(fDebugOptionSection,fPreferenceDataSetText);
		setOutlineParentChildRel(fDebugOptionSection,fEqaOptsText);
		setOutlineParentChildRel(fDebugOptionSection,fEnvOptionsText);
        
    }

    /**
     * Returns the message type of the form.
     * 
     * @return the form message type
     */
    public int getFormMessageType() {
    	// Used as a gate by saveProfile and to feed the session state after every change.
    	return form.getMessageType();
    }
    
    /**
     * Returns null without saving while the form shows an error; otherwise deactivates an active
     * profile, decides whether a new object is needed, writes type-specific and common values,
     * saves, and hands the saved object back to the editor input and to fDebugProfile.
     */
    protected DebugProfile saveProfile() {
       
      	if (getFormMessageType() == IMessageProvider.ERROR) 
       		return null; // don't attempt to save on error (form can guard inputs, but we have to guard save itself)
       	
    	DebugProfile profile = fDebugProfile;
    	// A profile in any mode other than MODE_NONE is deactivated first; a failure is only
    	// logged, so the save still goes ahead.
    	if (profile != null && profile.getMode() != IDebugProfileConstants.MODE_NONE) {
    		try {
    			profile.deactivate();
    		} catch (Exception e) {
    			Activator.log(e);
    		}
    	}
    	
    	String profileName = fProfileNameText.getText().trim();
    	// The comparison ignores case, so editing "Prof" to "PROF" is not a rename and the
    	// existing object is reused; any other change removes the old profile from the root.
    	boolean isRenamed = (profile == null) ? false : !profileName.equalsIgnoreCase(profile.getName());
    	if (isRenamed)
			DebugProfileRoot.getInstance().removeDebugProfile(profile); // old one is gone now
			
    	// New profiles and renamed ones get a fresh object whose class follows fType; CICS and any
    	// unlisted type become a DTCN profile.
    	if (profile == null || isRenamed) {
			switch (fType) {
				case PROFILE_NON_CICS:
					profile = new DebugProfileDTSP(profileName);
					break;
				case PROFILE_IMS:
					profile = new DebugProfileIMS(profileName);
					break;
				default: 
					profile = new DebugProfileDTCN(profileName);
			}
		}

        if (fType == PROFILE_TYPE.PROFILE_CICS) {
            saveCICSProfile(profile);
       		// Each type saves the expand state of its own subsections; the common sections are
       		// saved just below for every type.
       		fEditorHelper.saveCICSSectionExpandState(fFilterSection, fAdditionalFilterSection, fAdvancedFilterSection);
        }
        else if (fType == PROFILE_TYPE.PROFILE_IMS) {
            saveIMSProfile((DebugProfileIMS)profile);
			fEditorHelper.saveIMSIsolationSectionExpandState(fIMSStepLibSection);
        }
        else {
        	saveNonCICSProfile(profile);
			fEditorHelper.saveNonCICSSectionExpandState(fAddtionSubSysfilterSection);
        }
		fEditorHelper.saveCommonSectionsExpandState(fFilterSection, fDebugOptionSection, fAdvConnOptionSection);
        profile.setConnectionName(fConnectionCombo.getText());
        profile.setDescription(fDescriptionText.getText());        

        // set load module pairs
        profile.clearLoadModules();
        // The load module list is cleared and rebuilt from the table, skipping the default "add"
        // row, so entries deleted in the table disappear from the profile.
        List<DebugItem> debugItems = fLoadModuleComposite.getDebugItems();
        for (DebugItem item : debugItems) {
			if (!DebugItem.isDefaultAddItem(item)) {
                profile.addLoadModulePair(item.getModule(), item.getProgram());
            }
        }
        
        // Debugger options are rebuilt from the three level combos and the four data set and
        // option fields on every save.
        DebugProfile.DebuggerOptions dbgOptions = new DebugProfile.DebuggerOptions(fTestLevelCombo.getText(),
                fErrorLevelCombo.getText(), fPromptLevelCombo.getText());
        dbgOptions.setCommandDataSet(fCommandDataSetText.getText());
		dbgOptions.setPreferenceDataSet(fPreferenceDataSetText.getText());
		dbgOptions.setLanguageEnvironmentOptions(fEnvOptionsText.getText());
		dbgOptions.setEqaOptsFile(fEqaOptsText.getText());
        profile.setDebuggerOptions(dbgOptions);
        
        DebugProfile.AdvancedConnectionOptions advConnectionOptions = null;
		// With the check box on, user ID, IP and port are stored from the fields; with it off they
		// are stored as null, while the certificate path and its enabled flag are kept in both
		// cases.
		if (fConnectWithClientInfoButton.getSelection()){
			 advConnectionOptions = new DebugProfile.AdvancedConnectionOptions(
                	 fConnectUserIDText.getText(),
                	 fConnectIPText.getText(), 
                	 fConnectPortText.getText(),
                	 fCertificateText.getText(),
                	 fCertificateText.getEnabled());
		}
		else {
			advConnectionOptions = new DebugProfile.AdvancedConnectionOptions(null, null, null, 
                									fCertificateText.getText(),
                									fCertificateText.getEnabled());
		}
        profile.setAdvancedConnectionOptions(advConnectionOptions);
     	// save profile
        profile.save();
        
        // update editor input profile
        if (fEditorInput != null) {
        	// Keeps the editor input pointing at the saved object, which may be a new instance
        	// after a rename.
        	fEditorInput.setDebugProfile(profile);
        }
       
        // Later saves compare the name field with this object, so a second save after a rename is
        // no longer seen as a rename.
        fDebugProfile = profile;
        return fDebugProfile;
    }

	/**
	 * Shared by non-CICS and IMS saves: the location is written only when the connection needs
	 * back-level handling, the combo text is always recorded in the "NON_CICS_LOCATIONS" list, and
	 * job and IMS filters are written only for non-CICS profiles.
	 */
	private void saveNonCICSProfile(DebugProfile profile) {
		DebugProfileDTSP p = (DebugProfileDTSP) profile;
		// Location
		Connection c = ConnectionUtilities.getConnection(fConnectionCombo.getText(), false);
		if (DebugProfile.isBackLevelRequired(c, false)) {
			p.setLocation(fRegionCombo.getText());
		}
		fEditorHelper.updateArrayList(fRegionCombo.getText(), "NON_CICS_LOCATIONS"); //$NON-NLS-1$
		if (fType == PROFILE_TYPE.PROFILE_NON_CICS) {
			// Non CICS filters
			DebugProfileDTSP.JobInfo jobInfo = new DebugProfileDTSP.JobInfo(fJobNameText.getText(), fStepNameText.getText());
			p.setJobInfo(jobInfo);
			DebugProfileDTSP.IMSOptions imsOptions = new DebugProfileDTSP.IMSOptions(fSubsystemIDText.getText(), fTransactionIDText.getText());
			p.setIMSOptions(imsOptions);
		}
	}

	/**
	 * Saves the shared non-CICS values, then lets the isolation and STEPLIB composites write their
	 * own settings into the profile.
	 */
	private void saveIMSProfile(DebugProfileIMS profile) {
		saveNonCICSProfile(profile);
			fIMSIsolationComposite.updateProfile(profile);
            fIMSStepLibComposite.updateProfile(profile);
	}

	/**
	 * What the region combo text means depends on fRegionState: in REGION it is stored as the
	 * region name; in PORT it is parsed as an integer port and recorded in the "CICS_PORTS" list;
	 * in LOCATION neither is written.
	 */
	private void saveCICSProfile(DebugProfile profile) {
		DebugProfileDTCN p = (DebugProfileDTCN) profile;
		
			if (fRegionState == REGION_STATE.REGION) {
				p.setRegion(fRegionCombo.getText());
			}
			else if (fRegionState == REGION_STATE.PORT) {
				p.setPort(Integer.parseInt(fRegionCombo.getText()));
				fEditorHelper.updateArrayList(fRegionCombo.getText(), "CICS_PORTS"); //$NON-NLS-1$
			}
		
		p.setTransaction(fTransactionNameText.getText());

		// Additional filters are rebuilt from the user ID, network name, IP, SYSID and terminal ID
		// fields on every save.
		DebugProfileDTCN.AdditionalCICSFilters filters = new DebugProfileDTCN.AdditionalCICSFilters(
				fUserIdText.getText(),
				fNetNameText.getText(), fIpText.getText(), fSYSIDText.getText(), fTermIDText.getText());
		p.setAdditionalCICSFilters(filters);
		
		DebugProfileDTCN.ContainerInfo containerInfo = new DebugProfileDTCN.ContainerInfo(fContainerNameText.getText(),
				fContainerOffsetText.getText(), 
				fContainerDatasetText.getText()
				);

		DebugProfileDTCN.ApplicationInfo appInfo = new DebugProfileDTCN.ApplicationInfo(fPlatfromNameText.getText(),
				fAppNameText.getText(), fOperationNameText.getText(), fAppVersionText.getText());
		DebugProfileDTCN.CommAreaInfo commAreaInfo = new DebugProfileDTCN.CommAreaInfo(fComAreaOffsetText.getText(),
				fComAreaDataText.getText());
		
		// Bundles the container, application and COMMAREA values with the URM check box into one
		// criteria object.
		DebugProfileDTCN.AdvancedProgramInterruptionCriteria advCriteria = new DebugProfileDTCN.AdvancedProgramInterruptionCriteria(
				containerInfo, appInfo, commAreaInfo, fURMCheck.getSelection());
		p.setAdvancedProgramInterruptionCriteria(advCriteria);
	}

	/**
	 * Populate the non CICS location field
	 * @param c the connection
	 */
	private void populateNonCICSLocation(Connection c) {
		fRegionState = REGION_STATE.LOCATION;
		fRegionCombo.removeAll();
		fRegionLabel.setText(editor_connect_location);
		fToolkitHelper.setTooltip(fRegionCombo, editor_connect_location_nonAPI_tooltip);
		DebugProfileDTSP p = (DebugProfileDTSP) fDebugProfile;
		if (c != null) {
			if (c.getErrorState() == ERROR_STATE.NONE) {
				String location = c.getNonCICSLocation();
				fRegionCombo.setText(location == null ? "" : location); //$NON-NLS-1$
				fToolkitHelper.updateTooltip(fRegionCombo, editor_connect_location_API_tooltip);
				fRegionCombo.setEditable(false);
				fValidator.clearMessages(fConnectionCombo);
				if (c.getErrorState() != ERROR_STATE.NONE) {
					fValidator.updateMessage(fConnectionCombo, c.getErrorMessage(), "error"); //$NON-NLS-1$
				}
				// An empty or blank location from a healthy connection is reported through the
				// connection's non-CICS exception on the region combo.
				if (location == null || location.trim().isEmpty()) {
					setRegionComboException(c.getNonCICSException());
				}
			}
			else if (DebugProfile.isBackLevelRequired(c, false)) {
				fEditorHelper.getBackLevelLocation(fRegionCombo, p);
				fValidator.updateMessage(fConnectionCombo, c.getErrorMessage(), "warn"); //$NON-NLS-1$
			}
			else {
				fToolkitHelper.determineConnectionError(c, fConnectionCombo, fValidator);
			}
			// The session state counts the connection as usable only when its error state is NONE.
			fMessageHelper.updateCCSessionState(c.getErrorState() == ERROR_STATE.NONE);
		}
		else {
			fValidator.updateMessage(fConnectionCombo, CRRDG9113, "error"); //$NON-NLS-1$
			fMessageHelper.updateCCSessionState(false);
		}
		if (fType == PROFILE_TYPE.PROFILE_IMS)
			fIMSIsolationComposite.setLocation(fRegionCombo.getText());
		fRegionLabel.getParent().layout();
	}
    
	/**
	 * Populates the CICS region list
	 * @param regions the regions
	 */
	private void populateCICSRegion(Connection c, String[] regions) {
		fRegionState = REGION_STATE.REGION;
		fRegionLabel.setText(editor_cics_region);
		fToolkitHelper.updateTooltip(fRegionCombo, editor_cics_region_tooltip);
		fRegionCombo.setEditable(false);
		fValidator.clearMessages(fConnectionCombo);
		// Items are cleared only when present, so an empty combo is left untouched.
		if (fRegionCombo.getItemCount() > 0) {
			fRegionCombo.removeAll();
		}
		DebugProfileDTCN p = (DebugProfileDTCN) fDebugProfile;
		if (c != null) {
			if (c.getErrorState() == ERROR_STATE.NONE || c.getErrorState() == ERROR_STATE.CICS_ONLY) {
				fToolkitHelper.getRegionList(c, p != null ? p.getRegion() : "", regions, fRegionCombo); //$NON-NLS-1$
				fValidator.clearMessages(fConnectionCombo);
			} else if (DebugProfile.isBackLevelRequired(c, true)) {
				fRegionState = REGION_STATE.PORT;
				fRegionLabel.setText(editor_connect_port);
				fToolkitHelper.updateTooltip(fRegionCombo, editor_cics_port_tooltip);
				fRegionCombo.setEditable(true);
				// The port is preset only when the profile has a positive port; otherwise the
				// field starts empty.
				fEditorHelper.getCICSPorts(fRegionCombo, fConnectionCombo, fRegionLabel, (p != null && p.getPort() > 0) ? (String.valueOf(p.getPort())) : ""); //$NON-NLS-1$
				fValidator.updateMessage(fConnectionCombo, c.getErrorMessage(), "warn"); //$NON-NLS-1$
			} else {
				fToolkitHelper.determineConnectionError(c, fConnectionCombo, fValidator);
				if (c.getErrorState() ==  ERROR_STATE.NOT_CONNECTED) {
					fRegionState = REGION_STATE.PORT;
					fRegionLabel.setText(editor_connect_port);
					fToolkitHelper.updateTooltip(fRegionCombo, editor_cics_port_tooltip);
					fRegionCombo.setEditable(true);
				}
			} 
			// For CICS, both NONE and BACK_LEVEL count as a usable connection.
			fMessageHelper.updateCCSessionState(c.getErrorState() == ERROR_STATE.NONE || c.getErrorState() == ERROR_STATE.BACK_LEVEL);
		}
		else {
			fValidator.updateMessage(fConnectionCombo, CRRDG9113, "error"); //$NON-NLS-1$
			fMessageHelper.updateCCSessionState(false);
		}
		// Validates the combo against the final state, which may have switched to PORT in one of
		// the branches above.
		fValidator.validateRegionCombo(fRegionCombo, fRegionState, c);
		fRegionLabel.getParent().layout();
	}

	/**
	 * Fills every control from the profile and then validates the whole form; it ends by clearing
	 * the dirty flag, so the freshly opened editor is not marked dirty.
	 */
	protected void initializeControls(ScrolledForm sform) {

		String connectionName = (fDebugProfile != null) ? fDebugProfile.getConnectionName() : null;
		// The helper picks the connection for the profile's connection name and sets the combo;
		// the name is then reread from the combo so later calls use what the combo shows.
		Connection c = fEditorHelper.initConnection(fConnectionCombo, connectionName);
		connectionName = fConnectionCombo.getText();
		
		if (c != null) {
			if (fType == PROFILE_TYPE.PROFILE_IMS) {
				checkForIMSRestAPI(c);
				fIMSIsolationComposite.setConnectionName(fConnectionCombo.getText());
				fIMSStepLibComposite.setConnectionName(fConnectionCombo.getText());
			}
			// Auto logon is requested only when there is no IMS isolation composite; IMS pages
			// connect instead in the background job started by getIMSIsolationConnection.
			getConnectionUpdateRegion(true, c.getConnectionName(), fIMSIsolationComposite == null);
			if (fIMSIsolationComposite != null)
				getIMSIsolationConnection(c,fIMSIsolationComposite, fIMSStepLibComposite);
		}
		// Applies the stored hint setting to all section descriptions; sections not built for this
		// type are passed as null.
		fEditorHelper.showHideDescription(form, fHideHintLink, profileSection, fFilterSection, 
				fAdditionalFilterSection, fAdvancedFilterSection, fDebugOptionSection, fAddtionSubSysfilterSection, fAdvConnOptionSection, fIMSISolationSection, fIMSStepLibSection);
		
		// pre-populate CICS filters if a DTCN profile
		if (fDebugProfile instanceof DebugProfileDTCN) {

			// initiate any filters if needed
			fEditorHelper.initCICSFilters(fTransactionNameText, fUserIdText, fNetNameText, fIpText, fSYSIDText, fTermIDText, 
					fContainerNameText, fContainerOffsetText, fContainerDatasetText,
					fComAreaOffsetText, fComAreaDataText, fPlatfromNameText, fAppNameText, fOperationNameText, fAppVersionText, fURMCheck);
			
			// disable communication area group if needed
			fEditorHelper.disableCOMMAREAGroup(fGroupCOMMAREA, fContainerNameText, fContainerOffsetText, fContainerDatasetText);

			// disable container group if needed
			fEditorHelper.disableContainerGroup(fGroupContainer, fComAreaOffsetText, fComAreaDataText);
			// Section expansion is restored from the stored setting named by each key.
			fEditorHelper.expandCollapseSection(fAdditionalFilterSection,"EXPAND_ADDITIONAL_CICS_FILTERS"); //$NON-NLS-1$
			fEditorHelper.expandCollapseSection(fAdvancedFilterSection,"EXPAND_ADVANCED_PROGRAM_INTERRUPTION_FILTERS"); //$NON-NLS-1$
		}
		else if (fDebugProfile instanceof DebugProfileIMS) {
			// IMS composites fill their own controls from the saved IMS profile.
			fIMSIsolationComposite.initFromProfile((DebugProfileIMS) fDebugProfile);
			fIMSStepLibComposite.initFromProfile((DebugProfileIMS) fDebugProfile);
		}
		else {
			if (fDebugProfile instanceof DebugProfileDTSP) {
				fEditorHelper.initAddSysFilterNonCICS(fJobNameText, fStepNameText, fSubsystemIDText, fTransactionIDText);
				fEditorHelper.expandCollapseSection(fAddtionSubSysfilterSection,"EXPAND_ADD_SUBSYSTEM_FILTER"); //$NON-NLS-1$
			}
			else if (fType == PROFILE_TYPE.PROFILE_IMS) {	
				// A new IMS profile, with no saved profile yet, still gets the IMS REST API check;
				// checkForIMSRestAPI treats a null connection as not connected.
				checkForIMSRestAPI(c);
			}
		}
		fEditorHelper.expandCollapseSection(fFilterSection,"EXPAND_FILTERS"); //$NON-NLS-1$
		fEditorHelper.expandCollapseSection(fDebugOptionSection,"EXPAND_DEBUGGER_OPTIONS"); //$NON-NLS-1$
		fEditorHelper.expandCollapseSection(fAdvConnOptionSection,"EXPAND_ADVANCED_CONNECTION_OPTIONS"); //$NON-NLS-1$
	
		fEditorHelper.initDebuggerOptions(fDebugOptionSection, fTestLevelCombo, fErrorLevelCombo, fPromptLevelCombo, fCommandDataSetText, fPreferenceDataSetText, fEnvOptionsText, fEqaOptsText);
		fEditorHelper.initAdvanceConnectionOptions(fAdvConnOptionSection, connectionName, fConnectWithClientInfoButton, fCertificateBrowseButton, fConnectUserIDText,
				fConnectIPText, fConnectPortText, fCertificateText, fConnectUserIDLabel, fConnectIPLabel, fConnectPortLabel, fCertificateLabel);
		
		// validate all controls
		boolean isExistingProfileName = fValidator.checkIfEqualExistingProfileName(fDebugProfile, fProfileNameText);
		if (fType == PROFILE_TYPE.PROFILE_CICS)
			fValidator.validateCICSDebugFormInput(isExistingProfileName, fProfileNameText, fConnectionCombo, fRegionState, fRegionCombo, fTransactionNameText, fUserIdText, 
					fNetNameText, fIpText, fTermIDText,
					fLoadModuleComposite, fDTCNForceSettings);
		else
			fValidator.validateNonCICSDebugFormInput(isExistingProfileName, fProfileNameText, fConnectionCombo, fRegionCombo, fLoadModuleComposite,
					fJobNameText, fStepNameText, fSubsystemIDText, fTransactionIDText);
		
		// Clears the dirty flag that any of the initialisation calls above may have set.
		fProfileEditor.setDirty(false);
		
	}

	/**
	 * Disposes any system resources we created
	 */
	@Override
	public void dispose() {
		// Releases the header image and toolkit, then unregisters from the shared RSE and
		// connection event managers so they stop calling into a disposed page.
		super.dispose();
		if (fImage != null) {
			fImage.dispose();
			fImage = null;
		}
		if (this.form != null) {
			this.form.dispose();
		}
		if (fToolkit != null) {
			fToolkit.dispose();
			fToolkit = null;
		}
		DebugProfileRSEUtils.getInstance().removeRSEEventListener(fRSEEventListener);
		ConnectionEventManager.getInstance().removeConnectionEventListener(fConnectionEventListener);
	}

	/**
	 * Refreshes the session state when the page gets focus; CICS treats NONE or BACK_LEVEL as a
	 * usable connection, non-CICS only NONE, and IMS pages leave the connection session state as
	 * it is.
	 */
	@Override
	public void setFocus() {
		super.setFocus();
		fMessageHelper.updateSessionState(getFormMessageType());
		Connection c = ConnectionUtilities.getConnection(fConnectionCombo.getText(), false);
		switch (fType) {
		case PROFILE_CICS:
			if (c != null)
				fMessageHelper.updateCCSessionState(c.getErrorState() == ERROR_STATE.NONE || c.getErrorState() == ERROR_STATE.BACK_LEVEL);
			else
				fMessageHelper.updateCCSessionState(false);
			break;
		case PROFILE_NON_CICS:
			if (c != null) 
				fMessageHelper.updateCCSessionState(c.getErrorState() == ERROR_STATE.NONE);
			else
				fMessageHelper.updateCCSessionState(false);
			break;
		case PROFILE_IMS:
		default:
			break;
		
		}
	}
	
	/**
	 * Returns the current display, or the default display if the calling thread has none
	 * @return the display
	 */
	private static Display getDisplay() {
		// Falls back to the default display when called from a thread without its own display,
		// such as the background listeners.
		Display display = Display.getCurrent();
		if (display == null) {
			//if we didn't have the current display it's ok to assume the default
			display = Display.getDefault();
		}
		return display;
	}
	
	/**
	 * Called when the load module table changes: CICS runs the conjunction check and runs the
	 * generic field check only if that passes; other types check the table first and then the
	 * generic job and IMS fields, except on IMS pages; in all cases the editor is marked dirty.
	 */
	@Override
	public void delayDebugValuesUpdated() {
		if (fType == PROFILE_TYPE.PROFILE_CICS) {
			if (fValidator.validateCICSDebugConjunctionFields(fTransactionNameText, fUserIdText, fNetNameText, fIpText, fTermIDText, fLoadModuleComposite, fDTCNForceSettings)){
				fValidator.validateGenericCICSFields(fTransactionNameText, fUserIdText, fNetNameText, fIpText, fTermIDText, fLoadModuleComposite, fDTCNForceSettings);
			}
		}
		else if (fValidator.validateNonCICSLoadModuleComposite(fLoadModuleComposite)){
				if (fType != PROFILE_TYPE.PROFILE_IMS)
					fValidator.validateGenericNonCICSFields(fLoadModuleComposite,fJobNameText,fStepNameText,fSubsystemIDText,fTransactionIDText);
		}
		fProfileEditor.setDirty(true);
		fMessageHelper.updateSessionState(getFormMessageType());
		 updateContentOutline(); 
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent arg0) { }

	/**
	 * Every selection is handled later on the UI thread through asyncExec, dispatching on the
	 * event source; the outline is refreshed at the end in every case.
	 */
	@Override
	public void widgetSelected(final SelectionEvent event) {
		getDisplay().asyncExec(new Runnable() {

			@Override
			public void run() {
				if (event.getSource() == fConnectionCombo) {
					handleConnectionComboUpdate(true, true);
				} else if (event.widget == fConnectionButton) {
						//activate a new connection wizard
					String newHost = fToolkitHelper.addNewConnection(form.getShell());
					if (newHost != null) {
						fConnectionCombo.setText(""); //$NON-NLS-1$
					}
				} else if (event.widget == fHideHintLink) {
					// Flips the stored SHOW_HINTS value and reapplies description visibility to
					// all sections.
					boolean hint = fEditorHelper.getDialogSettings().getBoolean("SHOW_HINTS"); //$NON-NLS-1$
					fEditorHelper.getDialogSettings().put("SHOW_HINTS", !hint); //$NON-NLS-1$
					fEditorHelper.showHideDescription(form, fHideHintLink, profileSection, fFilterSection, fAdditionalFilterSection, fAdvancedFilterSection, fDebugOptionSection,
							fAddtionSubSysfilterSection, fAdvConnOptionSection,fIMSISolationSection, fIMSStepLibSection);
				} else if (event.widget == fConnectWithClientInfoButton) {
					fEditorHelper.updateAdvancedConnectionFieldsEnablement(fConnectionCombo.getText(), fConnectWithClientInfoButton, fCertificateBrowseButton, fConnectUserIDText,
							fConnectIPText, fConnectPortText, fCertificateText, fConnectUserIDLabel, fConnectIPLabel, fConnectPortLabel, fCertificateLabel);
					fValidator.validateAdvanceConnectionOptions(fConnectWithClientInfoButton, fConnectIPText, fConnectPortText, fConnectUserIDText);
					fProfileEditor.setDirty(true);
					fMessageHelper.updateSessionState(getFormMessageType());
				} else if (event.widget == fEqaoptsDataSetBrowseButton 
						|| event.widget == fCommandsDataSetBrowseButton 
						|| event.widget == fPreferenceDataSetBrowseButton ) {
					// All three data set browse buttons share this dialog; only an MVS file
					// selection is used, converted to a data set name and written to the field of
					// the button that was pressed.
					RSESelectRemoteFolderDialog d = new RSESelectRemoteFolderDialog(form.getShell(), true, false,
							true, false, false);
					if (d.open() == Window.OK) {
						Object member = d.getOutputObject();
						if (member instanceof MVSFileResource) {
							String dsn = DebugLaunchUIUtils.convertToDatasetName(((MVSFileResource) member).getAbsolutePath());
							if (event.widget == fEqaoptsDataSetBrowseButton ) {
								fEqaOptsText.setText(dsn);
							}
							if (event.widget == fCommandsDataSetBrowseButton ) {
								fCommandDataSetText.setText(dsn);
							}
							if (event.widget == fPreferenceDataSetBrowseButton ) {
								fPreferenceDataSetText.setText(dsn);
							}
							
						}
					}
				}  else if (event.widget == fCertificateBrowseButton) {
					// The certificate dialog is limited to the current connection's host and hides
					// MVS resources that report isDirectory; the chosen path is a data set name
					// for MVS files, the remote absolute path for RSE files, and toString
					// otherwise.
					RSESelectRemoteFolderDialog d = new RSESelectRemoteFolderDialog(form.getShell(), true, false,
							true, false, true);
					d.addViewerFilter(new HostFilter(DebugOptionsComposite.getHost(fConnectionCombo.getText())));
					d.addViewerFilter(new ViewerFilter() {
						@Override
						public boolean select(Viewer viewer, Object parentElem, Object elem){
							return !((elem instanceof com.ibm.ftt.resources.zos.model.MVSFileResource)
								&& ((com.ibm.ftt.resources.zos.model.MVSFileResource)elem).isDirectory());
						}
					});
					if (d.open() == Window.OK) {
						Object member = d.getOutputObject();
						String path = member.toString();

						if (member instanceof MVSFileResource) {
							path = DebugLaunchUIUtils.convertToDatasetName(((MVSFileResource) member).getAbsolutePath());
						} else if(member instanceof IRemoteFile) {
							path = ((IRemoteFile) member).getAbsolutePath();
						}
						fCertificateText.setText(path);
					}
				}
				else if (event.widget == fURMCheck) {
					fProfileEditor.setDirty(true);
				}
				else  if (event.widget == fRegionCombo) { 
					// IMS pages only pass the selected location on; other pages with a non-blank
					// selection fetch the force settings for that region and rerun the load module
					// validation, which also marks the editor dirty.
					if (fType == PROFILE_TYPE.PROFILE_IMS)
						fIMSIsolationComposite.setLocation(fRegionCombo.getText());
					else if (!fRegionCombo.getText().trim().isEmpty()){
						Connection c = ConnectionUtilities.getConnection(fConnectionCombo.getText(), true);
						fDTCNForceSettings = c.getDTCNForceSettings(fRegionCombo.getText());
						delayDebugValuesUpdated();
					}
				}
				updateContentOutline();
			}
		});

	}

	/**
	 * Called when a connection is renamed
	 * @param connection
	 * @param oldName
	 */
	private void handleRename(Connection connection, String oldName) {
		int index = fConnectionCombo.indexOf(oldName);
		int selection = fConnectionCombo.getSelectionIndex();
		boolean readonly = fConnectionCombo.getEditable();
		fConnectionCombo.setEditable(true);
		fConnectionCombo.setEnabled(false);
		if (index > -1) {
			// replace the item in the combo box
			fConnectionCombo.setItem(index, connection.getConnectionName());
		}
		fConnectionCombo.setEnabled(true);
		if (selection > -1) {
			fConnectionCombo.select(selection);
			fProfileEditor.setDirty(true);
		}
		if (fConnectionCombo.getText().equals(oldName)) {
			fConnectionCombo.setText(connection.getConnectionName());
			fProfileEditor.setDirty(true);
		}
		fConnectionCombo.setEditable(readonly);
	}
	
	/**
	 * Repopulate the connection list when they added or removed
	 * @param updateRegion flag for region update
	 * @param autoLogon boolean flag, whether to perform logon or not after calling connection#connect 
	 */
	private void handleConnectionComboUpdate(boolean updateRegion, boolean autoLogon){
		if (updateRegion)
			getConnectionUpdateRegion(updateRegion, fConnectionCombo.getText(), autoLogon);
	
		if (fType == PROFILE_TYPE.PROFILE_IMS) {
			fIMSIsolationComposite.setConnectionName(fConnectionCombo.getText());
            fIMSStepLibComposite.setConnectionName(fConnectionCombo.getText());
		}
		
		fValidator.validateValueSpecified(fConnectionCombo, CRRDG9102);
		fValidator.validateValueSpecified(fRegionCombo, (fType == PROFILE_TYPE.PROFILE_CICS) ? CRRDG9103
				: CRRDG9142);

		fEditorHelper.updateAdvancedConnectionFieldsEnablement(fConnectionCombo.getText(), fConnectWithClientInfoButton, fCertificateBrowseButton, fConnectUserIDText,
				fConnectIPText, fConnectPortText, fCertificateText, fConnectUserIDLabel, fConnectIPLabel, fConnectPortLabel, fCertificateLabel);
	}

		
	/**
	 * Shows the error or normal tooltip for the focused control; focus inside a CCombo lands on
	 * its inner child, so the CCombo itself is used instead.
	 */
	public void showTooltip(boolean error) {
		if (fToolkit != null) {
			Control control = getPartControl().getDisplay().getFocusControl();
			if (control != null) {
				if (control.getParent() instanceof CCombo) {
					control = control.getParent();
				}
				if (error) {
					fToolkitHelper.showErrorTooltip(control);
				} else {
					fToolkitHelper.showTooltip(control);
				}
			}
		}
	}
	
	public void hideTooltip() {
		if (fToolkit != null) {
			fToolkitHelper.hideTooltip();
		}
	}
	
	/**
	 * Reads the form's "outlineChildren" list on first call and returns the cached list
	 * afterwards.
	 */
	protected Object getOutlineInput() {
		if (fOutlineInput == null) {
			fOutlineInput = form.getData("outlineChildren");
		}
		
		return fOutlineInput;
	}
	
	/**
	 * Builds the outline tree in widget data: the parent's "outlineChildren" list grows in call
	 * order, created on first use, and the child's "outlineParent" points back; linking the same
	 * pair twice adds the child twice.
	 */
	private void setOutlineParentChildRel(Widget parent,Widget child) {
	
		if (parent.getData("outlineChildren") == null) {
			parent.setData("outlineChildren",new ArrayList<Widget>());
		}
		
		((List <Widget>)parent.getData("outlineChildren")).add(child);
		
		child.setData("outlineParent", parent);
	}
	
    /**
     * Does nothing when the editor has no content outline page.
     */
    public void updateContentOutline() {
    	DebugProfileOutlinePage contentOutlinePage = fProfileEditor.getContentOutlinePage();
		if (contentOutlinePage != null) {
			contentOutlinePage.updateViewer();
		}
	}    

	/**
	 * Returns quietly if the helper, form, form body or heading is not there; otherwise shows the
	 * tooltip of the first heading CLabel with non-blank tooltip text, after copying that text
	 * into its "tooltip" data.
	 */
	protected void showMainErrorTooltip() {

		if (fToolkitHelper== null || this.form == null || this.form.getForm() == null || this.form.getForm().getHead() == null)
			return;
		//first let's find the control
		Control[] control = form.getForm().getHead().getChildren();
		for (Control c : control) {
			if (c instanceof CLabel) {
				//this is the message box, no matter whether it's just one image or mulitple
				if (c.getToolTipText() != null && !c.getToolTipText().trim().isEmpty()) {
					c.setData("tooltip", c.getToolTipText());
					fToolkitHelper.showTooltip(c);
					return;
				}
			}
		}
    	
    }
        
	/**
	 * Refreshes the IMS isolation controls
	 */
	protected void refresh() {
		if (fIMSIsolationComposite != null) {
				fIMSIsolationComposite.refresh();
		}
	}

	/**
	 * Get connection. If is not connected, ongoing connection to the host and performs auto logon.
	 * @param c Connection to process
	 * @param imsIsolation IMS isolation component to be refreshed when connection is established.
	 */
	private void getIMSIsolationConnection(Connection c, final IIMSIsolationComposite imsIsolation, final IIMSIsolationComposite imsStepLib){
		if (c != null && !c.isConnected()){
			form.setBusy(true);
			form.getBody().setEnabled(false);
			
			final String connectionName = fConnectionCombo.getText();
			Job j = new Job("Connecting Editor") { //$NON-NLS-1$
			protected IStatus run(IProgressMonitor monitor) {

				Display.getDefault().asyncExec(new Runnable(){
				public void run() {
					// The form may have been disposed by the time these runnables run, so they
					// touch it only while it is alive.
					if (! form.isDisposed()){
							form.setBusy(true);
							form.getBody().setEnabled(false);
						}
				}});

				ConnectionUtilities.getConnection( connectionName, true);
								// The STEPLIB composite is connected only together with the
								// isolation composite, which is the only one null-checked.
								if (imsIsolation != null) {
										imsIsolation.connect();
										imsStepLib.connect();
								}
				
				Display.getDefault().asyncExec(new Runnable(){
				public void run(){
					if (! form.isDisposed()){
						form.getBody().setEnabled(true);
						form.setBusy(false);
					}				
				}});
				return Status.OK_STATUS;
			}			
			// Jobs are grouped by connection name, which lets the join below wait for an earlier
			// job on the same connection.
			public boolean belongsTo(Object family) {
				return family.equals(connectionName);
			}
		};
		
		// Waits for any running job on the same connection before scheduling a new one;
		// cancellation and interruption of that wait are ignored and the job is scheduled anyway.
		try {
			Job.getJobManager().join(connectionName, new NullProgressMonitor());
		} catch (OperationCanceledException e) {
		} catch (InterruptedException e) { }
		// A system job, so it is not shown as a normal user job in the progress UI.
		j.setSystem(true);
		j.schedule();
		}
	}
	
	/**
	 * Delegates to the toolkit helper and passes the page itself so the helper can report the
	 * results back.
	 */
	private void getConnectionUpdateRegion(final boolean needUpdate, String connectionName, boolean autoLogon) {
		fToolkitHelper.getConnectionUpdateRegion(needUpdate, connectionName, autoLogon, form, this, true);
	}
      
    @Override
    public void setRegionComboException(APIServerException exception) {
    	fToolkitHelper.setRegionComboException(exception, fMessageHelper, fRegionCombo);
    }
 
	/**
	 * Uses syncExec, so a caller on a background thread waits until the combos are updated;
	 * ignoreEvent limits the modify listener to region revalidation while the combos are filled.
	 */
	@Override
	public void updateRegionLocation(final Connection c, final String[] regions) {
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				ignoreEvent = true;
				if (fType == PROFILE_TYPE.PROFILE_CICS) {
					populateCICSRegion(c, regions);
				} else {
					populateNonCICSLocation(c);
				}
				// IMS pages also recheck the IMS REST API and reconnect the isolation composite
				// with the new connection name.
				if (fIMSIsolationComposite != null) {
					checkForIMSRestAPI(c);
					fIMSIsolationComposite.setConnectionName(c.getConnectionName());
					fIMSIsolationComposite.connect();
				}
				ignoreEvent = false;
			}
		});
	}

	/**
	 * The REST API counts as available only when the connection is non-null, connected and
	 * reported as supported by the provider; validateDPS then reports on the connection combo.
	 */
	private void checkForIMSRestAPI(Connection c) {
        IIMSIsolationUIProvider provider = IMSIsolationProfileUtils.getIMSIsolationUIProvider();
		boolean connected = (c != null && c.isConnected());
        boolean enabled = connected && provider.isIMSRestAPIAvailable(c);
		Validator.validateDPS(connected, enabled, fConnectionCombo, fMessageHelper);
	}
   
    
    /**
     * Create an optional section for IMS Isolation setting, this section is collapsible
     * 
     * @param parent
     *            the parent composite of this section.
     * @param label
     *            Title to be used on the UI
     */
    protected Section createIMSISolationSection(Composite parent, String label) {
		fIMSISolationSection = fToolkitHelper.createSection(parent, Section.TITLE_BAR | Section.TWISTIE);
		TableWrapData td = new TableWrapData(TableWrapData.FILL_GRAB);
		fIMSISolationSection.setLayoutData(td);
		fIMSISolationSection.setText(label);
		fIMSISolationSection.setData("outlineWidget",fIMSISolationSection);
		fIMSISolationSection.setExpanded(true);

		Composite client = fToolkit.createComposite(fIMSISolationSection);
		GridLayoutFactory.swtDefaults().applyTo(client);
		fToolkitHelper.createSectionDescription(fIMSISolationSection, client, 1);

        IIMSIsolationUIProvider provider = IMSIsolationProfileUtils.getIMSIsolationUIProvider();
        fIMSIsolationComposite = provider.getIMSIsolationMainComposite(client, fToolkitHelper, fMessageHelper, this.form, this);

        Widget[] widgets = fIMSIsolationComposite.getOutlineItems();
		for (Widget w : widgets) {
			setOutlineParentChildRel(fIMSISolationSection, w);
		}

		fIMSISolationSection.setClient(client);
		
		fIMSStepLibSection = fToolkitHelper.createSection(client, Section.TITLE_BAR | Section.DESCRIPTION | Section.TWISTIE);
		GridDataFactory.fillDefaults().grab(true,false).applyTo(fIMSStepLibSection);
		fIMSStepLibSection.setText(STEPLIB);
		fIMSStepLibSection.setData("outlineWidget",fIMSStepLibSection);
		client = fToolkit.createComposite(fIMSStepLibSection);
		GridLayoutFactory.swtDefaults().applyTo(client);
		fToolkitHelper.createSectionDescription(fIMSStepLibSection, client, 1);

		fIMSStepLibComposite = provider.getIMSSTEPLIBComposite(client, fToolkitHelper, fMessageHelper, fIMSIsolationComposite, this.form, this);
		widgets = fIMSStepLibComposite.getOutlineItems();
		for (Widget w : widgets) {
			setOutlineParentChildRel(fIMSStepLibSection, w);
		}
		
		fIMSStepLibSection.setClient(client);
		setOutlineParentChildRel(fIMSISolationSection, fIMSStepLibSection);
        return fIMSISolationSection;
    }

	/**
	 * Lets the IMS composites mark the editor dirty through the page.
	 */
	public void setDirty(boolean value) {
		fProfileEditor.setDirty(value);
	}
	
	/**
	 * Activate DTSP for IMS Isolation
	 * @throws Exception 
	 */
	public void activateDTSPForImsIso() throws Exception{
		DebugProfile p = fEditorInput.getDebugProfile();
		if (p instanceof DebugProfileIMS) {
			((DebugProfileIMS)p).activateDTSPDebug();
		}
	}
	
	/**
	 * Meaning of the region combo: non-CICS location, CICS region name, or CICS port number.
	 */
	public enum REGION_STATE {
		LOCATION, REGION, PORT
	}

	/**
	 * Shared modify listener for the page's text and combo controls: it runs the checks that fit
	 * the changed control and marks the editor dirty only for Text and CCombo sources; load module
	 * table edits reach delayDebugValuesUpdated instead.
	 */
	private ModifyListener fModifylistener = new ModifyListener() {

		@Override
		public void modifyText(ModifyEvent event) {

			// While updateRegionLocation fills the combos, only the region combo is revalidated,
			// so the editor is not marked dirty.
			if (ignoreEvent){
				Connection c = ConnectionUtilities.getConnection(fConnectionCombo.getText(), false);
				fValidator.validateRegionCombo(fRegionCombo, fRegionState, c );
				fMessageHelper.updateSessionState(getFormMessageType());
				return;
			}
			
			//need to care about any changes
			if (event.getSource() == fProfileNameText) {
				// The editor tab name follows the name field as the user types, and the name is
				// checked against existing profiles.
				fProfileEditor.setEditorPartName( fProfileNameText.getText());
				boolean isExistingProfileName = fValidator.checkIfEqualExistingProfileName(fDebugProfile, fProfileNameText);
				fValidator.validateProfileName((Text)event.getSource(), isExistingProfileName);
			}
			else if(event.getSource() == fRegionCombo) {
 				Connection c = ConnectionUtilities.getConnection(fConnectionCombo.getText(), false);
 				fValidator.validateRegionCombo(fRegionCombo, fRegionState, c );
				if (fType == PROFILE_TYPE.PROFILE_IMS)
					fIMSIsolationComposite.setLocation(fRegionCombo.getText());  
			}
			else if(event.getSource() == fTransactionNameText ||
					event.getSource() == fUserIdText ||
					event.getSource() == fNetNameText ||
					event.getSource() == fIpText ||
					event.getSource() == fSYSIDText ||
					event.getSource() == fTermIDText ||
					event.getSource() == fLoadModuleComposite) {
				// Any CICS filter or load module change reruns the conjunction check, and the
				// generic check runs only when that passes.
				if (fValidator.validateCICSDebugConjunctionFields(fTransactionNameText, fUserIdText, fNetNameText, fIpText, fTermIDText, fLoadModuleComposite, fDTCNForceSettings)){
					fValidator.validateGenericCICSFields(fTransactionNameText, fUserIdText, fNetNameText, fIpText, fTermIDText, fLoadModuleComposite, fDTCNForceSettings);
				}
				
			}
			else if (event.getSource() == fConnectUserIDText ||
					event.getSource() == fConnectIPText ||
					event.getSource() == fConnectPortText) {
				
				// An IP edit clears IP messages, a port edit clears port messages, and a user ID
				// edit clears IP, port and certificate messages; the fields are then validated
				// again only while the check box is selected.
				if (event.getSource() == fConnectIPText) {
					fMessageHelper.clearMessages(fConnectIPText);
				}
				else {
					if (event.getSource() == fConnectPortText)
						fMessageHelper.clearMessages(fConnectPortText);
					else
						if (event.getSource() == fConnectUserIDText ){
						fMessageHelper.clearMessages(fConnectIPText);
						fMessageHelper.clearMessages(fConnectPortText);
						fMessageHelper.clearMessages(fCertificateText);
					}
						
				}
				fEditorHelper.updateAdvancedConnectionFieldsEnablement(fConnectionCombo.getText(), fConnectWithClientInfoButton, fCertificateBrowseButton, fConnectUserIDText,
						fConnectIPText, fConnectPortText, fCertificateText, fConnectUserIDLabel, fConnectIPLabel, fConnectPortLabel, fCertificateLabel);
				
				if (fConnectWithClientInfoButton.getSelection())
					fValidator.validateAdvanceConnectionOptions(fConnectWithClientInfoButton, fConnectIPText, fConnectPortText, fConnectUserIDText);
			}
			else if(event.getSource() == fCertificateText) {
				fValidator.validateAuthCertificate(fConnectionCombo.getText() , fCertificateText);
				fEditorHelper.updateAdvancedConnectionFieldsEnablement(fConnectionCombo.getText(), fConnectWithClientInfoButton, fCertificateBrowseButton, fConnectUserIDText,
						fConnectIPText, fConnectPortText, fCertificateText, fConnectUserIDLabel, fConnectIPLabel, fConnectPortLabel, fCertificateLabel);
			}
			else if (event.getSource() == fContainerNameText 
					 || event.getSource() == fContainerOffsetText
					 || event.getSource() == fContainerDatasetText) {
				// Container edits and COMMAREA edits each rerun the helper call for the other
				// group, the same pair of calls initializeControls makes at open.
				fEditorHelper.disableCOMMAREAGroup(fGroupCOMMAREA, fContainerNameText, fContainerOffsetText, fContainerDatasetText);
			}
			else if (event.getSource() == fComAreaOffsetText 
					 || event.getSource() == fComAreaDataText) {
				fEditorHelper.disableContainerGroup(fGroupContainer, fComAreaOffsetText, fComAreaDataText);
			}
			else if (event.getSource() == fAppVersionText) {
				fValidator.validateApplicationVersion(fAppVersionText);
			}
			else if(event.widget == fCommandDataSetText) {
				fValidator.validateCommandEntry(fConnectionCombo.getText(), (Text)event.widget);
			}
			else if(event.widget == fEqaOptsText || 
					event.widget == fPreferenceDataSetText) {
				fValidator.validateDataset(fConnectionCombo.getText(), (Text)event.widget);
			}
			
			else if(event.widget == fJobNameText||
					event.widget == fStepNameText||
					event.widget == fSubsystemIDText||
					event.widget == fTransactionIDText) {
					fValidator.validateGenericNonCICSFields(fLoadModuleComposite, fJobNameText, fStepNameText, fSubsystemIDText, fTransactionIDText);
			}
			// Only text and combo sources mark the editor dirty and refresh session state; every
			// path refreshes the outline.
			if (event.getSource() instanceof Text || event.getSource() instanceof CCombo) {
				fProfileEditor.setDirty(true);
				fMessageHelper.updateSessionState(getFormMessageType());
			}
			updateContentOutline();
		}
	};
	
	/**
	 * Handles RSE connection notifications on the UI thread by numeric code: 0 adds the name to
	 * the combo and selects it if the combo is empty; 2 runs handleRename; 3 and 4 reselect a
	 * matching connection, with a region refresh only for 3; 1 lets the helper update the combo
	 * and region for the removed name.
	 */
	private RSEEventListener fRSEEventListener = new RSEEventListener() {
		
		@Override
		public void handleEvent(final Connection source, final int eventType, final String oldName) {
			getDisplay().asyncExec(new Runnable() {
				
				@Override
				public void run() {
					try {
					switch (eventType) {
					case 0:
						if (source != null) {
							//add a new host to the combo box
							String host = source.getConnectionName();
							fConnectionCombo.add(host);
							if (fConnectionCombo.getText().isEmpty()) {
								fConnectionCombo.setText(host);
								DebugProfileEditorPage.this.handleConnectionComboUpdate(true, true);
							}
						}
						break;
					case 2:
						handleRename(source, oldName);
						break;
					case 3:
					case 4:
						if (source != null) {
							String host = source.getConnectionName();
							if (fConnectionCombo.getText().equalsIgnoreCase(host)) {
								fConnectionCombo.setText(host);
								DebugProfileEditorPage.this.handleConnectionComboUpdate((eventType == 3), false);
							}
						}
						break;
					case 1:
						if (source != null) {
							String host = source.getConnectionName();
							fEditorHelper.updateDeleteConnection(host, fConnectionCombo, fRegionCombo, fRegionLabel, fType);
							DebugProfileEditorPage.this.handleConnectionComboUpdate(false, false);
						}
						break;
					}
					// An SWTError while handling the event is swallowed, so a notification
					// arriving while the widgets cannot be used does not propagate.
					updateContentOutline();
				} catch (SWTError e) {
					//No display exception
				}
			}
			});	
		}
	};
	
	/**
	 * Acts only on AUTH_INVALID_CICS_REGION_ADDED events on CICS pages, and revalidates the region
	 * combo in REGION state only when the event's connection matches the combo text, ignoring
	 * case.
	 */
	private ConnectionEventListener fConnectionEventListener = new ConnectionEventListener() {
		
		@Override
		public void handleEvent(final Connection source, ConnectionEventType eventType) {
			if (eventType == ConnectionEventType.AUTH_INVALID_CICS_REGION_ADDED &&
					fType == PROFILE_TYPE.PROFILE_CICS) {
				Display.getDefault().syncExec(new Runnable() {
					
					@Override
					public void run() {
						if (source.getConnectionName().equalsIgnoreCase(fConnectionCombo.getText())) {
							fValidator.validateRegionCombo(fRegionCombo, REGION_STATE.REGION, source );
						}
					}
				});
				
			}
		
		}
	};
	
	
}

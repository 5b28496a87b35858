/*
 * Shows launch-configuration preferences that are described by XML stored with the configuration,
 * builds an editable page from that XML, and pushes saved values to running debug engines.
 * initializeFrom maps a working copy to its original configuration, builds or reuses one page per
 * original in fXMLPages, and loads the stored event attributes into it. Widget edits mark the tab
 * dirty through one shared listener, and performApply copies the page's attributes back into the
 * working copy. A launch-manager listener waits for a save of the matching configuration and, if
 * the tab was dirty, sends the saved attributes to each matching debug target whose engine
 * supports event content.
 */
package com.ibm.debug.pdt.internal.ui.launchconfig;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.xmlui.api.XUIAttribute;
import com.ibm.debug.xmlui.api.XUIAttributeList;
import com.ibm.debug.xmlui.ui.XUIBuilder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationListener;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.part.PageBook;

public class EnginePreferenceTab extends AbstractLaunchConfigurationTab {
	
	/**
	 * Pairs the builder that holds the generated widgets' attribute values with the composite
	 * those widgets live in; the builder is read for attributes, and the composite is shown or
	 * disposed as a page.
	 */
	class XMLComposite {
		public XUIBuilder fXMLBuilder;
		public Composite fXMLComposite;
		
		public XMLComposite(XUIBuilder XMLBuilder, Composite XMLComposite)
		{
			this.fXMLBuilder = XMLBuilder;
			this.fXMLComposite = XMLComposite;
		}
	}

	/**
	 * Shared by every generated widget; it marks the tab dirty only while a page exists for the
	 * current original configuration.
	 */
	private Listener fWidgetListener;
	private ILaunchConfigurationListener fLaunchConfigListener;

	private ILaunchConfiguration fOriginalConfiguration; // keeps track of which configuration this tab is associated with
	/**
	 * Holds the blank page and one composite per cached configuration, and shows one of them at a
	 * time.
	 */
	private PageBook fPageBook;
	private Composite fBlankPage;
	
	// realistically we should never have more than one XMLComposite here, unless someone is creating and modifying
	// multiple tabs at once without saving (i.e. creating 2 new tabs of the same type)
	private Map<ILaunchConfiguration, XMLComposite> fXMLPages = new HashMap<>();

	/**
	 * Builds only the page book, the blank page and the two listeners; the XML pages are built
	 * later in initializeFrom, once a configuration is known.
	 */
	public void createControl(Composite parent) {
		
		fPageBook = new PageBook(parent, SWT.NONE);
		
		// The page book is the tab's control, so every page must be created as a child of it for
		// showPage to work.
		setControl(fPageBook);
		
		// create a blank page for configs that don't have prefs
		fBlankPage = new Composite(fPageBook, SWT.NONE);
		GridLayout blankLayout = new GridLayout();
		fBlankPage.setLayout(blankLayout);
		fBlankPage.setLayoutData(new GridData(GridData.FILL_BOTH));
		Label notAvailableLabel = new Label(fBlankPage, SWT.WRAP);
		notAvailableLabel.setText(PICLLabels.EnginePreferencesTab_not_available_label);
		notAvailableLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		
		fWidgetListener = new Listener() {
			public void handleEvent(Event event) {
				if(fXMLPages != null && fXMLPages.containsKey(fOriginalConfiguration)){
					setDirty(true);
					updateLaunchConfigurationDialog();
				}
			}
		};
		
		// Registered with the launch manager, so it sees saves made anywhere and not only from
		// this dialog; dispose removes it again.
		fLaunchConfigListener = new ILaunchConfigurationListener () {

			public void launchConfigurationRemoved(ILaunchConfiguration configuration) {
				
			}

			public void launchConfigurationAdded(ILaunchConfiguration configuration) {
			
			}
			
			public void launchConfigurationChanged(ILaunchConfiguration configuration) {
				
				if(configuration instanceof ILaunchConfigurationWorkingCopy){	// we're interested in saves, not changes
					return;
				}
				// if the configuration has changed, get the attribute map from the XML
				// and send it to the engines
				
				if(fOriginalConfiguration == null || !fOriginalConfiguration.contentsEqual(configuration)){	// check to see if the proper tab changed
					// Only a save of the configuration this tab is showing may trigger an engine
					// update; a null original means no configuration has been loaded yet.
					return;
				}
				

				
				// The dirty flag is cleared before the update, so a later save with no new edits
				// sends nothing.
				if(isDirty()){
					if(PICLDebugPlugin.fPDT){
						PICLUtils.logString(this, " tab has been modified and saved, sending changes to engine(s) for:  " + configuration.getName());
					}
					setDirty(false);
					updateEnginesWithModifiedPreferences(configuration);
				}
				
			}
		};
		
		DebugPlugin.getDefault().getLaunchManager().addLaunchConfigurationListener(fLaunchConfigListener);
	}
	
	/**
	 * Unregisters the launch listener so the launch manager stops calling back into this tab once
	 * it is disposed.
	 */
	public void dispose() {
		fPageBook = null;
		fBlankPage = null;
		fXMLPages = null;
		fOriginalConfiguration = null;
	
		fWidgetListener = null;
		
		if(fLaunchConfigListener != null){
			DebugPlugin.getDefault().getLaunchManager().removeLaunchConfigurationListener(fLaunchConfigListener);
		}

		
		super.dispose();
	}
	
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {

	}
	

	public void initializeFrom(ILaunchConfiguration configuration) {
		try{

			if(PICLDebugPlugin.fPDT){
				PICLUtils.logString(this, " initializeFrom " + configuration.getName());
			}
				
			// Loading a configuration is not an edit, so the tab starts clean.
			setDirty(false);
			
			// if we get a config that was created from another config
			// don't discover a whole new set of prefs, 
			// figure out who we really are and show that set of prefs
			boolean original = true;
			fOriginalConfiguration = configuration;
			// A working copy maps to its original, so edits in progress reuse the page built for
			// that original instead of building a second one.
			if(configuration instanceof ILaunchConfigurationWorkingCopy){
				original = false;
				fOriginalConfiguration = ((ILaunchConfigurationWorkingCopy)configuration).getOriginal();
			}

			// A configuration that is not a working copy always gets a new page; a working copy
			// gets one only when no page is cached for its original.
			if(original || !fXMLPages.containsKey(fOriginalConfiguration)){ // for the original or brand new configs
				
				if(PICLDebugPlugin.fPDT){
					PICLUtils.logString(this, " building new XML UI " + configuration.getName());
				}
				
				String prefXML = PICLUtils.getPreferencePageXML(configuration);
				
				// if there is no preference XML, display the blank page
				if(prefXML == null || prefXML.length() == 0){
					// Returns before any attributes are loaded, and any page already cached for
					// this original stays in the map.
					fPageBook.showPage(fBlankPage);
					return;
				}
				
				Composite comp = new Composite(fPageBook, SWT.NONE);
				GridLayout layout = new GridLayout();
				comp.setLayout(layout);
				comp.setLayoutData(new GridData(GridData.FILL_BOTH));
	
				
				// The bytes are encoded in the charset named by the XML declaration, or UTF-8.
				XUIBuilder builder = new XUIBuilder(new ByteArrayInputStream(getXMLBytes(prefXML)));
				
				// Creates the widgets described by the XML inside comp.
				builder.createContents(comp);
				
				// Must come after createContents, because the listeners can only attach to widgets
				// that already exist.
				recursivelyAddListeners(comp);
				
				// put returns the page previously stored for the same original; it is disposed so
				// that rebuilt pages do not pile up inside the page book.
				XMLComposite oldPage = fXMLPages.put(fOriginalConfiguration, new XMLComposite(builder, comp));
				if(oldPage != null){
					oldPage.fXMLComposite.dispose();
				}

			}
			
			// get the one built previously and display that
			XMLComposite pageToDisplay = fXMLPages.get(fOriginalConfiguration);
			if(pageToDisplay == null){
				return;
			}
			
			fPageBook.showPage(pageToDisplay.fXMLComposite);
			
			// load in the attributes retrieved from the event viewer
			Map<String,String> attributeMap = PDTCoreUtils.getEventAttributes(configuration);
			
			// Copies each stored name/value pair into an XUIAttributeList and hands it to the
			// builder of the page being shown.
			XUIAttributeList attributeList = new XUIAttributeList();
			for( Map.Entry<String,String> e : attributeMap.entrySet() ) {
				attributeList.addAttribute(new XUIAttribute(e.getKey(),e.getValue()));
			}
			
			pageToDisplay.fXMLBuilder.reconcileAttributes(attributeList);
		}
		catch(Exception e){
			// Any failure, including one while building from the XML, is logged rather than passed
			// to the dialog.
			PDTCoreUtils.logError(e);
		}
	}
	
	/**
	 * Encodes the XML text in the charset its declaration names, so the bytes agree with what the
	 * declaration tells the parser. For example, <?xml version="1.0" encoding="ISO-8859-1"?> gives
	 * the group ISO-8859-1 and Latin-1 bytes. With no declaration, no encoding attribute, or a
	 * charset Java does not support, UTF-8 is used.
	 */
	private static byte[] getXMLBytes(String xml){
		// The declaration must start the text, with only leading whitespace allowed before it;
		// [^>]*? keeps the search for encoding inside the declaration.
		Matcher m = Pattern.compile("^\\s*<\\?xml[^>]*?encoding\\s*=\\s*[\"']([^\"']+)[\"']").matcher(xml);
		if(m.find() && Charset.isSupported(m.group(1))){
			return xml.getBytes(Charset.forName(m.group(1)));
		}
		return xml.getBytes(StandardCharsets.UTF_8);
	}
	
	/**
	 * Walks the widget tree depth-first; composites only pass the walk on and get no listener of
	 * their own.
	 */
	private void recursivelyAddListeners(Composite parentControl){
		Control[] children = parentControl.getChildren();
		
		for (Control control : children) {
			
			if(control instanceof Composite){
				recursivelyAddListeners((Composite) control);
			}
			else if(control instanceof Button){
				// Buttons, including radio and check styles, report changes through Selection, not
				// Modify.
				control.addListener(SWT.Selection, fWidgetListener);
			}
			else{
				// everything that is not a button or composite gets a modify listener
				control.addListener(SWT.Modify, fWidgetListener);
			}
		}
	}

	
	
	/**
	 * Does nothing unless a page was built for this working copy's original, so a configuration
	 * shown with the blank page keeps its stored attributes.
	 */
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		
		if(!fXMLPages.containsKey(configuration.getOriginal())){
			return;
		}
		
		XUIAttributeList xmlAttributes = fXMLPages.get(configuration.getOriginal()).fXMLBuilder.getAttributes();
		Map<String, String> attributes = new HashMap<>();
		
		
		// Copies the attributes by index into a map; if two attributes share a name, the later
		// value wins.
		for (int i = 0; i < xmlAttributes.size(); i++) {
			XUIAttribute xmlAttribute = xmlAttributes.getAttribute(i);
			attributes.put(xmlAttribute.getName(), xmlAttribute.getValue());
		}
		
		try{
			// A failed write is logged, and the working copy is left without the page's values.
			PDTCoreUtils.setEventAttributes(configuration, attributes, false);
		}
		catch(CoreException e){
			PDTCoreUtils.logError(e);
		}
		
	}

	public String getName() {
		return PICLLabels.EnginePreferencesTab_label;
	}
	
	/**
	 * Called from the save listener with the configuration that was just saved.
	 */
	public void updateEnginesWithModifiedPreferences(ILaunchConfiguration configuration){
		
		ArrayList<PDTDebugTarget> targetList = new ArrayList<>();
		
		ILaunch[] launches = DebugPlugin.getDefault().getLaunchManager().getLaunches();
		
		for (ILaunch launch : launches) {
			// A launch qualifies only if it was started from an equal configuration and its target
			// is a PDTDebugTarget whose engine session exists and supports event content.
			if(configuration.equals(launch.getLaunchConfiguration()) && launch.getDebugTarget() instanceof PDTDebugTarget){
				PDTDebugTarget target = (PDTDebugTarget)launch.getDebugTarget();
				if(target.getEngineSession() != null && target.getEngineSession().supportsEventContent()){
					targetList.add(target);
				}
			}
		}
		
		// With no qualifying target, no workspace operation is started.
		if(!targetList.isEmpty()){
			final PDTDebugTarget[] targets = targetList.toArray(new PDTDebugTarget[0]);
			
			try {
				// AVOID_UPDATE asks the workspace to hold back resource change notifications until
				// the runnable ends; no scheduling rule or progress monitor is passed.
				ResourcesPlugin.getWorkspace().run(
						new IWorkspaceRunnable() {
							public void run(IProgressMonitor monitor) throws CoreException  {
								for (PDTDebugTarget target : targets) {
									try{
										// The attributes are read again from the saved
										// configuration for each target; a failure for one target
										// is logged and the loop goes on with the rest.
										Map<String,String> attributes = PDTCoreUtils.getEventAttributes(configuration);
										target.sendEventAttributes((short) 300, attributes, 0);
									}
									catch(Exception e){
										PDTCoreUtils.logError(e);
									}
								}
							}
						}, null,IWorkspace.AVOID_UPDATE,null );	
				} catch (CoreException e ) {
					PDTCoreUtils.logError(e);
				}
		}
		
		
		
	}
	
	/**
	 * Reads a whole XML file from disk, stores its text under the preference-page XML attribute
	 * and saves it, using the configuration itself when it is already a working copy.
	 */
	private void initializeConfigWithTestXML(ILaunchConfiguration configuration){
		try{
			
			File file;
			
			boolean userA = false;
			
			if(userA){ 
				file = new File("D:/MyTemp/prefTab4a.xml");
			}
			else{
				file = new File("D:/MyTemp/prefTab4b.xml");
			}
			
			Reader in = new BufferedReader(new FileReader(file));
			StringBuilder sb = new StringBuilder();
			char[] chars = new char[65536];
			int len;
			// read returns -1 at end of file, which ends the loop; each chunk of up to 65536 chars
			// is appended.
			while ((len = in.read(chars)) > 0) {
				sb.append(chars, 0, len);
			}
			in.close();
			
			String xmlString = sb.toString();
			
			ILaunchConfigurationWorkingCopy lcwc = null;
			
			if(configuration instanceof ILaunchConfigurationWorkingCopy){
				lcwc = (ILaunchConfigurationWorkingCopy) configuration;
			}
			else{
				lcwc = configuration.getWorkingCopy();
			}
			
			lcwc.setAttribute("com.ibm.debug.pdt.event_prefPage_XML", xmlString);
			
			lcwc.doSave();
		}
		catch(Exception e){
			PDTCoreUtils.logError(e);
		}
	}

}

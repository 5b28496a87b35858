/*
 * Provides a workbench object action that debugs a selected EGL program file as a rich-client
 * application through a plugin-style launch configuration. selectionChanged keeps the single
 * selected EGL file in eglpartFile. It enables the action only when the file's project has both
 * the EGL and plugin natures and the file contains a program part. run then looks up saved,
 * non-private configurations of the EGLRCPLaunch type whose project and program-file attributes
 * match that file. It reuses a single match, lets the user pick when there are several, or creates
 * and saves a new one when there are none, and launches the result in debug mode. Creating a
 * configuration builds its bundle list from a fixed set, the transitive Require-Bundle closure of
 * two bundles, and fragments chosen for the host OS and architecture.
 */
package com.ibm.debug.egl.interpretive.internal.actions;

import com.ibm.debug.egl.interpretive.internal.launch.EGLLaunchUtils;
import com.ibm.debug.egl.interpretive.internal.launch.IEGLLaunchConfigurationConstants;
import com.ibm.debug.egl.interpretive.internal.launch.LaunchUtils;
import com.ibm.etools.egl.model.core.EGLCore;
import com.ibm.etools.egl.model.core.EGLModelException;
import com.ibm.etools.egl.model.core.IEGLElement;
import com.ibm.etools.egl.model.core.IEGLFile;
import com.ibm.etools.egl.model.core.IPart;
import com.ibm.etools.egl.model.internal.core.Openable;
import com.ibm.etools.egl.model.internal.core.SourcePart;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.ManifestElement;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

public class RCPDebugResourceAction implements IObjectActionDelegate {

	/**
	 * Last structured selection that held exactly one element; it is only assigned when
	 * selectionChanged sees a single-element selection.
	 */
	private IStructuredSelection selection = null;
	/**
	 * The EGL file the action works on: cleared and re-derived on every single-element selection,
	 * left as it was otherwise, and read by run and createConfiguration.
	 */
	private IEGLFile eglpartFile = null;
	/**
	 * The configuration most recently picked for launch; null until run has found, chosen or
	 * created one.
	 */
	private ILaunchConfiguration c = null;

	/**
	 * Does nothing: the action keeps no reference to the target part, and everything it needs
	 * comes from selectionChanged.
	 */
	public void setActivePart( IAction action, IWorkbenchPart targetPart ) {}


	private String getBaseName( IEGLFile f ) {
		// Cuts the name at the first ".egl", so "Hello.egl" becomes "Hello". The name must contain
		// ".egl"; otherwise indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		return f.getElementName().substring( 0, f.getElementName().indexOf( ".egl" ) );
	}


	/**
	 * Builds a dotted name by prefixing the base name with the names of enclosing elements. For
	 * example, Hello.egl whose parent is an Openable of type 4 named com.x gives com.x.Hello.
	 */
	private String getFullyQualifiedName ( IEGLFile f ) {

		StringBuffer builtUpName = new StringBuffer( getBaseName( f ));
		IEGLElement next = f.getParent();
		
		// prepend the names of the enclosing package fragments (element type 4)
		while ( next != null ) {
			// The walk ends at the first parent that is not an Openable, or whose element type is
			// not 4, or when the parent chain runs out.
			if	( next instanceof Openable ) {
				
				Openable n = ( Openable ) next;
				if ( n.getElementType() != 4 ) 
					break;
				else {
					// The parent is taken before the name check, so an element with an empty name
					// is passed over rather than ending the walk. An empty name adds no leading
					// dot, so a file directly under such an element yields just its base name.
					next = n.getParent();
					if ( n.getElementName().length() > 0 )
						builtUpName.insert( 0, n.getElementName() + "." );
				}
			}
						
			else
				break;

		}
		
		return builtUpName.toString();

	
	}

	/**
	 * @see IObjectActionDelegate#run(IAction)
	 */
	public void run( IAction action ) {

		// The configuration type is resolved by its id; configurations are both looked up and
		// created under this one type.
		DebugPlugin plugin = DebugPlugin.getDefault();
		ILaunchManager lm = plugin.getLaunchManager();
		ILaunchConfigurationType ict = null;

		ict = lm.getLaunchConfigurationType( "com.ibm.debug.egl.interpretive.launch.EGLRCPLaunch" );

		try {
			// A null result here means the lookup threw CoreException; it falls through to
			// creating a new configuration, the same as when nothing matches.
			ILaunchConfiguration[] configs = getLaunchConfigurations( ict, eglpartFile );
			  
			// Exactly one match is reused without asking the user.
			if ( configs != null && configs.length == 1 ) { 
				c = configs[ 0 ];
			} else { 
				if ( configs != null && configs.length > 1 ){ 
					// With several matches the user picks one; cancelling the dialog ends the
					// action without launching anything.
					c = chooseConfiguration( configs, "debug" );
					if ( c == null )
						return;
				} else {
					// With no match a new configuration is built and saved, so the next run on the
					// same file finds it in the lookup above.
					c = createConfiguration( ict, eglpartFile );
				 }
			 }
			 
			  // Each run overwrites c with the configuration it launches. Launch failures are printed
			  // and shown to the user in an error dialog.
			  c.launch( "debug", null );
			} catch ( CoreException e ) {
			  e.printStackTrace();
			  ErrorDialog.openError( PlatformUI.getWorkbench().getDisplay().getActiveShell(), "Debug", e.getMessage(), e.getStatus() ); //$NON-NLS-1$
			}
		
	}


/**
 * Comma-separated bundle ids with no spaces and no trailing comma, in the same format
 * createConfiguration writes to the selected_target_plugins attribute.
 */
private final String baseTargetPlugins = 
"com.ibm.etools.egl.rcp.consoleui.player," + // NON-NLS
"com.ibm.etools.egl.java.runtime," + // NON-NLS
"com.ibm.etools.egl.resources," + // NON-NLS
"com.ibm.icu," + // NON-NLS
"org.apache.xerces," + // NON-NLS
"org.eclipse.ant.core," + // NON-NLS
"org.eclipse.core.commands," + // NON-NLS
"org.eclipse.core.contenttype," + // NON-NLS
"org.eclipse.core.expressions," + // NON-NLS
"org.eclipse.core.filesystem," + // NON-NLS
"org.eclipse.core.jobs," + // NON-NLS
"org.eclipse.core.resources," +  // NON-NLS
"org.eclipse.core.resources.compatibility," + // NON-NLS
"org.eclipse.core.runtime," + // NON-NLS
"org.eclipse.core.runtime.compatibility," + // NON-NLS
"org.eclipse.core.runtime.compatibility.auth," + // NON-NLS
"org.eclipse.core.runtime.compatibility.registry," + // NON-NLS
"org.eclipse.core.variables," + // NON-NLS
"org.eclipse.equinox.common," + // NON-NLS
"org.eclipse.equinox.preferences," + // NON-NLS
"org.eclipse.equinox.registry," + // NON-NLS
"org.eclipse.help," + // NON-NLS
"org.eclipse.jface," + // NON-NLS
"org.eclipse.osgi," + // NON-NLS
"org.eclipse.swt," + // NON-NLS
"org.eclipse.ui,"  + // NON-NLS
"org.eclipse.ui.workbench," + // NON-NLS
"org.eclipse.update.configurator," + // NON-NLS
"com.ibm.etools.egl.debug.interpretive," + // NON-NLS
"com.ibm.etools.egl.java," + // NON-NLS
"com.ibm.etools.edt.core.ir," + // NON-NLS
"com.ibm.etools.edt.core," + // NON-NLS
"com.ibm.etools.sqlparse," + // NON-NLS
"com.ibm.etools.egl.wsdl," + // NON-NLS
"com.ibm.etools.egl," + // NON-NLS
"com.ibm.cic.licensing.common," + // NON-NLS
"com.ibm.cic.licensing.common.util," + // NON-NLS
"com.ibm.cic.licensing.common.core," + // NON-NLS
"org.eclipse.emf.ecore," + // NON-NLS
"org.eclipse.emf.common," + // NON-NLS
"org.eclipse.wst.wsdl," + // NON-NLS
"org.eclipse.xsd," + // NON-NLS
"org.wsdl4j," + // NON-NLS
"org.eclipse.ui.ide," + // NON-NLS
"org.eclipse.ui.views," + // NON-NLS
"org.eclipse.update.core," + // NON-NLS
"org.eclipse.update.ui," + // NON-NLS
"com.ibm.etools.jsf," + // NON-NLS
"com.ibm.etools.attrview," + // NON-NLS
"org.eclipse.wst.common.ui.properties," + // NON-NLS
"com.ibm.etools.common.frameworks," + // NON-NLS
"org.eclipse.wst.common.frameworks," + // NON-NLS
"org.eclipse.jem.util," + // NON-NLS
"org.eclipse.emf.ecore.xmi," + // NON-NLS
"org.eclipse.wst.common.environment," + // NON-NLS
"org.eclipse.osgi.util," + // NON-NLS
"org.eclipse.emf.codegen.ecore," + // NON-NLS
"org.eclipse.jdt.core," + // NON-NLS
"org.eclipse.text," + // NON-NLS
"org.eclipse.jdt.launching," + // NON-NLS
"org.eclipse.debug.core," + // NON-NLS
"org.eclipse.jdt.debug," + // NON-NLS
"org.eclipse.emf.codegen," + // NON-NLS
"org.eclipse.emf.importer.java," + // NON-NLS
"org.eclipse.emf.importer," + // NON-NLS
"org.eclipse.emf.converter," + // NON-NLS
"org.eclipse.wst.common.emfworkbench.integration," + // NON-NLS
"org.eclipse.emf.edit," + // NON-NLS
"org.eclipse.wst.common.emf," + // NON-NLS
"org.eclipse.wst.validation," + // NON-NLS
"org.eclipse.wst.common.project.facet.core," + // NON-NLS
"org.eclipse.jem.workbench," + // NON-NLS
"org.eclipse.jem," + // NON-NLS
"com.ibm.etools.common.migration," + // NON-NLS
"org.eclipse.wst.common.modulecore," + // NON-NLS
"org.eclipse.wst.common.uriresolver," + // NON-NLS
"com.ibm.etools.j2ee.ui," + // NON-NLS
"org.eclipse.ui.workbench.texteditor," + // NON-NLS
"org.eclipse.jface.text," + // NON-NLS
"org.eclipse.emf.ecore.edit," + // NON-NLS
"org.eclipse.wst.validation.ui," + // NON-NLS
"org.eclipse.wst.common.frameworks.ui," + // NON-NLS
"org.eclipse.jst.j2ee," + // NON-NLS
"org.eclipse.jst.j2ee.core," + // NON-NLS
"org.eclipse.wst.xml.core," + // NON-NLS
"org.eclipse.wst.sse.core," + // NON-NLS
"org.eclipse.core.filebuffers," + // NON-NLS
"org.eclipse.wst.common.core," + // NON-NLS
"org.eclipse.wst.server.core," + // NON-NLS
"org.eclipse.jst.server.core," + // NON-NLS
"org.eclipse.jst.common.project.facet.core," + // NON-NLS
"org.eclipse.jst.common.frameworks," + // NON-NLS
"org.eclipse.wst.web," + // NON-NLS
"org.eclipse.jst.common.annotations.controller," + // NON-NLS
"org.eclipse.jst.common.annotations.core," + // NON-NLS
"org.eclipse.jst.j2ee.jca," + // NON-NLS
"org.eclipse.jst.j2ee.web," + // NON-NLS
"org.eclipse.jst.j2ee.ui," + // NON-NLS
"org.eclipse.jst.j2ee.ejb," + // NON-NLS
"org.eclipse.emf.edit.ui," + // NON-NLS
"org.eclipse.emf.common.ui," + // NON-NLS
"org.eclipse.jdt.ui," + // NON-NLS
"org.eclipse.ui.console," + // NON-NLS
"org.eclipse.search," + // NON-NLS
"org.eclipse.debug.ui," + // NON-NLS
"org.eclipse.ui.editors," + // NON-NLS
"org.eclipse.compare," + // NON-NLS
"org.eclipse.team.ui," + // NON-NLS
"org.eclipse.team.core," + // NON-NLS
"org.eclipse.ui.navigator," + // NON-NLS
"org.eclipse.ui.navigator.resources," + // NON-NLS
"org.eclipse.ui.views.properties.tabbed," + // NON-NLS
"org.eclipse.ltk.core.refactoring," + // NON-NLS
"org.eclipse.ltk.ui.refactoring," + // NON-NLS
"org.eclipse.jdt.core.manipulation," + // NON-NLS
"org.eclipse.wst.server.ui," + // NON-NLS
"org.eclipse.ui.browser," + // NON-NLS
"org.eclipse.wst.internet.monitor.core," + // NON-NLS
"org.eclipse.jst.j2ee.ejb.annotation.model," + // NON-NLS
"org.eclipse.wst.common.project.facet.ui," + // NON-NLS
"org.eclipse.draw2d," + // NON-NLS
"org.eclipse.gef," + // NON-NLS
"org.eclipse.wst.web.ui," + // NON-NLS
"com.ibm.etools.j2ee.reference.snippets," + // NON-NLS
"com.ibm.etools.j2ee," + // NON-NLS
"org.eclipse.jst.j2ee.webservice," + // NON-NLS
"org.eclipse.wst.ws.parser," + // NON-NLS
"org.apache.wsil4j," + // NON-NLS
"org.uddi4j," + // NON-NLS
"org.apache.axis," + // NON-NLS
"org.apache.ant," + // NON-NLS
"org.apache.commons_logging," + // NON-NLS
"org.apache.jakarta_log4j," + // NON-NLS
"org.eclipse.wst.command.env.core," + // NON-NLS
"com.ibm.etools.emf.workbench.ui," + // NON-NLS
"com.ibm.etools.webtools.flatui," + // NON-NLS
"org.eclipse.wst.sse.ui," + // NON-NLS
"org.eclipse.wst.xml.ui," + // NON-NLS
"org.eclipse.wst.common.ui," + // NON-NLS
"org.eclipse.wst.html.core," + // NON-NLS
"org.eclipse.wst.css.core," + // NON-NLS
"org.eclipse.jst.jsp.core," + // NON-NLS
"org.eclipse.equinox.servlet.api," + // NON-NLS
"com.ibm.etools.j2ee.web," + // NON-NLS
"org.eclipse.jst.j2ee.webservice.ui," + // NON-NLS
"org.eclipse.jst.j2ee.navigator.ui," + // NON-NLS
"org.eclipse.jst.ejb.ui," + // NON-NLS
"org.eclipse.jst.servlet.ui," + // NON-NLS
"org.eclipse.jst.j2ee.jca.ui," + // NON-NLS
"com.ibm.etools.j2ee.ejb," + // NON-NLS
"org.eclipse.wst.common.snippets," + // NON-NLS
"org.eclipse.jdt," + // NON-NLS
"org.eclipse.ui.intro," + // NON-NLS
"org.eclipse.ui.cheatsheets," + // NON-NLS
"org.apache.lucene," + // NON-NLS
"org.eclipse.wst.rdb.server.ui," + // NON-NLS
"org.eclipse.wst.rdb.connection.ui," + // NON-NLS
"org.eclipse.wst.rdb.models.sql," + // NON-NLS
"org.eclipse.emf.ecore.sdo," + // NON-NLS
"org.eclipse.emf.commonj.sdo," + // NON-NLS
"org.eclipse.emf.ecore.change," + // NON-NLS
"org.eclipse.wst.rdb.core," + // NON-NLS
"org.eclipse.wst.rdb.models.dbdefinition," + // NON-NLS
"org.eclipse.wst.rdb.core.ui," + // NON-NLS
"org.eclipse.wst.rdb.outputview," + // NON-NLS
"org.eclipse.wst.rdb.data.core," + // NON-NLS
"com.ibm.etools.jsf.facesconfig," + // NON-NLS
"com.ibm.etools.links.collection," + // NON-NLS
"com.ibm.etools.links.management," + // NON-NLS
"org.eclipse.tptp.trace.memory," + // NON-NLS
"com.ibm.etools.webtools," + // NON-NLS
"com.ibm.etools.webtools.generation," + // NON-NLS
"org.eclipse.jem.proxy," + // NON-NLS
"com.ibm.etools.webtools.codebehind.api," + // NON-NLS
"com.ibm.etools.jsf.util," + // NON-NLS
"com.ibm.etools.webedit.common," + // NON-NLS
"com.ibm.etools.webedit.core," + // NON-NLS
"org.eclipse.jem.beaninfo," + // NON-NLS
"org.eclipse.wst.css.ui," + // NON-NLS
"org.eclipse.wst.html.ui," + // NON-NLS
"org.eclipse.wst.javascript.ui," + // NON-NLS
"org.eclipse.wst.javascript.core," + // NON-NLS
"com.ibm.etools.webtools.views," + // NON-NLS
"com.ibm.etools.webedit.viewer," + // NON-NLS
"com.ibm.etools.xve.viewer," + // NON-NLS
"com.ibm.etools.qev," + // NON-NLS
"org.eclipse.jdt.debug.ui," + // NON-NLS
"org.eclipse.jst.jsp.ui," + // NON-NLS
"com.ibm.etools.webedit.editor," + // NON-NLS
"com.ibm.etools.webtools.wizards.basic," + // NON-NLS
"com.ibm.etools.webtools.wizards," + // NON-NLS
"com.ibm.etools.webtools.webproject.features.taglibs," + // NON-NLS
"com.ibm.etools.webtools.customtag.lib," + // NON-NLS
"com.ibm.etools.j2ee.migration.ui," + // NON-NLS
"com.ibm.etools.webtools.features.migration," + // NON-NLS
"com.ibm.etools.deviceprofile," + // NON-NLS
"com.ibm.etools.webaccessibility," + // NON-NLS
"com.ibm.etools.webedit.palette," + // NON-NLS
"com.ibm.etools.palette," + // NON-NLS
"com.ibm.etools.webpage.template," + // NON-NLS
"com.ibm.etools.tiles," + // NON-NLS
"com.ibm.etools.tiles.resources," + // NON-NLS
"com.ibm.etools.webpage.template.wizards," + // NON-NLS
"com.ibm.etools.webpage.template.selection.ui," + // NON-NLS
"com.ibm.etools.webpage.template.selection.core," + // NON-NLS
"com.ibm.etools.webtools.pagedatamodel," + // NON-NLS
"com.ibm.etools.webtools.model," + // NON-NLS
"org.eclipse.gmf," + // NON-NLS
"org.eclipse.gmf.runtime.common.core," + // NON-NLS
"org.eclipse.gmf.runtime.emf.commands.core," + // NON-NLS
"org.eclipse.emf.workspace," + // NON-NLS
"org.eclipse.emf.transaction," + // NON-NLS
"org.eclipse.emf.validation," + // NON-NLS
"org.eclipse.gmf.runtime.emf.core," + // NON-NLS
"org.eclipse.gmf.runtime.emf.clipboard.core," + // NON-NLS
"org.eclipse.gmf.runtime.emf.type.core," + // NON-NLS
"com.ibm.etools.webtools.pagedataview," + // NON-NLS
"com.ibm.etools.webtools.pagedataview.javabean," + // NON-NLS
"com.ibm.etools.webservice.discovery.ui," + // NON-NLS
"org.eclipse.wst.command.env," + // NON-NLS
"org.eclipse.wst.command.env.ui," + // NON-NLS
"org.eclipse.jst.ws," + // NON-NLS
"org.eclipse.wst.ws," + // NON-NLS
"org.eclipse.jst.ws.consumption.ui," + // NON-NLS
"org.eclipse.wst.ws.explorer," + // NON-NLS
"org.eclipse.help.appserver," + // NON-NLS
"org.eclipse.jst.ws.ui," + // NON-NLS
"org.eclipse.jst.ws.consumption," + // NON-NLS
"org.eclipse.wst.ws.ui," + // NON-NLS
"org.eclipse.wst.wsdl.validation," + // NON-NLS
"com.ibm.etools.webservice.discovery.core," + // NON-NLS
"org.eclipse.jst.ws.axis.consumption.ui," + // NON-NLS
"org.eclipse.jst.ws.axis.consumption.core," + // NON-NLS
"com.ibm.etools.webtools.pagedataview.jspscripting," + // NON-NLS
"com.ibm.etools.webtools.pagedataview.sdo," + // NON-NLS
"com.ibm.etools.sdo.ui," + // NON-NLS
"com.ibm.etools.sdo.runtime," + // NON-NLS
"org.eclipse.hyades.logging.core," + // NON-NLS
"org.eclipse.hyades.execution," + // NON-NLS
"org.eclipse.tptp.platform.agentcontroller," + // NON-NLS
"org.junit," + // NON-NLS
"com.ibm.etools.egl.java.gen," + // NON-NLS
"com.ibm.etools.edt.common," + // NON-NLS
"com.ibm.etools.egl.ui," + // NON-NLS
"com.ibm.debug.egl.common," + // NON-NLS
"com.ibm.debug.common," + // NON-NLS
"com.ibm.etools.egl.buildparts.model," + // NON-NLS
"com.ibm.etools.egl.core," + // NON-NLS
"com.ibm.etools.egl.model," + // NON-NLS
"com.ibm.etools.egl.pgm," + // NON-NLS
"com.ibm.etools.egl.sql," + // NON-NLS
"com.ibm.etools.edt.core.ide," + // NON-NLS
"com.ibm.etools.webtools.webpage.ui," + // NON-NLS
"com.ibm.etools.webtools.webpage.core," + // NON-NLS
"com.ibm.etools.jsf.webpage," + // NON-NLS
"com.ibm.etools.egl.distributedbuild," + // NON-NLS
"org.eclipse.jst.ws.axis.creation.ui," + // NON-NLS
"com.ibm.etools.egl.deployment," + // NON-NLS
"com.ibm.etools.egl.interpreter," + // NON-NLS
"com.ibm.etools.edt.sdk," + // NON-NLS
"org.eclipse.ui.forms," + // NON-NLS
"org.eclipse.pde.ui," + // NON-NLS
"org.eclipse.pde.core," + // NON-NLS
"org.eclipse.pde.build," + // NON-NLS
"org.eclipse.ant.ui," + // NON-NLS
"org.eclipse.ui.externaltools," + // NON-NLS
"org.eclipse.jdt.junit," + // NON-NLS
"org.eclipse.jdt.junit.runtime," + // NON-NLS
"org.eclipse.help.base," + // NON-NLS
"org.eclipse.pde.runtime," + // NON-NLS
"com.ibm.ccl.xtt.xslt4j," + // NON-NLS
"com.ibm.debug.common.nl1," + // NON-NLS
"com.ibm.debug.common.nl2," + // NON-NLS
"com.ibm.etools.emf.event," + // NON-NLS
"org.eclipse.emf.codegen.ecore.ui," + // NON-NLS
"org.eclipse.help.ui," + // NON-NLS
"org.eclipse.hyades.execution.win32.x86," + // NON-NLS
"org.eclipse.ui.win32," + // NON-NLS
"org.eclipse.update.core.win32," + // NON-NLS
"com.ibm.icu.source," + // NON-NLS
"com.ibm.internal.caspian.licenses," + // NON-NLS
"com.ibm.etools.egl.jasperreport," + // NON-NLS
"com.ibm.etools.model2.diagram.web.ui," + // NON-NLS
"org.eclipse.gmf.runtime.common.ui.action," + // NON-NLS
"org.eclipse.gmf.runtime.common.ui," + // NON-NLS
"org.eclipse.gmf.runtime.common.ui.services.action," + // NON-NLS
"org.eclipse.gmf.runtime.common.ui.services," + // NON-NLS
"org.eclipse.gmf.runtime.diagram.ui.printing," + // NON-NLS
"org.eclipse.gmf.runtime.diagram.ui," + // NON-NLS
"org.eclipse.gmf.runtime.emf.ui," + // NON-NLS
"org.eclipse.gmf.runtime.gef.ui," + // NON-NLS
"org.eclipse.gmf.runtime.draw2d.ui," + // NON-NLS
"org.eclipse.gmf.runtime.notation," + // NON-NLS
"org.eclipse.gmf.runtime.diagram.core," + // NON-NLS
"org.eclipse.gmf.runtime.diagram.ui.providers," + // NON-NLS
"org.eclipse.gmf.runtime.diagram.ui.properties," + // NON-NLS
"org.eclipse.gmf.runtime.emf.ui.properties," + // NON-NLS
"org.eclipse.gmf.runtime.common.ui.services.properties," + // NON-NLS
"org.eclipse.gmf.runtime.diagram.ui.actions," + // NON-NLS
"org.eclipse.gmf.runtime.common.ui.printing," + // NON-NLS
"org.eclipse.gmf.runtime.diagram.ui.printing.render," + // NON-NLS
"org.eclipse.gmf.runtime.draw2d.ui.render," + // NON-NLS
"org.eclipse.gmf.runtime.diagram.ui.resources.editor.ide," + // NON-NLS
"org.eclipse.gmf.runtime.diagram.ui.resources.editor," + // NON-NLS
"com.ibm.etools.diagram.model," + // NON-NLS
"org.eclipse.gmf.runtime.emf.type.ui," + // NON-NLS
"com.ibm.etools.model2.base," + // NON-NLS
"com.ibm.etools.model2.base.packages," + // NON-NLS
"org.eclipse.gmf.runtime.diagram.ui.render," + // NON-NLS
"org.eclipse.gmf.runtime.draw2d.ui.render.awt," + // NON-NLS
"org.apache.batik," + // NON-NLS
"com.ibm.etools.diagram.ui," + // NON-NLS
"com.ibm.etools.model2.diagram.web," + // NON-NLS
"com.ibm.etools.image," + // NON-NLS
"com.ibm.etools.index," + // NON-NLS
"com.ibm.etools.model2.webtools," + // NON-NLS
"com.ibm.etools.links.resolution," + // NON-NLS
"org.eclipse.birt.report.engine," + // NON-NLS
"org.eclipse.birt.core," + // NON-NLS
"org.mozilla.rhino," + // NON-NLS
"org.eclipse.birt.report.model," + // NON-NLS
"org.eclipse.birt.data.oda," + // NON-NLS
"org.eclipse.datatools.connectivity.oda," + // NON-NLS
"org.apache.commons.codec," + // NON-NLS
"org.w3c.sac," + // NON-NLS
"org.eclipse.birt.data," + // NON-NLS
"org.eclipse.datatools.connectivity.oda.consumer," + // NON-NLS
"com.ibm.etools.ejb.ws.ext," + // NON-NLS
"com.ibm.etools.j2ee.core.ws.ext," + // NON-NLS
"com.ibm.etools.j2ee.ws.ext," + // NON-NLS
"com.ibm.ws.ast.st.core," + // NON-NLS
"com.ibm.ws.ast.facets.core"; // NON-NLS

	/**
	 * Builds, saves and returns a new configuration for f, carrying the project and program-file
	 * attributes that getLaunchConfigurations later matches on. Any CoreException from the model
	 * or the launch manager propagates to run's handler.
	 */
	private ILaunchConfiguration createConfiguration( ILaunchConfigurationType ict, IEGLFile f )
		throws CoreException {

		String fullyQualified = getFullyQualifiedName( f );

		// The launch manager adds a suffix to the dotted name when a configuration with that name
		// already exists, so creating a configuration again for the same file does not collide.
		String uniqueName = DebugPlugin.getDefault().getLaunchManager().generateUniqueLaunchConfigurationNameFrom( fullyQualified );
		String projectName = f.getEGLProject().getElementName();
		// This is computed the same way as in getLaunchConfigurations, so the stored value
		// compares equal on later lookups.
		String fileName = EGLLaunchUtils.getQualifiedFilename( (IFile)f.getUnderlyingResource() );

		// A null container stores the configuration locally in workspace metadata rather than as a
		// file inside a project.
		ILaunchConfigurationWorkingCopy wc = ict.newInstance( null, uniqueName );
		wc.setAttribute( "pde.version", "3.2a" ); // NON-NLS
		wc.setAttribute( "useDefaultConfig", true ); // NON-NLS
		wc.setAttribute( "configLocation", "" ); // NON-NLS
		// Each program gets its own location path built from its dotted name; for example,
		// com.x.Hello gives @user.home/Application_Data/EGL/com.x.Hello.
		wc.setAttribute( "location", "@user.home/Application_Data/EGL/" + fullyQualified ); // NON-NLS
		wc.setAttribute( "bootstrap", "" ); // NON-NLS
		wc.setAttribute( "useDefaultConfigArea", true ); // NON-NLS
		wc.setAttribute( "includeOptional", true ); // NON-NLS
		wc.setAttribute( "tracing", false ); // NON-NLS
		wc.setAttribute( "org.eclipse.debug.core.appendEnvironmentVariables", true ); // NON-NLS
		wc.setAttribute( "automaticValidate", false ); // NON-NLS
		wc.setAttribute( "automaticAdd", false ); // NON-NLS
		wc.setAttribute( "askclear", true ); // NON-NLS
		wc.setAttribute( "product", "org.eclipse.platform.ide" ); // NON-NLS
		wc.setAttribute( "org.eclipse.jdt.launching.SOURCE_PATH_PROVIDER", "org.eclipse.pde.ui.workbenchClasspathProvider" ); // NON-NLS
		wc.setAttribute( "clearws", false ); // NON-NLS
		wc.setAttribute( "clearConfig", false ); // NON-NLS
		wc.setAttribute( "useProduct", false ); // NON-NLS
		wc.setAttribute( "checked", "[NONE]" ); // NON-NLS
		wc.setAttribute( "usefeatures", false ); // NON-NLS
		wc.setAttribute( "default", false ); // NON-NLS
		// The application id names the console UI player, which is also the first bundle in the
		// target bundle list built below.
		wc.setAttribute( "application", "com.ibm.etools.egl.rcp.consoleui.player.ConsoleUI_Player" ); // NON-NLS

		// Both helpers run before the program-arguments attribute is set.
		LaunchUtils.addJavaAttributes( projectName, wc );
		LaunchUtils.setInitialVMArguments( wc );

		// This is set after the LaunchUtils calls, so it replaces any program arguments they wrote
		// to the working copy.
		wc.setAttribute( IJavaLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS, "-RCP com.ibm.etools.egl.debug.interpretive.worker.RCPDebug" );
        
		// These two attributes are the keys getLaunchConfigurations compares, ignoring case, to
		// find this configuration again on a later run.
		wc.setAttribute( IEGLLaunchConfigurationConstants.ATTR_PROJECT_NAME, projectName );
		wc.setAttribute( IEGLLaunchConfigurationConstants.ATTR_PROGRAM_FILE, fileName );
				
		//calculate dynamic plugins
	    ArrayList dyn = new ArrayList();
	    // This is the fixed core of the target bundle list; the dependency closure and the
	    // OS-specific fragments are appended after it.
	    String dynamicBaseTargetPlugins =
	    	"com.ibm.etools.egl.rcp.consoleui.player," + // NON-NLS
	    	"com.ibm.etools.egl.java.runtime," + // NON-NLS
	    	"com.ibm.etools.egl.resources," + // NON-NLS
	    	"com.ibm.icu," + // NON-NLS
	    	"org.apache.xerces," + // NON-NLS
	    	"org.eclipse.ant.core," + // NON-NLS
	    	"org.eclipse.core.commands," + // NON-NLS
	    	"org.eclipse.core.contenttype," + // NON-NLS
	    	"org.eclipse.core.expressions," + // NON-NLS
	    	"org.eclipse.core.filesystem," + // NON-NLS
	    	"org.eclipse.core.jobs," + // NON-NLS
	    	"org.eclipse.core.resources," + // NON-NLS
	    	"org.eclipse.core.resources.compatibility," + // NON-NLS
	    	"org.eclipse.core.runtime," + // NON-NLS
	    	"org.eclipse.core.runtime.compatibility," + // NON-NLS
	    	"org.eclipse.core.runtime.compatibility.auth," + // NON-NLS
	    	"org.eclipse.core.runtime.compatibility.registry," + // NON-NLS
	    	"org.eclipse.core.variables," + // NON-NLS
	    	"org.eclipse.equinox.common," + // NON-NLS
	    	"org.eclipse.equinox.preferences," + // NON-NLS
	    	"org.eclipse.equinox.registry," + // NON-NLS
	    	"org.eclipse.help," + // NON-NLS
	    	"org.eclipse.jface," + // NON-NLS
	    	"org.eclipse.osgi," + // NON-NLS
	    	"org.eclipse.swt," + // NON-NLS
	    	"org.eclipse.ui," + // NON-NLS
	    	"org.eclipse.ui.workbench," + // NON-NLS
	    	"org.eclipse.update.configurator," + // NON-NLS
	    	"org.eclipse.equinox.http.servlet," + // NON-NLS
	    	"org.osgi.service.http," + // NON-NLS
	    	"org.eclipse.ecf.ssl," + // NON-NLS
	    	"org.eclipse.equinox.transforms.hook," + // NON-NLS
	    	"org.mortbay.jetty," + // NON-NLS
	    	"org.apache.jasper," + // NON-NLS
	    	"org.eclipse.equinox.p2.artifact.repository," + // NON-NLS
	    	"javax.activation," + // NON-NLS
	    	"org.eclipse.ecf.filetransfer," + // NON-NLS
	    	"org.eclipse.equinox.jsp.jasper," + // NON-NLS
	    	"org.apache.commons.el," + // NON-NLS
	    	"org.eclipse.ecf.identity," + // NON-NLS
	    	"org.eclipse.ecf," + // NON-NLS
	    	"org.eclipse.equinox.p2.metadata," + // NON-NLS
	    	"org.eclipse.equinox.frameworkadmin," + // NON-NLS
	    	"com.ibm.xtools.uml.cacheadapter," + // NON-NLS
	    	"javax.mail," + // NON-NLS
	    	"org.eclipse.jdt.compiler.apt," + // NON-NLS
	    	"org.eclipse.jdt.compiler.tool," + // NON-NLS
	    	"com.ibm.cds," + // NON-NLS
	    	"org.eclipse.equinox.frameworkadmin.equinox," + // NON-NLS
	    	"org.eclipse.equinox.p2.jarprocessor," + // NON-NLS
	    	"org.eclipse.osgi.services"; // NON-NLS
	    // Collects both bundles and every bundle they transitively require, in depth-first order.
	    // Ids already collected are not added twice, though an id may also appear in the fixed
	    // list above.
	    getPluginDependencyList("com.ibm.etools.egl.interpreter", dyn); //$NON-NLS-1$
	    getPluginDependencyList("com.ibm.etools.egl.debug.interpretive", dyn); //$NON-NLS-1$
        // ArrayList.toString yields "[a, b, c]"; removing the whitespace and then the brackets
        // leaves "a,b,c", matching the comma-separated format of the fixed list.
        String test = dyn.toString();
    	test = test.replaceAll("\\s*", ""); //$NON-NLS-1$ // convert list to string without spaces
    	// dyn always holds at least the two seed ids, so the stripped string is never empty and
    	// the comma appended below never introduces an empty entry.
    	if (test.startsWith("[")) { //$NON-NLS-1$
    		test = test.substring(1);
    	}
    	if (test.endsWith("]")) { //$NON-NLS-1$
    		test = test.substring(0, test.length()-1);
    	}
        dynamicBaseTargetPlugins += "," + test;  //$NON-NLS-1$
		//end dynamic plugins
		
		//Properly handle OS specific dependent plugins
		
		StringBuffer selectedTargetPlugins = new StringBuffer(dynamicBaseTargetPlugins);
		// Fragments are picked from the OS and architecture of the running platform.
		if ("win32".equalsIgnoreCase(Platform.getOS())) //$NON-NLS-1$
		{
			// Any Windows architecture other than x86_64 falls back to x86. On x86_64 this appends
			// ",org.eclipse.core.filesystem.win32.x86_64,org.eclipse.core.resources.win32,org.eclipse.swt.win32.win32.x86_64".
			String winArch = "x86_64".equalsIgnoreCase(Platform.getOSArch()) ? "x86_64" : "x86"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			selectedTargetPlugins.append(",org.eclipse.core.filesystem.win32." + winArch); //$NON-NLS-1$
			selectedTargetPlugins.append(",org.eclipse.core.resources.win32"); //$NON-NLS-1$
			selectedTargetPlugins.append(",org.eclipse.swt.win32.win32." + winArch); //$NON-NLS-1$
		} else if ("linux".equalsIgnoreCase(Platform.getOS())) //$NON-NLS-1$
    	{
    		// This entry is added on every Linux architecture. The filesystem and SWT fragments
    		// follow only for x86, x86_64 and ppc, so any other architecture gets this entry
    		// alone.
    		selectedTargetPlugins.append(",org.eclipse.core.resources.linux"); //$NON-NLS-1$
    		if ("x86".equalsIgnoreCase(Platform.getOSArch())) //$NON-NLS-1$
    		{
				selectedTargetPlugins.append(",org.eclipse.core.filesystem.linux.x86"); //$NON-NLS-1$
				selectedTargetPlugins.append(",org.eclipse.swt.gtk.linux.x86"); //$NON-NLS-1$
				selectedTargetPlugins.append(",org.eclipse.swt.motif.linux.x86"); //$NON-NLS-1$
    		} else if ("x86_64".equalsIgnoreCase(Platform.getOSArch())) //$NON-NLS-1$
    		{
    			selectedTargetPlugins.append(",org.eclipse.core.filesystem.linux.x86_64"); //$NON-NLS-1$
    			selectedTargetPlugins.append(",org.eclipse.swt.gtk.linux.x86_64"); //$NON-NLS-1$
    			selectedTargetPlugins.append(",org.eclipse.swt.motif.linux.x86_64"); //$NON-NLS-1$
    		} else if ("ppc".equalsIgnoreCase(Platform.getOSArch())) //$NON-NLS-1$
    		{
				selectedTargetPlugins.append(",org.eclipse.core.filesystem.linux.ppc"); //$NON-NLS-1$
				selectedTargetPlugins.append(",org.eclipse.swt.gtk.linux.ppc"); //$NON-NLS-1$
				selectedTargetPlugins.append(",org.eclipse.swt.motif.linux.ppc"); //$NON-NLS-1$
    		}
    	}
		// On an OS other than win32 or linux, the list is just the fixed core plus the dependency
		// closure.
		wc.setAttribute("selected_target_plugins", selectedTargetPlugins.toString()); //$NON-NLS-1$
		// The workspace plugin list starts with the selected file's own project, followed by each
		// referenced project that has the plugin nature. Closed or missing referenced projects are
		// skipped.
		IProject [] refProjects = eglpartFile.getEGLProject().getProject().getReferencedProjects();
		String workspaceName =  eglpartFile.getEGLProject().getProject().getName();
		StringBuffer includePlugins = new StringBuffer(workspaceName);
		for (int index = 0; refProjects != null && index < refProjects.length; index++){
			// isOpen is tested first, so getNature, which throws CoreException for a closed
			// project, is only called on open ones.
			if (refProjects[index].isOpen() && refProjects[index].getNature("org.eclipse.pde.PluginNature") != null ){ //$NON-NLS-1$
				includePlugins.append(","); //$NON-NLS-1$
				includePlugins.append(refProjects[index].getName());
			}
		}
		// The own project's name is always first, even when no referenced project qualifies.
		wc.setAttribute("selected_workspace_plugins", includePlugins.toString()); //$NON-NLS-1$

		// doSave persists the working copy and returns the saved configuration, which run then
		// launches.
		return wc.doSave();
	}

	/**
	 * Collects pluginId and the bundles it requires, depth first, appending to dyn in visit order.
	 * The contains check before adding stops cycles: if A requires B and B requires A, A is added,
	 * then B, and the recursion back into A returns at once.
	 */
	private void getPluginDependencyList(String pluginId, ArrayList dyn)
	{
		if (dyn.contains(pluginId))
			return;
		// The id is added before the bundle is looked up, so an id with no installed bundle still
		// appears in the list, just without its prerequisites.
		dyn.add(pluginId);
		Bundle interpreter = Platform.getBundle(pluginId);
		if (interpreter == null)
			return;
		ManifestElement[] prereqs;
		try {
			// Only the Require-Bundle header is read; bundles reached only through Import-Package
			// are not followed. getValue on each element gives the bare bundle id, without version
			// or other attributes.
			prereqs = ManifestElement.parseHeader(Constants.REQUIRE_BUNDLE, interpreter.getHeaders().get(Constants.REQUIRE_BUNDLE));
		} catch (BundleException e) {
			// A malformed header is treated as having no prerequisites rather than aborting the
			// configuration setup.
			prereqs = null;
		}
		// A null result, whether from a parse failure or from a header that parses to nothing,
		// counts as zero prerequisites.
		int numprereqs = prereqs == null ? 0 : prereqs.length;
		for (int i=0; i<numprereqs; i++)
			getPluginDependencyList(prereqs[i].getValue(), dyn);
	}

	// returns the non-private launch configurations for this project and file
	private ILaunchConfiguration[] getLaunchConfigurations( ILaunchConfigurationType configType, IEGLFile f ) {

		ArrayList result = new ArrayList();
		String newProjectName = f.getEGLProject().getElementName();
		String newFileName = ""; //$NON-NLS-1$

		try {
			
			newFileName = EGLLaunchUtils.getQualifiedFilename( (IFile)f.getUnderlyingResource() );
			
			ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();

			// Only configurations of the given type are considered.
			ILaunchConfiguration[] configs = manager.getLaunchConfigurations( configType );

			for ( int i = 0; i < configs.length; i++ ) {

				// Private configurations are skipped, so configurations hidden from the user are
				// never offered or reused.
				if ( !DebugUITools.isPrivate( configs[ i ] ) ) {

					// Configurations missing either attribute read them as empty strings.
					String projectName = configs[ i ].getAttribute( IEGLLaunchConfigurationConstants.ATTR_PROJECT_NAME, "" ); //$NON-NLS-1$
					String fileName = configs[ i ].getAttribute( IEGLLaunchConfigurationConstants.ATTR_PROGRAM_FILE, "" ); //$NON-NLS-1$

					// Both keys are compared ignoring case; for example, a saved file name that
					// differs only in letter case still matches.
					if ( newProjectName.equalsIgnoreCase( projectName ) && newFileName.equalsIgnoreCase( fileName ) )
						result.add( configs[ i ] );
				}
			}

		} catch ( CoreException e ) {
			// Any CoreException discards the partial results; run treats null the same as no
			// matches and creates a new configuration.
			return null;
		}
		// When nothing matches, the result is an empty array, not null.
		return (ILaunchConfiguration[]) result.toArray( new ILaunchConfiguration[ result.size() ] );
	}

	/**
	 * Shows the candidates in a single-choice list dialog and returns the picked configuration, or
	 * null if the user closes the dialog without confirming.
	 */
	protected ILaunchConfiguration chooseConfiguration( ILaunchConfiguration[] configs, String mode ) {

		// The debug model presentation supplies the labels and images the list shows for each
		// configuration.
		IDebugModelPresentation labelProvider = DebugUITools.newDebugModelPresentation();
		ElementListSelectionDialog dialog = new ElementListSelectionDialog( PlatformUI.getWorkbench().getDisplay().getActiveShell(), labelProvider );

		dialog.setElements( configs );
		// The title is "Run" in both modes; only the message changes with mode.
		dialog.setTitle( "Run" ); //$NON-NLS-1$

		if ( mode.equals( "debug" ) ) { //$NON-NLS-1$
			
			dialog.setMessage( "Select Debug Run Configuration" ); //$NON-NLS-1$

		} else {
			
			dialog.setMessage( "Select Run Configuration" ); //$NON-NLS-1$
		
		}
		
		dialog.setMultipleSelection( false );
		int result = dialog.open();
		// The provider is disposed once open has returned and the dialog is closed; the chosen
		// result is read from the dialog afterwards, not from the provider.
		labelProvider.dispose();
		
		if ( result == Window.OK ) {
		
			return (ILaunchConfiguration) dialog.getFirstResult();
		
		}
		
		return null;

	}

	/**
	 * Enables the action only when a single selected element resolves to an EGL file that passes
	 * isValidConsoleUIProgram; every other selection disables it.
	 */
	public void selectionChanged(IAction action, ISelection newSelection) {
		boolean result = false;
		
		if (newSelection instanceof IStructuredSelection)
		{
			// For an empty or multi-element selection, eglpartFile keeps its previous value, but
			// the action is disabled.
			if (((IStructuredSelection)newSelection).size() == 1) {
			
				selection = (IStructuredSelection) newSelection;
				// Cleared first so that a selection that does not resolve to an EGL file cannot
				// leave the previous file in place.
				eglpartFile = null;
				
				Object selectedElement = selection.getFirstElement();
				
				if ( selectedElement instanceof IFile ) {
					
					// A workspace file is converted to its EGL model element; anything that is not
					// an EGL file leaves eglpartFile null, and the action stays disabled.
					IEGLElement eglElem = EGLCore.create( (IFile) selectedElement );
					
					if ( (eglElem instanceof IEGLFile) ) {
						
						eglpartFile = (IEGLFile) eglElem;
					
					}
					
				} else if ( selectedElement instanceof IEGLFile ) {
					
					eglpartFile = (IEGLFile) selectedElement;
				
				}
				
				if ( eglpartFile != null ) {
					
					result = isValidConsoleUIProgram( eglpartFile );
				
				}				
			}
		}
	
		action.setEnabled(result);
	}
	

	
	/**
	 * True only when the file exists and its project has both the EGL nature and the plugin
	 * nature.
	 */
	private static boolean validPlugin( IEGLFile f ) {
		
		try {
			
			if (f.exists() && f.getEGLProject().getProject().getNature("com.ibm.etools.egl.core.EGLNature") != null //$NON-NLS-1$
			        && f.getEGLProject().getProject().getNature("org.eclipse.pde.PluginNature") != null) //$NON-NLS-1$
				return true;

		} catch (CoreException e) {
			
			// getNature throws CoreException for a closed or missing project; that case counts as
			// not valid.
			return false;
		
		}
		return false;
	}

	/**
	 * Scans the file's parts and stops at the first SourcePart that reports isProgram. A model
	 * error or a file with no parts gives false.
	 */
	private static boolean isProgram( IEGLFile f ) {
		
		boolean returnValue = false;
		
		IPart[] allParts;
		
		try {
			
			allParts = f.getAllParts();
			
		} catch (EGLModelException e) {
			
			return returnValue;
		
		}
		
		for (int i = 0; !returnValue && i < allParts.length; i++) {
			
			if ((allParts[i] instanceof SourcePart) && ((SourcePart)allParts[i]).isProgram())

				returnValue = true;
		}
		
		return returnValue;
	}

	private String getProjectName( IEGLFile f ) {
		
		// This is the same project name that createConfiguration stores and
		// getLaunchConfigurations compares.
		return f.getEGLProject().getElementName();
	
	}

	private static boolean isValidConsoleUIProgram( IEGLFile eglpartFile ) {
		
		boolean flag = false;
		
		// validPlugin runs first, so isProgram only reads the parts of files in projects that have
		// both natures.
		if ( validPlugin( eglpartFile ) && isProgram( eglpartFile )) flag = true; 
		
		return flag;
	}
	
	/**
	 * Reports whether the project's plugin.xml exists and findProgram returns an entry for the
	 * project-qualified program name.
	 */
	public boolean isValidPluginXML( IEGLFile f ) {

		boolean returnValue = false;
		RCPPluginXML handler = new RCPPluginXML( f.getEGLProject().getProject() );
		
		if ( handler.doesPluginXMLExist() ) {
			
			// For example, project MyProj and a file Hello.egl under an element named com.x give
			// MyProj.com.x.Hello.
			String baseName = getProjectName( f ) + "." + getFullyQualifiedName( f );
			
			// The plugin.xml is read before findProgram is called; when no plugin.xml exists,
			// neither call is made and the result is false.
			handler.readPluginXML();
			
			returnValue = ( handler.findProgram( baseName ) != null ) ? true : false;
		
		}
		
		return returnValue;
	}
	

}

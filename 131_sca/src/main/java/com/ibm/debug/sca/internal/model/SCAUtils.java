package com.ibm.debug.sca.internal.model;

import com.ibm.debug.sca.SCADebugPlugin;
import com.ibm.debug.sca.internal.parser.SCAComponent;
import com.ibm.debug.sca.internal.parser.SCAComponentReference;
import com.ibm.debug.sca.internal.parser.SCAComposite;
import com.ibm.debug.sca.internal.ui.dialogs.SCAThreadSwitchingDialog;
import com.ibm.debug.wsa.internal.core.StatusInfo;
import com.ibm.debug.wsa.internal.core.WSAJspStackFrame;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jdt.core.IJavaModel;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.debug.core.IJavaClassType;
import org.eclipse.jdt.debug.core.IJavaInterfaceType;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaPrimitiveValue;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaType;
import org.eclipse.jdt.debug.core.IJavaValue;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jst.server.core.IWebModule;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.common.project.facet.core.FacetedProjectFramework;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.ServerUtil;

/**
 * This class is a utility class for all of the SCA plugins to use
 */
public class SCAUtils {

	/**
	 * Type names of java.lang.String and the primitive wrapper classes.
	 */
	private static final String STRING_TYPE = "java.lang.String"; //$NON-NLS-1$
	private static final String FLOAT_TYPE = "java.lang.Float"; //$NON-NLS-1$
	private static final String DOUBLE_TYPE = "java.lang.Double"; //$NON-NLS-1$
	private static final String INTEGER_TYPE = "java.lang.Integer"; //$NON-NLS-1$
	private static final String BOOLEAN_TYPE = "java.lang.Boolean"; //$NON-NLS-1$
	private static final String LONG_TYPE = "java.lang.Long"; //$NON-NLS-1$
	private static final String SHORT_TYPE = "java.lang.Short"; //$NON-NLS-1$
	private static final String BYTE_TYPE = "java.lang.Byte"; //$NON-NLS-1$
	private static final String CHAR_TYPE = "java.lang.Character"; //$NON-NLS-1$	
	
	/**
	 * This is the Feature Pack ID for the SCA Feature Pack installation.
	 */
    public final static String WAS_V7_SCA_FEATURE_PACK_ID = "com.ibm.websphere.SCAFeaturePackProductVersion"; //$NON-NLS-1$
    

	/**
	 * These are the wrapper class names only, and String is excluded. Order does not matter
	 * because the list is only scanned for an exact match.
	 */
	private static final String[] PRIMITIVE_TYPES = {DOUBLE_TYPE, FLOAT_TYPE, INTEGER_TYPE,
			BOOLEAN_TYPE, LONG_TYPE, SHORT_TYPE, CHAR_TYPE, BYTE_TYPE};

	private static final String SCA_DEPLOYABLES_DIRECTORY = "META-INF/sca-deployables"; //$NON-NLS-1$

	/**
	 * Config files are looked for in this order:
	 */
	private static final String[] CONFIG_FILES = {
		
		// (1) Look for a flat .composite file in the root
		"default.composite", //$NON-NLS-1$
		
		// (2) Look for a flat .composite file in the META-INF directory
		"META-INF/default.composite", //$NON-NLS-1$
			
		// (3) Look for a flat .composite file in the META-INF/sca-deployables directory
		SCA_DEPLOYABLES_DIRECTORY + "/default.composite", //$NON-NLS-1$
			
		// (4) Look for a flat .composite file in the WebContent/META-INF/sca-deployables directory
		"WebContent/" + SCA_DEPLOYABLES_DIRECTORY + "/default.composite", //$NON-NLS-1$ //$NON-NLS-2$
		
		
		// (5) Look for a sca-contribution.xml file in the root
		"sca-contribution.xml", //$NON-NLS-1$
		
		// (6) Look for a sca-contribution.xml file in the META-INF directory
		"META-INF/sca-contribution.xml", //$NON-NLS-1$
			
		// (7) Look for a sca-contribution.xml file in the META-INF/sca-deployables directory
		SCA_DEPLOYABLES_DIRECTORY + "/sca-contribution.xml", //$NON-NLS-1$
			
		// (8) Look for a sca-contribution.xml file in the WebContent/META-INF directory
		"WebContent/META-INF/sca-contribution.xml", //$NON-NLS-1$
			
		// (9) Look for a sca-contribution.xml file in the WebContent/META-INF/sca-deployables directory
		"WebContent/" + SCA_DEPLOYABLES_DIRECTORY + "/sca-contribution.xml" //$NON-NLS-1$ //$NON-NLS-2$
	};

	/** Image Registry */
	private static ImageRegistry imageRegistry;

	/** Image Descriptors by key */
	private static HashMap<String,ImageDescriptor> imageDescriptors;

	/**
	 * Constants
	 */
	private static final String OBJECT = "obj16/";  //$NON-NLS-1$

	private static URL ICON_BASE_URL = null;

	/* Static */
	static {
		// getEntry returns null when the bundle has no icons/ entry. makeIconFileURL then throws,
		// and the images fall back to the missing-image descriptor.
		ICON_BASE_URL = SCADebugPlugin.getPluginBundle().getEntry("icons/"); //$NON-NLS-1$
	} 
	
	public static boolean isProperty(SCAComposite composite, String className, String fieldName) {
		// A property counts only if the component gives it a non-null value.
		SCAComponent component = composite.findComponentByJavaClassName(className, true);
		if (component != null) {
			String value = component.getPropertyValue(fieldName);
			if (value != null) {
				return true;
			}
		}
		return false;
	}

	public static boolean isReference(SCAComposite composite, String className, String fieldName) {
		SCAComponent component = composite.findComponentByJavaClassName(className, true);
		if (component != null) {
			if (component.getReferenceByName(fieldName) != null)
				return true;
			else
				return false;
		}
		return false;
	}

	public static String getReferenceValue(SCAComposite composite, String className, String referenceName) {
		SCAComponent component = composite.findComponentByJavaClassName(className, true);
		if (component != null) {
			SCAComponentReference reference = component.getReferenceByName(referenceName);
			// Returns the reference's target, or null when the component or the reference is not
			// found.
			if (reference != null)
				return reference.getTarget();				
		}
		return null;
	}	
	
	/**
	 * @return the ImageRegistry, created empty if it does not exist yet.
	 */
	public static ImageRegistry getImageRegistry() {
		// A registry created here has no display and none of the declared images. getImage
		// initialises only while no registry exists, so after this call the declared keys stay
		// absent until initializeImageRegistry runs.
		if (imageRegistry == null) {
			imageRegistry = new ImageRegistry();
		}
		return imageRegistry;
	}
	
	/**
	 * Initialize the ImageRegistry.
	 */
	public static ImageRegistry initializeImageRegistry() {
		// This replaces both the registry and the descriptor map on every call. A fresh registry
		// also keeps declareImages from putting a key twice, which ImageRegistry.put rejects.
		imageRegistry = new ImageRegistry(getDisplay());
		imageDescriptors = new HashMap<String,ImageDescriptor>(30);
		declareImages();
		return imageRegistry;
	}
	
    /** 
     * @return the Shell of the active workbench window.
     */

	public static Shell getActiveWorkbenchShell() {
		// This dereferences the window without a null check, so it must be called on the UI thread
		// while a window is active.
		return getActiveWorkbenchWindow().getShell();
	}
	
	/**
	 * @return the active workbench window, or null if none.
	 */
	public static IWorkbenchWindow getActiveWorkbenchWindow() {
		// The workbench returns null here when called off the UI thread or with no window open.
		// That is why the shell lookups in this class run inside syncExec.
		return getWorkbench().getActiveWorkbenchWindow();
	}
	
	/**
	 * @return the active workbench.
	 */
	public static IWorkbench getWorkbench() {
		return PlatformUI.getWorkbench();
	}
	
	/**
	 * @return the display for the active workbench, or the default display otherwise
	 */
	public static Display getDisplay() {
		Display display = null;

		// get the display from the workbench
		IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench != null) {
			display = workbench.getDisplay();
		}

		// otherwise return the default display
		if (display == null) {
			display = Display.getDefault();
		}

		return display;
	}
	
	/**
	 * 
	 * Add the given Image Descriptor to the image repository.
	 * 
	 * @param key unique name to identify image
	 * @param path icon path relative to the icons directory
	 */
	private static final void declareRegistryImage(String key, String path) {
		// The missing-image descriptor is kept when the URL cannot be built, so every declared key
		// is still registered.
		ImageDescriptor desc = ImageDescriptor.getMissingImageDescriptor();
		try {
			desc = ImageDescriptor.createFromURL(makeIconFileURL(path));

		} catch (MalformedURLException me) {
		}

		imageRegistry.put(key, desc);
		imageDescriptors.put(key, desc);
	}

	private static URL makeIconFileURL(String iconPath) throws MalformedURLException {
		if (ICON_BASE_URL == null)
			throw new MalformedURLException();

		return new URL(ICON_BASE_URL, iconPath);
	}
	
	/**
	 * Return the ImageDescriptor corresponding to the given key.
	 * 
	 * @param key unique name to identify image
	 * 
	 * @return Image Descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String key) {
		// force init, if necessary
		if (imageDescriptors == null)
			initializeImageRegistry();

		return imageDescriptors.get(key);
	}

	/**
	 * Return the Image corresponding to the given key.
	 * 
	 * @param key unique name to identify image
	 * 
	 * @return Image
	 */
	public static Image getImage(String key) {
		// force init, if necessary
		if (imageRegistry == null)
			initializeImageRegistry();
		
		return getImageRegistry().get(key);
	}
	
	/**
	 * Add all of the declared Images to the image repository.
	 */
	private static void declareImages() {

		// Properties
		declareRegistryImage("SCA_ICON_PROPERTY", OBJECT + "property_obj.gif");  //$NON-NLS-1$ //$NON-NLS-2$

		// References
		declareRegistryImage("SCA_ICON_REFERENCE", OBJECT + "reference_obj.gif"); //$NON-NLS-1$ //$NON-NLS-2$

		// Runtime Frames
		declareRegistryImage("SCA_ICON_RUNTIME_FRAME", OBJECT + "runtimeframe_obj.gif");  //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * A utility method to log any exception that occurs.
	 */
	public static void logError( Exception ex ) {
		if ( SCADebugPlugin.logging ) {
			String errorMessage = ex.getMessage();
			// A null exception message is replaced with an empty string so the status always
			// carries text.
			if ( errorMessage == null ) {
				errorMessage = ""; //$NON-NLS-1$
			}
			// Errors are logged at INFO severity with code 0. Nothing is written unless
			// SCADebugPlugin.logging is set.
			Status status = new Status( Status.INFO, SCADebugPlugin.getPluginID(), 0, errorMessage, ex );
			SCADebugPlugin.logFile.log( status );
			ex.printStackTrace();
			System.out.println();
		}
	}
	
	/**
	 * A utility method to log the given text.
	 */
	public static void logText( String text ) {
		if ( SCADebugPlugin.logging ) {
			text = "SCA Debug - " + text; //$NON-NLS-1$
			Status status = new Status( Status.INFO, SCADebugPlugin.getPluginID(), 0, text, null );
			SCADebugPlugin.logFile.log( status );
			System.out.println( text );
		}
	}	
	
	/**
	 * Invokes the given method on the value in the given thread and returns the result.
	 * 
	 * @param javaValue the object to invoke the method on
	 * @param methodName the method to invoke
	 * @return the result of the invocation
	 */
	public static IJavaValue doEvaluation(IJavaThread thread, IJavaValue javaValue, String methodName, String methodSignature) throws CoreException {
		IJavaObject javaObject = null;
		// getAdapter returns null when the value is not an object, for example a primitive. The
		// call below then returns null.
		javaObject = javaValue.getAdapter(IJavaObject.class);
		return doEvaluation(thread, javaObject, methodName, methodSignature, null);
	}
	
	public static IJavaValue doEvaluation(IJavaThread thread, IJavaObject javaObject, String methodName, String methodSignature) throws CoreException {
		return doEvaluation(thread, javaObject, methodName, methodSignature, null);
	}	
	
	/**
	 * Invokes the given method with the given arguments on the value in the given thread
	 * and returns the result.
	 * 
	 * @param javaValue the object to invoke the method on
	 * @param methodName the method to invoke
	 * @return the result of the invocation
	 */
	public static IJavaValue doEvaluation(IJavaThread thread, IJavaValue javaValue, String methodName, String methodSignature, IJavaValue[] args) throws CoreException {
		IJavaObject javaObject = null;
		javaObject = javaValue.getAdapter(IJavaObject.class);
		return doEvaluation(thread, javaObject, methodName, methodSignature, args);
	}	
	
	public static IJavaValue doEvaluation(IJavaThread thread, IJavaObject javaObject, String methodName, String methodSignature, IJavaValue[] args) throws CoreException {
		
		// A null adapter (the value was not an object) or a missing type (the null value) yields
		// null instead of an invocation, so every caller must handle a null result.
		if (javaObject == null || javaObject.getJavaType() == null) {
			return null;
		}

		// The last argument false asks for normal virtual dispatch. The method runs inside the
		// target VM on the given thread, which must be suspended for the invocation to proceed,
		// and the call does not return until the target method does.
		return javaObject.sendMessage(methodName, methodSignature, args, thread, false);
    }
	
	/**
	 * @return the Java Project, or null
	 */
	protected static IJavaProject getJavaProject( String projectName ) {
		IJavaProject javaProject = getJavaModel().getJavaProject(projectName);
		if (javaProject != null && javaProject.exists()) {
			return javaProject;
		} else {
			return null;
		}
	}

	protected static IJavaModel getJavaModel() {
		return JavaCore.create(getWorkspaceRoot());
	}

	protected static IWorkspaceRoot getWorkspaceRoot() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}
	
	public static boolean implementsInterface(IValue value, String interfaceName) {

		IJavaObject javaObject = value.getAdapter(IJavaObject.class);

		if (javaObject != null) {
			try {
				IJavaType javaType = javaObject.getJavaType();

				if (javaType instanceof IJavaClassType) {

					IJavaClassType classType = (IJavaClassType)javaType;
					// getAllInterfaces includes inherited interfaces, and names are compared
					// exactly as fully qualified names. An interface whose name cannot be read is
					// logged and skipped. Types that are not classes, such as arrays, give false.
					IJavaInterfaceType[] interfaces = classType.getAllInterfaces();

					if (interfaces == null) {
						return false;
					}
					for (int i = 0; i < interfaces.length; ++i) {
						String name = null;
						try {	
							name = interfaces[i].getName();								
						} catch (DebugException exception) {
							logError(exception);
						}

						// If the interface name matches exactly the one we are looking for, return true
						if (name != null && name.equals(interfaceName)) {
							return true;
						}
					}
				}
			} catch (DebugException doNothing) {
				logError(doNothing);
			}
		}		
		return false;
	}
	
	public static IJavaThread getJavaThread() throws CoreException {
		// A one-element final array carries the result out of the anonymous Runnable. syncExec
		// blocks until run() finishes, so the slot is filled before it is read below.
		final IJavaThread[] threadArray = new IJavaThread[1];
		final Display display = getDisplay();
		
		display.syncExec(new Runnable() {
			public void run() {
				// The debug context is read inside syncExec so that the lookup happens on the UI
				// thread, which this UI call is made from.
				IAdaptable context = DebugUITools.getDebugContext();
				IThread currentThread = null;
				IJavaThread javaThread = null;
				// An SCAJavaStackFrame is checked first and supplies its thread directly. Any
				// other context is adapted to a Java stack frame and, failing that, to a Java
				// thread.
				if( context instanceof SCAJavaStackFrame ){
					SCAJavaStackFrame tStackFrame = (SCAJavaStackFrame) context;
					currentThread = tStackFrame.getThread();
				}else if (context != null) {
					IJavaStackFrame javaStackFrame = context.getAdapter(IJavaStackFrame.class); // get the stack frame
					if (javaStackFrame != null) {			
						currentThread = javaStackFrame.getThread();
					} else {
						currentThread = (IJavaThread)context.getAdapter(IJavaThread.class); 
					}
				}
				if( currentThread != null ){
					javaThread = currentThread.getAdapter(IJavaThread.class); // adapt the thread containing the stack frame to a java thread
				}
				threadArray[0] = javaThread; 						  
			}
		});
		return threadArray[0];
	}		
	
	
	/**
	 * Obtain the Debug Target from the current debug context.
	 * 
	 * @return IDebugTarget
	 */
	public static IDebugTarget getDebugTarget() throws CoreException {

		final IDebugElement[] elements = new IDebugElement[1];
		final Display display = getDisplay();

		display.syncExec(new Runnable() {
			public void run() {

				IAdaptable context = DebugUITools.getDebugContext();
				// A context that does not adapt to a debug element results in a null target.
				IDebugElement element = context == null ? null : context.getAdapter(IDebugElement.class);

				elements[0] = element;			  
			}
		});

		if (elements[0] == null) {
			return null;
		} else {
			return elements[0].getDebugTarget();
		}
	}
	
	/**
	 * This method will cancel the current request for data, based on the passed in message.
	 * 
	 * @param message message describing the error condition that stopped the retrieval of data
	 * @throws CoreException
	 */
	public static void abort(String message) throws CoreException {
		
		// This always throws and never returns normally.
		StatusInfo status = new StatusInfo();
		status.setError(message);
		throw new CoreException(status);
	}
	
	/**
	 * This method will return a string representation of the passed in Java value. The
	 * value can be any java type, whether primitive or reference. If the value passed in
	 * is a string object, the returned value will be enclosed in quotes. This method
	 * returns the value string if the value represents a Java primitive, and "null" if
	 * the value has no type.
	 * 
	 * @param javaValue
	 * @return String representation of passed in Java value
	 */
	public static String getJavaValueString(IJavaValue javaValue) {
		return getJavaValueString(javaValue, null);
	}

	public static String getJavaValueString(IJavaValue javaValue, IJavaThread thread) {
		try {
			
			// True primitives already carry their value text, so no thread or evaluation is
			// needed.
			if (javaValue instanceof IJavaPrimitiveValue) {
				return javaValue.getValueString();
			}	
			
			IJavaType javaType = javaValue.getJavaType();
			
			if (javaType == null) {	// this value is null			
				return "null"; //$NON-NLS-1$
			} else {			
				// if this is a string object, return with quotes
				String typeName = javaType.getName();
				if (STRING_TYPE.equals(typeName)) {					 
					// For example, a string holding hello is returned as "hello", quotes included.
					return "\""+javaValue.getValueString()+"\""; //$NON-NLS-1$ //$NON-NLS-2$
				} 
				
				else if (FLOAT_TYPE.equals(typeName) && thread != null) {										
					IJavaPrimitiveValue floatValue = (IJavaPrimitiveValue)doEvaluation(thread, javaValue, "floatValue", "()F"); //$NON-NLS-1$ //$NON-NLS-2$
					float fval = floatValue.getFloatValue();
					return String.valueOf(fval);
				}
				
				else if (DOUBLE_TYPE.equals(typeName) && thread != null) {					 
					IJavaPrimitiveValue doubleValue = (IJavaPrimitiveValue)doEvaluation(thread, javaValue, "doubleValue", "()D"); //$NON-NLS-1$ //$NON-NLS-2$
					double dval = doubleValue.getDoubleValue();
					return String.valueOf(dval);
				}				
				
				else if (INTEGER_TYPE.equals(typeName) && thread != null) {					 
					IJavaPrimitiveValue intValue = (IJavaPrimitiveValue)doEvaluation(thread, javaValue, "intValue", "()I"); //$NON-NLS-1$ //$NON-NLS-2$
					int ival = intValue.getIntValue();
					return String.valueOf(ival);
				}		
				
				else if (BOOLEAN_TYPE.equals(typeName) && thread != null) {					 
					IJavaPrimitiveValue booleanValue = (IJavaPrimitiveValue)doEvaluation(thread, javaValue, "booleanValue", "()Z"); //$NON-NLS-1$ //$NON-NLS-2$
					boolean bval = booleanValue.getBooleanValue();
					return String.valueOf(bval);
				}
				
				else if (LONG_TYPE.equals(typeName) && thread != null) {					 
					IJavaPrimitiveValue longValue = (IJavaPrimitiveValue)doEvaluation(thread, javaValue, "longValue", "()J"); //$NON-NLS-1$ //$NON-NLS-2$
					long lval = longValue.getLongValue();
					return String.valueOf(lval);
				}
				
				else if (SHORT_TYPE.equals(typeName) && thread != null) {					 
					IJavaPrimitiveValue shortValue = (IJavaPrimitiveValue)doEvaluation(thread, javaValue, "shortValue", "()S"); //$NON-NLS-1$ //$NON-NLS-2$
					short sval = shortValue.getShortValue();
					return String.valueOf(sval);
				}
				
				else if (BYTE_TYPE.equals(typeName) && thread != null) {					 
					IJavaPrimitiveValue byteValue = (IJavaPrimitiveValue)doEvaluation(thread, javaValue, "byteValue", "()B"); //$NON-NLS-1$ //$NON-NLS-2$
					byte byteVal = byteValue.getByteValue();
					return String.valueOf(byteVal);
				}
				
				else if (CHAR_TYPE.equals(typeName) && thread != null) {					 
					IJavaPrimitiveValue charValue = (IJavaPrimitiveValue)doEvaluation(thread, javaValue, "charValue", "()C"); //$NON-NLS-1$ //$NON-NLS-2$
					char charVal = charValue.getCharValue();
					return String.valueOf(charVal);
				}
			}		
			
			return javaValue.getValueString();
		} catch(CoreException e) {
			//ignore because we just return null anyway
		}
		// Any CoreException, including a failed unboxing evaluation, ends here, so null means the
		// text could not be produced.
		return null;
	}	
	
	/**
	 * This method will determine if the passed in Java value represents a primitive type.
	 * 
	 * @param javaValue Java value to check if it represents a primitive type
	 * @return boolean flag indicating whether passed in Java value represents a primitive type
	 */
	public static boolean isPrimitiveType(IJavaValue javaValue) {
		
		if (javaValue == null)
			return false;
		
		try {
			IJavaType javaType = javaValue.getJavaType();
			
			// A value with no type (the null value) counts as primitive here, unlike in
			// getJavaValueString, which reports it as "null".
			if (javaType == null) {
				// if there is no java type, let's go with the value string and assume that it may
				// be a primitive
				return true;
			}
			
			String typeName = javaType.getName();
			
			for (int i = 0; i < PRIMITIVE_TYPES.length; ++i) {
				// Only the exact wrapper class names in PRIMITIVE_TYPES match. java.lang.String is
				// deliberately not in that list.
				if (typeName.equals(PRIMITIVE_TYPES[i])) {
					return true;
				}
			}
		} catch(DebugException e) {
			// do nothing
		}
		return false;
	}	
	
	
	/**
	 * Method to locate the composite file for the specified project.
	 * 
	 * @param project project to get the particular config file out of
	 * @return an SCA config file or null if nothing is found
	 * 
	 */
	public static IFile findConfigFile(IProject project) {
		
		IResource configFile = null;
		
		// Look for normal config files first
		for (int i = 0; i < CONFIG_FILES.length; ++i) {		
			// The first path in CONFIG_FILES order that resolves to a file wins. A folder at one
			// of these paths does not count.
			if ((configFile = project.findMember(new Path(CONFIG_FILES[i]))) instanceof IFile) {
				return (IFile)configFile;
			}
		}	
		
		// Look for any .composite file in the sca-deployables folder
		IResource deployableDir = project.findMember(new Path(SCA_DEPLOYABLES_DIRECTORY));		

		// Check a non case sensitive hit on the directory
		if (deployableDir == null) {
			// If the exact-case lookup fails, the directory is retried under its all-lowercase
			// path, "meta-inf/sca-deployables".
			deployableDir = project.findMember(new Path(SCA_DEPLOYABLES_DIRECTORY.toLowerCase()));
		}

		if (deployableDir instanceof IFolder) {
			IFolder folder = (IFolder)deployableDir;
			try {
				IResource[] files = folder.members();
				// The first member whose name ends in ".composite" is returned, and the suffix
				// check is case-sensitive. Subfolders are not searched. If listing the folder
				// fails, the error is logged and null is returned.
				for (int i = 0; i < files.length; ++i) {
					IResource file = files[i];
					if (file instanceof IFile && ((IFile)file).getName().endsWith(".composite") ) { //$NON-NLS-1$
						return (IFile)file;
					}
				}
			} catch (CoreException ce) {
				logError(ce);
			}
		}
		return null;
	}
	
	public static SCAProject findSCAProject (IProject project) {
		
		// Projects without an SCA facet are never registered in the session manager.
		if (!isSCAProject(project)) {
			return null;
		}
		
		// look in the session manager for current sca project, if this is not the first time
		// that we are getting a call
		SCADebugManager sessionManager = SCADebugPlugin.getDefault().getDebugManager();
		
		// SCAProject instances are cached per project in the debug manager, so only the first call
		// builds one. It is registered even when no config file was found, in which case
		// configFile is null.
		SCAProject scaProject = sessionManager.getSCAProject(project);	
		
		if (scaProject != null) {		
			return scaProject;
		}
		
		IFile configFile = SCAUtils.findConfigFile(project);						
				
		
		scaProject = new SCAProject(project, configFile);
		sessionManager.registerSCAProject(project, scaProject);
		
		return scaProject;
	}	
	
	public static IProject findProjectForJSPStackFrame(WSAJspStackFrame jspFrame) {
		ISourceLookupDirector director = getSourceLookupDirector(jspFrame);
		if (director == null) {
			return null;
		}
		try {
			Object[] elements = director.findSourceElements(jspFrame);
			// Only the first source element found is used, and it must be a workspace resource.
			if (elements.length <= 0) {
				return null;
			}
			Object element = elements[0]; 
			if (!( element instanceof IResource )) {
				return null;
			}
			return ((IResource)element).getProject();
		} catch (CoreException ce) {			
		}
		return null;
	}
	
	public static ISourceLookupDirector getSourceLookupDirector(IStackFrame frame) {
		IDebugTarget debugTarget = frame.getThread().getDebugTarget();
		ISourceLocator sourceLocator = debugTarget.getLaunch().getSourceLocator();
		// A null return means the launch's source locator is not a lookup director.
		if (sourceLocator instanceof ISourceLookupDirector) {
			return (ISourceLookupDirector)sourceLocator;
		}
		return null;
	}
	
	 /**
	    * Determine if the Eclipse Project has been properly facet'd
	    * to for an SCA Project.
		 * 
	    * @param project Eclipse Project
	    * @return boolean if project is facet'd as an sca project
		 */
	public static boolean isSCAProject ( IProject project ) {

		boolean isSCAProject = false;

		try {    	
			// facet'd for V1.0 SCA project
			if (FacetedProjectFramework.hasProjectFacet(project, "com.ibm.ccl.sca", "1.0")) { //$NON-NLS-1$ //$NON-NLS-2$
				isSCAProject = true;

			}
			// facet'd for V1.1 SCA project
			else if (FacetedProjectFramework.hasProjectFacet(project, "com.ibm.etools.sca", "1.1")) { //$NON-NLS-1$ //$NON-NLS-2$
				isSCAProject = true;
			}

		} catch (CoreException ce) { 
		}

		return isSCAProject;
	}
	
	public static ArrayList<IProject> getAllSCAProjects(ILaunch launch) {

		// Projects deployed on the server come first. Workspace SCA projects are then appended
		// only if they are not already present, so the list has no duplicates.
		ArrayList<IProject> scaProjects = getServerSCAProjects(launch);

		IProject[] projects = getWorkspaceRoot().getProjects();
		for (int i = 0; i < projects.length; ++i) {
			IProject project = projects[i];
			if (isSCAProject(project)) {
				// add only if it is an sca project
				if (!(scaProjects.contains(project))) {
					scaProjects.add(project);
				}
			}
		}
		return scaProjects;
	}
	
	public static IServer getServer(ILaunch launch) {
		IServer server = null;
		try {
			// A CoreException or a launch with no server gives null.
			server = ServerUtil.getServer(launch.getLaunchConfiguration());
		} catch (CoreException ce) {
		}
		return server;
	}
	
	public static ArrayList<IProject> getServerSCAProjects(ILaunch launch) {

		ArrayList<IProject> projects = new ArrayList<IProject>();
		
		IServer server = null;
		try {
			server = ServerUtil.getServer(launch.getLaunchConfiguration());
		} catch (CoreException ce) {
		}		
		
		// no server found, nothing to do
		if (server == null) {
			return projects;
		}
		
		
		IModule[] modules = server.getModules();
		
		// no modules found, nothing to do
		if (modules == null) {
			return projects;
		}
		
		for (int i = 0; i < modules.length; ++i) {
			IModule mod = modules[i];
			IProject project = mod.getProject();
			if (project != null && isSCAProject(project)) {					
				if( !projects.contains(project))
					projects.add(project);
			}					
			// if the module is a web module, we can find reference modules from this
			// module and these could be SCA projects themselves
			if (mod instanceof IWebModule) {
				IWebModule webModule = (IWebModule)mod;
				IModule[] referenceModules = webModule.getModules();
				if (referenceModules != null) {
					for (int j = 0; j < referenceModules.length; ++j) {						
						IProject refProject = referenceModules[j].getProject();
						if (refProject != null && isSCAProject(refProject)) {					
							if( !projects.contains(refProject))
								projects.add(refProject);
						}	
					}
				}
			}
		}
		return projects;
	}	
	
	private static String getBindingText(int binding) {
		// 1 = web services binding, 2 = JMS binding
		if (binding == 1) {
			return SCAMessages.sca_web_services_binding;
		} else if (binding == 2) {
			return SCAMessages.sca_jms_binding;
		} else {
			return SCAMessages.sca_unknown_binding;
		}
	}	
	
	
	public static SCAThreadSwitchingDialog.Result openThreadSwitchingDialog(final String wsdlElementName,
			                                                                final String serviceMethodName,
																			final String sourceComponentName,
																			final int binding) {
		String[] textLines = null;

		Vector<String> texts = new Vector<String>();
		
		//Known Binding
		texts.add(SCAMessages.bind(SCAMessages.sca_binding_prompt, getBindingText(binding)));		
		
		// WSDL Information
		if (wsdlElementName != null) {
			// One tab indents the label, and two tabs indent its value beneath it.
			texts.add("\t"+SCAMessages.sca_wsdl_element); //$NON-NLS-1$
			texts.add("\t\t"+wsdlElementName); //$NON-NLS-1$
		}
		
		// Service Method
		if (serviceMethodName != null && serviceMethodName.length() > 0) {
			texts.add("\t"+SCAMessages.sca_service_method); //$NON-NLS-1$
			texts.add("\t\t"+serviceMethodName); //$NON-NLS-1$
		}
		
		// Source Component
		if (sourceComponentName != null && sourceComponentName.length() > 0) {
			texts.add("\t"+SCAMessages.sca_invoked_from); //$NON-NLS-1$
			texts.add("\t\t"+sourceComponentName); //$NON-NLS-1$
		}
		
		// Thread Prompt
		texts.add(SCAMessages.sca_service_method_run_in_different_thread);
	

		textLines = texts.toArray(new String[texts.size()]);

		// The dialog writes the user's answer into this object. It is final so the Runnable can
		// pass it along.
		final SCAThreadSwitchingDialog.Result result = new SCAThreadSwitchingDialog.Result();		
		final String[] textLines2 = textLines;
		final Display display = getDisplay(); 
		
		display.syncExec(new Runnable() {
			public void run() {
				Shell shell = getActiveWorkbenchShell();
				// open the Thread Switching Dialog, Note: this will block until it is answered by the user
				SCAThreadSwitchingDialog dialog = new SCAThreadSwitchingDialog(shell, textLines2, false, result,binding);

				// syncExec also blocks the calling thread until the dialog closes, so the result
				// is filled in before it is returned.
				dialog.open();
			}
		});
		return result;
	}	
	
	
	/**
	 * Utility routine to display an error in an Error Dialog
	 *
	 * @param title displayed at the top of the Error Dialog
	 * @param message is the explanation of the Exception
	 * @param exception the actual Exception that occurred
	 */
	public static void displayError(final String title,
			                        final String message,
			                        final Throwable exception) {

		final Display display = getDisplay(); 

		display.syncExec(new Runnable() {
			public void run() {
				// The exception must be non-null because its message is read unconditionally. A
				// null title is replaced by the plugin id, and a null message by the exception's
				// message.
				Status status = new Status(Status.ERROR, "com.ibm.debug.sca", exception.getLocalizedMessage(), exception); //$NON-NLS-1$
				ErrorDialog.openError(getActiveWorkbenchShell(),
						title == null ? "com.ibm.debug.sca" : title, //$NON-NLS-1$
								message == null ? exception.getLocalizedMessage() : message, 
								status);
			}
		});
	}	
}

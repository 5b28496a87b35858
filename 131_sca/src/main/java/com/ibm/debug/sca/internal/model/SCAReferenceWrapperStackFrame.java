package com.ibm.debug.sca.internal.model;

import com.ibm.debug.sca.SCADebugPlugin;
import com.ibm.debug.sca.internal.parser.ISourceLocator;
import com.ibm.debug.sca.internal.parser.SCAComponent;
import com.ibm.debug.sca.internal.parser.SCAComposite;
import com.ibm.debug.sca.internal.parser.SCACompositeReference;
import com.ibm.debug.wsa.internal.core.IStackFrameSnapshot;
import com.ibm.debug.wsa.internal.core.WSAJavaBreakpoint;
import com.ibm.debug.wsa.internal.core.WSAJspStackFrame;
import com.ibm.debug.wsa.internal.core.WSAThread;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.ui.actions.RunToLineHandler;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.debug.core.IJavaArray;
import org.eclipse.jdt.debug.core.IJavaBreakpoint;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.core.IJavaType;
import org.eclipse.jdt.debug.core.IJavaValue;
import org.eclipse.jdt.debug.core.JDIDebugModel;

/**
 * SCAReferenceWrapperStackFrame. This stack frame wraps the underlying frame that makes an outbound
 * SCA call through a Tuscany invocation handler. We process the underlying stack frame of the
 * wrapper, to determine where we're calling to, and to direct all step operations to the target.
 */

public class SCAReferenceWrapperStackFrame extends SCAStackFrame
    implements ISCADebugConstants
{
    // The type of invoker
    public static final int JAVA_INVOKER = 1;
    /**
     * Invoker kinds. fBindingType uses the separate binding constants below, and stays 0 when no
     * binding was recognized.
     */
    public static final int SCA_INVOKER = 2;
    public static final int AXIS2_INVOKER = 3;
    public static final int AXIS2_ASYNC_INVOKER = 4;
    // Binding types
    public static final int SCA_BINDING = 1;
    public static final int WEB_SERVICE_BINDING = 2;

    // The type of binding
    private int fBindingType;
    // The invocation handler object making the reference call
    private IJavaValue fReferenceCallHandler;
    // The fully-qualified name of the target component class
    private String fTargetClassName;
    // The name of the target component
    private String fTargetComponentName;
    // The target SCAComponent model object
    private SCAComponent fTargetComponent;
    // The fully-qualified name of the reference interface
    private String fServiceInterfaceName;
    // The name of the method to be invoked on the reference
    private String fServiceMethodName;
    // The method signature used for the target method entry breakpoint
    private String fServiceMethodSignature;
    // True until this frame has been initialized for the first time
    private boolean fIsNew = true;
    // The endpoint if this is calling to a service.
    private String fEndPoint = null;
    // The wsdl element for the target web service
    private WSDLElement fWsdlElement;
    // The name of the source component
    private String fSourceComponentName;
    // The name of the reference
    private String fReferenceName;
    // The WSDL operation name
    private String fWSDLOperationName;
    // The breakpoint manager
    private SCABreakpointManager fBreakpointManager;
    // True if we've completed Run To Line for this frame
    private boolean fHasRunToTargetLocation = false;
    // True if this is a callback
    private boolean fIsCallback = false;
    // The URI on this reference pointing to the target component
    private String fURI;
    // The list of deployable composites used when resolving a binding
    private ArrayList<String> fDeployableComposites = new ArrayList<String>();
    // Use a debug hook for this reference
    private boolean fUseDebugHook = false;

    // The automated actions
    public static final int NO_AUTOMATED_ACTION = 0;
    public static final int AUTOMATED_ACTION_STEP_INTO = 1;
    public static final int AUTOMATED_ACTION_STEP_OVER = 2;

    /**
     * Nothing is automated until setAutomatedAction is called. resetAutomatedAction returns to
     * this state.
     */
    private int fAutomatedAction = NO_AUTOMATED_ACTION;

    public class SCAReferenceWrapperStackFrameSnapshot extends SCAStackFrameSnapshot
    {
        protected String targetClassName;
        protected String serviceMethodName;
        protected WSDLElement wsdlElement;

        public SCAReferenceWrapperStackFrameSnapshot(String targetClassName, String serviceMethodName,
                                                     WSDLElement wsdlElement,
                                                     boolean restored)
        {
            super(restored);
            this.targetClassName = targetClassName;
            this.serviceMethodName = serviceMethodName;
            this.wsdlElement = wsdlElement;
        }
    }

    /**
     * The handler is the invocation handler value in the debuggee. All target information is read
     * from it lazily on the first initialize.
     */
    public SCAReferenceWrapperStackFrame(WSAThread parent, IJavaValue referenceCallHandler)
    {
        super(parent);
        fReferenceCallHandler = referenceCallHandler;
    }

    public IStackFrameSnapshot getStackFrameSnapshot()
    {
        // The snapshot keeps only the target class, service method and WSDL element, so two
        // wrapper frames with the same three values count as the same frame across suspends. It is
        // marked as not restored.
        return new SCAReferenceWrapperStackFrameSnapshot(fTargetClassName, fServiceMethodName, fWsdlElement, false);
    }

    public boolean isEqual(IStackFrameSnapshot frame)
    {
        // Any other kind of snapshot never matches. Binding type, endpoint and reference name are
        // not compared, so frames that differ only in those still count as equal.
        if (!(frame instanceof SCAReferenceWrapperStackFrameSnapshot))
            return false;
        SCAReferenceWrapperStackFrameSnapshot javaSnapshot = (SCAReferenceWrapperStackFrameSnapshot)frame;
        if (isEqual(fTargetClassName, javaSnapshot.targetClassName) &&
            isEqual(fServiceMethodName, javaSnapshot.serviceMethodName) &&
            isEqual(fWsdlElement, javaSnapshot.wsdlElement))
        {
            return true;
        }
        return false;
    }

    /**
     * Null-safe equality: two nulls are equal, and null never equals a non-null value.
     */
    private boolean isEqual(Object o1, Object o2)
    {
        if (o1 == null)
        {
            if (o2 == null)
            {
                return true;
            }
            return false;
        }
        else
        {
            return o1.equals(o2);
        }
    }

    /** @return the fully-qualified name of the target component class **/
    public String getTargetClassName()
    {
        return fTargetClassName;
    }

    /** @return the name of the method to be invoked on the reference interface **/
    public String getServiceMethodName()
    {
        return fServiceMethodName;
    }

    /** @return the method signature **/
    public String getServiceMethodSignature()
    {
        return fServiceMethodSignature;
    }

    /** @return the wsdl element for the target when calling a Web service **/
    public WSDLElement getWsdlElement()
    {
        return fWsdlElement;
    }

    /** @return the fully-qualified name of the reference interface **/
    public String getServiceInterfaceName()
    {
        return fServiceInterfaceName;
    }

    /** @return the name of the reference from which we're invoking **/
    public String getReferenceName()
    {
        return fReferenceName;
    }

    /** @return the name of the source component **/
    public String getSourceComponentName()
    {
        return fSourceComponentName;
    }

    /** @return the URI on this reference pointing to the target component **/
    public String getURI()
    {
        return fURI;
    }

    /** @return the type of binding used **/
    public int getBindingType()
    {
        return fBindingType;
    }

    /** @return the deployable composites to be used for binding resolution **/
    public ArrayList<String> getDeployableComposites()
    {
        return fDeployableComposites;
    }

    /** @return the name of the target component **/
    public String getTargetComponentName()
    {
        return fTargetComponentName;
    }

    protected void setTargetComponentName(String componentName)
    {
        fTargetComponentName = componentName;
    }

    /** @return the SCA model object for the target component **/
    public SCAComponent getTargetComponent()
    {
        // A found component is cached, but a failed lookup is not, so each later call repeats the
        // search until one succeeds.
        if (fTargetComponent != null)
        {
            return fTargetComponent;
        }
        SCAProject scaProject = getSCAProject();
        if (scaProject == null)
        {
            return null;
        }
        // The component name is tried first. When a name is set, the class name is never
        // consulted, even if the name lookup fails.
        if (fTargetComponentName != null)
        {
            fTargetComponent = scaProject.findComponentByName(fTargetComponentName, fDeployableComposites);
            if (fTargetComponent != null)
            {
                return fTargetComponent;
            }
        }
        else if (fTargetClassName != null)
        {
            fTargetComponent = scaProject.findComponentByJavaClassName(fTargetClassName, fDeployableComposites);
            return fTargetComponent;
        }
        return null;
    }

    /**
     *  Initialize this frame
     *  @param subFrame is the sub frame
     **/
    public void initialize(IStackFrame subFrame)
    {
        // Calling again with the same sub frame does nothing. A new sub frame re-runs the
        // superclass setup and refreshes the breakpoint manager.
        if (subFrame == fSubFrame)
        {
            return;
        }
        super.initialize(subFrame);
        fBreakpointManager = getSCABreakpointManager();
        // Target resolution runs only on the first initialization, so the deployable composite
        // list is filled once and does not collect duplicates.
        if (fIsNew)
        {
            // First check to see if a debug hook has been set
            try
            {
                SCADebugManager debugManager = SCADebugPlugin.getDefault().getDebugManager();
                int debugHookType = debugManager.getDebugHook(subFrame);
                // A non-zero hook type installs the debug breakpoint instead of resolving the
                // target. In that case the target class, method and binding fields stay null or 0.
                if (debugHookType != 0)
                {
                    fBreakpointManager.installDebugSCABreakpoint(debugHookType);
                    fUseDebugHook = true;
                }
                else
                {
                    initializeTargetMethod();
                }
            }
            catch (CoreException e)
            {
                // Nothing to do
            }
            // This is cleared even when a CoreException was swallowed, so a failed resolution is
            // not retried for this frame.
            fIsNew = false;
        }
    }

    /**
     *  Initialize the target method. This will first determine which invoker is being used
     *  to make the SCA or Web service call. Once that has been determined, we can get
     *  the information on the component, service method name and the method signature
     *  of the method being called.
     **/
     private void initializeTargetMethod() throws CoreException
     {
        IJavaType fieldType = fReferenceCallHandler.getJavaType();
        String fieldTypeName = fieldType.getName();

        /*
         * Determine which kind of wire we have with RuntimeWire/Callback
         *    Process the callback invocation handler or the regular
         *    reference call handler.
         */
        IJavaValue wire = null;
        // A callback handler reaches its wire through callableReference.wire, while a regular
        // handler holds the wire directly. The isCallback flag later decides how the web service
        // endpoint is found.
        if (fieldTypeName.startsWith("org.apache.tuscany.sca.core.invocation.JDKCallbackInvocationHandler"))
        {
            fIsCallback = true;
            /* Get the Runtime Wire value */
            wire = SCADebugHelper.getDescendentFieldValue(fReferenceCallHandler,
                                                          new String[]{"callableReference", "wire"},
                                                          new String[]{"org.apache.tuscany.sca.core.invocation.CallbackReferenceImpl",
                                                                       "org.apache.tuscany.sca.core.assembly.RuntimeWireImpl"});
            initializeWireValue(wire);
        }
        else
        {
            /* Get the Runtime Wire value */
            wire = SCADebugHelper.getFieldValue( fReferenceCallHandler, "wire",
                                                 "org.apache.tuscany.sca.core.assembly.RuntimeWireImpl");
            initializeWireValue(wire);
        }
    }

    /**
     * Initialize based on the wire value
     * @param wire
     * @throws CoreException
     */
    private void initializeWireValue(IJavaValue wire) throws CoreException
    {
        // With no wire, or with a missing source or target, fBindingType stays 0, which matches
        // neither binding constant.
        if (wire == null)
        {
            return;
        }
        /* Check both wireSource/wireTarget and get the binding */
        IJavaValue wireTarget = SCADebugHelper.getFieldValue( wire, "wireTarget",
                           "org.apache.tuscany.sca.core.assembly.EndpointReferenceImpl");
        IJavaValue wireSource = SCADebugHelper.getFieldValue( wire, "wireSource",
                                          "org.apache.tuscany.sca.core.assembly.EndpointReferenceImpl");
        if (wireSource == null || wireTarget == null)
        {
            return;
        }
        IJavaValue binding;
        // The binding on the target end is preferred. A null Java type means the field holds null
        // in the debuggee, so the source end's binding is used instead.
        binding = SCADebugHelper.getFieldValue( wireTarget, "binding", (String)null);
        if (binding.getJavaType() == null)
        {
            binding = SCADebugHelper.getFieldValue( wireSource, "binding", (String)null);
        }
        // Is this a SCA binding?
        if (SCADebugHelper.isOfType( binding, "com.ibm.ws.soa.sca.binding.sca.SCABindingImpl"))
        {
            // The target is the component with the interface contract w/ call interface
            initializeSCATarget(wireTarget);
            // This is set even when initializeSCATarget returned early because the implementation
            // is not Java. It is not set if that call throws.
            fBindingType = SCA_BINDING;
        }
        else
        {
            // Is this a Web service binding?
            if (SCADebugHelper.isOfType( binding, "org.apache.tuscany.sca.binding.ws.impl.WebServiceBindingImpl"))
            {
                // Any binding that is neither SCA nor web service leaves fBindingType at 0.
                initializeWebServiceTarget(wireSource, wireTarget, binding);
                IJavaValue javaName = SCADebugHelper.getFieldValue( binding, "name", "java.lang.String");
                // A null value or null type means the binding has no name, so fReferenceName stays
                // null and getTargetReference returns null.
                if (javaName == null || javaName.getJavaType() == null)
                {
                    // No reference name here
                }
                else
                {
                    fReferenceName = javaName.getValueString();
                }
                fBindingType = WEB_SERVICE_BINDING;
            }
        }
    }

    /**
     * Initialize for a SCA binding
     * @param wireTarget
     * @throws CoreException 
     */
    private void initializeSCATarget(IJavaValue wireTarget) throws CoreException
    {
        IJavaValue component = SCADebugHelper.getFieldValue( wireTarget, "component",
                              "org.apache.tuscany.sca.core.assembly.RuntimeComponentImpl");
        IJavaValue implObj = SCADebugHelper.getFieldValue(
            component,"implementation","org.apache.tuscany.sca.implementation.java.impl.JavaImplementationImpl");
        // Only Java implementations give a target class. Otherwise the class name, component name,
        // deployables and method name all stay unset.
        if (implObj == null)
            return;
        IJavaValue classObj = SCADebugHelper.getFieldValue(implObj, "className", "java.lang.String");

        fTargetClassName = classObj.getValueString();
        IJavaValue compName = SCADebugHelper.getDescendentFieldValue(wireTarget,
            new String[]{"component", "name"},
            new String[]{"org.apache.tuscany.sca.core.assembly.RuntimeComponentImpl", 
                         "java.lang.String"});
        fTargetComponentName = compName.getValueString();
        // Get the deployables array to help resolve the bindings
        initializeModelResolver(component);
        // Now initialize the component method call
        initializeWireTarget(wireTarget, SCA_BINDING);
    }
        

    /**
     * Initialize the model resolver from the runtime component implementation.
     * @param componentValue
     * @throws CoreException 
     */
    private void initializeModelResolver(IJavaValue componentValue) throws CoreException
    {
        // Now get the deployables array which is part of the model resolver
        IJavaValue deployablesValue = SCADebugHelper.getDescendentFieldValue(componentValue,
            new String[]{"modelResolver", "contribution", "deployables"},
            new String[]{"org.apache.tuscany.sca.contribution.resolver.ExtensibleModelResolver",
                         "org.apache.tuscany.sca.contribution.impl.ContributionImpl",
                         "java.util.ArrayList"});
        if (deployablesValue == null)
        {
            return;
        }
        // toArray is evaluated in the debuggee thread, so this needs the thread to be suspended
        // and can run code in the target VM.
        IJavaValue deployableList = SCAUtils.doEvaluation(
            fJavaThread, deployablesValue, "toArray", "()[Ljava/lang/Object;");
        if (!(deployableList instanceof IJavaArray))
        {
            return;
        }
        IJavaArray deployablesArray = (IJavaArray)deployableList;
        int deployablesLength = deployablesArray.getLength();
        for (int i = 0; i < deployablesLength; i++)
        {
            IJavaValue deployableValue = deployablesArray.getValue(i);
            // Only composite deployables are recorded, by the local part of their QName. Other
            // entries and empty names are skipped.
            if (SCADebugHelper.isOfType(deployableValue, "org.apache.tuscany.sca.assembly.impl.CompositeImpl"))
            {
                // Get the QName value
                IJavaValue nameQName = SCADebugHelper.getFieldValue(deployableValue,
                    "name", "javax.xml.namespace.QName");
                IJavaValue nameValue = SCADebugHelper.getFieldValue(nameQName, "localPart", "java.lang.String");
                String name = nameValue.getValueString();
                if (name != null && name.length() > 0)
                {
                    fDeployableComposites.add(name);
                }
            }
        }
    }

    /**
     * Initialize the wire target for a call. This sets the service method name, the WSDL
     * operation name and, for a SCA binding, the method signature.
     * @param wireTarget is the target java reference
     * @param bindingType is SCA_BINDING or WEB_SERVICE_BINDING
     */
    private void initializeWireTarget(IJavaValue wireTarget, int bindingType)
         throws CoreException
    {
        // The sub frame is the proxy method being invoked, so its name is the service method name
        // on the target.
        fServiceMethodName = ((IJavaStackFrame)fSubFrame).getMethodName();
        // This is the QName string form with an empty namespace, for example "getQuote" becomes
        // "{}getQuote". It is passed as the operation name on the Axis2 receive breakpoint.
        fWSDLOperationName = new StringBuilder("{}").append(fServiceMethodName).toString();
        // Web service bindings get only the names. No signature is found, so runToTargetLocation
        // falls back to a name-only method breakpoint.
        if (bindingType != SCA_BINDING)
            return;
        IJavaValue interfaceContract = SCADebugHelper.getFieldValue(
              wireTarget, "interfaceContract", (String)null);
        IJavaValue callInterface = null;
        // Both Java and WSDL interface contracts are searched. Any other contract type leaves the
        // signature null.
        if (SCADebugHelper.isOfType(interfaceContract, "org.apache.tuscany.sca.interfacedef.java.impl.JavaInterfaceContractImpl"))
        {
            callInterface = SCADebugHelper.getFieldValue(
                interfaceContract, "callInterface", "org.apache.tuscany.sca.interfacedef.java.impl.JavaInterfaceImpl");
        }
        else if (SCADebugHelper.isOfType(interfaceContract, "org.apache.tuscany.sca.interfacedef.wsdl.impl.WSDLInterfaceContractImpl"))
        {
            callInterface = SCADebugHelper.getFieldValue(
                interfaceContract, "callInterface", "org.apache.tuscany.sca.interfacedef.wsdl.impl.WSDLInterfaceImpl");
        }
        if (callInterface == null)
            return;

        IJavaValue operations = SCADebugHelper.getFieldValue(
            callInterface, "operations", "org.apache.tuscany.sca.interfacedef.impl.InterfaceImpl$OperationList");
        if (operations == null)
            return;
        // The first operation whose name matches wins, so with overloaded methods the signature
        // may belong to a different overload.
        IJavaValue operationVal = findMatchingMethodValue(operations, fServiceMethodName);
        if (operationVal == null)
            return;

        fServiceMethodSignature = SCADebugHelper.getOperationSignature(fJavaThread, operationVal);
    }

    /**
     * Initialize the wire target for a call through web services
     * @param wireSource is the source java reference
     * @param wireTarget is the target java reference
     * @param binding is the binding value
     */
    private void initializeWebServiceTarget(IJavaValue wireSource, IJavaValue wireTarget, IJavaValue binding) throws CoreException
    {
        // The source is read first so the source component and interface names exist before the
        // target and endpoint are resolved.
        initializeWireSource(wireSource);
        initializeWireTarget(wireTarget, WEB_SERVICE_BINDING);
        fWsdlElement = SCADebugHelper.getWsdlElementFromWebServiceBindingValue(binding);
        // Initialize the endpoint url
        if (fIsCallback)
        {
            // A callback has no endpoint on its binding, so the handler's target URI is used.
            fEndPoint = getEndpointForCallback();
        }
        else
        {
            fEndPoint = getEndpointFromWebServiceBinding(binding);
        }
    }

    /** 
     * This gets the endpoint for a callback call. So we get this from the target
     * uri of the reference call handler.
     * @return the endpoint
     * @throws CoreException 
     */
    private String getEndpointForCallback() throws CoreException
    {
        IJavaValue targetValue = SCADebugHelper.getDescendentFieldValue(
            fReferenceCallHandler,
            new String[]{"target", "uri"},
            new String[]{"org.apache.tuscany.sca.core.assembly.EndpointReferenceImpl",
                         "java.lang.String"});
        if (targetValue == null || targetValue.getJavaType() == null)
        {
            return null;
        }
        return targetValue.getValueString();
    }

    /**
     * Initialize information from wire source. This will provide the source component name
     * and the reference interface name.
     * @param wireSource
     * @throws CoreException 
     */
    private void initializeWireSource(IJavaValue wireSource) throws CoreException
    {
        IJavaValue nameComp = 
            SCADebugHelper.getDescendentFieldValue(wireSource,
                new String[]{"component", "name"},
                new String[]{"org.apache.tuscany.sca.core.assembly.RuntimeComponentImpl",
                             "java.lang.String"});
        fSourceComponentName = nameComp.getValueString();

        IJavaValue interfaceContract = SCADebugHelper.getFieldValue(wireSource, "interfaceContract",
            "org.apache.tuscany.sca.interfacedef.java.impl.JavaInterfaceContractImpl");
        IJavaValue javaClassObj =
            SCADebugHelper.getDescendentFieldValue(interfaceContract,
                new String[]{"callInterface", "javaClass"},
                new String[]{"org.apache.tuscany.sca.interfacedef.java.impl.JavaInterfaceImpl",
                             "java.lang.Class"});
        /* javaClass may be null; then the className is stored explicitly. */
        IJavaValue nameJavaName = null;
        // Class.getName is evaluated in the debuggee. The fallback reads the stored className when
        // no Class object was loaded.
        if (javaClassObj != null)
        {
            nameJavaName = SCAUtils.doEvaluation(
                fJavaThread, javaClassObj, "getName", "()Ljava/lang/String;");
        }
        else
        {
            nameJavaName =
                SCADebugHelper.getDescendentFieldValue(interfaceContract,
                   new String[]{"callInterface", "className"},
                   new String[]{"org.apache.tuscany.sca.interfacedef.java.impl.JavaInterfaceImpl",
                                "java.lang.String"});            
        }
        if (nameJavaName != null)
        {
            fServiceInterfaceName = nameJavaName.getValueString();
        }
    }

    /**
     * Search for the endpoint on the wire binding application info.
     * @param binding is the binding value
     * @return the endpoint url
     * @throws CoreException
     */
    private String getEndpointFromWebServiceBinding(IJavaValue binding) throws CoreException
    {
        // An explicit endpoint on the binding takes precedence over the WSDL port address.
        IJavaValue endpoint = SCADebugHelper.getFieldValue(binding, "endpoint", "java.lang.String");
        if (endpoint != null && endpoint.getJavaType() != null)
        {
            return endpoint.getValueString();
        }
        IJavaValue extensibilityElements = 
            SCADebugHelper.getDescendentFieldValue(binding,
                new String[]{"port", "extElements"},
                new String[]{"com.ibm.wsdl.PortImpl",
                             "java.util.Vector"});
        if (extensibilityElements == null)
        {
            return null;
        }
        IJavaValue eleArrayResult = SCAUtils.doEvaluation(
            fJavaThread, extensibilityElements, "toArray", "()[Ljava/lang/Object;");
        IJavaArray extElementsArray = null;
        if (eleArrayResult instanceof IJavaArray)
        {
            extElementsArray = (IJavaArray)eleArrayResult;
        }
        else
        {
            return null;
        }
        int extElementsLength = extElementsArray.getLength();
        IJavaValue extensibilityElement = null;
        // The scan does not stop early, so if several SOAP address elements exist, the last one in
        // the vector is used.
        for (int i = 0; i < extElementsLength; i++)
        {
            IJavaValue extElem = extElementsArray.getValue(i);
            if (SCADebugHelper.isOfType(extElem, "com.ibm.wsdl.extensions.soap.SOAPAddressImpl"))
            {
                extensibilityElement = extElem;
            }
        }
        if (extensibilityElement != null)
        {
            IJavaValue javaString =
                SCADebugHelper.getFieldValue(extensibilityElement, "locationURI", "java.lang.String");
            return javaString.getValueString();
        }
        return null;
    }


    private IJavaValue findMatchingMethodValue(IJavaValue operations, String targetName)
        throws CoreException
    {
        IJavaValue results = 
            SCAUtils.doEvaluation(fJavaThread, operations, "toArray", "()[Ljava/lang/Object;");
        IJavaArray resultsArray = (IJavaArray)results;
        int numOperations = resultsArray.getLength();
        for (int i = 0; i < numOperations; i++)
        {
            IJavaValue operation = resultsArray.getValue(i);
            if (SCADebugHelper.isOfType(operation, "org.apache.tuscany.sca.interfacedef.impl.OperationImpl", true))
            {
                IJavaValue mName = SCADebugHelper.getFieldValue(operation, "name", "java.lang.String");
                String methodName = mName.getValueString();
                if (methodName.equals(targetName))
                {
                    return operation;
                }
            }
        }
        return null;
    }


    /**
     * The send breakpoint is set before resuming so the thread stops inside the Axis2 engine. If
     * there is no manager, the thread still resumes.
     */
    protected void setAxisEngineSendBreakpointAndRun() throws CoreException
    {
        if (fBreakpointManager != null)
        {
            fBreakpointManager.setAxisEngineSendBreakpoint();
        }

        resume();
    }

    protected void setAxisEngineReceiveBreakpointAndRun() throws CoreException
    {
        if (fBreakpointManager != null)
        {
            // The endpoint and operation attributes narrow which receive event hits. Attribute
            // failures are ignored so the breakpoint is still used unconfigured.
            WSAJavaBreakpoint breakpoint = fBreakpointManager.setAxisEngineReceiveBreakpoint();
            try
            {
                if (fEndPoint != null)
                {
                    breakpoint.setAttribute("ENDPOINT", fEndPoint);
                }
                if (fWSDLOperationName != null)
                {
                    breakpoint.setAttribute("OPERATION_NAME", fWSDLOperationName);
                }
                breakpoint.setAttribute("INTERATIVE_MODE", "false");
                setBreakpointReturnSiteAttributes(breakpoint);
            }
            catch (CoreException ex)
            {
                // At least we try to make this breakpoint hit anyway.
            }
        }
        // Resume runs as a hidden system job rather than on the caller's thread. The flag is set
        // before resuming so the frame already counts as having run when the receive breakpoint
        // hits.
        Job job = new Job("Thread resume") {
            protected IStatus run(IProgressMonitor monitor)
            {
                try
                {
                    setHasRunToTargetLocation(true);
                    resume();
                }
                catch (DebugException ex)
                {
                    // A failed resume cancels the job, but the run-to-target flag stays true.
                    return Status.CANCEL_STATUS;
                }
                return Status.OK_STATUS;
            }
        };
        job.setSystem(true);
        job.schedule();
    }

    protected void setBreakpointReturnSiteAttributes(WSAJavaBreakpoint breakpoint)
        throws CoreException
    {
        IJavaStackFrame javaFrame =fSubFrame.getAdapter(IJavaStackFrame.class);
        // The return site is the class of the proxy object in the sub frame. This relies on the
        // sub frame having a "this" object.
        String className = javaFrame.getThis().getJavaType().getName();
        // The service method name is preferred over the sub frame's own method name, which only
        // serves when the target was never resolved.
        String methodName = fServiceMethodName != null ? fServiceMethodName : javaFrame.getMethodName();
        String methodSignature = javaFrame.getSignature();
        breakpoint.setAttribute("RETURN_CLASS_NAME", className);
        breakpoint.setAttribute("RETURN_METHOD_NAME", methodName);
        breakpoint.setAttribute("RETURN_METHOD_SIGNATURE", methodSignature);
    }

    /**
     *  Run silently to a line in the target class, for which there is a breakpoint. This
     *  will install the target java breakpoint and do a run to line.
     */
    protected void runToTargetLocation() throws Exception
    {
        Iterator<SCAProject> iter = SCADebugPlugin.getDefault().
            getDebugManager().getAllSCAProjects().iterator();
        IJavaProject javaProject;
        IType targetType = null;
        while (iter.hasNext())
        {
            SCAProject scaProject = iter.next();
            String projectName = scaProject.getUnderlyingProject().getName();
            javaProject = SCAUtils.getJavaProject(projectName);
            if (javaProject == null)
            {
                continue;
            }
            // The first SCA project whose Java project can see the target class wins. If none can,
            // nothing is installed and the run-to-target flag stays false.
            targetType = javaProject.findType(fTargetClassName);
            if (targetType != null)
            {
                break;
            }
        }
        if (targetType != null)
        {
            IResource res = targetType.getUnderlyingResource();
            IJavaBreakpoint breakpoint = null;
            if (fServiceMethodSignature != null)
            {
                // With a known signature the entry breakpoint matches exactly one method. Without
                // one, the method breakpoint matches every overload by name, on entry only.
                // Neither is registered with the breakpoint manager.
                breakpoint = JDIDebugModel.createMethodEntryBreakpoint(
                            res, fTargetClassName, fServiceMethodName,
                            fServiceMethodSignature, -1, -1, -1, 0, false, null);
            }
            else
            {
                breakpoint = JDIDebugModel.createMethodBreakpoint(
                            res, fTargetClassName, fServiceMethodName, null,
                            true, false, false, -1, -1, -1, 0, false, null);
            }
            // The breakpoint is kept out of the workspace and suspends only this thread, so other
            // threads keep running during the run to line.
            breakpoint.setPersisted(false);
            breakpoint.setSuspendPolicy(IJavaBreakpoint.SUSPEND_THREAD);
            RunToLineHandler handler =
                new RunToLineHandler(getDebugTarget(), fWSAThread, (IBreakpoint)breakpoint);
            // The handler resumes the thread until the temporary breakpoint is hit.
            handler.run(new NullProgressMonitor());
            fHasRunToTargetLocation = true;
        } 
    }

    /**
     *  @return the SCA project responsible for this stack frame. This is the project that
     *          contains the component that is hosting this reference.
     **/
    protected SCAProject findSCAProject()
    {
        // The target component name is tried before the source name. The project holding that
        // component is the one returned.
        String sourceComponentName = (fTargetComponentName != null) ?
            fTargetComponentName : fSourceComponentName;
        if (sourceComponentName != null)
        {
            ILaunch launch = getDebugTarget().getLaunch();
            ArrayList<IProject> projects = SCAUtils.getAllSCAProjects(launch);
            for (int i = 0; i < projects.size(); i++)
            {
                IProject currProject = projects.get(i);
                SCAProject scaProject = SCAUtils.findSCAProject(currProject);
                if (scaProject != null)
                {
                    SCAComponent comp = scaProject.findComponentByName(sourceComponentName, fDeployableComposites);
                    if (comp != null)
                    {
                        SCAConfigFile configFile = scaProject.getConfigFile();
                        // Deployable composites are pushed into contribution config files only
                        // when the runtime reported some.
                        if (configFile instanceof SCAContributionConfigFile && fDeployableComposites.size() > 0)
                        {
                            ((SCAContributionConfigFile)configFile).initializeDeployableComposites(fDeployableComposites);
                        }
                        return scaProject;
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     *  @return the SCA project responsible for this stack frame
     **/
    protected SCAProject findSCAProject2()
    {
        IThread thread = getThread();
        IStackFrame[] stackFrames = null;
        try
        {
            stackFrames = thread.getStackFrames();
        }
        catch (DebugException ex)
        {
            return null;
        }
        int i;
        for (
             i = 0; i < stackFrames.length; i++)
        {
            // Frames are ordered from the top of the stack, so a higher index is a caller. This
            // finds the runtime frame that wraps this frame.
            if (stackFrames[i] instanceof SCARuntimeStackFrame)
            {
                SCARuntimeStackFrame frame = (SCARuntimeStackFrame)stackFrames[i];
                if (frame.getReferenceWrapperFrame() == this)
                {
                    break;
                }
            }
        }
        // The search continues from the runtime frame toward callers, and the first SCA Java or
        // JSP frame decides the project. If no runtime frame points at this frame, i equals the
        // length and the result is null.
        for (
             ; i < stackFrames.length; i++)
        {
            if (stackFrames[i] instanceof SCAJavaStackFrame)
            {
                SCAJavaStackFrame scaJavaFrame = (SCAJavaStackFrame)stackFrames[i];
                return scaJavaFrame.findSCAProject();
            }
            else if (stackFrames[i] instanceof WSAJspStackFrame)
            {
                IProject jspProject = SCAUtils.findProjectForJSPStackFrame((WSAJspStackFrame)stackFrames[i]);
                if (jspProject != null)
                {
                    return SCAUtils.findSCAProject(jspProject);
                }
            }
        }
        return null;
    }

    /**
     *  @return the target SCACompositeReference model object.
     */
    public SCACompositeReference getTargetReference()
    {
        // The reference name is only set for web service bindings, so SCA bindings always return
        // null here.
        if (fReferenceName == null || fReferenceName.length() == 0)
        {
            return null;
        }
        SCAProject project = getSCAProject();
        if (project == null)
        {
            return null;
        }
        // Find the composite reference
        SCAComposite topComposite = project.getConfigFile().getTopComposite();
        if (topComposite != null)
        {
            return topComposite.findReferenceByName(fReferenceName, true);
        }
        return null;
    }

    protected boolean hasRunToTargetLocation()
    {
        return fHasRunToTargetLocation;
    }

    protected void setHasRunToTargetLocation(boolean value)
    {
        fHasRunToTargetLocation = value;
    }

    protected boolean isCallback()
    {
        return fIsCallback;
    }

    public ISourceLocator getSourceLocator()
    {
        // Lookup order is the target component, then a composite reference with the reference
        // name, then a composite service with that name.
        SCAComponent targetComponent = getTargetComponent();
        if (targetComponent != null)
        {
            return targetComponent;
        }
        // No component. Try to find the reference or service
        if (fReferenceName != null)
        {
            SCAProject scaProject = getSCAProject();
            if (scaProject != null)
            {
                SCAConfigFile configFile = scaProject.getConfigFile();
                if (configFile == null)
                {
                    return null;
                }
                SCAComposite topComposite = configFile.getTopComposite();
                if (topComposite != null)
                {
                    // Find the reference
                    SCACompositeReference ref = topComposite.findReferenceByName(fReferenceName, true);
                    if (ref != null)
                    {
                        return ref;
                    }
                    // If we don't see the reference, look for a service with this name
                    return topComposite.findServiceByName(fReferenceName, true);
                }
            }
        }
        return null;
    }

    /** @return True if this used a debug hook **/
    public boolean useDebugHook()
    {
        return fUseDebugHook;
    }

    /**
     *  @return the automated action
     */
    public int getAutomatedAction()
    {
        return fAutomatedAction;
    }

    /**
     *  Set the automated action
     *  @param action is AUTOMATED_ACTION_STEP_INTO or AUTOMATED_ACTION_STEP_OVER
     */
    public void setAutomatedAction(int action)
    {
        fAutomatedAction = action;
    }

    /**
     *  Reset an automated action.
     */
    public void resetAutomatedAction()
    {
        fAutomatedAction = NO_AUTOMATED_ACTION;
    }
}

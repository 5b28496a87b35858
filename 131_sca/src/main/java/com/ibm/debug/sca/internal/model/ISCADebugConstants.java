/*
 * Holds string and integer constants that name classes, fields and methods inside the debugged
 * program. Its strings are fully qualified class names, declared field names, method names and JVM
 * method descriptors; a class name, a method name and a descriptor together pick out exactly one
 * method even when it is overloaded. The integers are small distinct codes.
 */
package com.ibm.debug.sca.internal.model;

/**
 * This interface contains constants used throughout the SCA Debug bundle
 */
public interface ISCADebugConstants {

	// Class Names
	String TYPE_STRING = "java.lang.String";
	String TYPE_HASHMAP = "java.util.HashMap";
	String TYPE_CONCURRENT_HASHMAP = "java.util.concurrent.ConcurrentHashMap";
	String TYPE_METHOD = "java.lang.reflect.Method";
	String TYPE_QNAME = "javax.xml.namespace.QName";
	String TYPE_ARRAYLIST = "java.util.ArrayList";
	String TYPE_VECTOR = "java.util.Vector";
	String TYPE_CLASS = "java.lang.Class";
	String ATTRIBUTE_ENDPOINT = "ENDPOINT";
	String ATTRIBUTE_OPERATION_NAME = "OPERATION_NAME";
	String ATTRIBUTE_INTERATIVE_MODE = "INTERATIVE_MODE";
	String ATTRIBUTE_RETURN_CLASS_NAME = "RETURN_CLASS_NAME";
    String ATTRIBUTE_RETURN_METHOD_NAME = "RETURN_METHOD_NAME";
    String ATTRIBUTE_RETURN_METHOD_SIGNATURE = "RETURN_METHOD_SIGNATURE";
	String AXIS_ENGINE_CLASS = "org.apache.axis2.engine.AxisEngine";
	String AXIS_ENGINE_SEND_METHOD = "send";
	/**
	 * JVM descriptor for send: one MessageContext parameter and a void return (V); slashes replace
	 * the dots of the class name, and L…; wraps each object type.
	 */
	String AXIS_ENGINE_SEND_METHOD_SIGNATURE = "(Lorg/apache/axis2/context/MessageContext;)V";
	String AXIS_ENGINE_RECEIVE_METHOD = "receive";
	/**
	 * Descriptor for receive: it takes a MessageContext and returns the nested
	 * Handler$InvocationResponse type, which is written with '$' as in binary class names.
	 */
	String AXIS_ENGINE_RECEIVE_METHOD_SIGNATURE = "(Lorg/apache/axis2/context/MessageContext;)Lorg/apache/axis2/engine/Handler$InvocationResponse;";
    String AXIS_ENGINE_CHECK_MUST_UNDERSTAND_METHOD = "checkMustUnderstand";
    /**
     * This descriptor has the same shape as the send descriptor, so only the method name tells the
     * two apart.
     */
    String AXIS_ENGINE_CHECK_MUST_UNDERSTAND_METHOD_SIGNATURE = "(Lorg/apache/axis2/context/MessageContext;)V";
	/**
	 * Prefixes of generated dynamic proxy class names; the second is the package-qualified form,
	 * so both are needed to recognise a proxy by its name.
	 */
	String PROXY_PREFIX = "$Proxy";
	String PROXY_PREFIX2 = "com.sun.proxy.$Proxy";
	/**
	 * Name of the field in which a dynamic proxy keeps its invocation handler.
	 */
	String FIELD_H = "h";

	// Field Names
	String SCA_STACKFRAME_MARKER = "com.ibm.debug.sca.stackFrameMarker";
	String FIELD_AXIS_SERVICE = "axisService";
	String TYPE_AXIS_SERVICE = "org.apache.axis2.description.AxisService";
	String FIELD_ENDPOINT = "endpoint";
	String FIELD_OPTIONS = "options";
	String TYPE_OPTIONS = "org.apache.axis2.client.Options";
	String FIELD_TO = "to";
	String TYPE_TO = "org.apache.axis2.addressing.EndpointReference";
	String FIELD_ADDRESS = "address";
	String FIELD_OPERATION_CONTEXT = "operationContext";
	String TYPE_OPERATION_CONTEXT = "org.apache.axis2.context.OperationContext";
	String FIELD_AXIS_OPERATION = "axisOperation";
	String TYPE_AXIS_OPERATION = "org.apache.axis2.description.InOutAxisOperation";
	/**
	 * Holds the same text as FIELD_NAME; both read a field called name.
	 */
	String FIELD_AXIS_OPERATION_NAME = "name";
	/**
	 * Fields inside the QName class named by TYPE_QNAME that hold the local part and the namespace
	 * of a qualified name.
	 */
	String FIELD_LOCAL_PART = "localPart";
	String FIELD_NAMESPACE_URI = "namespaceURI";
	String FIELD_MESSAGE_RECEIVER = "messageReceiver";
	String FIELD_MESSAGE_CONTEXT = "msgContext";
	String TYPE_SYNC_MESSAGE_RECEIVER = "org.apache.tuscany.sca.binding.ws.axis2.Axis2ServiceInOutSyncMessageReceiver";
	String FIELD_INPUT_TYPE = "inputType";
	String FIELD_LOGICAL = "logical";
	String FIELD_PHYSICAL = "physical";
	String FIELD_OUTPUT_TYPE = "outputType";
	String FIELD_URI = "uri";
	String JDK_INVOCATION_HANDLER = "org.apache.tuscany.sca.core.invocation.JDKInvocationHandler";
	String ASYNC_JDK_INVOCATION_HANDLER = "org.apache.tuscany.sca.core.invocation.impl.AsyncJDKInvocationHandler";
	String JDK_INVOCATION_HANDLER_INVOKE_METHOD = "invoke";
	/**
	 * Descriptor for invoke(Object, Method, Object[]) returning Object, the shape of an invocation
	 * handler's invoke method.
	 */
	String JDK_INVOCATION_HANDLER_INVOKE_METHOD_SIGNATURE = 
		"(Ljava/lang/Object;Ljava/lang/reflect/Method;[Ljava/lang/Object;)Ljava/lang/Object;";
	String JDK_CALLBACK_INVOCATION_HANDLER = "org.apache.tuscany.sca.core.invocation.JDKCallbackInvocationHandler";
	String FIELD_WIRE = "wire";
	String TYPE_WIRE = "org.apache.tuscany.sca.core.assembly.RuntimeWireImpl";
	String FIELD_WIRE_TARGET = "wireTarget";
	String FIELD_WIRE_SOURCE = "wireSource";
	String TYPE_ENDPOINT_REFERENCE = "org.apache.tuscany.sca.core.assembly.EndpointReferenceImpl";
	String FIELD_COMPONENT = "component";
	String TYPE_COMPONENT = "org.apache.tuscany.sca.core.assembly.RuntimeComponentImpl";
	String TYPE_COMPOSITE = "org.apache.tuscany.sca.assembly.impl.CompositeImpl";
	String FIELD_INTERFACE_CONTRACT = "interfaceContract";
	String TYPE_JAVA_INTERFACE_CONTRACT = "org.apache.tuscany.sca.interfacedef.java.impl.JavaInterfaceContractImpl";
	String TYPE_WSDL_INTERFACE_CONTRACT = "org.apache.tuscany.sca.interfacedef.wsdl.impl.WSDLInterfaceContractImpl";
	String FIELD_IMPLEMENTATION = "implementation";
	String TYPE_JAVA_IMPLEMENTATION = "org.apache.tuscany.sca.implementation.java.impl.JavaImplementationImpl";
	String FIELD_CLASSNAME = "className";
	String FIELD_CALL_INTERFACE = "callInterface";
	String TYPE_JAVA_INTERFACE = "org.apache.tuscany.sca.interfacedef.java.impl.JavaInterfaceImpl";
	String TYPE_WSDL_INTERFACE = "org.apache.tuscany.sca.interfacedef.wsdl.impl.WSDLInterfaceImpl";
	String FIELD_OPERATIONS = "operations";
	/**
	 * A nested class, named with '$' as the JVM names it, not with a dot.
	 */
	String TYPE_OPERATIONS = "org.apache.tuscany.sca.interfacedef.impl.InterfaceImpl$OperationList";
	String FIELD_OPERATION = "operation";
	String TYPE_OPERATION = "org.apache.tuscany.sca.interfacedef.impl.OperationImpl";
	String TYPE_DATATYPE = "org.apache.tuscany.sca.interfacedef.impl.DataTypeImpl";
	String FIELD_BINDING = "binding";
	String TYPE_SCA_BINDING = "com.ibm.ws.soa.sca.binding.sca.SCABindingImpl";
	String TYPE_WEB_SERVICE_BINDING = "org.apache.tuscany.sca.binding.ws.impl.WebServiceBindingImpl";
	String FIELD_PORT_NAME = "portName";
	String FIELD_SERVICE_NAME = "serviceName";
	String FIELD_NAME = "name";
	String FIELD_JAVA_CLASS = "javaClass";
	String FIELD_PROVIDER = "provider";
	String TYPE_PROVIDER = "org.apache.tuscany.sca.binding.ws.axis2.Axis2ServiceProvider";
	String FIELD_PORT = "port";
	String TYPE_PORT = "com.ibm.wsdl.PortImpl";
	String FIELD_EXT_ELEMENTS = "extElements";
	String TYPE_SOAP_ADDRESS = "com.ibm.wsdl.extensions.soap.SOAPAddressImpl";
	String FIELD_LOCATION_URI = "locationURI";
	String FIELD_ENDPOINT_URL = "endpointURL";
	String FIELD_CALLABLE_REFERENCE = "callableReference";
	String TYPE_CALLABLE_REFERENCE = "org.apache.tuscany.sca.core.invocation.CallbackReferenceImpl";
	String FIELD_BINDING_NAME = "bindingName";
	String FIELD_TARGET = "target";
	String FIELD_MODEL_RESOLVER = "modelResolver";
	String TYPE_MODEL_RESOLVER = "org.apache.tuscany.sca.contribution.resolver.ExtensibleModelResolver";
	String FIELD_CONTRIBUTION = "contribution";
	String TYPE_CONTRIBUTION = "org.apache.tuscany.sca.contribution.impl.ContributionImpl";
	String FIELD_DEPLOYABLES = "deployables";
	/**
	 * Field in java.lang.ref.Reference, inherited by WeakReference, that holds the referenced
	 * object; it is null once that object has been collected.
	 */
	String FIELD_REFERENT = "referent";
	String TYPE_WEAK_REFERENCE = "java.lang.ref.WeakReference";

	// Debug Info Field Names
	String FIELD_CLASS_NAME = "className";

	// Debugging Breakpoints (where to stop when debugging an SCA application)
	String NEW_DEBUG_BREAKPOINTS_CLASS = "com.ibm.ws.soa.sca.common.runtime.DebugBreakpoints"; 
	/**
	 * Both breakpoint classes use this one method name; they differ only in class name and
	 * descriptor.
	 */
	String DEBUG_SCA_BREAKPOINT_METHOD = "debugSCABreakpoint";
	/**
	 * One SCADebugInfo parameter and a void return; that parameter type sits in the same package
	 * as NEW_DEBUG_BREAKPOINTS_CLASS.
	 */
	String NEW_DEBUG_SCA_BREAKPOINT_METHOD_SIGNATURE = 
		"(Lcom/ibm/ws/soa/sca/common/runtime/SCADebugInfo;)V";
	String OLD_DEBUG_BREAKPOINTS_CLASS = "com.ibm.ws.soa.sca.runtime.DebugBreakpoints"; 
	/**
	 * Same shape as the descriptor above, but the parameter type sits in the package of
	 * OLD_DEBUG_BREAKPOINTS_CLASS, so each class needs its own descriptor.
	 */
	String OLD_DEBUG_SCA_BREAKPOINT_METHOD_SIGNATURE = "(Lcom/ibm/ws/soa/sca/runtime/SCADebugInfo;)V";
	/**
	 * Distinct codes for which breakpoint hook is present; 0 means that none is.
	 */
	int NO_DEBUG_HOOK = 0;
	int OSOA_DEBUG_HOOK = 1;
	int OASIS_DEBUG_HOOK = 2;

	// Binding package names
	String OSOA_WEB_SERVICE_BINDING_PACKAGE = "org.apache.tuscany.sca.binding.ws";
	/**
	 * Package names written with dots, as in class names, not with the slashes used in
	 * descriptors.
	 */
	String OSOA_JMS_BINDING_PACKAGE = "com.ibm.ws.soa.sca.binding.jms";
	String OASIS_WEB_SERVICE_BINDING_PACKAGE = "com.ibm.ws.soa.sca.oasis.binding.ws";

}

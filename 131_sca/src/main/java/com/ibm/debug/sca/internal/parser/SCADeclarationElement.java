package com.ibm.debug.sca.internal.parser;

import java.util.ArrayList;

/*
 * Base for service and reference declarations: interface, bindings and callback
 * 
 */
public abstract class SCADeclarationElement  extends SCAPolicyElement implements IBindingContainer
{
	// Interface of the reference, derived from the attribute "interface" 
	//  or the WSDL <portType> or <interface.java> in the Implementation program.
	protected SCAInterface	fInterface;

	// Bindings of the reference, derived from <binding.*> child elements
	//  of <service> or <reference> element in the composite xml file
	//  or annotation of deployment annotation.
	protected ArrayList<SCABindingBase> fBindings;

	// This element provided by "callback" child element of <reference> or <service> of composite file
	//  or the annotation of the Implementation program.
	protected SCACallback fCallback;
	
	/**
	 * Bindings start empty and are never null. Interface and callback stay null until they are
	 * set.
	 */
	public SCADeclarationElement(String name)
	{
		super(name);

		fBindings = new ArrayList<SCABindingBase>();
	}

	public SCAInterface getInterface() {
		return fInterface;
	}
	public void setInterface(SCAInterface intf)
	{
		fInterface = intf;
	}

	/**
	 * Returns the internal list, and findServiceByWSDLElement walks it directly.
	 */
	public ArrayList<SCABindingBase> getBindings() {
		return fBindings;
	}
	public void addBinding(SCABindingBase binding)
	{
		fBindings.add(binding);
	}

	public SCACallback getCallback() {
		return this.fCallback;
	}
	public void setCallback(SCACallback callback)
	{
		this.fCallback = callback;
	}
}

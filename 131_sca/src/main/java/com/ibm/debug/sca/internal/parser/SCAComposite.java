/*
 * Models one parsed composite as a node in a tree. The parser fills its lists through the add
 * methods and links it to its parent with setContainingComposite. Lookups search either this
 * composite's own lists or, when includeAll is true, the getAll views, which also take the direct
 * members of each sub-composite one level down. getTopComposite follows the containing links up to
 * the root. The list getters return the live fields, so a caller that changes a returned list
 * changes this composite.
 */
package com.ibm.debug.sca.internal.parser;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;

/**
 * Extends the constraining element, so a composite also carries a name, policy attributes and a
 * constraining type.
 */
public class SCAComposite extends SCAConstrainingElement {

	private String fTargetNamespace;
	private boolean fLocal;
	private boolean fAutoWire;
	private ArrayList<SCAInclude> fIncludes;
	private ArrayList<SCAComponent> fComponents;
	private ArrayList<SCACompositeService> fServices;
	private ArrayList<SCACompositeReference> fReferences;
	private ArrayList<SCACompositeProperty> fProperties;
	private ArrayList<SCAWire> fWires;
	/**
	 * Nested composites whose direct members the getAll methods merge into their results; filled
	 * only through addSubComposite.
	 */
	private ArrayList<SCAComposite> fSubComposites;
	private ArrayList<SDOImport> fSDOImports;
	/**
	 * Workspace file the composite was read from; null until setResourceFile is called.
	 */
	private IFile fFile;
	// flag indicating if parsed this SCDL before (for SCDL with sub-composite case)
	// this is needed to avoid dead-loop when parser go down and then go up, and go down again...
	private boolean fHasParsedSubComposites = false;
	private SCAComposite fContainingComposite; // composite which contains this SCAComposite

	/**
	 * Every list starts empty rather than null, so the getters, counters and find methods work
	 * before anything is added.
	 */
	public SCAComposite(String name)
	{
		super(name);
		fIncludes = new ArrayList<SCAInclude>();
		fComponents = new ArrayList<SCAComponent>();
		fServices = new ArrayList<SCACompositeService>();
		fReferences = new ArrayList<SCACompositeReference>();
		fProperties = new ArrayList<SCACompositeProperty>();
		fWires = new ArrayList<SCAWire>();
		fSubComposites = new ArrayList<SCAComposite>();
		fSDOImports= new ArrayList<SDOImport>();
	}

	public IFile getResourceFile() {
		return fFile;
	}

	public void setResourceFile(IFile file) {
		fFile = file;
	}

	public void addSubComposite(SCAComposite subComposite) {
		fSubComposites.add(subComposite);
	}

	public String getTargetNamespace() {
		return fTargetNamespace;
	}

	public void setTargetNamespace(String ns)
	{
		fTargetNamespace = ns;
	}

	public boolean isLocal() {
		return fLocal;
	}

	public void setLocal(boolean local)
	{
		fLocal = local;
	}

	public boolean isAutoWire() {
		return fAutoWire;
	}

	public void setAutoWire(boolean autoWire)
	{
		fAutoWire = autoWire;
	}

	public void addInclude(SCAInclude include)
	{
		fIncludes.add(include);
	}

	public ArrayList<SCAInclude> getIncludes() {
		return fIncludes;
	}

	public void addComponent(SCAComponent component) {
		fComponents.add(component);
	}

	public void addService(SCACompositeService service) {
		fServices.add(service);
	}

	public void addReference(SCACompositeReference reference) {
		fReferences.add(reference);
	}

	public void addProperty(SCACompositeProperty property) {
		fProperties.add(property);
	}

	public int getNumberOfComponents() {
		return fComponents.size();
	}
	public int getNumberOfServices() {
		return fServices.size();
	}
	public int getNumberOfReferences() {
		return fReferences.size();
	}
	public int getNumberOfProperties() {
		return fProperties.size();
	}
	public ArrayList<SCAComponent> getComponents() {
		return fComponents;
	}
	public ArrayList<SCACompositeService> getServices() {
		return fServices;
	}
	public ArrayList<SCACompositeReference> getReferences() {
		return fReferences;
	}
	public ArrayList<SCACompositeProperty> getProperties() {
		return fProperties;
	}
	/**
	 * Returns null instead of throwing for an index outside 0..size-1; with 2 components, index 2
	 * or -1 gives null. The other indexed getters follow the same rule.
	 */
	public SCAComponent getComponent(int index) {
		if (index >= 0 && index < fComponents.size())
			return fComponents.get(index);
		return null;
	}
	public SCACompositeService getService(int index) {
		if (index >= 0 && index < fServices.size())
			return fServices.get(index);
		return null;
	}
	public SCACompositeReference getReference(int index) {
		if (index >= 0 && index < fReferences.size())
			return fReferences.get(index);
		return null;
	}
	public SCACompositeProperty getProperty(int index) {
		if (index >= 0 && index < fProperties.size())
			return fProperties.get(index);
		return null;
	}
	/**
	 * With no sub-composites this returns the live fComponents list itself. Otherwise it builds a
	 * new list: own components first, then each sub-composite's direct components in order. Only
	 * one level is merged, because getComponents is called rather than getAllComponents. Example:
	 * 2 own components plus sub-composites holding 1 and 3 give a new list of 6.
	 */
	public ArrayList<SCAComponent> getAllComponents() {
		if (fSubComposites.size() == 0) {
			return fComponents;
		}
		// A fresh list, so adding to this result does not change the composite, unlike the
		// no-sub-composite case above.
		ArrayList<SCAComponent> all = new ArrayList<SCAComponent>();
		all.addAll(fComponents);
		for (int i = 0; i < fSubComposites.size(); i++) {
			SCAComposite subComposite = fSubComposites.get(i);
			all.addAll(subComposite.getComponents());
		}
		return all;
	}
	
	/**
	 * Same one-level merge as getAllComponents, applied to services.
	 */
	public ArrayList<SCACompositeService> getAllServices() {
		if (fSubComposites.size() == 0) {
			return fServices;
		}
		ArrayList<SCACompositeService> all = new ArrayList<SCACompositeService>();
		all.addAll(fServices);
		for (int i = 0; i < fSubComposites.size(); i++) {
			SCAComposite subComposite = fSubComposites.get(i);
			all.addAll(subComposite.getServices());
		}
		return all;
	}
	
	/**
	 * Same one-level merge as getAllComponents, applied to references.
	 */
	public ArrayList<SCACompositeReference> getAllReferences() {
		if (fSubComposites.size() == 0) {
			return fReferences;
		}
		ArrayList<SCACompositeReference> all = new ArrayList<SCACompositeReference>();
		all.addAll(fReferences);
		for (int i = 0; i < fSubComposites.size(); i++) {
			SCAComposite subComposite = fSubComposites.get(i);
			all.addAll(subComposite.getReferences());
		}
		return all;
	}
	
	/**
	 * Same one-level merge as getAllComponents, applied to properties.
	 */
	public ArrayList<SCACompositeProperty> getAllProperties() {
		if (fSubComposites.size() == 0) {
			return fProperties;
		}
		ArrayList<SCACompositeProperty> all = new ArrayList<SCACompositeProperty>();
		all.addAll(fProperties);
		for (int i = 0; i < fSubComposites.size(); i++) {
			SCAComposite subComposite = fSubComposites.get(i);
			all.addAll(subComposite.getProperties());
		}
		return all;
	}

	public void addWire(SCAWire wire) {
		fWires.add(wire);
	}

	public int getNumberOfWires() {
		return fWires.size();
	}

	public SCAWire getWire(int index) {
		if (index >= 0 && index < fWires.size())
			return fWires.get(index);
		return null;
	}
	
	public ArrayList<SDOImport> getSDOImports() {
		return fSDOImports;
	}
	
	public void addSDOImport(SDOImport sdoImport) {
		this.fSDOImports.add(sdoImport);
	}

	public ArrayList<SCAComposite> getSubComposites() {
		return fSubComposites;
	}

	/**
	 * Returns the first component, in list order, whose implementation is a Java implementation
	 * with exactly this class name. Components with composite or OSGi implementations are skipped.
	 * Returns null when nothing matches.
	 */
	public SCAComponent findComponentByJavaClassName(String className, boolean includeAll) {
		ArrayList<SCAComponent> components = (includeAll) ? getAllComponents() : fComponents;
		for (int i = 0; i < components.size(); i++) {
			SCAComponent component = components.get(i);
			SCAImplementation impl = component.getImplementation();
			if (impl instanceof SCAJavaImplementation) {
				String implClassName = ((SCAJavaImplementation)impl).getClassName();
				// patterns cannot contain wild cards
				if (className.equals(implClassName)) {
					return component;
				}
			}
		}
		return null;
	}

	/**
	 * Compares against the fully qualified name or the plain name, as the flag says. The first
	 * exact match in list order wins, so a later duplicate is never returned.
	 */
	public SCAComponent findComponentByName(String componentName, boolean includeAll, boolean useFullyQualifiedName) {
		ArrayList<SCAComponent> components = (includeAll) ? getAllComponents() : fComponents;
		for (int i = 0; i < components.size(); i++) {
			SCAComponent component = components.get(i);
			String cName = (useFullyQualifiedName) ? component.getFullyQualifiedName() : component.getName();
			if (componentName.equals(cName)) {
				return component;
			}
		}
		return null;
	}

	/**
	 * Plain-name lookup; delegates with useFullyQualifiedName set to false.
	 */
	public SCAComponent findComponentByName(String componentName, boolean includeAll) {
		return findComponentByName(componentName, includeAll, false);
	}

	/**
	 * Linear first-match search by exact name over own or merged references; null if absent.
	 */
	public SCACompositeReference findReferenceByName(String referenceName, boolean includeAll) {
		ArrayList<SCACompositeReference> references = (includeAll) ? getAllReferences() : fReferences;
		for (int i = 0; i < references.size(); i++) {
			SCACompositeReference reference = references.get(i);
			if (referenceName.equals(reference.getName())) {
				return reference;
			}
		}
		return null;
	}


	/**
	 * Linear first-match search by exact name over own or merged services; null if absent.
	 */
	public SCACompositeService findServiceByName(String serviceName, boolean includeAll) {
		ArrayList<SCACompositeService> services = (includeAll) ? getAllServices() : fServices;
		for (int i = 0; i < services.size(); i++) {
			SCACompositeService service = services.get(i);
			if (serviceName.equals(service.getName())) {
				return service;
			}
		}
		return null;
	}
	
	public SCACompositeProperty findPropertyByName(String propertyName, boolean includeAll) {
		ArrayList<SCACompositeProperty> properties = (includeAll) ? getAllProperties() : fProperties;
		for (int i = 0; i < properties.size(); i++) {
			SCACompositeProperty property = properties.get(i);
			if (propertyName.equals(property.getName())) {
				return property;
			}
		}
		return null;
	}

	/**
	 * Walks each service's bindings in order and returns the first service that has a web service
	 * binding whose WSDL element equals wsdlElement. Other binding kinds are ignored.
	 */
	public SCACompositeService findServiceByWSDLElement(String wsdlElement, boolean includeAll) {
		ArrayList<SCACompositeService> services = (includeAll) ? getAllServices() : fServices;
		for (int i = 0; i < services.size(); i++) {
			SCACompositeService service = services.get(i);
			ArrayList<SCABindingBase> bindings = service.getBindings();
			for (int j = 0; j < bindings.size(); j++) {
				SCABindingBase binding = bindings.get(j);
				if (binding instanceof SCAWebServiceBinding) {
					String element = ((SCAWebServiceBinding)binding).getWSDLElement();
					// a web service binding may have no WSDL element
					if (element != null && element.equals(wsdlElement)) {
						return service;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Components take precedence: a reference that shares a component's name is returned only when
	 * no component matches. Returns null if neither matches.
	 */
	public SCAElement findWiringTargetByName(String targetName,
			boolean includeAll) {
		SCAComponent	component = findComponentByName(targetName, includeAll);
		if (component != null) 
			return component;
		return findReferenceByName(targetName, includeAll);
	}

	public boolean hasParsedSubComposites() {
		return fHasParsedSubComposites;
	}

	public void setHasParsedSubComposites(boolean flag) {
		fHasParsedSubComposites = flag;
	}
	
	public void setContainingComposite(SCAComposite containingComposite) {
		fContainingComposite = containingComposite;
	}

	public SCAComposite getContainingComposite() {
		return fContainingComposite;
	}

	/**
	 * Recursive walk up the containing links; a composite with no container is its own top.
	 * Example: C inside B inside A returns A after two recursive calls.
	 */
	public SCAComposite getTopComposite() {
		if (fContainingComposite == null) {
			return this;
		}
		return fContainingComposite.getTopComposite();
	}
}

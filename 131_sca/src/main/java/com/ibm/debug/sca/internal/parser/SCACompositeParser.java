package com.ibm.debug.sca.internal.parser;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads an SCA composite file (XML) into an SCAComposite: its components with their
 * implementation, services, references and properties, and the composite's own services,
 * references, properties, wires, includes and SDO imports. Elements are matched by local name,
 * so both the 1.0 and the 1.1 namespaces are read. Included composites and composite
 * implementations are looked up by name among the .composite files of the same project.
 */
public class SCACompositeParser {

	private static final String COMPOSITE_SUFFIX = ".composite"; //$NON-NLS-1$

	/**
	 * Parse the composite in the given file.
	 * @param file The composite file in the workspace
	 * @return The parsed composite, with the file as its resource file
	 * @throws SCAParseException If the file is no composite or the XML cannot be read
	 * @throws CoreException If the file cannot be read
	 */
	public SCAComposite getParsedComposite(IFile file) throws SCAParseException, CoreException {
		SCAComposite composite = parseFile(file);
		resolveSubComposites(composite, new ArrayList<String>());
		return composite;
	}

	private SCAComposite parseFile(IFile file) throws SCAParseException, CoreException {
		InputStream in = file.getContents();
		Document document;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			document = builder.parse(in);
		} catch (Exception e) {
			throw new SCAParseException(e);
		} finally {
			try {
				in.close();
			} catch (java.io.IOException e) {
				// nothing to do
			}
		}
		Element root = document.getDocumentElement();
		if (!"composite".equals(localName(root))) { //$NON-NLS-1$
			throw new SCAParseException(file.getName());
		}
		SCAComposite composite = parseComposite(root);
		composite.setResourceFile(file);
		return composite;
	}

	private SCAComposite parseComposite(Element root) {
		SCAComposite composite = new SCAComposite(attribute(root, "name")); //$NON-NLS-1$
		composite.setTargetNamespace(attribute(root, "targetNamespace")); //$NON-NLS-1$
		composite.setLocal(booleanAttribute(root, "local")); //$NON-NLS-1$
		composite.setAutoWire(booleanAttribute(root, "autowire")); //$NON-NLS-1$
		composite.setConstrainingType(attribute(root, "constrainingType")); //$NON-NLS-1$
		composite.setRequires(attribute(root, "requires")); //$NON-NLS-1$
		composite.setPolicySets(attribute(root, "policySets")); //$NON-NLS-1$

		for (Element child : children(root)) {
			String name = localName(child);
			if ("component".equals(name)) { //$NON-NLS-1$
				composite.addComponent(parseComponent(composite, child));
			} else if ("service".equals(name)) { //$NON-NLS-1$
				SCACompositeService service = new SCACompositeService(composite, attribute(child, "name")); //$NON-NLS-1$
				service.setPromote(attribute(child, "promote")); //$NON-NLS-1$
				parseDeclaration(service, child);
				composite.addService(service);
			} else if ("reference".equals(name)) { //$NON-NLS-1$
				SCACompositeReference reference = new SCACompositeReference(composite, attribute(child, "name")); //$NON-NLS-1$
				reference.setPromote(attribute(child, "promote")); //$NON-NLS-1$
				parseReference(reference, child);
				composite.addReference(reference);
			} else if ("property".equals(name)) { //$NON-NLS-1$
				SCACompositeProperty property = new SCACompositeProperty(composite, attribute(child, "name")); //$NON-NLS-1$
				parseProperty(property, child);
				composite.addProperty(property);
			} else if ("wire".equals(name)) { //$NON-NLS-1$
				composite.addWire(new SCAWire(attribute(child, "source"), attribute(child, "target"))); //$NON-NLS-1$ //$NON-NLS-2$
			} else if ("include".equals(name)) { //$NON-NLS-1$
				composite.addInclude(new SCAInclude(null, localPart(attribute(child, "name")))); //$NON-NLS-1$
			} else if ("import.sdo".equals(name)) { //$NON-NLS-1$
				composite.addSDOImport(new SDOImport(attribute(child, "factory"))); //$NON-NLS-1$
			}
		}
		return composite;
	}

	private SCAComponent parseComponent(SCAComposite composite, Element element) {
		SCAComponent component = new SCAComponent(composite, attribute(element, "name")); //$NON-NLS-1$
		component.setAutoWire(booleanAttribute(element, "autowire")); //$NON-NLS-1$
		component.setConstrainingType(attribute(element, "constrainingType")); //$NON-NLS-1$
		component.setRequires(attribute(element, "requires")); //$NON-NLS-1$
		component.setPolicySets(attribute(element, "policySets")); //$NON-NLS-1$

		for (Element child : children(element)) {
			String name = localName(child);
			if ("implementation.java".equals(name)) { //$NON-NLS-1$
				component.setImplementation(new SCAJavaImplementation(attribute(child, "class"))); //$NON-NLS-1$
			} else if ("implementation.composite".equals(name)) { //$NON-NLS-1$
				component.setImplementation(new SCACompositeImplementation(localPart(attribute(child, "name")))); //$NON-NLS-1$
			} else if ("implementation.osgiapp".equals(name) || "implementation.osgi".equals(name)) { //$NON-NLS-1$ //$NON-NLS-2$
				String symbolicName = attribute(child, "applicationSymbolicName"); //$NON-NLS-1$
				if (symbolicName == null) {
					symbolicName = attribute(child, "bundleSymbolicName"); //$NON-NLS-1$
				}
				String version = attribute(child, "applicationVersion"); //$NON-NLS-1$
				if (version == null) {
					version = attribute(child, "bundleVersion"); //$NON-NLS-1$
				}
				component.setImplementation(new SCAOSGiImplementation(symbolicName, version));
			} else if ("service".equals(name)) { //$NON-NLS-1$
				SCAComponentService service = new SCAComponentService(attribute(child, "name")); //$NON-NLS-1$
				parseDeclaration(service, child);
				component.addService(service);
			} else if ("reference".equals(name)) { //$NON-NLS-1$
				SCAComponentReference reference = new SCAComponentReference(attribute(child, "name")); //$NON-NLS-1$
				reference.setAutowire(booleanAttribute(child, "autowire")); //$NON-NLS-1$
				parseReference(reference, child);
				component.addReference(reference);
			} else if ("property".equals(name)) { //$NON-NLS-1$
				SCAComponentProperty property = new SCAComponentProperty(attribute(child, "name")); //$NON-NLS-1$
				property.setSource(attribute(child, "source")); //$NON-NLS-1$
				property.setFile(attribute(child, "file")); //$NON-NLS-1$
				parseProperty(property, child);
				component.addProperty(property);
			}
		}
		return component;
	}

	private void parseReference(SCAReferenceBase reference, Element element) {
		reference.setTarget(attribute(element, "target")); //$NON-NLS-1$
		reference.setWiredByImpl(booleanAttribute(element, "wiredByImpl")); //$NON-NLS-1$
		reference.setMultiplicity(multiplicity(attribute(element, "multiplicity"))); //$NON-NLS-1$
		parseDeclaration(reference, element);
	}

	/**
	 * Reads the interface, bindings and callback of a service or reference.
	 */
	private void parseDeclaration(SCADeclarationElement declaration, Element element) {
		declaration.setRequires(attribute(element, "requires")); //$NON-NLS-1$
		declaration.setPolicySets(attribute(element, "policySets")); //$NON-NLS-1$
		for (Element child : children(element)) {
			String name = localName(child);
			if ("interface.java".equals(name)) { //$NON-NLS-1$
				SCAInterface intf = new SCAJavaInterface(attribute(child, "interface")); //$NON-NLS-1$
				intf.setCallBackInterface(attribute(child, "callbackInterface")); //$NON-NLS-1$
				declaration.setInterface(intf);
			} else if ("interface.wsdl".equals(name)) { //$NON-NLS-1$
				SCAInterface intf = new SCAWSDLInterface(attribute(child, "interface")); //$NON-NLS-1$
				intf.setCallBackInterface(attribute(child, "callbackInterface")); //$NON-NLS-1$
				declaration.setInterface(intf);
			} else if ("callback".equals(name)) { //$NON-NLS-1$
				SCACallback callback = new SCACallback();
				for (Element bindingElement : children(child)) {
					SCABindingBase binding = parseBinding(bindingElement);
					if (binding != null) {
						callback.addBinding(binding);
					}
				}
				declaration.setCallback(callback);
			} else {
				SCABindingBase binding = parseBinding(child);
				if (binding != null) {
					declaration.addBinding(binding);
				}
			}
		}
	}

	/**
	 * Returns the binding an element stands for, or null when it is no binding.
	 */
	private SCABindingBase parseBinding(Element element) {
		String name = localName(element);
		SCABindingBase binding;
		if ("binding.ws".equals(name)) { //$NON-NLS-1$
			SCAWebServiceBinding wsBinding = new SCAWebServiceBinding();
			wsBinding.setWSDLElement(attribute(element, "wsdlElement")); //$NON-NLS-1$
			wsBinding.setWSDLLocation(attribute(element, "wsdlLocation")); //$NON-NLS-1$
			for (Element child : children(element)) {
				if ("EndpointReference".equals(localName(child))) { //$NON-NLS-1$
					for (Element address : children(child)) {
						if ("Address".equals(localName(address))) { //$NON-NLS-1$
							wsBinding.addEndpointReference(new WSAEndpointReference(address.getTextContent().trim()));
						}
					}
				}
			}
			binding = wsBinding;
		} else if ("binding.sca".equals(name)) { //$NON-NLS-1$
			binding = new SCADefaultBinding();
		} else if ("binding.jms".equals(name)) { //$NON-NLS-1$
			binding = new SCAJMSBinding();
		} else if ("binding.ejb".equals(name)) { //$NON-NLS-1$
			binding = new SCAEJBBinding();
		} else {
			return null;
		}
		binding.setBindingName(attribute(element, "name")); //$NON-NLS-1$
		binding.setURI(attribute(element, "uri")); //$NON-NLS-1$
		binding.setRequires(attribute(element, "requires")); //$NON-NLS-1$
		binding.setPolicySets(attribute(element, "policySets")); //$NON-NLS-1$
		return binding;
	}

	/**
	 * Reads a property's type, element, many and mustSupply attributes and its value, given
	 * either by the value attribute or by the element's text.
	 */
	private void parseProperty(SCAPropertyBase property, Element element) {
		property.setType(attribute(element, "type")); //$NON-NLS-1$
		property.setElement(attribute(element, "element")); //$NON-NLS-1$
		property.setMany(booleanAttribute(element, "many")); //$NON-NLS-1$
		property.setMustSupply(booleanAttribute(element, "mustSupply")); //$NON-NLS-1$
		String value = attribute(element, "value"); //$NON-NLS-1$
		if (value == null) {
			String text = element.getTextContent();
			if (text != null && text.trim().length() > 0) {
				value = text.trim();
			}
		}
		property.setDefaultValue(value);
	}

	/**
	 * Parses the composites that the given one includes or uses as a component implementation.
	 * The names already on the path are skipped, so composites that name each other end.
	 */
	private void resolveSubComposites(SCAComposite composite, ArrayList<String> path) throws CoreException {
		if (composite.hasParsedSubComposites()) {
			return;
		}
		composite.setHasParsedSubComposites(true);
		path.add(composite.getName());

		ArrayList<SCAInclude> includes = composite.getIncludes();
		for (int i = 0; i < includes.size(); i++) {
			SCAInclude include = includes.get(i);
			SCAComposite included = parseSubComposite(composite, include.getName(), path);
			if (included != null) {
				includes.set(i, new SCAInclude(included, include.getName()));
				composite.addSubComposite(included);
			}
		}
		ArrayList<SCAComponent> components = composite.getComponents();
		for (int i = 0; i < components.size(); i++) {
			SCAImplementation impl = components.get(i).getImplementation();
			if (impl instanceof SCACompositeImplementation) {
				SCACompositeImplementation compositeImpl = (SCACompositeImplementation) impl;
				compositeImpl.setComposite(parseSubComposite(composite, compositeImpl.getName(), path));
			}
		}
		path.remove(path.size() - 1);
	}

	private SCAComposite parseSubComposite(SCAComposite parent, String name, ArrayList<String> path) throws CoreException {
		IFile parentFile = parent.getResourceFile();
		if (name == null || path.contains(name) || parentFile == null || parentFile.getProject() == null) {
			return null;
		}
		ArrayList<IFile> files = new ArrayList<IFile>();
		collectCompositeFiles(parentFile.getProject(), files);
		for (int i = 0; i < files.size(); i++) {
			IFile file = files.get(i);
			if (file.equals(parentFile)) {
				continue;
			}
			SCAComposite candidate;
			try {
				candidate = parseFile(file);
			} catch (SCAParseException e) {
				continue;
			}
			if (name.equals(candidate.getName())) {
				candidate.setContainingComposite(parent);
				resolveSubComposites(candidate, path);
				return candidate;
			}
		}
		return null;
	}

	private void collectCompositeFiles(IContainer container, ArrayList<IFile> files) throws CoreException {
		IResource[] members = container.members();
		for (int i = 0; i < members.length; i++) {
			if (members[i] instanceof IFile && members[i].getName().endsWith(COMPOSITE_SUFFIX)) {
				files.add((IFile) members[i]);
			} else if (members[i] instanceof IFolder) {
				collectCompositeFiles((IFolder) members[i], files);
			}
		}
	}

	/**
	 * Maps "0..1", "1..1", "0..n" and "1..n" to the IMultiplicity values; the default is 1..1.
	 */
	private static int multiplicity(String value) {
		if ("0..1".equals(value)) { //$NON-NLS-1$
			return IMultiplicity.ZERO_OR_ONE;
		} else if ("0..n".equals(value)) { //$NON-NLS-1$
			return IMultiplicity.ZERO_OR_MANY;
		} else if ("1..n".equals(value)) { //$NON-NLS-1$
			return IMultiplicity.ONE_OR_MANY;
		}
		return IMultiplicity.ONE;
	}

	/** The local part of a qualified name such as "ns:Name". */
	private static String localPart(String qname) {
		if (qname == null) {
			return null;
		}
		int colon = qname.lastIndexOf(':');
		int brace = qname.lastIndexOf('}');
		return qname.substring(Math.max(colon, brace) + 1);
	}

	private static String localName(Node node) {
		String name = node.getLocalName();
		return name != null ? name : node.getNodeName();
	}

	/** The attribute's value, or null when the element has no such attribute. */
	private static String attribute(Element element, String name) {
		if (element.hasAttribute(name)) {
			return element.getAttribute(name);
		}
		// attributes in another namespace (for example wsdli:wsdlLocation) are matched by local name
		for (int i = 0; i < element.getAttributes().getLength(); i++) {
			Node attr = element.getAttributes().item(i);
			if (name.equals(attr.getLocalName())) {
				return attr.getNodeValue();
			}
		}
		return null;
	}

	private static boolean booleanAttribute(Element element, String name) {
		return "true".equals(attribute(element, name)); //$NON-NLS-1$
	}

	private static ArrayList<Element> children(Element element) {
		ArrayList<Element> children = new ArrayList<Element>();
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i) instanceof Element) {
				children.add((Element) nodes.item(i));
			}
		}
		return children;
	}
}

/*
 * Feeds the composite parser in-memory files through fake project and file proxies, then checks
 * the model read from them. That model covers qualified and plain component lookup, properties,
 * references, promoted services, and the include of a second composite found among the project's
 * members. The two composites include each other, and the test expects the nesting to stop after
 * one level. A file whose root element is not composite must raise SCAParseException.
 */
package com.ibm.debug.sca.internal.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.sca.internal.model.SCAConfigFile;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.junit.Test;

/**
 * The SCA composite parser reads a composite file of a project into the model the debugger
 * searches: components by name or implementation class, services by WSDL element, and the
 * composites a composite includes.
 */
public class SCACompositeParserTest {

	/**
	 * Uses the OSOA 1.0 namespace. Its include carries the prefixed name ns:shared, and the test
	 * expects it to resolve to the composite named shared.
	 */
	private static final String STORE =
		"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
		+ "<composite xmlns=\"http://www.osoa.org/xmlns/sca/1.0\" targetNamespace=\"http://store\" name=\"store\">\n"
		+ "  <service name=\"StoreService\" promote=\"Catalog\">\n"
		+ "    <interface.java interface=\"services.Catalog\"/>\n"
		+ "    <binding.ws wsdlElement=\"http://store#wsdl.port(CatalogService/CatalogPort)\" uri=\"/Catalog\"/>\n"
		+ "  </service>\n"
		+ "  <component name=\"Catalog\">\n"
		+ "    <implementation.java class=\"services.CatalogImpl\"/>\n"
		+ "    <property name=\"currencyCode\">USD</property>\n"
		+ "    <reference name=\"currencyConverter\" target=\"CurrencyConverter\" multiplicity=\"0..1\"/>\n"
		+ "  </component>\n"
		+ "  <component name=\"CurrencyConverter\">\n"
		+ "    <implementation.java class=\"services.CurrencyConverterImpl\"/>\n"
		+ "  </component>\n"
		+ "  <include name=\"ns:shared\"/>\n"
		+ "</composite>\n";

	/**
	 * Uses the OASIS namespace, so the test covers both namespace versions. Its include of store
	 * points back at the top composite.
	 */
	private static final String SHARED =
		"<composite xmlns=\"http://docs.oasis-open.org/ns/opencsa/sca/200912\" name=\"shared\">\n"
		+ "  <component name=\"Audit\"><implementation.java class=\"services.AuditImpl\"/></component>\n"
		+ "  <include name=\"store\"/>\n"
		+ "</composite>\n";

	/**
	 * getContents builds a fresh stream on each call, so the parser may read a file more than
	 * once. The project is passed through a one-element array so the files can exist before the
	 * project that lists them. equals and hashCode use identity, which assertSame and any map
	 * keyed by file rely on.
	 */
	private static IFile file(final String name, final String content, final IProject[] project) {
		return (IFile) Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class[] { IFile.class },
			(proxy, m, args) -> {
				switch (m.getName()) {
				case "getContents": return new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
				case "getName": return name;
				case "getProject": return project[0];
				case "hashCode": return Integer.valueOf(System.identityHashCode(proxy));
				case "equals": return Boolean.valueOf(proxy == args[0]);
				}
				return null;
			});
	}

	/**
	 * members returns the given array unchanged. Other methods return null.
	 */
	private static IProject project(final IResource[] members) {
		return (IProject) Proxy.newProxyInstance(IProject.class.getClassLoader(), new Class[] { IProject.class },
			(proxy, m, args) -> {
				switch (m.getName()) {
				case "members": return members;
				case "hashCode": return Integer.valueOf(System.identityHashCode(proxy));
				case "equals": return Boolean.valueOf(proxy == args[0]);
				}
				return null;
			});
	}

	@Test
	public void compositeFileIsReadWithItsIncludedComposite() throws Exception {
		// Filled only after both files exist, because each file must answer getProject with this
		// project.
		IProject[] project = new IProject[1];
		IFile store = file("default.composite", STORE, project);
		IFile shared = file("shared.composite", SHARED, project);
		project[0] = project(new IResource[] { store, shared });

		SCAConfigFile configFile = new SCAConfigFile(store);
		SCAComposite composite = configFile.getTopComposite();
		assertNotNull(composite);
		assertEquals("store", composite.getName());
		assertEquals("http://store", composite.getTargetNamespace());
		assertSame(store, composite.getResourceFile());

		// qualified and plain names, and implementation classes
		SCAComponent catalog = configFile.findComponentByName("store:Catalog");
		assertNotNull(catalog);
		assertSame(catalog, configFile.findComponentByJavaClassName("services.CatalogImpl"));
		assertEquals("USD", catalog.getPropertyValue("currencyCode"));
		SCAComponentReference reference = catalog.getReferenceByName("currencyConverter");
		assertEquals("CurrencyConverter", reference.getTarget());
		// The attribute value 0..1 maps to ZERO_OR_ONE.
		assertEquals(IMultiplicity.ZERO_OR_ONE, reference.getMultiplicity());

		// Looked up by the full wsdlElement string exactly as written in binding.ws.
		SCACompositeService service =
			composite.findServiceByWSDLElement("http://store#wsdl.port(CatalogService/CatalogPort)", false);
		assertNotNull(service);
		assertEquals("Catalog", service.getPromote());
		assertEquals("services.Catalog", service.getInterface().getInterfaceName());

		// the included composite is found by name in the project; its include of "store" ends
		assertEquals(1, composite.getSubComposites().size());
		SCAComposite included = composite.getSubComposites().get(0);
		assertEquals("shared", included.getName());
		// The included composite links back to the composite that includes it.
		assertSame(composite, included.getContainingComposite());
		assertTrue(included.getSubComposites().isEmpty());
		// The config file's search reaches components of included composites. The composite's own
		// search, called with false, does not.
		assertNotNull(configFile.findComponentByName("Audit"));
		assertNull(composite.findComponentByName("Audit", false));
	}

	@Test
	public void fileThatIsNoCompositeIsRefused() throws Exception {
		IProject[] project = new IProject[1];
		// The root element is contribution, not composite.
		IFile bad = file("default.composite", "<contribution/>", project);
		project[0] = project(new IResource[] { bad });

		try {
			new SCACompositeParser().getParsedComposite(bad);
			// Reached only if parsing succeeded. AssertionError is not an SCAParseException, so
			// the catch below does not swallow it.
			throw new AssertionError("no composite expected");
		} catch (SCAParseException e) {
			// expected
		}
	}
}

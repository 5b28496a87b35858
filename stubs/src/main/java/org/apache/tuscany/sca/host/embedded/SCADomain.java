// Stand-in for the SCA runtime (outside code that the debugged SCA program runs on): only what the SCA debug hooks read and a plain program calls.
package org.apache.tuscany.sca.host.embedded;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.tuscany.sca.core.assembly.EndpointReferenceImpl;
import org.apache.tuscany.sca.core.assembly.RuntimeComponentImpl;
import org.apache.tuscany.sca.core.assembly.RuntimeWireImpl;
import org.apache.tuscany.sca.core.invocation.JDKInvocationHandler;
import org.apache.tuscany.sca.implementation.java.impl.JavaImplementationImpl;
import org.apache.tuscany.sca.interfacedef.java.impl.JavaInterfaceContractImpl;
import org.apache.tuscany.sca.interfacedef.java.impl.JavaInterfaceImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.ibm.ws.soa.sca.binding.sca.SCABindingImpl;

/**
 * An SCA domain made of one composite read from the class path: its components with a Java
 * implementation. A service is reached through a proxy whose calls go along a wire to the
 * component.
 */
public class SCADomain {
	private final Map<String, RuntimeComponentImpl> components = new HashMap<String, RuntimeComponentImpl>();
	private final RuntimeComponentImpl client = new RuntimeComponentImpl("SCADomain", null);

	public static SCADomain newInstance(String composite) {
		return new SCADomain(composite);
	}

	private SCADomain(String composite) {
		try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(composite)) {
			if (in == null)
				throw new IllegalArgumentException("Composite not found: " + composite); //$NON-NLS-1$
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			NodeList list = factory.newDocumentBuilder().parse(in).getElementsByTagNameNS("*", "component"); //$NON-NLS-1$ //$NON-NLS-2$
			for (int i = 0; i < list.getLength(); i++) {
				Element component = (Element) list.item(i);
				NodeList impl = component.getElementsByTagNameNS("*", "implementation.java"); //$NON-NLS-1$ //$NON-NLS-2$
				if (impl.getLength() > 0) {
					String name = component.getAttribute("name"); //$NON-NLS-1$
					components.put(name, new RuntimeComponentImpl(name, new JavaImplementationImpl(((Element) impl.item(0)).getAttribute("class")))); //$NON-NLS-1$
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalArgumentException("Composite not readable: " + composite, e); //$NON-NLS-1$
		}
	}

	/** Returns a proxy of the component's service, wired with the SCA binding. */
	public <B> B getService(Class<B> businessInterface, String componentName) {
		RuntimeComponentImpl component = components.get(componentName);
		if (component == null)
			throw new IllegalArgumentException("No component " + componentName); //$NON-NLS-1$
		JavaInterfaceContractImpl contract = new JavaInterfaceContractImpl(new JavaInterfaceImpl(businessInterface));
		RuntimeWireImpl wire = new RuntimeWireImpl(new EndpointReferenceImpl(client, null, contract),
				new EndpointReferenceImpl(component, new SCABindingImpl(componentName), contract));
		return businessInterface.cast(Proxy.newProxyInstance(businessInterface.getClassLoader(), new Class<?>[] { businessInterface },
				new JDKInvocationHandler(wire)));
	}

	public void close() {
		components.clear();
	}
}

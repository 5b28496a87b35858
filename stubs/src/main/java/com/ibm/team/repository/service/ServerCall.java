// Stand-in for the team server's transport (outside product, not on any registry): one call of a workbench to the team
// server hosted by another workbench, over a loopback socket. The call names its target (the server, or a service
// interface), the method and the arguments; model objects (EMF) travel as XMI together with the objects they refer to.
package com.ibm.team.repository.service;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

import com.ibm.team.repository.common.TeamRepositoryException;

final class ServerCall {

	private ServerCall() {
	}

	/** A model object as XMI: it and every object it refers to, and the package class that knows its types. */
	private static final class Model implements Serializable {
		private static final long serialVersionUID = 1L;
		String fPackageInterface;
		String fNsURI;
		String fFragment;
		byte[] fXmi;
	}

	static Object call(int port, String target, String method, Object[] args) throws TeamRepositoryException {
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
			ObjectOutputStream out = output(socket.getOutputStream());
			out.writeUTF(target);
			out.writeUTF(method);
			out.writeObject(args);
			out.flush();
			ObjectInputStream in = input(socket.getInputStream());
			boolean ok = in.readBoolean();
			Object result = in.readObject();
			if (ok) {
				return result;
			}
			if (result instanceof RuntimeException) {
				throw (RuntimeException) result;
			}
			throw (TeamRepositoryException) result;
		} catch (IOException | ClassNotFoundException e) {
			throw new TeamRepositoryException("No team server can be reached on port " + port + ": " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	static void answer(Socket socket, TeamServer server) {
		try (Socket s = socket) {
			ObjectInputStream in = input(s.getInputStream());
			String target = in.readUTF();
			String method = in.readUTF();
			Object[] args = (Object[]) in.readObject();
			Object result;
			boolean ok = true;
			try {
				result = server.invoke(target, method, args);
			} catch (TeamRepositoryException | RuntimeException e) {
				ok = false;
				result = e instanceof TeamRepositoryException ? new TeamRepositoryException(e.getMessage()) : new IllegalStateException(String.valueOf(e));
			} catch (Throwable e) {
				ok = false;
				result = new TeamRepositoryException(String.valueOf(e));
			}
			ObjectOutputStream out = output(s.getOutputStream());
			out.writeBoolean(ok);
			out.writeObject(result);
			out.flush();
		} catch (IOException | ClassNotFoundException e) {
			// the calling workbench went away
		}
	}

	private static ObjectOutputStream output(OutputStream stream) throws IOException {
		return new ObjectOutputStream(stream) {
			{
				enableReplaceObject(true);
			}

			protected Object replaceObject(Object obj) throws IOException {
				return obj instanceof EObject ? toModel((EObject) obj) : obj;
			}
		};
	}

	private static ObjectInputStream input(InputStream stream) throws IOException {
		return new ObjectInputStream(stream) {
			{
				enableResolveObject(true);
			}

			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				try {
					return super.resolveClass(desc);
				} catch (ClassNotFoundException e) {
					return Class.forName(desc.getName(), false, ServerCall.class.getClassLoader());
				}
			}

			protected Object resolveObject(Object obj) throws IOException {
				return obj instanceof Model ? fromModel((Model) obj) : obj;
			}
		};
	}

	private static Model toModel(EObject object) throws IOException {
		Set<EObject> roots = new LinkedHashSet<EObject>();
		collect(object, roots);
		EcoreUtil.Copier copier = new EcoreUtil.Copier();
		Collection<EObject> copies = copier.copyAll(roots);
		copier.copyReferences();
		Resource resource = new XMIResourceImpl(URI.createURI("call.xmi")); //$NON-NLS-1$
		resource.getContents().addAll(copies);
		Model model = new Model();
		EPackage ePackage = object.eClass().getEPackage();
		for (Class<?> type : ePackage.getClass().getInterfaces()) {
			if (EPackage.class.isAssignableFrom(type)) {
				model.fPackageInterface = type.getName();
			}
		}
		model.fNsURI = ePackage.getNsURI();
		model.fFragment = resource.getURIFragment(copier.get(object));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		resource.save(bytes, null);
		model.fXmi = bytes.toByteArray();
		return model;
	}

	/** The object and every object it refers to, as their root containers. */
	private static void collect(EObject object, Set<EObject> roots) {
		EObject root = EcoreUtil.getRootContainer(object);
		if (!roots.add(root)) {
			return;
		}
		List<EObject> all = new ArrayList<EObject>();
		all.add(root);
		for (Iterator<EObject> it = root.eAllContents(); it.hasNext();) {
			all.add(it.next());
		}
		for (EObject each : all) {
			for (EObject referenced : each.eCrossReferences()) {
				collect(referenced, roots);
			}
		}
	}

	private static EObject fromModel(Model model) throws IOException {
		if (EPackage.Registry.INSTANCE.getEPackage(model.fNsURI) == null && model.fPackageInterface != null) {
			try {
				Class.forName(model.fPackageInterface, true, ServerCall.class.getClassLoader()).getField("eINSTANCE").get(null); //$NON-NLS-1$
			} catch (ReflectiveOperationException e) {
				throw new IOException(e);
			}
		}
		Resource resource = new XMIResourceImpl(URI.createURI("call.xmi")); //$NON-NLS-1$
		resource.load(new ByteArrayInputStream(model.fXmi), null);
		return resource.getEObject(model.fFragment);
	}
}

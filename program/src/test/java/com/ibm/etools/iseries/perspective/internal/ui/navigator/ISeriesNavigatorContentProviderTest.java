package com.ibm.etools.iseries.perspective.internal.ui.navigator;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.junit.Test;

import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesNativeLibrary;

/**
 * The navigator's refresh and a download job (or a builder) ask for a library's children at the same time, after a
 * workspace change made the library synchronize again: each source file must show once.
 */
public class ISeriesNavigatorContentProviderTest {

	@Test
	public void libraryAskedFromTwoThreadsAtOnceShowsItsSourceFileOnce() throws Exception {
		CyclicBarrier bothListing = new CyclicBarrier(2);
		IFolder sourceFile = resource(IFolder.class, "QRPGLESRC", null);
		ISeriesNativeLibrary library = new ISeriesNativeLibrary(resource(IContainer.class, "offsys_OFFLIB", () -> {
			try { // the second thread lists the project's folder while the first does, as on a busy machine
				bothListing.await(1, TimeUnit.SECONDS);
			} catch (Exception e) { // a thread that must wait for the other never comes: go on alone
			}
			return new IResource[] { sourceFile };
		}));
		ISeriesNavigatorContentProvider content = new ISeriesNavigatorContentProvider();
		Thread job = new Thread(() -> content.getChildren(library));
		job.start();
		content.getChildren(library);
		job.join();
		assertEquals(1, content.getChildren(library).length);
	}

	private static <T> T resource(Class<T> type, String name, java.util.function.Supplier<IResource[]> members) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "getName": return name;
			case "members": return members.get();
			case "equals": return proxy == args[0];
			case "hashCode": return System.identityHashCode(proxy);
			case "toString": return name;
			default: return method.getReturnType() == boolean.class ? Boolean.FALSE : method.getReturnType() == int.class ? 0 : null;
			}
		}));
	}
}

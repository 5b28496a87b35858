/*
 * Reads snapshots from an XML string and takes the delta between two readings that differ in one
 * member's local stamp. It then writes a snapshot through a location whose stream fails on the
 * first byte. find flattens a record tree and picks a member record by name. The second test
 * replaces ProjectsPlugin.out with a logger over an inert log proxy and restores the old logger in
 * finally.
 */
package com.ibm.etools.iseries.projects.internal.snapshots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.logging.Logger;
import org.junit.Test;

import com.ibm.etools.iseries.projects.ProjectsPlugin;

/**
 * A snapshot records what a project's objects and members were when last pushed or pulled:
 * read back from its XML, the delta against the current state names what changed since.
 */
public class SnapshotTest {

	/**
	 * One system holding one library, one source file and two members, each with a local and a
	 * target stamp. BYE's description holds an escape sequence, which the first test expects to
	 * read back as plain text.
	 */
	private static final String SAVED = "<system name=\"DEVSYS\"><library name=\"PROJLIB\" auxiliary-storage-pool=\"1\">" //$NON-NLS-1$
			+ "<source-file name=\"QRPGLESRC\" ccsid=\"37\" record-length=\"112\">" //$NON-NLS-1$
			+ "<member name=\"HELLO\" localstamp=\"100\" targetstamp=\"200\" source-type=\"RPGLE\"/>" //$NON-NLS-1$
			+ "<member name=\"BYE\" localstamp=\"300\" targetstamp=\"400\" source-type=\"RPGLE\" description=\"Says \\u0062ye\"/>" //$NON-NLS-1$
			+ "</source-file></library></system>"; //$NON-NLS-1$

	private static SnapshotRecord load(String xml) {
		return new SnapshotReader().load(new StringSnapshotLocation(xml), new NullProgressMonitor());
	}

	@Test
	public void deltaNamesTheMembersChangedSinceTheSnapshot() {
		SnapshotRecord saved = load(SAVED);
		// The description comes back with its escape sequence resolved.
		assertEquals("Says bye", find(saved, "BYE").getStringValue(SnapshotRecord.AN_DESCRIPTION, null)); //$NON-NLS-1$ //$NON-NLS-2$

		// Only HELLO's local stamp changes between the two readings, from 100 to 150.
		SnapshotRecord now = load(SAVED.replace("localstamp=\"100\"", "localstamp=\"150\"")); //$NON-NLS-1$ //$NON-NLS-2$
		// The delta keeps a record for both members, since find must return BYE's as well, but
		// only HELLO's carries the new stamp 150.
		SnapshotRecord delta = now.getDelta(saved);
		assertEquals("150", find(delta, "HELLO").getStringValue(SnapshotRecord.AN_LOCALSTAMP, null)); //$NON-NLS-1$ //$NON-NLS-2$
		assertNull("unchanged member carries no attributes", find(delta, "BYE").getStringValue(SnapshotRecord.AN_LOCALSTAMP, null)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void snapshotThatCannotBeWrittenOutReportsAnError() {
		// Answers equals and hashCode by identity and every other call with null; it serves both
		// the project and the log, so anything logged is dropped.
		InvocationHandler identity = (proxy, method, args) -> method.getName().equals("equals") ? proxy == args[0] //$NON-NLS-1$
				: method.getName().equals("hashCode") ? System.identityHashCode(proxy) : null; //$NON-NLS-1$
		IProject project = (IProject) Proxy.newProxyInstance(IProject.class.getClassLoader(), new Class<?>[] { IProject.class }, identity);
		SnapshotRecord root = load(SAVED);
		root.setResource(project);
		// Output fails on the first byte written; input is null and exists answers true.
		SnapshotLocation diskFull = new SnapshotLocation() {
			public OutputStream getOutputStream() {
				return new OutputStream() {
					public void write(int b) throws IOException {
						throw new IOException("No space left on device"); //$NON-NLS-1$
					}
				};
			}
			public InputStream getInputStream() {
				return null;
			}
			public boolean exists() {
				return true;
			}
		};
		Logger saved = ProjectsPlugin.out;
		ProjectsPlugin.out = new Logger((ILog) Proxy.newProxyInstance(ILog.class.getClassLoader(), new Class<?>[] { ILog.class }, identity), "test"); //$NON-NLS-1$
		try {
			// The failed write has to come back as an ERROR status; an exception would fail the
			// test.
			IStatus status = new SnapshotWriter().write(Snapshot.create(project, 1, root), diskFull, new NullProgressMonitor());
			assertEquals(IStatus.ERROR, status.getSeverity());
		} finally {
			ProjectsPlugin.out = saved;
		}
	}

	private static SnapshotRecord find(SnapshotRecord root, String memberName) {
		java.util.List<SnapshotRecord> all = new java.util.ArrayList<SnapshotRecord>();
		root.flatten(all);
		for (SnapshotRecord r : all) {
			// Only member records match, by their name.
			if (SnapshotRecord.SR_MEMBER.equals(r.getType()) && memberName.equals(r.getName())) return r;
		}
		return null;
	}
}

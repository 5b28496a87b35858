/*
 * Builds the compile script of the program build style for the selected project. It synchronizes
 * the project, finds the build source file named by the Property_BuildSourceFile model property in
 * the home library, and collects every member with a source type from the other source files. The
 * members are sorted, and each one is turned into one line by substituting it into the last used
 * compile command of its source type. The text replaces the COMPILE member, a BIND member is
 * created only if missing, and a generate timestamp is saved before a second synchronize. Members
 * without a command are reported in a warning status, not as a failure.
 */
package com.ibm.etools.iseries.remotebuild.styles;

import com.ibm.etools.iseries.perspective.IPBmessages;
import com.ibm.etools.iseries.remotebuild.RBLibrary;
import com.ibm.etools.iseries.remotebuild.RBMember;
import com.ibm.etools.iseries.remotebuild.RBProject;
import com.ibm.etools.iseries.remotebuild.RBResource;
import com.ibm.etools.iseries.remotebuild.RBSourceFile;
import com.ibm.etools.iseries.remotebuild.RBStatus;
import com.ibm.etools.iseries.remotebuild.internal.RBStrings;
import com.ibm.etools.iseries.remotebuild.util.CompileCommandUtil;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.internal.useractions.ui.compile.SystemCompileCommand;

/**
 * Generates the compile member of the program build style: one compile command for each member
 * of the project (the last used compile command of its source type, with the member's values
 * substituted), ordered by source type, written to the member COMPILE of the build source file.
 * An absent BIND member is created empty for the user's bind commands.
 */
public class Generate extends RemoteAction implements StylesPropertyConstants {

	/** Source type of the generated members */
	private static final String MEMBER_TYPE = "CLLE"; //$NON-NLS-1$

	@Override
	public void checkSelection() {
		// Enabled only when a project is selected and it resolves to a project.
		setEnabled(selectionIsProject() && getProject() != null);
	}

	@Override
	protected RBStatus performAction(IProgressMonitor monitor) {
		RBProject project = getProject();
		// UNKNOWN because the amount of work is not known in advance; the finally block ends the
		// task on every path.
		monitor.beginTask(RBStrings.Generate_main, IProgressMonitor.UNKNOWN);
		try {
			monitor.subTask(RBStrings.Generate_preparing);
			// Synchronized first so the lookup below sees the current source files and members.
			project.synchronize();
			String fileName = project.getModelProperty(Property_BuildSourceFile);
			RBLibrary home = project.getHome();
			// A missing home library or an unset property gives null, which the instanceof test
			// below rejects along with a child that is not a source file.
			RBResource buildFile = (home == null || fileName == null) ? null : home.getChild(RBSourceFile.makeKey(fileName));
			if (!(buildFile instanceof RBSourceFile)) {
				setCanceled(true);
				// Warning 2001 carries the property value, which may be null, and the action is
				// marked canceled.
				return new RBStatus(2001, RBStrings.GenerateNoSrcFileWarning_message, RBStrings.GenerateNoSrcFileWarning_title, fileName);
			}

			// the members to compile: all members of the other source files...
			monitor.subTask(RBStrings.Generate_processing);
			List<RBMember> members = new ArrayList<RBMember>();
			RBSourceFile[] files = project.getSourceFiles();
			for (int i = 0; i < files.length; i++) {
				// Identity comparison skips the build file itself, so its own COMPILE and BIND
				// members are never compiled.
				if (files[i] == buildFile) continue;
				RBResource[] children = files[i].getChildren();
				for (int j = 0; j < children.length; j++) {
					// Members without a source type are left out because no compile command can be
					// looked up for them.
					if (children[j] instanceof RBMember && ((RBMember) children[j]).getSourceType() != null)
						members.add((RBMember) children[j]);
				}
			}
			// The sorted list is reassigned, so the generated lines follow the order sortMembers
			// returns.
			members = CompileCommandUtil.sortMembers(members);

			monitor.subTask(RBStrings.Generate_generating);
			StringBuffer compile = new StringBuffer();
			List<String> skipped = new ArrayList<String>();
			for (Iterator<RBMember> z = members.iterator(); z.hasNext();) {
				RBMember member = z.next();
				SystemCompileCommand command = CompileCommandUtil.getLastUsedCompileCommand(member.getSourceType());
				// With no last used command for the source type, the member is listed by name and
				// gets no line.
				if (command == null) {
					skipped.add(member.getMemberName());
					continue;
				}
				// Each member gives one newline-terminated line; three members with commands give
				// three lines. The substitutor comes from the project connection's host and is
				// fetched again for each member.
				compile.append(command.doVariableSubstitution(member, CompileCommandUtil.getSubstitutor(project.getConnection().getHost())));
				compile.append('\n');
			}

			monitor.subTask(RBStrings.Generate_writing);
			// The base resource of a source file is taken to be a folder holding one file per
			// member.
			IFolder folder = (IFolder) buildFile.getBaseResource();
			writeMember(folder, "COMPILE", compile.toString(), true); //$NON-NLS-1$
			// replace=false keeps an existing BIND member's text; only COMPILE is rewritten on
			// every run.
			writeMember(folder, "BIND", "", false); //$NON-NLS-1$ //$NON-NLS-2$
			// Milliseconds since the epoch, saved as text together with the other model
			// properties.
			project.setModelProperty(Propery_ProgramGenerateStamp, Long.toString(System.currentTimeMillis()));
			project.saveModelProperties();
			// Synchronized again so the project model sees members just created.
			project.synchronize();

			// The members are written even when some were skipped; the warning lists the skipped
			// names in List.toString form, such as "[A, B]".
			if (!skipped.isEmpty())
				return new RBStatus(2002, RBStrings.GenerateWarning_message, RBStrings.GenerateWarning_title, skipped.toString());
			return RBStatus.OK;
		} catch (CoreException e) {
			setCanceled(true);
			// A CoreException from listing, creating or writing members cancels the action with an
			// I/O status.
			return new RBStatus(3001, IPBmessages.CODE_IO, IPBmessages.CODE_IO_DETAILS, e, RBStrings.Generate_title);
		} finally {
			monitor.done();
		}
	}

	/**
	 * Writes a member of the build source file; an existing member is replaced only if asked.
	 */
	private void writeMember(IFolder folder, String name, String text, boolean replace) throws CoreException {
		IFile file = findMember(folder, name);
		// The text is encoded as UTF-8 bytes for the workspace file.
		ByteArrayInputStream contents = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
		if (file == null) {
			// A new member is named NAME.CLLE, for example COMPILE.CLLE; force=true creates it
			// even if the workspace is out of sync with the file system.
			folder.getFile(name + "." + MEMBER_TYPE).create(contents, true, null); //$NON-NLS-1$
		} else if (replace) {
			// force=true and keepHistory=true: the old contents go to local history.
			file.setContents(contents, true, true, null);
		}
	}

	private IFile findMember(IFolder folder, String name) throws CoreException {
		IResource[] members = folder.members();
		for (int i = 0; i < members.length; i++) {
			if (members[i] instanceof IFile) {
				// Compares the name without its extension and ignoring case, so "compile.rpgle"
				// matches "COMPILE" and is reused instead of creating a second member.
				String base = members[i].getFullPath().removeFileExtension().lastSegment();
				if (base.equalsIgnoreCase(name)) return (IFile) members[i];
			}
		}
		// Null when no file in the folder has that base name.
		return null;
	}

	@Override
	protected String getTaskName() {
		return RBStrings.Generate_title;
	}
}

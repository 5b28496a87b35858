package com.ibm.etools.iseries.remotebuild.actions;

import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeLibrary;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeMember;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeObject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.remotebuild.RBMember;
import com.ibm.etools.iseries.remotebuild.RBProject;
import com.ibm.etools.iseries.remotebuild.RBResource;
import com.ibm.etools.iseries.remotebuild.RBStatus;
import com.ibm.etools.iseries.remotebuild.util.CompileCommandUtil;
import com.ibm.etools.iseries.remotebuild.util.SelectionUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.rse.internal.useractions.ui.compile.SystemCompileCommand;
import org.eclipse.rse.internal.useractions.ui.compile.SystemCompileType;

/**
 * Compiles the selected members on the system of their project, with a given compile
 * command or, when none is given, the last used command of each member's source type.
 * Subclasses compile at once or in a batch job (runForProject).
 */
public abstract class CompileAction extends ResourceAction {

	public static final String copyright = "(C) Copyright IBM Corp. 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$

	private SystemCompileCommand command;
	private SystemCompileType type;
	private boolean prompting = false;
	private IRunnableContext runnableContext;

	public CompileAction() {
		super(null, IAction.AS_CHECK_BOX);
	}

	/**
	 * Compiles the members of one project.
	 *
	 * @param modelResources the selected resources of the project
	 */
	protected abstract RBStatus runForProject(AbstractISeriesProject modelProject, List modelResources, IProgressMonitor monitor);

	public void setCommand(SystemCompileCommand command) {
		this.command = command;
	}

	public void setType(SystemCompileType type) {
		this.type = type;
	}

	public SystemCompileType getType() {
		return type;
	}

	public void setPrompting(boolean prompting) {
		this.prompting = prompting;
	}

	public boolean isPrompting() {
		return prompting;
	}

	public void setRunnableContext(IRunnableContext context) {
		this.runnableContext = context;
	}

	/**
	 * @return the command set on this action, else the last used command of the member's
	 * source type (null if there is none)
	 */
	protected SystemCompileCommand getCommand(RBMember member) {
		if (command != null) return command;
		if (member.getSourceType() == null) return null;
		return CompileCommandUtil.getLastUsedCompileCommand(member.getSourceType());
	}

	/**
	 * @return the members to compile for the selected resources of a project, in build order
	 * of their source types: selected members, the members of selected source files and of
	 * the source files of selected libraries
	 */
	protected List getMembers(RBProject project, List modelResources) {
		List<AbstractISeriesNativeMember> models = new ArrayList<AbstractISeriesNativeMember>();
		for (Iterator it = modelResources.iterator(); it.hasNext();) {
			addMembers((AbstractISeriesResource)it.next(), models);
		}
		List<RBMember> members = new ArrayList<RBMember>();
		for (AbstractISeriesNativeMember model : models) {
			RBResource resource = RBResource.makeFrom(model, project.getContext());
			if (resource instanceof RBMember && ((RBMember)resource).getSourceType() != null && !members.contains(resource))
				members.add((RBMember)resource);
		}
		return CompileCommandUtil.sortMembers(members);
	}

	private static void addMembers(AbstractISeriesResource resource, List<AbstractISeriesNativeMember> result) {
		if (resource instanceof AbstractISeriesNativeMember) {
			if (resource.getIsLocal()) result.add((AbstractISeriesNativeMember)resource);
		} else if (resource instanceof AbstractISeriesNativeObject) {
			AbstractISeriesNativeObject object = (AbstractISeriesNativeObject)resource;
			if (object.isSourceFile()) {
				for (Iterator<AbstractISeriesNativeMember> it = object.getNativeMembers(); it.hasNext();) {
					addMembers(it.next(), result);
				}
			}
		} else if (resource instanceof AbstractISeriesNativeLibrary) {
			for (Iterator<AbstractISeriesNativeObject> it = ((AbstractISeriesNativeLibrary)resource).getNativeObjects(); it.hasNext();) {
				addMembers(it.next(), result);
			}
		}
	}

	/**
	 * Compiles the selection, one project after the other, in the runnable context (with
	 * progress) when there is one. The last used command of the type becomes this action's
	 * command.
	 */
	public void run() {
		setStatus(RBStatus.OK);
		setCanceled(false);
		if (getSelection() == null) return;
		if (type != null && command != null) {
			type.setLastUsedCompileCommand(command);
			CompileCommandUtil.setLastUsedProfileName(type.getParentProfile().getProfileName());
		}
		final List groups = SelectionUtil.groupByProject(getSelection());
		IRunnableWithProgress runnable = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) {
				SubMonitor sub = SubMonitor.convert(monitor, groups.size());
				RBStatus all = RBStatus.makeMultiStatus();
				for (Iterator it = groups.iterator(); it.hasNext() && !isCanceled();) {
					Object[] pair = (Object[])it.next();
					AbstractISeriesProject project = (AbstractISeriesProject)pair[0];
					RBStatus status = connect(project);
					if (status.isOK())
						status = runForProject(project, (List)pair[1], sub.newChild(1));
					if (!status.isOK())
						all.addChild(status);
				}
				// one failure is shown as it is (the text of the status holding it is the one of success)
				setStatus(all.getChildren().length == 1 ? (RBStatus)all.getChildren()[0] : all);
			}
		};
		try {
			if (runnableContext != null)
				runnableContext.run(true, true, runnable);
			else
				runnable.run(new NullProgressMonitor());
		} catch (InvocationTargetException e) {
			setStatus(RBStatus.makeUnexpectedExceptionStatus(e));
		} catch (InterruptedException e) {
			setCanceled(true);
		}
		if (!getStatus().isOK())
			showStatusMessage(getStatus());
	}
}

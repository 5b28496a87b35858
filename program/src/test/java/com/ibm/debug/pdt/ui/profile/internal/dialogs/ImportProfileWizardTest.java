/*
 * Checks that when a migrator cannot count the profiles to import, Finish in ImportProfileWizard
 * returns false and the page shows message CRRDG9139 bound to the workspace path. The static
 * migrator list of DebugProfileMigrationUtils is replaced by reflection with one failing migrator
 * and put back in finally. The wizard's page field is set the same way. A hand-made container
 * takes the place of the wizard dialog and runs runnables through ModalContext on a real shell's
 * display.
 */
package com.ibm.debug.pdt.ui.profile.internal.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ibm.debug.pdt.profile.internal.ProfileMessages;
import com.ibm.debug.pdt.ui.profile.internal.migration.DebugProfileMigrationUtils;
import com.ibm.debug.pdt.ui.profile.internal.migration.IDebugProfileMigrator;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.operation.ModalContext;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * Importing the debug profiles of an older workspace.
 */
public class ImportProfileWizardTest
{
	private static final String WORKSPACE = "/old/workspace"; //$NON-NLS-1$

	/** A launch type whose launch configurations cannot be read from the workspace. */
	private static class FailingMigrator implements IDebugProfileMigrator
	{
		public int getNumberOfProfilesToMigrate()
		{
			return 0;
		}

		public void migrateProfiles(IProgressMonitor monitor)
		{
		}

		public int getNumberOfProfilesSuccessfullyMigrated()
		{
			return 0;
		}

		public void setImportDirectory(String dir)
		{
		}

		/**
		 * The only member that fails; the test expects this failure to end up as the page's error
		 * message.
		 */
		public int getNumberOfProfilesToImport() throws Exception
		{
			throw new Exception("not a workspace"); //$NON-NLS-1$
		}

		public void importProfiles(IProgressMonitor monitor)
		{
		}

		public int getNumberOfProfilesSuccessfullyImported()
		{
			return 0;
		}
	}

	/** A wizard dialog: it forks its runnables as WizardDialog does and shows the page message in a label. */
	private static class Container implements IWizardContainer
	{
		private final Shell fShell;
		private final Label fMessage;
		private IWizardPage fPage;

		Container(Shell shell)
		{
			fShell = shell;
			fMessage = new Label(shell, SWT.NONE);
		}

		public IWizardPage getCurrentPage()
		{
			return fPage;
		}

		public Shell getShell()
		{
			return fShell;
		}

		public void showPage(IWizardPage page)
		{
			fPage = page;
		}

		public void updateButtons()
		{
		}

		public void updateMessage()
		{
			// String.valueOf turns a null error message into the text "null", because SWT's
			// setText rejects null. showPage must be called before this, or fPage is null.
			fMessage.setText(String.valueOf(fPage.getErrorMessage()));
		}

		public void updateTitleBar()
		{
		}

		public void updateWindowTitle()
		{
		}

		public void run(boolean fork, boolean cancelable, IRunnableWithProgress runnable)
				throws InvocationTargetException, InterruptedException
		{
			// With fork true, ModalContext runs the runnable on another thread while the calling
			// thread keeps the display's events moving. With fork false, it runs on the calling
			// thread.
			ModalContext.run(runnable, fork, new NullProgressMonitor(), fShell.getDisplay());
		}
	}

	@Test
	public void failedMigrationIsShownOnThePage() throws Exception
	{
		Field migrators = DebugProfileMigrationUtils.class.getDeclaredField("fMigrators"); //$NON-NLS-1$
		migrators.setAccessible(true);
		// Kept so that finally can restore the original list; otherwise later tests would get the
		// failing migrator.
		Object oldMigrators = migrators.get(null);
		migrators.set(null, Collections.singletonList(new FailingMigrator()));
		Shell shell = new Shell(Display.getDefault());
		try
		{
			// the page with the workspace chosen
			ImportProfilesWizardPage page = new ImportProfilesWizardPage(null, null) {
				@Override
				public void createControl(Composite parent)
				{
					// An empty composite takes the place of the real controls, and the overrides
					// below fix the user's choice, so the test needs no input.
					setControl(new Composite(parent, SWT.NONE));
				}

				@Override
				public boolean isDebugProfileFile()
				{
					return false;
				}

				@Override
				public String getImportLocation()
				{
					return WORKSPACE;
				}
			};
			ImportProfileWizard wizard = new ImportProfileWizard();
			Field field = ImportProfileWizard.class.getDeclaredField("fImportPage"); //$NON-NLS-1$
			field.setAccessible(true);
			field.set(wizard, page); // as addPages does
			wizard.addPage(page);
			Container container = new Container(shell);
			wizard.setContainer(container);
			// Showing the page first gives updateMessage a page to read.
			container.showPage(page);

			assertFalse(wizard.performFinish()); // Finish
			assertEquals(NLS.bind(ProfileMessages.CRRDG9139, WORKSPACE), page.getErrorMessage());
		}
		finally
		{
			// Disposing the shell also disposes the message label created on it.
			shell.dispose();
			migrators.set(null, oldMigrators);
		}
	}
}

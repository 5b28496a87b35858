/*
 * Customizes the coverage report wizard's finish step by report type. Type 0 opens the launches in
 * the coverage viewer: as a comparison when one is selected, otherwise each launch on its own,
 * after which the first launch's analysis file is copied to a chosen single-file location. Type 1
 * generates HTML through CLHTMLReport, and any other type is left to the superclass. HTML
 * generation runs in the wizard container on a worker thread. It validates the output location,
 * asks about overwrites and missing directories through dialogs posted to the display thread, and
 * falls back to a temporary location when no external one is chosen.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.dialog;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageUtils;
import com.ibm.debug.pdt.codecoverage.internal.report.birt.CLHTMLReport;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageUI;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIUtils;
import com.ibm.debug.pdt.codecoverage.internal.ui.HelpResourceIDs;
import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.internal.ui.CoverageMessages;
import com.ibm.rational.llc.internal.ui.dialog.RunCoverageAnalysisWizardPage;
import com.ibm.rational.llc.internal.ui.report.ReportGenerationService;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageViewerUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.nio.channels.FileChannel;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard page for the Generate Coverage Report wizard.
 * 
 */
@SuppressWarnings( "restriction" )
public class CLRunCoverageAnalysisWizardPage extends RunCoverageAnalysisWizardPage
{

	@Override
	public void createControl( Composite parent )
	{
		// The superclass builds the control first, so getControl() has something to attach the
		// help context to.
		super.createControl( parent );
		PlatformUI.getWorkbench( ).getHelpSystem( ).setHelp( getControl( ),
				HelpResourceIDs.GENERATE_COVERAGE_REPORT_DIALOG );
	}

	@Override
	public boolean performFinish( )
	{
		// Type 0 always finishes the wizard with true, even when opening or copying fails, because
		// those errors are only logged.
		if ( fReportControl.getReportTypeInstance( ).getReportType( ) == 0 )
		{
			if ( fReportControl.isComparisonReport( ) )
			{
				openComparisonReport( );
			}
			else
			{
				openRegularReport( );
				saveReportToLocation( );
			}
			return true;
		}
		else if ( fReportControl.getReportTypeInstance( ).getReportType( ) == 1 )
		{
			return openHTMLReport( );
		}
		else
		{
			return super.performFinish( );
		}
	}

	/**
	 * Open a comparison report for the launches.
	 */
	private void openComparisonReport( )
	{
		// A comparison needs exactly two launches; with any other count nothing is opened. Both
		// casts assume CLCoverageLaunch, and a CoreException from opening is logged rather than
		// shown to the user.
		if ( fLaunches.length == 2 )
		{
			try
			{
				CLCoverageLaunch launch1 = (CLCoverageLaunch) fLaunches[0];
				CLCoverageLaunch launch2 = (CLCoverageLaunch) fLaunches[1];
				CLCoverageUI.openComparisonReport( launch1, launch2 );
			}
			catch ( CoreException ex )
			{
				CLCoverageUtils.logError( ex );
			}
		}
	}

	/**
	 * Open a regular report for the launches.
	 */
	private void openRegularReport( )
	{
		// Launches of other types are skipped, so each CLCoverageLaunch opens in its own report.
		for ( CoverageLaunch launch : fLaunches )
		{
			if ( launch instanceof CLCoverageLaunch )
			{
				CLCoverageLaunch clLaunch = (CLCoverageLaunch) launch;
				CLCoverageUI.openCoverageReport( clLaunch );
			}
		}
	}

	/**
	 * Saves the analysis file of the first launch to the external report location, if a
	 * single file location is selected.
	 */
	private void saveReportToLocation( )
	{
		int reportLocationType = fReportControl.getReportTypeInstance( ).getInputType( );
		URI location = fReportControl.getReportLocation( );
		// With a directory location (input type 0) or no location at all, nothing is copied.
		if ( reportLocationType == 1 && location != null ) // single file
		{
			// convert the output destination location from URI to a file system path
			String destinationPath = getPathFromURI( location );

			// get the analysis file path
			if ( fLaunches.length > 0 && fLaunches[0] instanceof CLCoverageLaunch )
			{
				// Only the first launch's analysis file is copied, even when several launches are
				// selected.
				CLCoverageLaunch launch = (CLCoverageLaunch) fLaunches[0];
				String analysisPath =
					CLCoverageUtils.getAnalysisFilePath( launch );

				// save the analysis file
				copyFile( analysisPath, destinationPath );
			}
		}
	}

	/**
	 * Returns the file system path from the URI.
	 * 
	 * @param uri
	 * @return path
	 */
	private String getPathFromURI( URI uri )
	{
		String path = uri.getPath( );
		// A URI path for a Windows drive keeps a leading slash, e.g. /C:/out/a.analysis; dropping
		// the slash and flipping the separators gives C:\out\a.analysis. Paths without a colon at
		// index 2 are returned unchanged.
		if ( path.length( ) > 3 && path.charAt( 0 ) == '/' && path.charAt( 2 ) == ':' )
		{
			return path.substring( 1 ).replace( '/', '\\' );
		}
		return path;
	}

	/**
	 * Copy the analysis file to the new location.
	 * 
	 * @param sourcePath
	 * @param destinationPath
	 */
	private void copyFile( String sourcePath, String destinationPath )
	{
		FileInputStream is = null;
		FileOutputStream os = null;
		try
		{
			// Create channel on the source file
			File srcFile = new File( sourcePath );
			is = new FileInputStream( srcFile );
			// FileOutputStream creates or truncates the destination, so an existing file there is
			// overwritten without asking.
			os = new FileOutputStream( destinationPath );

			// The whole source length is requested in a single transferTo call starting at offset
			// 0.
			FileChannel in = is.getChannel( );

			// Create channel on the destination file
			FileChannel out = os.getChannel( );

			// Copy file contents from source to destination
			in.transferTo( 0, srcFile.length( ), out );

			// Any failure, including a missing source, is logged and not rethrown. The finally
			// block closes whichever stream was opened, and closing an already closed stream has
			// no effect.
			is.close( );
			os.close( );
		}
		catch ( Exception ex )
		{
			CLCoverageUtils.logError( ex );
		}
		finally
		{
			try
			{
				if ( is != null )
				{
					is.close( );
				}
			}
			catch ( IOException e )
			{
				CLCoverageUtils.logError( e );
			}
			try
			{
				if ( os != null )
				{
					os.close( );
				}
			}
			catch ( IOException e )
			{
				CLCoverageUtils.logError( e );
			}
		}
	}

	
	/**
	 * Produce an HTML report and navigate to it.
	 * 
	 * @return false if the report generation could not be run
	 */
	private boolean openHTMLReport( )
	{
		final IWizardContainer container = getContainer( );
		// external is true only for a chosen location outside the internal store. Otherwise the
		// report goes to a temporary location that is removed at exit.
		final boolean external =
			fReportControl.getReportLocation( ) != null && !fReportControl.isInternalLocation( );
		boolean success = true;
		try
		{
			// One-element arrays let the anonymous runnable, which can only capture effectively
			// final locals, pass the report URI and the finish decision back to this thread.
			final URI[] reportURIs = new URI[1];
			final CoverageReport[] reports = getReportsFromLaunches( fLaunches );
			final boolean[] finishWizard = new boolean[1];
			finishWizard[0] = true;
			// fork=true runs generation on a worker thread and cancelable=true lets the user
			// cancel, so every dialog raised inside must go through syncExec on the display.
			container.run( true, true, new IRunnableWithProgress( )
			{
				public void run( IProgressMonitor monitor ) throws InvocationTargetException,
						InterruptedException
				{
					IFileStore store = null;
					int reportLocationType =
						fReportControl.getReportTypeInstance( ).getInputType( );
					try
					{
						if ( external )
						{
							URI location = fReportControl.getReportLocation( );
							store = EFS.getLocalFileSystem( ).getStore( location );

							// Check the permission to create a file in the directory.
							if ( checkFilePermission( location.getPath( ), reportLocationType ) == -1 )
							{
								// A failed write probe shows an error and keeps the wizard open
								// without generating anything.
								container.getShell( ).getDisplay( ).syncExec( new Runnable( )
								{
									@Override
									public final void run( )
									{
										new MessageDialog(
												container.getShell( ),
												CoverageMessages.RunCoverageAnalysisWizardPage_32,
												null,
												CoverageMessages.RunCoverageAnalysisWizardPage_33,
												MessageDialog.ERROR,
												new String[]{IDialogConstants.OK_LABEL},
												1 ).open( );
									}
								} );
								finishWizard[0] = false;
								return;
							}

							if ( reportLocationType == 1 ) // Single file
							{
								// Check the file name extension; always use .analysis.
								if ( !location.toString( ).endsWith( ".analysis" ) ) { //$NON-NLS-1$
									// Without the .analysis suffix, a directory location becomes a
									// file named after the raw text in the control plus .analysis,
									// e.g. C:\out gives C:\out.analysis. Any other location just
									// has .analysis appended. The raw text is read on the display
									// thread because it comes from a widget.
									if ( ( new File( location ) ).isDirectory( ) )
									{
										final String[] rawLocation = new String[1];
										Display.getDefault( ).syncExec( new Runnable( )
										{
											@Override
											public void run( )
											{
												rawLocation[0] =
													fReportControl.getRawLocationString( );
											}
										} );

										location =
											( new File( rawLocation[0] + ".analysis" ) ).toURI( ); //$NON-NLS-1$
									}
									else
									{
										location = new URI( location.toString( ) + ".analysis" ); //$NON-NLS-1$
									}
									// The store is rebuilt so that the overwrite check and the
									// report both use the corrected name.
									store = EFS.getLocalFileSystem( ).getStore( location );
								}

								// Check if the file exists.
								int result =
									checkFile( store, monitor, container );
								// checkFile returns OK_ID (0) when no file exists or when Yes is
								// pressed; No, Cancel or closing the prompt keeps the wizard open.
								if ( result != IDialogConstants.OK_ID )
								{
									finishWizard[0] = false;
									return;
								}
							}
							else if ( reportLocationType == 0 ) // Directory
							{
								// Check if the directory exists.
								if ( !store.fetchInfo( 0, new SubProgressMonitor( monitor, 50, 2 ) ).exists( ) )
								{
									final int[] result = new int[]{-1};
									container.getShell( ).getDisplay( ).syncExec( new Runnable( )
									{
										@Override
										public final void run( )
										{
											// The last argument makes index 1 (No) the default
											// button, so pressing Enter declines creating the
											// directory.
											result[0] =
												new MessageDialog(
														container.getShell( ),
														CoverageMessages.RunCoverageAnalysisWizardPage_29,
														null,
														CoverageMessages.RunCoverageAnalysisWizardPage_30,
														MessageDialog.QUESTION, new String[]{
																IDialogConstants.YES_LABEL,
																IDialogConstants.NO_LABEL,
																IDialogConstants.CANCEL_LABEL}, 1 ).open( );
										}
									} );
									if ( result[0] != 0 ) // not Yes
									{
										finishWizard[0] = false;
										return;
									}
									// The missing report directory is created only after Yes, and
									// before the index.html overwrite check below.
									store.mkdir( 0, new SubProgressMonitor( monitor, 30, 2 ) );
								}

								// Check if the index file exists.
								IFileStore indexFile =
									EFS.getLocalFileSystem( ).getStore(
											new URI( fReportControl.getReportLocation( ).toString( )
													+ "/index.html" ) ); //$NON-NLS-1$
								// The overwrite check targets index.html in the location as the
								// control gives it, not in the adjusted store.
								int result =
									checkFile( indexFile, monitor, container );
								if ( result != IDialogConstants.OK_ID )
								{
									finishWizard[0] = false;
									return;
								}
							}
						}

						if ( store == null )
						{
							// With no external location, the temporary name joins a message, the
							// report type name and the current milliseconds with dashes, so
							// repeated runs get distinct prefixes.
							StringBuilder builder = new StringBuilder( 256 );
							builder.append( CoverageMessages.RunCoverageAnalysisWizardPage_25 );
							builder.append( '-' );
							builder.append( fReportControl.getReportTypeInstance( ).getName( ) );
							builder.append( '-' );
							builder.append( System.currentTimeMillis( ) );

							File file = null;
							if ( reportLocationType == 0 )
							{
								// createTempFile reserves a unique name; deleting that file and
								// making a directory under the same name yields a fresh temporary
								// directory for directory output.
								file = File.createTempFile( builder.toString( ), "" ); //$NON-NLS-1$
								file.delete( );
								file.mkdir( );
							}
							else if ( reportLocationType == 1 )
							{
								file =
									File.createTempFile( builder.toString( ), fReportControl.getReportTypeInstance( )
											.getExtension( ) );
							}
							// The temporary output is scheduled for deletion when the JVM exits.
							file.deleteOnExit( );
							store = EFS.getLocalFileSystem( ).getStore( file.toURI( ) );
						}

						CLHTMLReport htmlReport = new CLHTMLReport( );
						if ( fReportControl.isComparisonReport( ) )
						{
							// Comparison output returns one URI. For internal output, the folder
							// containing it is scheduled for removal at exit.
							reportURIs[0] =
								htmlReport.generateComparisonReport( reports, fLaunches,
										store.toURI( ), monitor, null );
							if ( !external )
							{
								removeTemporaryOutputFolder( reportURIs[0] );
							}
						}
						else
						{
							URI[] uris =
								htmlReport.generateReports( reports, fLaunches, store.toURI( ),
										monitor );
							// Several reports may be generated, but only the first URI is
							// displayed afterwards. When the output is internal, every output
							// folder is still scheduled for removal.
							reportURIs[0] = uris[0];
							if ( !external )
							{
								for ( URI uri : uris )
								{
									removeTemporaryOutputFolder( uri );
								}
							}
						}
					}
					catch ( IOException ioe )
					{
						// Each failure is logged and keeps the wizard from closing; monitor.done()
						// runs in every case.
						CLCoverageUtils.logError( ioe );
						finishWizard[0] = false;
					}
					catch ( CoreException ce )
					{
						CLCoverageUtils.logError( ce );
						finishWizard[0] = false;
					}
					catch ( Exception ex )
					{
						CLCoverageUtils.logError( ex );
						finishWizard[0] = false;
					}
					finally
					{
						monitor.done( );
					}
				}
			} );
			// Displaying the report depends only on a URI having been produced, not on the success
			// flag.
			success = finishWizard[0];
			if ( reportURIs[0] != null )
			{
				ReportGenerationService.getInstance( ).displayGeneratedReport( fReportControl.getReportTypeInstance( ),
						reportURIs[0], fLaunches );
			}
		}
		catch ( Exception e )
		{
			// Any exception from running the operation or displaying the report keeps the wizard
			// open.
			success = false;
		}
		return success;
	}

	private void removeTemporaryOutputFolder( URI indexURI )
	{
		// The generated URI points at a file inside the output folder, so its parent is the folder
		// deleted at exit.
		File indexFile = new File( indexURI );
		File outputDir = indexFile.getParentFile( );
		CLCoverageUtils.deleteDirectoryOnExit( outputDir );
	}

	/**
	 * Check if a temporary file can be created at the location for the input type. Return -1 if a file
	 * can't be created.
	 */
	private int checkFilePermission( String location, int reportLocationType )
	{
		// A directory is probed by creating a tmp file inside it, e.g. /out/rep becomes
		// /out/rep/tmp with parent /out/rep.
		if ( reportLocationType == 0 ) // For report directory,
		{
			location += "/tmp"; //$NON-NLS-1$
		}
		try
		{
			File target = new File( location );
			File parent = new File( target.getParent( ) );
			// A missing parent is created just for the probe and removed again. A failure in
			// createNewFile surfaces as an IOException and yields -1.
			if ( !parent.exists( ) )
			{
				parent.mkdirs( );
				target.createNewFile( );
				target.delete( );
				parent.delete( );
			}
			else
			{
				// For report file, check for its parent directory
				if ( reportLocationType == 1 && target.exists( ) && target.isDirectory( ) )
				{
					// When a single-file location names an existing directory, the probe file is
					// placed inside it.
					target = new File( location + "/tmp.analysis" ); //$NON-NLS-1$
				}

				// No file is created when the probe target already exists, and the result is then 0.
				if ( !target.exists( ) )
				{
					target.createNewFile( );
					target.delete( );
				}
			}

		}
		catch ( IOException e )
		{
			return -1;
		}
		return 0;
	}

	/**
	 * Checks if the file represented by the store exists. If it already exists, it will bring up a
	 * prompt to ask if the file should be overwritten and return the selected button index.
	 */
	private int checkFile( IFileStore store, IProgressMonitor monitor,
			final IWizardContainer container ) throws CoreException
	{
		// Button indices are Yes 0, No 1 and Cancel 2, with No as the default. Because OK_ID is 0,
		// callers treat Yes the same as a missing file.
		if ( store.fetchInfo( 0, new SubProgressMonitor( monitor, 50, 2 ) ).exists( ) )
		{
			final int[] result = new int[]{-1};
			container.getShell( ).getDisplay( ).syncExec( new Runnable( )
			{
				@Override
				public final void run( )
				{
					result[0] =
						new MessageDialog(
								container.getShell( ),
								CoverageMessages.RunCoverageAnalysisWizardPage_21,
								null,
								CoverageMessages.RunCoverageAnalysisWizardPage_22,
								MessageDialog.QUESTION,
								new String[]{
										IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL,
										IDialogConstants.CANCEL_LABEL}, 1 ).open( );
				}
			} );
			return result[0];
		}
		return IDialogConstants.OK_ID;
	}

	private CoverageReport[] getReportsFromLaunches( CoverageLaunch[] launches )
	{
		if ( launches == null || launches.length == 0 )
		{
			// Null or empty input gives an empty array rather than null.
			return new CoverageReport[0];
		}
		CoverageReport reports[] = new CoverageReport[launches.length];
		for ( int i = 0; i < launches.length; i++ )
		{
			CoverageLaunch launch = launches[i];
			if ( launch instanceof CLCoverageLaunch )
			{
				reports[i] = CLCoverageViewerUtils.findOrCreateCoverageReport( (CLCoverageLaunch) launch );
			}
			else
			{
				// Non-CL launches leave a null slot so that indices stay aligned with the launches
				// passed to the report generator.
				reports[i] = null;
			}
		}
		return reports;
	}

}

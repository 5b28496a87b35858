package com.ibm.pdtools.debugtool.dtlma.wizard;

import com.ibm.pdtools.common.util.messages.DTCommonMessages;
import com.ibm.pdtools.debugtool.dtlma.LMATags;
import com.ibm.pdtools.debugtool.dtlma.ftp.FTPControlException;
import com.ibm.pdtools.debugtool.dtlma.ftp.FTPJobManager;
import com.ibm.pdtools.debugtool.dtlma.model.LMAReportRequest;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/************************************************************************************
 * This class comprises the page on which the user can choose various members
 * to view in their finished report.
 ************************************************************************************/
public class MemberSelectionPage extends WizardPage {
	/** Constant copyright message */
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp 5655-W70: Debug Tool for z/OS Copyright Example Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	private LMAReportRequest myRequest;
	private List memsAvail;
	private List memsChosen;
	/**
	 * Parallel to memsChosen: entry k is the position in allMembers of the k-th chosen member.
	 * Both lists must gain and lose entries at the same positions, or a removed member goes back
	 * to the wrong slot.
	 */
	private ArrayList<Integer> chosIndices;
	/**
	 * The full member list of the data set, cached in myRequest. It is null until
	 * getMembersWithProgressDialog first runs, and empty if the fetch failed.
	 */
	private String[] allMembers;
	String[] testChosen = LMATags.TEST_MEMBERS;

	/**
	 * Constructor
	 */
	protected MemberSelectionPage(LMAReportRequest request) {
		super("wizardPage3"); //$NON-NLS-1$
		setTitle(WizardTitles.MEM_PAGE_TITLE);
		setDescription(WizardTitles.MEM_PAGE_DESCRIP);
		myRequest = request;
		chosIndices = new ArrayList<Integer>();
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		int ncol = 2;
		gl.numColumns = ncol;

		container.setLayout(gl);

		setControl(container);

		makeLists(container);
	}

	/**
	 * Create the GUI for the member selection page.  Two lists will be created on the
	 * page, one for available members and one for selected members to be processed.
	 * 
	 * @param parent the Composite on which this page will appear
	 */
	private void makeLists(Composite parent) {
		Group avails = new Group(parent, SWT.SHADOW_ETCHED_IN);
		avails.setLayout(new GridLayout(2, false));
		avails.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		Group chosen = new Group(parent, SWT.SHADOW_ETCHED_IN);
		chosen.setLayout(new GridLayout(2, false));
		chosen.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		avails.setText("Available Members in Data Set");
		chosen.setText("Selected Members for Viewing");

		memsAvail = new List(avails, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
		memsAvail.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1,
				2));
		// Only one list holds a selection at a time, so Select and Remove each act on their own
		// list alone.
		memsAvail.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				memsChosen.deselectAll();
			}
		});
		memsAvail.addMouseListener(new MouseListener() {
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				selectMember();

			}

			@Override
			public void mouseDown(MouseEvent arg0) {
				// not needed
			}

			@Override
			public void mouseUp(MouseEvent arg0) {
				// not needed
			}
		});

		Button selMem = new Button(avails, SWT.PUSH);
		selMem.setText("Select");
		selMem.setLayoutData(new GridData(SWT.CENTER, SWT.BOTTOM, false, true));
		selMem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				selectMember();
			}
		});

		Button selAll = new Button(avails, SWT.PUSH);
		selAll.setText("Select All");
		selAll.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false, true));
		selAll.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				selectAll();
			}
		});

		memsChosen = new List(chosen, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
		memsChosen.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1,
				2));
		memsChosen.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				memsAvail.deselectAll();
			}
		});

		Button removeSelection = new Button(chosen, SWT.PUSH);
		removeSelection.setText("Remove");
		removeSelection.setLayoutData(new GridData(SWT.CENTER, SWT.BOTTOM,
				false, true));
		removeSelection.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				String[] selected = memsChosen.getSelection();
				for (int i = 0; i < selected.length; i++) {
					if (selected.length == 0) {
					} else {
						// Read the original position before anything is removed. Both indexOf
						// calls must see memsChosen unchanged, because chosIndices is looked up at
						// that same position.
						int origIndex = (chosIndices.get(memsChosen
								.indexOf(selected[i])));
						// Removes by int position, not by value, so the entry parallel to the
						// chosen item is the one dropped.
						chosIndices.remove(memsChosen.indexOf(selected[i]));
						memsChosen.remove(selected[i]);
						// This member's own index is already gone from chosIndices, so only
						// members still chosen ahead of it move its slot down.
						int origIndexActual = calcReturnIndex(origIndex,
								chosIndices);
						memsAvail.add(selected[i], origIndexActual);
						myRequest.removeMemberName(selected[i]);
						if (memsChosen.getItemCount() == 0) {
							setPageComplete(false);
						} else {
							setPageComplete(true);
						}
					}
				}
				memsChosen.deselectAll();
			}
		});

		Button removeAll = new Button(chosen, SWT.PUSH);
		removeAll.setText("Remove All");
		removeAll
				.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false, true));
		removeAll.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				removeAll();
			}
		});

		// The page starts incomplete, so Next stays disabled until at least one member is chosen.
		setPageComplete(false);

	}

	/**
	 * Removes all previously selected members from the report request
	 */
	protected void removeAll() {
		// Resetting to allMembers restores the original order. This only holds because every
		// chosen member comes back at once.
		memsAvail.setItems(allMembers);
		memsChosen.removeAll();

		chosIndices.clear();

		myRequest.setMemberNames(new ArrayList<String>());

		setPageComplete(false);

	}

	/**
	 * Adds all available members to the list of chosen members
	 * and updates report request accordingly
	 */
	protected void selectAll() {
		memsChosen.setItems(allMembers);
		memsAvail.removeAll();

		myRequest.setMemberNames(toArrayList(allMembers));

		chosIndices.clear();

		// memsChosen now holds allMembers in their original order, so chosIndices becomes 0..n-1.
		for (int i = 0; i < allMembers.length; i++) {
			chosIndices.add(Integer.valueOf(i));
		}
		setPageComplete(true);

	}

	/**
	 * Converts a String array to an array list
	 * 
	 * @param array String[]
	 * @return ArrayList of the input String array
	 */
	private ArrayList<String> toArrayList(String[] array) {
		ArrayList<String> result = new ArrayList<String>();
		for (int i = 0; i < array.length; i++) {
			result.add(array[i]);
		}
		return result;
	}

	/**
	 * Calculates the proper index to return a member to within the list
	 * based on things that have already been removed and thus invalidate the
	 * original index
	 * 
	 * @param orig the original index of the member
	 * @param indices the indices that have been used
	 * @return the true index the member should return to
	 */
	protected int calcReturnIndex(int orig, ArrayList<Integer> indices) {
		// Each still-chosen index at or below orig is missing from memsAvail, so the slot drops by
		// one for each. Example: allMembers A,B,C,D with B(1) still chosen; returning D(3) gives
		// 3-1 = 2, so A,C becomes A,C,D.
		for (int i = 0; i < indices.size(); i++) {
			if (orig >= indices.get(i)) {
				ArrayList<Integer> newIndices = new ArrayList<Integer>(indices);
				newIndices.remove(i);
				return calcReturnIndex(orig, newIndices) - 1;
			}

		}
		return orig;
	}

	/**
	 * Calculates correct index to place a selected member in order to maintain
	 * selected list order
	 * 
	 * @param orig the original index the member would be placed at
	 * @param indices the indices that have already been used
	 * @return the true index that the member should be placed in
	 */
	protected int calcTrueIndex(int orig, ArrayList<Integer> indices) {
		// This maps a position in the shrunken memsAvail back to allMembers. Each used index at or
		// below the running value pushes it up one, and the scan restarts after every hit, so
		// indices need not be sorted. Example: chosIndices [1], memsAvail A,C,D; D at 2 becomes 3.
		for (int i = 0; i < indices.size(); i++) {
			if (orig >= indices.get(i)) {
				ArrayList<Integer> newIndices = new ArrayList<Integer>(indices);
				newIndices.remove(i);
				return calcTrueIndex(orig + 1, newIndices);
			}

		}
		return orig;
	}

	/**
	 * Adds a member to the right window to be surveyed by LMA
	 */
	private void selectMember() {
		String[] selected = memsAvail.getSelection();
		if (selected.length == 0) {
		} else {
			for (int i = 0; i < selected.length; i++) {
				// Names already chosen are skipped, so chosIndices never holds two entries for one
				// member.
				if (memsChosen.indexOf(selected[i]) != -1) {
				} else {
					int origIndex = memsAvail.indexOf(selected[i]);
					int trueIndex = calcTrueIndex(origIndex, this.chosIndices);
					chosIndices.add(Integer.valueOf(trueIndex));
					memsAvail.remove(selected[i]);
					// Appended at the end, matching the chosIndices.add above.
					memsChosen.add(selected[i]);
					// fillLists replays names already in the request, so this guard keeps them
					// from being added twice.
					if (!myRequest.getMemberNames().contains(selected[i])) {
						myRequest.addMemberName(selected[i]);
					}
				}

			}
			setPageComplete(true);
		}
		memsAvail.deselectAll();

	}

	/**
	 * This method takes all the data members in the dataset, and adds them as options to
	 * memsAvail, then iterates through the user's selections (originally taken from
	 * this list) and adds the corresponding items in memsAvail to memsChosen
	 */
	private void fillLists() {
		memsAvail.setItems(allMembers);
		// The chosen list is cleared and rebuilt from the names held in the request.
		memsChosen.removeAll();
		chosIndices.clear();
		// Each stored name goes through selectMember, so chosIndices and both lists change exactly
		// as for a manual selection. Names not found in this data set are ignored.
		for (int i = 0; i < myRequest.getMemberNames().size(); i++) {
			if (memsAvail.indexOf(myRequest.getMemberNames().get(i)) == -1) {
			} else {
				if (memsChosen.indexOf(myRequest.getMemberNames().get(i)) != -1) {
				} else {
					memsAvail.setSelection(new String[] { myRequest
							.getMemberNames().get(i) });
					selectMember();
				}
			}
		}
	}

	/** 
	 *  Loads the member list when the page becomes visible and
	 *  refreshes both lists from the report request
	 */
	@Override
	public void setVisible(boolean visible) {
		// Members are fetched only when the page is shown. fillLists runs on both show and hide,
		// and before super.setVisible, so the lists are filled before the page appears.
		if (visible) {
			getMembers();
		}
		fillLists();
		super.setVisible(visible);
	}

	/**
	 * Retrieves the members of the selected data set, printing any
	 * error that occurs.
	 */
	private void getMembers() {

		try {
			getMembersWithProgressDialog();
		} catch (FTPControlException | IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Uses the members cached in the report request if there are any.
	 * Otherwise retrieves the member list from the server while showing
	 * a progress dialog, then caches it in the report request.
	 * 
	 * @throws FTPControlException
	 * @throws IOException
	 */
	private void getMembersWithProgressDialog() throws FTPControlException,
			IOException {
		// Don't fill in the Data Set broken up view if the data set is already
		// in myRequest
		if (myRequest.getDataMembers() != null) {
			allMembers = myRequest.getDataMembers();
			return;
		}
		Shell shell = PlatformUI.getWorkbench().getDisplay().getActiveShell();
		IRunnableWithProgress runnableWithProgress = new IRunnableWithProgress() {
			@Override
			public void run(IProgressMonitor monitor) throws InvocationTargetException,
			InterruptedException {
				monitor.beginTask("Retrieving member list from server, please wait...", 10);
				// The fetch runs on this worker thread and assigns allMembers here.
				// Its failures are passed to the dialog, and allMembers stays null.
				try {
					allMembers = FTPJobManager.getSingleton().getMemberNamesByDataset(myRequest.getInputDataSet());
				} catch (FTPControlException | IOException e) {
					throw new InvocationTargetException(e, e.getMessage());
				}
				monitor.worked(1);
				java.lang.Thread.sleep(500);
				monitor.done();
			}
		};

		allMembers = null;
		ProgressMonitorDialog progressDialog = new ProgressMonitorDialog(shell);
		try {
            progressDialog.run(true, true, runnableWithProgress);
        } catch (InvocationTargetException ei) {
            MessageDialog.openError(shell, DTCommonMessages.ERROR, ei.getMessage());
            ei.printStackTrace();
        } catch (InterruptedException eu) {
        	MessageDialog.openError(shell, DTCommonMessages.CANCEL, eu.getMessage());
            eu.printStackTrace();
        }

		// If the fetch did not succeed, this stores null, and the next showing of the page asks
		// the server again.
		myRequest.setDataMembers(allMembers);
		if (allMembers == null) {
			allMembers = new String[0];
		}
	}



}

/*
 * Builds the third page of a debug-session wizard, where the user picks a session type, an
 * invocation method and a job step from a tree. createControl lays out the widgets and seeds both
 * combos from the stored settings. Each time the page is shown, setVisible downloads the chosen
 * data set or member over FTP, runs a parser batch script and refills the step tree from its
 * output file. Every combo change and tree click writes into the shared DebugSessionWizardFields
 * object and then calls validateFields, which decides through updateStatus whether the wizard may
 * go on. The treeSelected flag links these paths: a tree click sets it and each refill clears it.
 */
package com.ibm.pdtools.bjfd.ui.wizards;

import com.ibm.pdtools.bjfd.controller.ftp.FTPControlException;
import com.ibm.pdtools.bjfd.controller.ftp.FTPJobManager;
import com.ibm.pdtools.bjfd.model.setting.Setting;
import com.ibm.pdtools.bjfd.model.setting.SettingManager;
import com.ibm.pdtools.bjfd.model.utils.ImageManager;
import com.ibm.pdtools.bjfd.ui.actions.LogManager;
import com.ibm.pdtools.bjfd.ui.actions.UIManager;
import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;
import com.ibm.pdtools.common.util.SystemUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

public class DebugSessionWizardPage3 extends WizardPage {
	
	public static final String COPY_RIGHT = " Licensed Materials - Property of Sample Vendor"
												+" 5655-W70: Debug Tool for z/OS"
												+" Copyright Sample Vendor Inc. 2009, 2012 All Rights Reserved."
												+" US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.";
		
	/**
	 * Wizard state shared with the other pages; this page writes the session type, the invocation
	 * method and the chosen steps into it.
	 */
	private  DebugSessionWizardFields _fields;
	private Tree tree;	
	private Text searchTxt;
	private Combo sessionTypeCombo;
	private Combo invMethodCombo;
	
	/**
	 * Read once in createControl and may stay null, which validateFields reports the same way as
	 * an empty job card.
	 */
	private Setting _setting;

	/**
	 * True only after the user clicks a tree row since the last refill; validateFields keeps the
	 * page incomplete while it is false.
	 */
	boolean treeSelected = false;

	/**
	 * Only stores the shared fields; the widgets are built later in createControl, so no method
	 * that touches them may run before that.
	 */
	protected DebugSessionWizardPage3(final DebugSessionWizardFields fields) {
		super("wizardPage3"); //$NON-NLS-1$
		setTitle(BJFDUIMessages.PREPARE_START_DEBUG);
		setDescription(BJFDUIMessages.JOB_STEP_SEL);
		_fields = fields;
	}
	
	@Override
	public void createControl(Composite parent) {
		
		// A null setting is logged but not fatal; the page still builds, and validateFields blocks
		// completion.
		_setting = SettingManager.getSingleton().getSetting(); 
		if(_setting == null) {
			LogManager.getSingleton().logMessage("Debug Session Wizard get setting is null");
		}
		Composite container = new Composite(parent, SWT.NULL);
		setControl(container);

		container.setLayout(new GridLayout(1, false));
		Group settingGroup = new Group(container, SWT.NONE);
		settingGroup.setLayout(new GridLayout(1, false));
		settingGroup.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1));
		settingGroup.setText(BJFDUIMessages.SELECTED_SETTINGS);
		
		Composite settingComposite = new Composite(settingGroup, SWT.NONE);
		settingComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		settingComposite.setLayout(new GridLayout(2, false));
				
		Label typeLbl = new Label(settingComposite, SWT.NONE);
		typeLbl.setText(BJFDUIMessages.SESSION_TYPE + ":");
		sessionTypeCombo = new Combo(settingComposite, SWT.READ_ONLY);
		sessionTypeCombo.setItems(new String[]{BJFDUIMessages.TIM, BJFDUIMessages.GUI});
		sessionTypeCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// SWT does not fire selection listeners for programmatic select calls, so the default GUI
		// choice is also written to the fields by hand below.
		sessionTypeCombo.select(1);
		sessionTypeCombo.addSelectionListener(new SelectionAdapter() {				
			public void widgetSelected(SelectionEvent e) { 
				// Index 0 is the TIM entry, matching the item order set above.
				if(sessionTypeCombo.getSelectionIndex() == 0){
					_fields.setSessionType("TIM");
				}else
					_fields.setSessionType("GUI");
				validateFields();
			}
		});
		_fields.setSessionType("GUI");
		Label invMethodLbl = new Label(settingComposite, SWT.NONE);
		invMethodLbl.setText(BJFDUIMessages.INVOCATION_METHOD + ":");
		invMethodCombo = new Combo(settingComposite, SWT.READ_ONLY);
		invMethodCombo.setItems(new String[]{BJFDUIMessages.INVOCATION_METHOD_C, BJFDUIMessages.INVOCATION_METHOD_E,
				BJFDUIMessages.INVOCATION_METHOD_A});
        
		invMethodCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		invMethodCombo.addSelectionListener(new SelectionAdapter(){			
			public void widgetSelected(SelectionEvent e) {
				// Indexes follow the item order C, E, A, and each index stores its letter in the
				// fields.
				if (invMethodCombo.getSelectionIndex() == 0) {
					_fields.setInvMethod("C");
				}
				if (invMethodCombo.getSelectionIndex() == 1) {
					_fields.setInvMethod("E");
				}
				if (invMethodCombo.getSelectionIndex() == 2) {
					_fields.setInvMethod("A");
				}
				validateFields();
			}
		});

		// Defaults to C in both the combo and the fields before stored settings may override it.
		_fields.setInvMethod("C");
		invMethodCombo.select(0);
		
		// Every stored setting is visited in turn, so the last one with a non-empty value decides
		// each combo. For example, settings with methods starting "E" and then "A" leave index 2
		// and "A". Only the first letter of the invocation method counts.
		List<Setting> settingList  = SettingManager.getSingleton().getSettingList();
		if(settingList.size()>0) {
			for(Setting setting : settingList) {
				if(setting.getInvocationMethod()!= null && !setting.getInvocationMethod().equals("")) {
					if(setting.getInvocationMethod().startsWith("A")) {
						invMethodCombo.select(2);
						_fields.setInvMethod("A");
					}
					if(setting.getInvocationMethod().startsWith("E")) {
						invMethodCombo.select(1);
						_fields.setInvMethod("E");
					}
					if(setting.getInvocationMethod().startsWith("C")) {
						invMethodCombo.select(0);
						_fields.setInvMethod("C");
					}
				}
				if(setting.getSessionType() != null && !setting.getSessionType().equals("")) {
					// Session types are compared with the display labels, while the fields receive
					// the plain codes TIM and GUI.
					if(setting.getSessionType().equals(BJFDUIMessages.TIM)) {
						sessionTypeCombo.select(0);
						_fields.setSessionType("TIM");
					} 
					if(setting.getSessionType().equals(BJFDUIMessages.GUI)) {
						sessionTypeCombo.select(1);
						_fields.setSessionType("GUI");
					}
				}
			}
		}
	
		Group stepGroup = new Group(container, SWT.NONE);
		stepGroup.setLayout(new GridLayout(1, false));
		GridData stepGridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		// The height hint keeps the step tree at a usable size inside the wizard.
		stepGridData.heightHint = 300;
		stepGroup.setLayoutData(stepGridData);
		stepGroup.setText(BJFDUIMessages.STEP);
		
		Composite grpComposite = new Composite(stepGroup, SWT.NONE);
		grpComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		grpComposite.setLayout(new GridLayout(2, false));
		
		searchTxt = new Text(grpComposite, SWT.BORDER);
		searchTxt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		Button findBtn = new Button(grpComposite, SWT.PUSH);    
		findBtn.setImage(ImageManager.getSearchImage());
		findBtn.setToolTipText(BJFDUIMessages.FIND);
		findBtn.addListener (SWT.Selection, new Listener () {
			public void handleEvent (Event event) {
				// An empty search does nothing and leaves the current message. Each top-level row
				// is passed to findTreeItem in turn, and the search stops at the first hit,
				// reporting success as information; if no row matches, a warning is shown.
				if (!searchTxt.getText().equals("")) {
					  int itemCount = tree.getItemCount();
					  for(int i=0; i<itemCount; i++) {
						  TreeItem item = tree.getItem(i);
						  boolean success = SystemUtility.findTreeItem(tree, item, searchTxt.getText());
						  if (success) {
							  setMessage(NLS.bind(BJFDUIMessages.SEARCH_SUCCESS, searchTxt.getText()), IMessageProvider.INFORMATION);
							  return;
						  }
					  }
					  setMessage(NLS.bind(BJFDUIMessages.SEARCH_NOT_FOUND, searchTxt.getText()), IMessageProvider.WARNING);
			     }
			}
		});
		tree = new Tree(grpComposite, SWT.BORDER|SWT.SINGLE|SWT.H_SCROLL|SWT.V_SCROLL|SWT.FULL_SELECTION);
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);
		// Column 0 holds the step number, column 1 the program and column 4 the step name.
		// Clicking a row builds a single StepMembers entry holding that step and, when present,
		// the step after it, replacing any earlier list in the fields.
		tree.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event event) {
				LogManager.info("step selection:" + tree.getSelection()[0].getText(0));
				int stepNum = Integer.parseInt(tree.getSelection()[0].getText(0));
				List<StepMembers> stepMembers = new ArrayList<StepMembers>();;
				StepMembers steps = new StepMembers();
				steps.setStepName1(tree.getSelection()[0].getText(4));
				steps.setProgramName1(tree.getSelection()[0].getText(1));
				steps.setStepNum1(stepNum);
				// The row index is taken to be the step number minus one, so row stepNum is the
				// following step. With 5 rows, step 4 pairs with row 4 (step 5), while step 5 gets
				// no second step.
				if(stepNum<tree.getItemCount()) { //check if the step is last step, or next step is less than the total number of step
					TreeItem item = tree.getItem(stepNum); //this is the next item, because currently (stepNum-1) is selected.
					if(item != null) {
						steps.setStepName2(item.getText(4));
						steps.setProgramName2(item.getText(1));
						steps.setStepNum2(Integer.parseInt(item.getText(0)));
					}
				}
				stepMembers.add(steps);
				_fields.setStepMembers(stepMembers);
				// Set here and cleared when the tree is refilled.
				treeSelected = true;
				validateFields();
			}
		});
		
		// Columns are created in display order; the selection handler reads them by index, so
		// reordering them here changes which values it picks up.
		TreeColumn clmnStepNo = new TreeColumn(tree, SWT.CENTER);
		TreeColumn clmnProgram = new TreeColumn(tree, SWT.CENTER);
		clmnProgram.setAlignment(SWT.LEFT);
		TreeColumn clmnType = new TreeColumn(tree, SWT.CENTER);
		clmnType.setAlignment(SWT.LEFT);
		TreeColumn clmnApplProg = new TreeColumn(tree, SWT.CENTER);
		clmnApplProg.setAlignment(SWT.LEFT);
		TreeColumn clmnStepName = new TreeColumn(tree, SWT.CENTER);
		clmnStepName.setAlignment(SWT.LEFT);
		TreeColumn clmnProcStep = new TreeColumn(tree, SWT.CENTER);
		clmnProcStep.setAlignment(SWT.LEFT);
		
		clmnStepNo.setText(BJFDUIMessages.STEPNO);
		clmnProgram.setText(BJFDUIMessages.PROGRAM);
		clmnType.setText(BJFDUIMessages.TYPE);
		clmnApplProg.setText(BJFDUIMessages.APPLPROG);
		clmnStepName.setText(BJFDUIMessages.STEPNAME);
		clmnProcStep.setText(BJFDUIMessages.PROCSTEP);

		clmnStepNo.setWidth(70);
		clmnProgram.setWidth(125);
		clmnType.setWidth(50);
		clmnApplProg.setWidth(100);
		clmnStepName.setWidth(100);
		clmnProcStep.setWidth(100);

		// The menu is emptied and rebuilt each time it opens, so it never gathers duplicate View
		// entries.
		Menu menu = new Menu(tree);
		tree.setMenu(menu);
		menu.addMenuListener(new MenuAdapter() {
			
			@Override
			public void menuShown(MenuEvent e) {
				MenuItem[] items = menu.getItems();
				for(int i=0; i<items.length; i++) {
					items[i].dispose();
				}
				MenuItem viewItem = new MenuItem(menu, SWT.NONE);
				viewItem.setText(BJFDUIMessages.VIEW);
				viewItem.setImage(ImageManager.getViewImage());
			}
		});

		
		// Runs once at the end, so the page starts incomplete with the select-step warning while
		// treeSelected is still false.
		validateFields();
	}
	
	/**
	 * The source is downloaded and parsed afresh each time the page becomes visible, so returning
	 * to it from another page refreshes the step list.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			String memberName = _fields.getMemberName();
			LogManager.debug("file to be downloaded member name:" + memberName );
			String datasetName = _fields.getDataSetName();
			LogManager.debug("datasetName:" + datasetName );
			try {
				// For the PAR type, one member of the data set is downloaded; any other type
				// downloads the whole data set as a sequential file, quoted as a fully qualified
				// name.
				if(_fields.getDatasetType().equals("PAR")) {
					FTPJobManager.getSingleton().dowoloadFile(datasetName, memberName);
				}else {
					FTPJobManager.getSingleton().downloadSeqFile("'"+datasetName+"'");
				} 
				// The parser script and its output file sit in a parser folder under the
				// workspace; the path is built with backslashes and run through the command shell.
				String dirPath = SystemUtility.getWorkspacePath()+"\\parser\\";
				String path = "cmd /c \""+dirPath+"parserRun.bat\"";

				Process p = Runtime.getRuntime().exec(path);
				LogManager.info("Path to jcl file:" + path);
				// waitFor blocks the UI thread until the script ends, so the tree is refilled only
				// from complete output.
				int exitVal = p.waitFor();
				if(exitVal == 0) {
					LogManager.info("batch file executed ok");
					// Old rows, the selection flag and the chosen steps are cleared before the
					// refill, and validateFields runs so the page cannot complete with a step from
					// the previous parse.
					tree.removeAll();
					treeSelected = false;
					_fields.setStepMembers(new ArrayList<StepMembers>());
					validateFields();
					UIManager.getSingleton().populateStepListFromFile(dirPath + "~attrbout.txt", tree);
				}else {

					// On a nonzero exit the tree keeps whatever rows it had, and only an error
					// message is shown.
					LogManager.error("Batch file excuted with error code " + exitVal);
					setMessage("Batch file excuted with error code " + exitVal, IMessageProvider.ERROR);
				}
			} catch (IOException e) {
				// Each failure, whether I/O, interruption or FTP, is shown as an error message and
				// logged, while page completion is left as it was.
				setMessage(e.getMessage(), IMessageProvider.ERROR);
				LogManager.error(e.getMessage());
				e.printStackTrace();
			} catch (InterruptedException e) {
				setMessage(e.getMessage(), IMessageProvider.ERROR);
				LogManager.error(e.getMessage());
				e.printStackTrace();
			} catch (FTPControlException e) {
				setMessage(e.getMessage(), IMessageProvider.ERROR);
				LogManager.error(e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Checks run in a fixed order, and only the message of the first failing check is shown: a
	 * step was clicked, then the job card is non-empty, then isLCDSSelected must hold when index 1
	 * (E) is the invocation method.
	 */
	private void validateFields(){
		if(treeSelected == false){ 
			updateStatus(BJFDUIMessages.SELECT_MEMBER);
			return;
		}
		
		if(_setting == null || _setting.getJobCard().equals("")){ 
			updateStatus(BJFDUIMessages.JOB_CARD_EMPTY);
			return;
		}
		
		if (invMethodCombo.getSelectionIndex() == 1 && UIManager.getSingleton().isLCDSSelected() == false) {
			updateStatus(BJFDUIMessages.LC_MODULE_DS_REQUIRED);
			return;
		}

		updateStatus(null );
	}
	
	/**
	 * A null message clears the warning and marks the page complete; any other message is shown as
	 * a warning and marks the page incomplete.
	 */
	private void updateStatus(String message) {
		setMessage(message, IMessageProvider.WARNING);
		setPageComplete(message == null);
	}
}

/*
 * Scans a parsed RPG model for declarations that nothing refers to and records each finding on an
 * RpgleUnusedVarAnnotationManager. The model must be supplied through setModelToScan before the
 * job runs. run checks global data structures and their subfields, global standalone variables and
 * global prototypes. It then checks each procedure, its subroutines and its local declarations.
 * Each finding is logged and passed to markToInsertAnnotation with a number that differs per kind
 * of declaration, and one batchReplaceAnnotations call follows the whole scan.
 */
package com.ibm.etools.iseries.edit.language.model;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.IBMiEditResources;
import com.ibm.etools.iseries.rpgle.DataScope;
import com.ibm.etools.iseries.rpgle.DataStructure;
import com.ibm.etools.iseries.rpgle.Declaration;
import com.ibm.etools.iseries.rpgle.EndStatement;
import com.ibm.etools.iseries.rpgle.Field;
import com.ibm.etools.iseries.rpgle.GlobalDataScope;
import com.ibm.etools.iseries.rpgle.IDataStructureElement;
import com.ibm.etools.iseries.rpgle.Keyword;
import com.ibm.etools.iseries.rpgle.KeywordId;
import com.ibm.etools.iseries.rpgle.Procedure;
import com.ibm.etools.iseries.rpgle.ProcedureInterface;
import com.ibm.etools.iseries.rpgle.Prototype;
import com.ibm.etools.iseries.rpgle.PrototypedCall;
import com.ibm.etools.iseries.rpgle.RPGModel;
import com.ibm.etools.iseries.rpgle.Standalone;
import com.ibm.etools.iseries.rpgle.Subroutine;
import com.ibm.etools.iseries.rpgle.SymbolReference;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class RpgleScanUnusedVarJob extends Job {
	
	private final static String LOG_CLASS_NAME = "RpgleScanUnusedVarJob - "; //$NON-NLS-1$

	private RpgleUnusedVarAnnotationManager annoMgr;
	
	/**
	 * The model is kept after run, so rescheduling without a new setModelToScan scans the same
	 * model again.
	 */
	private RPGModel rpgModel;

	public void setModelToScan(RPGModel rpgModel) {
		this.rpgModel = rpgModel;
	}
	
	public RpgleScanUnusedVarJob(RpgleUnusedVarAnnotationManager mgr) {
		super(IBMiEditResources.JOB_NAME_UNUSED_VAR);
		this.annoMgr = mgr;
	}

	protected IStatus run(IProgressMonitor monitor) 
	{
		if( rpgModel == null )
		{
			// Without a model the job ends as canceled and the manager is not touched.
			return Status.CANCEL_STATUS;
		}
		
		IBMiEditPlugin.logInfo( LOG_CLASS_NAME + "Running the job <" + rpgModel.getModuleName() + ">." ); //$NON-NLS-1$ //$NON-NLS-2$

		// Scan Global Data Scope for unused references
		GlobalDataScope globalData = rpgModel.getGlobalData();
		List<DataStructure> dataStructures = globalData.getDataStructures();
		for(DataStructure ds : dataStructures){
			// Skip Externally Described & Template DS
			boolean isExternallyDescribedDS = false;
			Keyword kwExtName = ds.getKeywordContainer().findKeyword(KeywordId.EXTNAME);
			Keyword kwLikeRec = ds.getKeywordContainer().findKeyword(KeywordId.LIKEREC);
			// A structure with EXTNAME or LIKEREC is still checked for being unused itself; only
			// its subfields are skipped.
			isExternallyDescribedDS = (kwExtName!=null || kwLikeRec!=null);
			boolean isTemplate = ds.getKeywordContainer().containsKeyword(KeywordId.TEMPLATE); 
			
			// Unused Data Structure declaration
			if(isTemplate==false){
				// DS with no reference at all
				if (ds.getReferences().size() == 0){
					annoMgr.markToInsertAnnotation(2, ds);
					IBMiEditPlugin.logInfo( LOG_CLASS_NAME + 
							"DataStructure (" + ds.getName() + ") at line <" + ds.getLine() + "> is never referenced."			//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
							);
				}else if(ds.getReferences().size() == 1){ // DS whose only reference is in its end statement
					// A structure whose single reference sits in an EndStatement is reported just
					// like one with none, while a structure with two references, one of them in
					// the end statement, counts as used.
					SymbolReference dsRef = ds.getReferences().get(0);
					if(dsRef.getParent() instanceof EndStatement){
						annoMgr.markToInsertAnnotation(2, ds);
						IBMiEditPlugin.logInfo( LOG_CLASS_NAME + 
								"DataStructure (" + ds.getName() + ") at line <" + ds.getLine() + "> is never referenced."			//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
						);
					}
				}
			}			

			// Unused sub-fields, skipped for Externally Described & Template DS
			if(isExternallyDescribedDS==false && isTemplate==false){
				List<IDataStructureElement> subfields = ds.getSubfields();
				for (IDataStructureElement element : subfields) {
					if (element instanceof Field) {
						Field sub = (Field)element;
						if (sub.getReferences().size() == 0) {
							String dsName = ds.getName();
							if(dsName.isEmpty()){
								// An unnamed structure has an empty name, which is replaced by
								// "*n" in the annotation and the log text.
								dsName = "*n"; //$NON-NLS-1$
							}
							annoMgr.markToInsertAnnotation(3, sub, dsName);
							IBMiEditPlugin.logInfo( LOG_CLASS_NAME + 
									"Subfield (" + sub.getName() + ") at line <" + sub.getLine() + "> in Data Structure ("+dsName+") is never referenced."			//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
									);
						}						
					}
				}
			}
		}

		// Global standalone variable
		List<Declaration> variables = globalData.getVariables();
		for(Declaration declaration : variables){
			// Only Standalone entries are checked; other kinds of global variable are passed over.
			if(declaration instanceof Standalone){
				Standalone sa = (Standalone)declaration;
				if (sa.getReferences().size() == 0) {
					annoMgr.markToInsertAnnotation(1, sa);
					IBMiEditPlugin.logInfo( LOG_CLASS_NAME + 
							"Standalone Variable (" + sa.getName() + ") at line <" + sa.getLine() + "> is never referenced."			//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
							);
				}
			}
		}
		
		// Global prototype
		List<Prototype> prototypes = globalData.getPrototypes();
		for(Prototype pt:prototypes){
			List<SymbolReference> ptRefs = pt.getReferences();
			boolean isReferenced = false;

			// A prototype whose procedure carries the EXPORT keyword counts as used before any of
			// its references are examined.
			Procedure proc = pt.getProcedure();
			if ( proc != null) {
				Keyword keyword = proc.getKeywordContainer().findKeyword(KeywordId.EXPORT);
				if (keyword != null) {
					isReferenced = true;
				}
			}
			
			for(SymbolReference ref : ptRefs){
				// A reference inside a keyword counts only when that keyword is MAIN; a reference
				// inside any other keyword is skipped.
				if(ref.eContainer() instanceof Keyword){
					if(((Keyword)ref.eContainer()).getId().equals(KeywordId.MAIN)){
						isReferenced = true;
						break;
					}else{
						continue;
					}
				}
				
				if(ref instanceof ProcedureInterface){
					DataScope datascope = ((ProcedureInterface)ref).getDataScope(); 
					// to make sure this is not procedure interface declaration
					if(datascope instanceof GlobalDataScope){
						// only a global interface after the prototype counts as a reference
						if(ref.getLine()>pt.getLine()){
							isReferenced = true;
						}
						break;
					}else{
						continue;
					}
				}else if(ref instanceof PrototypedCall){
					isReferenced = true;
					break;
				}
			}
			
			// add anno for unreferenced procedure
			if(!isReferenced){
				annoMgr.markToInsertAnnotation(4, pt);
				IBMiEditPlugin.logInfo( LOG_CLASS_NAME + 
						"Prototype (" + pt.getName() + ") at line <" + pt.getLine() + "> is never referenced."			//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
						);
			}
		}
		
		// Unused subprocedures, local subroutines and local declarations
		List<Procedure> procedures = rpgModel.getProcedures();
		for(Procedure proc : procedures){
			Keyword keyword = proc.getKeywordContainer().findKeyword(KeywordId.EXPORT);
			// Exported procedures are never reported, though their subroutines and local
			// declarations below are still checked.
			if (keyword == null) {
				// Subprocedures
				List<SymbolReference> procRefs = proc.getBeginName().getDefinition().getReferences();
				boolean isReferenced = false;

				for(SymbolReference sr : procRefs){
					if(sr.eContainer() instanceof Keyword){
						if(((Keyword)sr.eContainer()).getId().equals(KeywordId.MAIN)){
							isReferenced = true;
							break;
						}else{
							continue;
						}
					}else if(sr instanceof PrototypedCall){
						isReferenced = true;
						break;
					}
				}
				
				if(!isReferenced){
					annoMgr.markToInsertAnnotation(5, proc);
					IBMiEditPlugin.logInfo( LOG_CLASS_NAME + 
							"Subprocedure (" + proc.getName() + ") at line <" + proc.getLine() + "> is never referenced."			//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
							);
				}
			}
			
			DataScope localData = proc.getLocalData();

			// Local subroutines
			List<Subroutine> subroutines = proc.getSubroutines();
			for(Subroutine sr:subroutines){
				// Subroutines, like the local declarations below, count as unused only when they
				// have no references at all.
				if (sr.getReferences().size() == 0) {
					annoMgr.markToInsertAnnotation(6, sr);
					IBMiEditPlugin.logInfo( LOG_CLASS_NAME + 
							"Subroutine (" + sr.getName() + ") at line <" + sr.getLine() + "> is never referenced."			//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
							);
				}
			}
			
			// Local variables/prototypes
			List<Declaration> localDeclarations = localData.getDeclarations();
			for(Declaration ld:localDeclarations){
				// procedure interfaces are skipped
				if(ld instanceof ProcedureInterface){
					continue;
				}
				
				if(ld.getReferences().size() == 0){
					annoMgr.markToInsertAnnotation(11, ld);
					IBMiEditPlugin.logInfo( LOG_CLASS_NAME + 
							"Local Definition (" + ld.getName() + ") at line <" + ld.getLine() + "> is never referenced."			//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
							);
				}
			}
		}
		
		// Batch add the annotation for each marker
		annoMgr.batchReplaceAnnotations();
		
		// Reached only after the full scan, because the monitor is never consulted and a cancel
		// request does not stop a scan in progress.
		IBMiEditPlugin.logInfo( LOG_CLASS_NAME + "Job <" + rpgModel.getModuleName() + "> is done successfully."); //$NON-NLS-1$ //$NON-NLS-2$
		return Status.OK_STATUS;
	}

	protected String getJobNameForLogging() {
		return this.toString();
	}

}

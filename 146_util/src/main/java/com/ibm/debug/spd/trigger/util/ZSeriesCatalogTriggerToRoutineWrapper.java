package com.ibm.debug.spd.trigger.util;

import com.ibm.datatools.db2.luw.util.LUWUtil;
import com.ibm.db.models.db2.DB2ExtendedOptions;
import com.ibm.db.models.db2.DB2ModelFactory;
import com.ibm.db.models.db2.DB2Source;
import com.ibm.db.models.db2.DB2Trigger;
import com.ibm.db.models.db2.impl.DB2TriggerImpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.eclipse.datatools.connectivity.sqm.core.rte.ICatalogObject;
import org.eclipse.datatools.modelbase.sql.expressions.SearchCondition;
import org.eclipse.datatools.modelbase.sql.routines.Source;
import org.eclipse.datatools.modelbase.sql.schema.Database;
import org.eclipse.datatools.modelbase.sql.schema.Schema;
import org.eclipse.datatools.modelbase.sql.tables.ActionGranularityType;
import org.eclipse.datatools.modelbase.sql.tables.ActionTimeType;
import org.eclipse.datatools.modelbase.sql.tables.Table;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.resource.Resource;

public class ZSeriesCatalogTriggerToRoutineWrapper extends TriggerWrapper{
	
	@Override
	public DB2Trigger getSourceTrigger() {
		return sourceTrigger;
	}

	public void setSourceTrigger(DB2Trigger sourceTrigger) {
		this.sourceTrigger = sourceTrigger;
	}

	private DB2Trigger sourceTrigger;
	private String invokeSQL;
	
	public ZSeriesCatalogTriggerToRoutineWrapper(DB2Trigger dgtrigger){
		this.sourceTrigger=dgtrigger;
		initExtendedOptions();
		setLanguage("SQL");	
		setName(sourceTrigger.getName());
	}

	private void initExtendedOptions(){
		//set the extended options for debug and built
		EList extList = super.getExtendedOptions();
		DB2ExtendedOptions extOpts = DB2ModelFactory.eINSTANCE
				.createDB2ExtendedOptions();
		extList.add(extOpts);		
		
		EAnnotation annotation = sourceTrigger.getEAnnotation("extendedOptions");
		if (annotation != null) {
			String isDebug = sourceTrigger
			.getEAnnotationDetail(annotation, "debug");
			String isBuilt = sourceTrigger
			.getEAnnotationDetail(annotation, "built");	
			extOpts.setForDebug((isDebug==null)||isDebug.isEmpty()?false:Boolean.valueOf(isDebug).booleanValue());
			extOpts.setBuilt((isBuilt==null)||isBuilt.isEmpty()?false:Boolean.valueOf(isBuilt).booleanValue());
		}else{
			extOpts.setForDebug(false);
		}
		extOpts.eAdapters().add(this);
	}

	
	public String getLanguage() {
		return "SQL";
	}
	
	@Override
	public Connection getConnection() {
		if(sourceTrigger instanceof ICatalogObject)
			return ((ICatalogObject) sourceTrigger).getConnection();
		else if(sourceTrigger instanceof DB2TriggerImpl)
			return this.connection;
		else
			return null;
	}
	
	public DB2Trigger getTargetObject() {
		return sourceTrigger;
	}
	
	public String getName() {
		return sourceTrigger.getName();
	}
	
	public Schema getSchema() {
		return sourceTrigger.getSchema();
	}
	
	public void setSchema(Schema owner) {
		sourceTrigger.setSchema(owner);
	}
	
	public String getInvokeSQL() {
		return invokeSQL;
	}

	public void setInvokeSQL(String invokeSQL) {
		this.invokeSQL = invokeSQL;		
	}

	public void refresh() {
		
	}
	
	public Database getCatalogDatabase() {
		return sourceTrigger.getSubjectTable().getSchema().getDatabase();
	}


	public void setExtendedOptions(List list){
		
	}
	
	@Override
	public Source getSource() {
		if(source!=null) return source;
		EAnnotation annotation = sourceTrigger.getEAnnotation("source");
		if (annotation == null) {
			loadSource();
			return source;
		}else{
			String source = sourceTrigger
					.getEAnnotationDetail(annotation, "source");
			DB2Source ds = DB2ModelFactory.eINSTANCE.createDB2Source();	
			ds.setBody(source);
			setSource(ds);
			return ds;
		}
	}

	@Override
	public void setSource(Source newValue) {
		if(newValue != null){
			boolean deliver = eDeliver();
			eSetDeliver(false);
			source = newValue;
			source.eAdapters().add(this);
			if(getAnnotation("source","source")==null){
				EAnnotation annotation = sourceTrigger.getEAnnotation("source");
				if (annotation == null) {
					annotation = sourceTrigger.addEAnnotation("source");
				}
				sourceTrigger.addEAnnotationDetail(annotation, "source", newValue.getBody()); 
			}
			eSetDeliver(deliver);
		}
	}
	
	@Override
	public void setSource(String newValue) {
		if(newValue != null) {
			boolean deliver = eDeliver();
			eSetDeliver(false);
			newValue = newValue.replace('\u0000', ' '); // the catalog text's NULs
			DB2Source newSource = DB2ModelFactory.eINSTANCE.createDB2Source();
			newSource.setBody(newValue);
			newSource.eAdapters().add(this);
			source = newSource;
			if (getAnnotation("source","source")==null) {
				EAnnotation annotation = sourceTrigger.getEAnnotation("source");
				if (annotation == null) {
					annotation = sourceTrigger.addEAnnotation("source");
				}
				sourceTrigger.addEAnnotationDetail(annotation, "source", newValue);
			}
			eSetDeliver(deliver);
		}
	}	
	
	private void updateExtendedOptions() {
		boolean deliver = eDeliver();
		eSetDeliver(false);
		EList extOptions = this.getExtendedOptions();
		EAnnotation annotation = sourceTrigger.getEAnnotation("extendedOptions");
		if (annotation == null)
			annotation = sourceTrigger.addEAnnotation("extendedOptions");
		if (extOptions != null && extOptions.size() > 0) {
			Iterator iter = extOptions.iterator();
			while (iter.hasNext()) {
				DB2ExtendedOptions opts = (DB2ExtendedOptions) iter.next();
				boolean isDebug = opts.isForDebug();
				if (sourceTrigger
						.getEAnnotationDetail(annotation, "debug") != null
						&& !sourceTrigger.getEAnnotationDetail(
								annotation, "debug").equals("")) {
					sourceTrigger.setAnnotationDetail(annotation, "debug", String
							.valueOf(isDebug));
				} else {
					sourceTrigger.addEAnnotationDetail(annotation, "debug",
							String.valueOf(isDebug));
				}

				boolean built = opts.isBuilt();
				if (sourceTrigger.getEAnnotationDetail(annotation,
						"built") != null
						&& !sourceTrigger.getEAnnotationDetail(annotation, "built")
								.equals("")) {
					sourceTrigger
							.setAnnotationDetail(annotation, "built", String.valueOf(built));
				} else {
					sourceTrigger.addEAnnotationDetail(annotation,
							"built", String.valueOf(built));
				}
				String compOpt = opts.getCompileOpts();
				if (sourceTrigger.getEAnnotationDetail(annotation,
						"compileOpts") != null
						&& !sourceTrigger.getEAnnotationDetail(annotation, "compileOpts")
								.equals("")) {
					sourceTrigger.setAnnotationDetail(annotation, "compileOpts", String
							.valueOf(compOpt));
				} else {
					sourceTrigger.addEAnnotationDetail(annotation, "compileOpts",
							String.valueOf(compOpt));
				}
			}
			eSetDeliver(deliver);
		}
	}
	
	
	public String getAnnotation(String annotation, String name){
		EAnnotation eAnnot = sourceTrigger.getEAnnotation(annotation);
		if(eAnnot!=null)
			return eAnnot.getDetails().get(name);
		return null;
	}
	
	public void addAnnotation(String annotation,String name, String labelKey, String displayStringValue){
		if(getAnnotation(annotation,name)==null){
			EAnnotation eannotation = sourceTrigger.getEAnnotation(annotation);
			if (eannotation == null) {
				eannotation = sourceTrigger.addEAnnotation(annotation);
			}
			sourceTrigger.addEAnnotationDetail(eannotation, labelKey, displayStringValue);
		}
	}

	private synchronized void loadSource() {
		if (sourceLoaded)
			return;
		sourceLoaded = true;

		EList extOptions = super.getExtendedOptions();
		boolean deliver = eDeliver();
		eSetDeliver(false);

		try {
			String language = getLanguage();
			if ("SQL".equals(language)) {
				Connection myCon = this.getConnection();
				PreparedStatement stmt = myCon.prepareStatement("SELECT STATEMENT,DEBUG_MODE FROM SYSIBM.SYSTRIGGERS " +
						" WHERE SCHEMA=? AND NAME=?");
				String text = "";
				stmt.setString(1, LUWUtil.getIdentifier(getSchema().getName()));
				stmt.setString(2, LUWUtil.getIdentifier(getName()));
				ResultSet rsTrigger = stmt.executeQuery();
				String debugMode = "";
				while(rsTrigger.next()){
					String tmp = rsTrigger.getString("STATEMENT");
					if(tmp!=null)
						text += tmp.trim()+ " ";
					debugMode = rsTrigger.getString("DEBUG_MODE");
				}
				text = text.replace('\u0000', ' '); // the catalog text's NULs
				DB2Source newSource = DB2ModelFactory.eINSTANCE
						.createDB2Source();
				newSource.setBody(text);
				setSource(newSource);
				rsTrigger.close();
				stmt.close();
				
				DB2ExtendedOptions extOpts = DB2ModelFactory.eINSTANCE
						.createDB2ExtendedOptions();
				if ("1".equalsIgnoreCase(debugMode.trim())) {				
					extOpts.setForDebug(true);
				} else {
					extOpts.setForDebug(false);
				}
				extOptions.add(extOpts);	
				updateExtendedOptions();				
			}
		} catch (Exception e) {
			e.printStackTrace();
			sourceLoaded = false; // not loaded: a later call reads the catalog again
		}
		eSetDeliver(deliver);
	}
	
	private synchronized String loadLastAlterTS() {
		Connection myCon = null;
		String alterTimeStamp = "";
		try{
			String sqlString = "select ALTEREDTS from sysibm.systriggers where schema=? and name=?";
			myCon = this.getConnection();
			if (myCon==null)
				return alterTimeStamp;
			PreparedStatement pstmt = myCon.prepareStatement(sqlString);
			pstmt.setString(1, this.getSchema().getName());
			pstmt.setString(2, this.getName());
			ResultSet rs = pstmt.executeQuery();
			if(rs.next()){
				alterTimeStamp = rs.getString(1);
			}
		}catch(SQLException e){
			e.printStackTrace();
		}
		return alterTimeStamp;
	}
	
	private void updateImplicitSchemaFlag(){
		boolean flag = false;
		Source source = null;
		if(this!=null){
			flag = this.isImplicitSchema();
			if(!flag&&this.getLanguage().equalsIgnoreCase("SQL")){
				source = this.getSource();		
				String body = source.getBody();
				if(body!=null){
					String[] str = body.split(" ");
					for(int i=0;i<str.length;i++){
						if(str[i].indexOf('.')>-1)
							break;
						if(str[i].indexOf('(')>-1){
							flag = true;
							break;
						}
					}
				}
			}
		}	
		this.setImplicitSchema(flag);
	}
	
	
	public String getSpecificName() {
		return "";
	}

	private boolean loaded = false;

	private boolean dependencyLoaded = false;

	private boolean parameterLoaded = false;

	private boolean sourceLoaded = false;

	private boolean javaProcedureLoaded = false;

	private boolean externalNameLoaded = false;

	private boolean privilegeLoaded = false;

	private boolean db2PackageLoaded = false;

	protected String db2Package;

	private boolean statisticsLoaded = false;

	private boolean impactsLoaded = false;

	private Collection impacts = new ArrayList();

	private Collection statistics = new ArrayList();

	private Boolean inLine = false;

	public ActionGranularityType getActionGranularity() {
		return sourceTrigger.getActionGranularity();
	}

	public EList getActionStatement() {
		return sourceTrigger.getActionStatement();
	}
	

	public ActionTimeType getActionTime() {
		return sourceTrigger.getActionTime();
	}

	public String getNewRow() {
		return sourceTrigger.getNewRow();
	}

	public String getNewTable() {
		return sourceTrigger.getNewTable();
	}

	public String getOldRow() {
		return sourceTrigger.getOldRow();
	}

	public String getOldTable() {
		return sourceTrigger.getOldTable();
	}

	public Table getSubjectTable() {
		return sourceTrigger.getSubjectTable();
	}

	public Date getTimeStamp() {
		return sourceTrigger.getTimeStamp();
	}

	public EList getTriggerColumn() {
		return sourceTrigger.getTriggerColumn();
	}

	public SearchCondition getWhen() {
		return sourceTrigger.getWhen();
	}

	public boolean isDeleteType() {
		return sourceTrigger.isDeleteType();
	}

	public boolean isInsertType() {
		return sourceTrigger.isInsertType();
	}

	public boolean isUpdateType() {
		return sourceTrigger.isUpdateType();
	}

	public void setActionGranularity(ActionGranularityType newActionGranularity) {
		sourceTrigger.setActionGranularity(newActionGranularity);

	}

	public void setActionTime(ActionTimeType newActionTime) {
		sourceTrigger.setActionTime(newActionTime);
	}


	public void setDeleteType(boolean newDeleteType) {
		sourceTrigger.setDeleteType(newDeleteType);
	}

	public void setInsertType(boolean newInsertType) {
		sourceTrigger.setInsertType(newInsertType);
	}

	public void setNewRow(String value) {
		sourceTrigger.setNewRow(value);
	}

	public void setNewTable(String value) {
		sourceTrigger.setNewTable(value);
	}

	public void setOldRow(String value) {
		sourceTrigger.setOldRow(value);
	}

	public void setOldTable(String value) {
		sourceTrigger.setOldTable(value);
	}

	public void setSubjectTable(Table value) {
		sourceTrigger.setSubjectTable(value);
	}

	public void setUpdateType(boolean newUpdateType) {
		sourceTrigger.setUpdateType(newUpdateType);
	}

	public void setWhen(SearchCondition value) {
		sourceTrigger.setWhen(value);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		super.eSet(featureID, newValue);
	}

	public Resource eResource() {
		return sourceTrigger.eResource();
	}
	
	public boolean isImplicitSchema() {
		EAnnotation annot = sourceTrigger.getEAnnotation("property");
		if(annot!=null){
			String annotationString = sourceTrigger.getEAnnotationDetail(annot, "isImplicitSchema");
			return "true".equalsIgnoreCase(annotationString);
		}else{
			return true;
		}
	}
	
	public void setImplicitSchema(boolean value) {
		EAnnotation annotation = sourceTrigger.getEAnnotation("property");
		if(annotation==null){
			annotation = sourceTrigger.addEAnnotation("property");
			sourceTrigger.addEAnnotationDetail(annotation, "isImplicitSchema",String.valueOf(value));
		}else{
			String annotationString = sourceTrigger.getEAnnotationDetail(annotation, "isImplicitSchema");
			if(annotationString!=null){
				sourceTrigger.setAnnotationDetail(annotation,"isImplicitSchema",String.valueOf(value));
			}else{
				sourceTrigger.addEAnnotationDetail(annotation, "isImplicitSchema",String.valueOf(value));
			}
		}
	}

	public Notifier getTarget() {
		return null;
	}

	public boolean isAdapterForType(Object type) {
		return false;
	}

	public void notifyChanged(Notification notification) {
		if(notification.getNotifier().getClass().getName().equalsIgnoreCase("com.ibm.db.models.db2.impl.DB2ExtendedOptionsImpl")){
			updateExtendedOptions();    			
		}else if(notification.getNotifier() instanceof DB2Source){
			updateDB2Source();
		}
	}
	
	private void updateDB2Source(){
		EAnnotation annotation = sourceTrigger.getEAnnotation("source");
		if (annotation == null) {
			annotation = sourceTrigger.addEAnnotation("source");
			sourceTrigger.addEAnnotationDetail(annotation, "source", this.getSource().getBody());
		}else{
			sourceTrigger.setAnnotationDetail(annotation, "source", this.getSource().getBody());
		}
	}

	public void setTarget(Notifier newTarget) {
	}
	
	public String getSourceText(){
		return getSource().getBody();
	}
	
	public String getCreationTS(){
		EAnnotation annotation = sourceTrigger.getEAnnotation("CreateTime");
		return sourceTrigger.getEAnnotationDetail(annotation,"CreateTime");
	}
	
	public String getLastAlteredTS(){
		EAnnotation annotation = sourceTrigger.getEAnnotation("AlterTime");
		String value = sourceTrigger.getEAnnotationDetail(annotation,"AlterTime");
		if(value==null|| value.equals("")){
			value = loadLastAlterTS();
			setLastAlteredTS(value);
		}
			
		return value;
	}
	
	public void setLastAlteredTS(String alterTime){
		EAnnotation annotation = sourceTrigger.getEAnnotation("AlterTime");
		if (annotation == null) {
			annotation = sourceTrigger.addEAnnotation("AlterTime");
		}
		if(sourceTrigger.getEAnnotationDetail(annotation,"AlterTime")==null)
			sourceTrigger.addEAnnotationDetail(annotation, "AlterTime", alterTime);
		else
			sourceTrigger.setAnnotationDetail(annotation,"AlterTime",alterTime);
	}

	public void setInLine(Boolean inLine) {
		this.inLine = inLine;
	}

	public Boolean getInLine() {
		return inLine;
	}
}

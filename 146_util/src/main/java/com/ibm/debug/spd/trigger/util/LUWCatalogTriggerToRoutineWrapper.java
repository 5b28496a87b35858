package com.ibm.debug.spd.trigger.util;

import com.ibm.datatools.db2.luw.util.LUWUtil;
import com.ibm.db.models.db2.DB2ExtendedOptions;
import com.ibm.db.models.db2.DB2ModelFactory;
import com.ibm.db.models.db2.DB2Source;
import com.ibm.db.models.db2.DB2Trigger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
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

/**
 * Adapts a catalog trigger to a routine-like type, keeping its state
 * (source, extended options, properties) in annotations on the trigger.
 */

public class LUWCatalogTriggerToRoutineWrapper extends TriggerWrapper {

	private DB2Trigger sourceTrigger;

	@Override
	public DB2Trigger getSourceTrigger() {
		return sourceTrigger;
	}

	public void setSourceTrigger(DB2Trigger sourceTrigger) {
		this.sourceTrigger = sourceTrigger;
	}

	public LUWCatalogTriggerToRoutineWrapper(DB2Trigger sourceTrigger) {
		this.sourceTrigger = sourceTrigger;
		initExtendedOptions();
		this.setLanguage("SQL");
		this.setName(this.sourceTrigger.getName());
		
	}
	
	private void initExtendedOptions(){
		EList extList = super.getExtendedOptions();		
		DB2ExtendedOptions extOpts = DB2ModelFactory.eINSTANCE.createDB2ExtendedOptions();
		extList.add(extOpts);
		EAnnotation annotation = sourceTrigger.getEAnnotation("extendedOptions");
		if(annotation != null)
		{
			String isDebug = sourceTrigger.getEAnnotationDetail(annotation,"debug");
			String isBuilt = sourceTrigger.getEAnnotationDetail(annotation,"built");
			extOpts.setForDebug(((isDebug != null && !isDebug.isEmpty()) ? Boolean.valueOf(isDebug).booleanValue() : false));
			extOpts.setBuilt(((isBuilt != null && !isBuilt.isEmpty()) ? Boolean.valueOf(isBuilt).booleanValue() : false));
		}
		else{
			extOpts.setForDebug(false);
		}
		extOpts.eAdapters().add(this);
	}

	public String getLanguage() {
		return "SQL";
	}

	@Override
	public Connection getConnection() {
		if (sourceTrigger instanceof ICatalogObject)
			return((ICatalogObject)sourceTrigger).getConnection();

		return null;
	}

	public DB2Trigger getTargetObject() {
		return this.sourceTrigger;

	}

	public String getName() {

		return sourceTrigger.getName();
	}

	public String getSpecificName() {
		// DB2 specifies no specific names for triggers
		return "";
	}

	public Schema getSchema() {
		return sourceTrigger.getSchema();
	}

	public void setSchema(Schema schema) {
		sourceTrigger.setSchema(schema);
	}

	
	private boolean loaded = false;
	private boolean dependencyLoaded = false;
	private boolean parameterLoaded = false;
	private boolean sourceLoaded = false;
	private boolean javaProcedureLoaded = false;
	private boolean externalNameLoaded = false;
	private boolean privilegeLoaded = false;
	private boolean db2PackageLoaded = false;
	protected String db2Package = null;
	private boolean statisticsLoaded = false;
	private boolean impactsLoaded = false;
	private Collection impacts = new ArrayList();
	private Collection statistics = new ArrayList();
	private Boolean inLine = false;


	private String invokeSQL;

	public void refresh() {
	}

	public void setExtendedOptions(List list) {
		// do nothing for now.
	}

	@Override
	public Source getSource() {
		if(this.source != null)
			return this.source;
		EAnnotation annotation = sourceTrigger.getEAnnotation("source");
		if(annotation != null){
			String source = sourceTrigger.getEAnnotationDetail(annotation,"source");
			DB2Source db2Source = DB2ModelFactory.eINSTANCE.createDB2Source();
			db2Source.setBody(source);
			setSource(db2Source);
			return db2Source;
		}
		loadSource();
		return this.source; 
	}

	@Override
	public void setSource(Source source) {

		if (source != null) {

			boolean deliver = eDeliver();
			eSetDeliver(false);

			this.source = source;

			this.source.eAdapters().add(this);
			
			if(this.getAnnotation("source", "source") == null){
				EAnnotation annotation = sourceTrigger.getEAnnotation("source");
				if(annotation == null)
					annotation = sourceTrigger.addEAnnotation("source");
				sourceTrigger.addEAnnotationDetail(annotation, "source", source.getBody());
			}

			eSetDeliver(deliver);

		}
	}
	
	@Override
	public void setSource(String text) {
		if (text != null) {

			boolean deliver = eDeliver();
			eSetDeliver(false);

			text = text.replace('\u0000', ' '); // the catalog text's NULs (an empty pattern would space out every character)

			DB2Source source = DB2ModelFactory.eINSTANCE
					.createDB2Source();
			source.setBody(text);
			source.eAdapters().add(this);
			this.source = source;
			if(this.getAnnotation("source", "source") == null){
				EAnnotation annotation = sourceTrigger.getEAnnotation("source");
				if(annotation == null)
					annotation = sourceTrigger.addEAnnotation("source");
				sourceTrigger.addEAnnotationDetail(annotation, "source", text);
			}

			eSetDeliver(deliver);

		}
	}
	
	private void updateExtendedOptions(){
		boolean deliver = eDeliver();
		eSetDeliver(false);
		EList elist = this.getExtendedOptions();
		EAnnotation annotation = sourceTrigger.getEAnnotation("extendedOptions");
		if(annotation == null)
		{
			annotation = sourceTrigger.addEAnnotation("extendedOptions");	
		}
		if(elist == null || elist.size() <= 0) {
			eSetDeliver(deliver);
			return;
		}

		Iterator it = elist.iterator();
		while(it.hasNext()){
			DB2ExtendedOptions extOpts = (DB2ExtendedOptions)it.next();
			
			boolean debugAble = extOpts.isForDebug();
			if(sourceTrigger.getEAnnotationDetail(annotation, "debug") != null && !sourceTrigger.getEAnnotationDetail(annotation, "debug").equals("")){	
				sourceTrigger.setAnnotationDetail(annotation,"debug",String.valueOf(debugAble));
			}
			else{
				sourceTrigger.addEAnnotationDetail(annotation, "debug", String.valueOf(debugAble));
			}
			
			boolean built = extOpts.isBuilt();
			if(sourceTrigger.getEAnnotationDetail(annotation, "built")!= null && !sourceTrigger.getEAnnotationDetail(annotation, "built").equals("")){
				sourceTrigger.setAnnotationDetail(annotation,"built",String.valueOf(built));
			}
			else{
				sourceTrigger.addEAnnotationDetail(annotation, "built", String.valueOf(built));					
			}
			
			String compileOpts = extOpts.getCompileOpts();
			if(sourceTrigger.getEAnnotationDetail(annotation,"compileOpts")!= null && !sourceTrigger.getEAnnotationDetail(annotation, "compileOpts").equals("")){
				sourceTrigger.setAnnotationDetail(annotation,"compileOpts",String.valueOf(compileOpts));
			} else {
				sourceTrigger.addEAnnotationDetail(annotation, "compileOpts", String.valueOf(compileOpts));					
			}
		}
		eSetDeliver(deliver);
	}

	public String getAnnotation(String annotation, String annotationDetail)
	{
		String detailValue = null;
		EAnnotation eAnnotation = sourceTrigger.getEAnnotation(annotation);
		if(eAnnotation != null)
		{
			detailValue = eAnnotation.getDetails().get(annotationDetail);
		}
		return detailValue;
	}
	
	public void addAnnotation(String parent, String child, String key, String value)
	{
		if(this.getAnnotation(parent, child) == null){
			EAnnotation annotation = sourceTrigger.getEAnnotation(parent);
			if(annotation == null)
				annotation = sourceTrigger.addEAnnotation(parent);
			sourceTrigger.addEAnnotationDetail(annotation, key, value);
		}
	}

	private synchronized void loadSource() {
		if (sourceLoaded) {
			return;
		}
		sourceLoaded = true;

		Connection connection = null;
		String text = "";
		EList extList = super.getExtendedOptions();
		boolean deliver = eDeliver();
		eSetDeliver(false);
		try {
			String lang = this.getLanguage();
			if ("SQL".equals(lang)) {
				connection = getConnection();
				PreparedStatement s = connection.prepareStatement(
						"SELECT TEXT,DEBUG_MODE FROM SYSIBM.SYSTRIGGERS  WHERE SCHEMA=? AND NAME=?");
				s.setString(1, LUWUtil.getIdentifier(this.getSchema().getName()));
				s.setString(2, LUWUtil.getIdentifier(this.getName()));
				ResultSet r = s.executeQuery();
				String debugMode = "";
				while (r.next()) {
					String expression = r.getString("TEXT");					
					if (expression != null)
						text += expression.trim() + " ";
					debugMode = r.getString("DEBUG_MODE");					
				}				
				
				text = text.replace('\u0000', ' '); // the catalog text's NULs (an empty pattern would space out every character)

				DB2Source source = DB2ModelFactory.eINSTANCE
						.createDB2Source();
				source.setBody(text);
				setSource(source);
				r.close();
				s.close();
				DB2ExtendedOptions extOpts = DB2ModelFactory.eINSTANCE
						.createDB2ExtendedOptions();
				// a blank debug mode marks the trigger as debuggable
				if("".equalsIgnoreCase(debugMode.trim()))
					extOpts.setForDebug(true);
				else
					extOpts.setForDebug(false);
				extList.add(extOpts);
				this.updateExtendedOptions();
			}

		} catch (Exception e) {
			e.printStackTrace();
			sourceLoaded = false; // not loaded: a later call reads the catalog again
		}
		eSetDeliver(deliver);
	}
	
	private void updateImplicitSchemaFlag()
	{
		boolean b = false;
		if(this!=null)
		{
			b=this.isImplicitSchema();
       	 	if(!b && this.getLanguage().equalsIgnoreCase("SQL"))
       	 	{
       	 		Source src =  getSource();
       	 		String body = src.getBody();
       	 		if(body!=null)
       	 		{
                    String[] tokens = body.split(" ");
                    for(int i=0;i<tokens.length;i++)
                    {
						if (tokens[i].indexOf('.')>-1) 
						{
							break;
						} // if sth.sth
						else {
							if (tokens[i].indexOf('(')>-1) 
							{
								b=true;
								break;
							}
						}						
                    }
       	 		}
       	 		else
       	 			b=false;
       	 	}
		}
       	this.setImplicitSchema(b);
	}
	
	public void setInvokeSQL(String invokeSQL) {
		this.invokeSQL = invokeSQL;
	}

	public String getInvokeSQL() {
		return invokeSQL;
	}
	
	public Database getCatalogDatabase() {
		return sourceTrigger.getSubjectTable().getSchema().getDatabase();
	}
	
	public ActionGranularityType getActionGranularity()
	{
		return sourceTrigger.getActionGranularity();
	}

	public EList getActionStatement()
	{
		return sourceTrigger.getActionStatement();
	}

	public ActionTimeType getActionTime()
	{
		return sourceTrigger.getActionTime();
	}

	public String getNewRow()
	{
		return sourceTrigger.getNewRow();
	}

	public String getNewTable()
	{
		return sourceTrigger.getNewTable();
	}

	public String getOldRow()
	{
		return sourceTrigger.getOldRow();
	}

	public String getOldTable()
	{
		return sourceTrigger.getOldTable();
	}

	public Table getSubjectTable()
	{
		return sourceTrigger.getSubjectTable();
	}

	public Date getTimeStamp()
	{
		return sourceTrigger.getTimeStamp();
	}

	public EList getTriggerColumn()
	{
		return sourceTrigger.getTriggerColumn();
	}

	public SearchCondition getWhen()
	{
		return sourceTrigger.getWhen();
	}

	public boolean isDeleteType()
	{
		return sourceTrigger.isDeleteType();
	}

	public boolean isInsertType()
	{
		return sourceTrigger.isInsertType();
	}

	public boolean isUpdateType()
	{
		return sourceTrigger.isUpdateType();
	}

	public void setActionGranularity(ActionGranularityType actiongranularitytype)
	{
	    sourceTrigger.setActionGranularity(actiongranularitytype);
	}

	public void setActionTime(ActionTimeType actiontimetype)
	{
	    sourceTrigger.setActionTime(actiontimetype);
	}

	public void setDeleteType(boolean flag)
	{
	    sourceTrigger.setDeleteType(flag);
	}

	public void setInsertType(boolean flag)
	{
	    sourceTrigger.setInsertType(flag);
	}

	public void setNewRow(String s)
	{
	    sourceTrigger.setNewRow(s);
	}

	public void setNewTable(String s)
	{
	    sourceTrigger.setNewTable(s);
	}

	public void setOldRow(String s)
	{
	    sourceTrigger.setOldRow(s);
	}

	public void setOldTable(String s)
	{
	    sourceTrigger.setOldTable(s);
	}

	public void setSubjectTable(Table table)
	{
	    sourceTrigger.setSubjectTable(table);
	}

	public void setUpdateType(boolean flag)
	{
	    sourceTrigger.setUpdateType(flag);
	}

	public void setWhen(SearchCondition searchcondition)
	{
	    sourceTrigger.setWhen(searchcondition);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue)
	{
		super.eSet(featureID, newValue);
	}
	
	public Resource eResource()
	  {
	    return sourceTrigger.eResource();
	  }

	public boolean isImplicitSchema() {
		EAnnotation annotation = sourceTrigger.getEAnnotation("property");
		if(annotation != null){
			String isImplicitSchemaString = sourceTrigger.getEAnnotationDetail(annotation,"isImplicitSchema");
			return "true".equalsIgnoreCase(isImplicitSchemaString)?true:false;
		}
		else{
			return true;
		}
	}

	public void setImplicitSchema(boolean isImplicitSchema) {		
		EAnnotation annotation = sourceTrigger.getEAnnotation("property");
		if(annotation == null){
			annotation = sourceTrigger.addEAnnotation("property");
			sourceTrigger.addEAnnotationDetail(annotation,"isImplicitSchema", String.valueOf(isImplicitSchema));
		}	
		else{
			String value = sourceTrigger.getEAnnotationDetail(annotation,"isImplicitSchema");
			if(value != null){
				sourceTrigger.setAnnotationDetail(annotation,"isImplicitSchema",String.valueOf(isImplicitSchema));
			}
			else{
				sourceTrigger.addEAnnotationDetail(annotation, "isImplicitSchema", String.valueOf(isImplicitSchema));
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
		if(notification.getNotifier().getClass().getName().equalsIgnoreCase("com.ibm.db.models.db2.impl.DB2ExtendedOptionsImpl"))
			this.updateExtendedOptions();
		else if(notification.getNotifier() instanceof DB2Source)
			this.updateDB2Source();
	}
	
	private void updateDB2Source(){
		EAnnotation eAnnotation = sourceTrigger.getEAnnotation("source");
		if(eAnnotation == null){
			eAnnotation = sourceTrigger.addEAnnotation("source");
			sourceTrigger.addEAnnotationDetail(eAnnotation, "source", this.getSource().getBody());
		}
		else{
			sourceTrigger.setAnnotationDetail(eAnnotation, "source", this.getSource().getBody());
		}
	}

	public void setTarget(Notifier newTarget) {
		
	}

	public String getSourceText() {
		return this.getSource().getBody();
	}
	

	public String getCreationTS() {
		EAnnotation an = sourceTrigger.getEAnnotation("CreateTime");
		return sourceTrigger.getEAnnotationDetail(an,"CreateTime");
	}
	
	public String getLastAlteredTS() {
		EAnnotation an = sourceTrigger.getEAnnotation("AlterTime");
		return sourceTrigger.getEAnnotationDetail(an,"AlterTime");
	}

	public void setLastAlteredTS(String alterTime) {
		EAnnotation an = sourceTrigger.getEAnnotation("AlterTime");
		if(an == null)
		{
			an = sourceTrigger.addEAnnotation("AlterTime");	
		}
		
		if(sourceTrigger.getEAnnotationDetail(an,"AlterTime") == null){
			sourceTrigger.addEAnnotationDetail(an, "AlterTime", alterTime);
		}
		else{
			sourceTrigger.setAnnotationDetail(an, "AlterTime", alterTime);
		}
	}
	
	public void setInLine(Boolean inLine) {
		this.inLine = inLine;
	}

	public Boolean getInLine() {
		return this.inLine;
	}
}

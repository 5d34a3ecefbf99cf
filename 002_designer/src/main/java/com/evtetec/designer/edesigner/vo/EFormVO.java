/*
 * Form object for the simplified designer whose save method queues every statement needed into one
 * shared saveMap: serial records, field definitions, table creation, the table record, views, flow
 * deletion and the form itself. A new form gets an id and reset layout properties. A form without
 * a valid table id gets a generated table, and all its fields are treated as changed. Each
 * EFieldVO in tmpfields is given a column type, then cloned into a TableFieldVO and turned into a
 * FormFieldVO. A clone of the object is finally saved through EFormAction. On success the returned
 * list holds an empty string and this object; on failure it holds one message.
 */
package com.evtetec.designer.edesigner.vo;

import com.evtetec.db.Access;
import com.evtetec.designer.business.SerialUtil;
import com.evtetec.designer.business.TableUtil;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.form.FormFieldVO;
import com.evtetec.designer.designer.vo.form.GraphicFormVO;
import com.evtetec.designer.designer.vo.serial.SerialVO;
import com.evtetec.designer.designer.vo.table.TableFieldVO;
import com.evtetec.designer.designer.vo.table.TableVO;
import com.evtetec.designer.edesigner.action.EFormAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class EFormVO extends GraphicFormVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String formname;
	private String appname;
	private String appid;
	private String cnhtml;
	private String cnhtmlid;
	/**
	 * Holds EFieldVO items; save casts each element and reads the list only when chgFields is
	 * true, so it must be set then.
	 */
	private List tmpfields;
	private List views;
	private List delviews;
	private List flows;
	private String alltablefieldname = "";
	
	//临时变量
	private boolean chgView = false;
	/**
	 * When true, save queues a new TableVO record built from appid and the table names.
	 */
	private boolean chgAppId = false;
	//新加的通过流水号生成编码的字段，由于已经做好了库表，所以在保存时不用创建表
	private boolean newTable = false;

	/**
	 * 保存时，库表没有，需要自动创建
	 * @param saveMap
	 * @return 成功,saveback.size()=2;不成功，saveback.size()=1,saveback[0]="错误信息"
	 */
	public ArrayList save(LinkedHashMap saveMap){
		ArrayList saveback = new ArrayList(2);
		String id = this.getId();
		// A missing id marks a new form: it gets a UUID, and initForm resets the inherited layout
		// before anything else reads it.
		if (id==null || id.length()==0){
			id = Access.getUUID();
			this.setId(id);
			//复位部分属性
			initForm();
		}
		String tableid = this.getTableid();
		String tablename = this.getTablename();
		// Without a 32-character table id a new table is allocated. If getTableMaxNo returns an
		// empty name, save returns before changing any table property on this object.
		if (tableid==null||tableid.length()!=32){
			tableid = Access.getUUID();
			tablename = StaticFun.getInstance().getTableMaxNo("");
			if (tablename.length()==0){
				saveback.add("获取库表名称失败！");
				return saveback;
			}
			this.setTableid(tableid);
			this.setTablename(tablename);
			// Both name setters are filled because newTableVO reads getTablename and getTableName
			// separately.
			this.setTableName(tablename);
			//没有库表的，肯定是属于新加的字段了
			this.setChgFields(true);
			this.newTable = true;
		}
		List tablefields = new ArrayList();
		List fields = new ArrayList();
		//字段有变动，
		if (this.getChgFields()){
			int n = tmpfields.size();
			for (int i=0;i<n;i++){
				EFieldVO efVo = (EFieldVO)tmpfields.get(i);
				//父类转换数值型等为对应控件
				chgFieldData(efVo);
				//增加库表ID等信息
				efVo.setTableid(tableid);
				efVo.setTablename(tablename);
				//转为父类属性，同时保存流水号，获取流水号编号
				TableFieldVO fieldVo = getTableFieldVO(efVo,saveMap);
				tablefields.add(fieldVo);
				fieldVo.getSQLEasy(saveMap);
				//转为表单相应属性
				FormFieldVO ffVo = getFormFieldVO(efVo);
				fields.add(ffVo);
			}
			//若库表不是新建的，则需要判断在目标区域是否含有该表
			if (!newTable){
				newTable = !StaticFun.getInstance().checkTableIsReady(tablename, "");
			}
			if (tablefields.size()>0){
				//创建库表
				String cback = TableUtil.getInstance().createTable(tablefields, tablename, StaticFun.getInstance()
						.getInsertMap(saveMap), newTable, "");
				// A non-empty message from createTable aborts with that message. Statements
				// already queued stay in saveMap.
				if (cback.length()>0){
					saveback.add(cback);
					return saveback;
				}
			}
		}
		// When chgFields is false, both lists are replaced with empty lists.
		this.setTablefields(tablefields);
		this.setFields(fields);
		//判断是否需要保存新的库表属性
		if (this.chgAppId){
			TableVO tableVo = newTableVO();
			tableVo.getSQLEasy(saveMap);
		}
		//判断是否需要保存视图
		if (this.chgView){
			//因为保存视图时，需要对表单中的操作进行检查
			EFormAction.getInstance().saveView(views,delviews,this,saveMap);
		}
		//保存审批流程
		EFormAction.getInstance().deleteFlow(flows, this, saveMap);
		//生成新表单，注意！在保存流程之后转换，因为表单表需要覆盖，上面的操作都是对于原始表单的
		//需要先生成对象，因为getSQL中需要判断表ID的有效性
		EFormVO formVo = this.newFormVO();
		formVo.setFlowformname(this.formname);
		formVo.setFormName(this.formname);
		String back = EFormAction.getInstance().saveFormObj(formVo,saveMap);
		// Success is judged by a 32-character result, the length of the ids used here. For
		// example, success returns ["", this] and failure returns one message.
		if (back.length()==32){
			saveback.add("");
			saveback.add(this);
		}else{
			saveback.add("保存失败！");
		}
		return saveback;
	}
	
	//由于特殊性，不能调用自父类信息，否则会导致对象属性发生变化
	private FormFieldVO getFormFieldVO(EFieldVO efVo){
		FormFieldVO fieldVo = new FormFieldVO();
		fieldVo.setFieldid(efVo.getId());
		fieldVo.setTableid(this.getTableid());
		fieldVo.setMapMode(efVo.getMapMode());
		//在普通定制中手工输入控件均为多行自然显示多行
		fieldVo.setReplaceflag(0);
		return fieldVo;
	}
	
	/**
	 * 获取库表属性同时确保了流水号编号的有效性
	 * @param efVo
	 * @return
	 */
	private TableFieldVO getTableFieldVO(EFieldVO efVo,LinkedHashMap saveMap){
		// Serial handling runs only for a non-blank serial name. A blank doccoderule, or one that
		// getSerialObj cannot find, gets a new SerialVO with a fresh UUID. The serial id is then
		// written back to doccoderule, so the next save reloads the same serial.
		if (efVo.getSerialName()!=null && efVo.getSerialName().trim().length()>0){
			SerialVO sVo = new SerialVO();
			if (efVo.getDoccoderule()==null || efVo.getDoccoderule().trim().length()==0){
				sVo.setId(Access.getUUID());
			}else{
				sVo = SerialUtil.getInstance().getSerialObj(efVo.getDoccoderule(), "");
				if (sVo==null){
					sVo = new SerialVO();
					sVo.setId(Access.getUUID());
				}
			}
			//定制模式流水号，所属库表即为当前库表
			sVo.setTablename(this.getTablename());
			sVo.setSeriallength(efVo.getSeriallength());
			sVo.setSerialName(efVo.getSerialName());
			// The serial style takes the same value as the serial name.
			sVo.setSerialStyle(efVo.getSerialName());
			 //保存该流水号
			sVo.getSQL(saveMap);
			efVo.setDoccoderule(sVo.getId());
			
		}
		Object newObj = StaticFun.getInstance().clone(efVo);
		return (TableFieldVO)newObj;
	}
	//复位表单属性
	private void initForm(){
		// Form and flow names come from formname. The page is 794 wide and 1123 high, and events,
		// relations, subforms and the XML/XSL content are cleared.
		setFlowformname(formname);
		setFormName(formname);
		setChgRelation(false);
		setChgEvents(false);
		setHeight(1123);
		setWidth(794);
		setEvents(null);
		setFilename("");
		setFormxml(null);
		setFormxsl(null);
		setMapxml(null);
		setIssavelocal(0);
		setIssubform(0);
		setJsscript("");
		setNote("");
		setPrintstyle(0);
		setRelation(null);
		setSavexsl(0);
		setServerpath("");
		setSubforms(null);
	}
	/**
	 * Sets isrealfield, datatype and length from inputtype. For example, type 1 with 3 text lines
	 * gives a real character field of length 300. Types 8, 10, 11 and 15 become non-real fields of
	 * length 0. Types not listed, such as 2, are left unchanged.
	 */
	private void chgFieldData(EFieldVO efVo){
		int inputtype = efVo.getInputtype();
		switch(inputtype){
		case 1:
			efVo.setIsrealfield(1);
			//多行文本下面默认为字符
			efVo.setDatatype(0);
			efVo.setLength(efVo.getTxtlinenum()*100);
			break;
		case 3:
		case 7:
			//标准控件，单日期选择单用户选择
			efVo.setIsrealfield(1);
			//标准控件无长度的话，由vo根据业务实现长度预估
			//标准控件均默认为字符
			efVo.setDatatype(0);
			efVo.setLength(20);
			break;
		case 4:
			efVo.setIsrealfield(1);
			//长文本类型
			efVo.setDatatype(7);
			efVo.setLength(0);
			break;
		case 5:
		case 6:
		case 9:
		case 19:
			efVo.setIsrealfield(1);
			//单行输入、范围选择、单行文本选择、单用户选择，默认为字符型，长度500
			//其他自定义类型
			efVo.setDatatype(0);
			efVo.setLength(500);
			break;
		case 8:
		case 10:
		case 11:
		case 15:
			//非真实字段
			efVo.setIsrealfield(0);
			efVo.setDatatype(0);
			efVo.setLength(0);
			break;			
		case 13:
		case 16:
		case 35:
			efVo.setIsrealfield(1);
			//流程控件和存储控件
			efVo.setDatatype(0);
			efVo.setLength(32);
			break;
		case 20:
		case 21:
			efVo.setIsrealfield(1);
			//级联下拉 整型 长度20
			efVo.setDatatype(1);
			efVo.setLength(20);
			break;
		}
		
	}
	private TableVO newTableVO(){
		TableVO tableVo = new TableVO();
		// Copies the table id, both table names and appid into a table record of type 0.
		tableVo.setId(this.getTableid());
		tableVo.setAppid(appid);
		tableVo.setNote("简易版本自动创建库表");
		tableVo.setTablename(this.getTablename());
		tableVo.setTableName(this.getTableName());
		tableVo.setTableType(0);
		return tableVo;
	}
	
	//转化为表单对象
	private EFormVO newFormVO(){
		// Save works on this copy, so the flow form name set afterwards is applied to the copy
		// that is saved.
		Object newObj = StaticFun.getInstance().clone(this);
		return (EFormVO)newObj;
	}
	
	/**
	 * @return the formname
	 */
	public String getFormname() {
		return formname;
	}
	/**
	 * @param formname the formname to set
	 */
	public void setFormname(String formname) {
		this.formname = formname;
	}
	/**
	 * @return the appname
	 */
	public String getAppname() {
		return appname;
	}
	/**
	 * @param appname the appname to set
	 */
	public void setAppname(String appname) {
		this.appname = appname;
	}
	/**
	 * @return the appid
	 */
	public String getAppid() {
		return appid;
	}
	/**
	 * @param appid the appid to set
	 */
	public void setAppid(String appid) {
		this.appid = appid;
	}
/*-----临时属性部分-----*/
	/**
	 * @return the views
	 */
	public List getViews() {
		return views;
	}
	/**
	 * @param views the views to set
	 */
	public void setViews(List views) {
		this.views = views;
	}
	/**
	 * @return the delviews
	 */
	public List getDelviews() {
		return delviews;
	}
	/**
	 * @param delviews the delviews to set
	 */
	public void setDelviews(List delviews) {
		this.delviews = delviews;
	}
	/**
	 * @return the flows
	 */
	public List getFlows() {
		return flows;
	}
	/**
	 * @param flows the flows to set
	 */
	public void setFlows(List flows) {
		this.flows = flows;
	}
	/**
	 * @return the chgAppId
	 */
	public boolean getChgAppId() {
		return chgAppId;
	}
	/**
	 * @param chgAppId the chgAppId to set
	 */
	public void setChgAppId(boolean chgAppId) {
		this.chgAppId = chgAppId;
	}
	/**
	 * @return the tmpfields
	 */
	public List getTmpfields() {
		return tmpfields;
	}
	/**
	 * @param tmpfields the tmpfields to set
	 */
	public void setTmpfields(List tmpfields) {
		this.tmpfields = tmpfields;
	}
	/**
	 * @return the alltablefieldname
	 */
	public String getAlltablefieldname() {
		return alltablefieldname;
	}
	/**
	 * @param alltablefieldname the alltablefieldname to set
	 */
	public void setAlltablefieldname(String alltablefieldname) {
		this.alltablefieldname = alltablefieldname;
	}
	/**
	 * @return the cnhtml
	 */
	public String getCnhtml() {
		return cnhtml;
	}
	/**
	 * @param cnhtml the cnhtml to set
	 */
	public void setCnhtml(String cnhtml) {
		this.cnhtml = cnhtml;
	}
	/**
	 * @return the cnhtmlid
	 */
	public String getCnhtmlid() {
		return cnhtmlid;
	}
	/**
	 * @param cnhtmlid the cnhtmlid to set
	 */
	public void setCnhtmlid(String cnhtmlid) {
		this.cnhtmlid = cnhtmlid;
	}
	/**
	 * @return the chgView
	 */
	public boolean isChgView() {
		return chgView;
	}
	/**
	 * @param chgView the chgView to set
	 */
	public void setChgView(boolean chgView) {
		this.chgView = chgView;
	}
	
}

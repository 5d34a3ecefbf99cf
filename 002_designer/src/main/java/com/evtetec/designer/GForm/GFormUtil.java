/*
 * Loads, creates and saves graphical form definitions for a Flex client, and each entry point
 * reads the session user through getUserInfo and does no work when the user id is empty.
 * getFormObj builds a stored form from its main row, hex-encoded background image, table fields
 * split on inputtype 50, placed div fields, extension fields and the input type list. creatFormObj
 * builds the same shape for a new form on a table, with empty placement lists. saveFormObj turns
 * the edited object back into an ordered batch of form, delete and insert statements, then writes
 * the background image in a separate step.
 */
package com.evtetec.designer.GForm;

import com.evtetec.db.Access;
import com.evtetec.designer.GForm.vo.GFieldDivVO;
import com.evtetec.designer.GForm.vo.GFieldExtendVO;
import com.evtetec.designer.GForm.vo.GFieldVO;
import com.evtetec.designer.GForm.vo.GFormVO;
import com.evtetec.designer.business.ActionUtil;
import com.evtetec.designer.business.SerialUtil;
import com.evtetec.designer.flex.FlexService;
import com.evtetec.util.SessionUtil;
import com.evtetec.util.Tools;

import flex.messaging.FlexContext;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 类GFormUtil.java的实现描述：对GForm的业务操作
 */
public class GFormUtil extends FlexService {
	/**
	 * Base select with no where clause; getFormObj and creatFormObj append the inputtype and
	 * tableid filter and the FIELD_ORDER ordering.
	 */
	final String all_table_fields_sql = "select id,fieldname,field_name,inputtype from TF_HORIZON_Table_Field ";
	/**
	 * gform_sql, divfields_sql and extendfields_sql each have one placeholder, so the caller's
	 * para list, whose first element is the form id, can be bound to them unchanged.
	 */
	final String gform_sql = "select id,flowformname,tableid,tablename,width,height,isflow,jsscript,note from TF_HORIZON_Form_Graphics where id=?";
	final String divfields_sql = "select id,flowformid,fieldno,divname,divtop,divleft,width,height,fieldid from TF_HORIZON_Form_Graphics_div where flowformid=?";
	final String extendfields_sql = "select * from " + GFieldExtendVO.TABLENAME + " where formid=? ";
	final String inputtype_sql = "select * from TF_HORIZON_Display_TYPE";

	public GFormUtil() {
	}

	/**
	 * 根据表单id获取表单数据
	 * 
	 * @param para
	 *            表单id
	 * @return 表单数据对象
	 */
	public GFormVO getFormObj(List para) {
		// With no login the result is an empty GFormVO, while a form id with no matching row gives
		// null below.
		String[] user = getUserInfo();
		if (user[0] == null || user[0].length() == 0) {
			return new GFormVO();
		} else {
			String formid = (String) para.get(0);
			GFormVO gformVo = (GFormVO) Access.getSingleObject(gform_sql,
					para, GFormVO.class);
			if (gformVo == null) {
				return null;
			}
			// 获取背景图片
			byte[] pic = Access.getBlobContentBytes("TF_HORIZON_Form_Graphics",
					"backpic", "id='" + escapeSql(formid) + "'");
			// The blob holds hex text written by saveFormObj through Tools.byte2hex, so it is
			// turned back into raw bytes here.
			gformVo.setBackpic(Tools.hexbyte2byte(pic));
			String tableid = gformVo.getTableid();
			// The two queries split the table's fields on inputtype 50: rows with any other value
			// go to tablefields, rows equal to 50 go to tablefieldsExtend, and both are ordered by
			// FIELD_ORDER.
			List tableParam = new ArrayList();
			tableParam.add(tableid);
			// 获取表字段
			List allfields = Access.getMultiObject(all_table_fields_sql
					+ " where inputtype<>50 and tableid=? order by FIELD_ORDER",
					tableParam, GFieldVO.class);
			gformVo.setTablefields(allfields);
			// 获取表字段(扩展字段)
			List tableExtend = Access.getMultiObject(all_table_fields_sql
					+ " where inputtype =50 and tableid=? order by FIELD_ORDER",
					tableParam, GFieldVO.class);
			gformVo.setTablefieldsExtend(tableExtend);
			// 获取表单字段
			List divfields = Access.getMultiObject(divfields_sql, para,
					GFieldDivVO.class);
			gformVo.setDivfields(divfields);
			// 获取表单扩展字段
			List extendfields = Access.getMultiObject(extendfields_sql, para,
					GFieldExtendVO.class);
			gformVo.setExtendfields(extendfields);
			// 获取字段类型
			List inputlst = ActionUtil.getInstance().getInputType("");
			gformVo.setInputlist(inputlst);
			// chgbackpic starts at 0, so a later save rewrites the image blob only if the client
			// sets it to 1.
			gformVo.setChgbackpic(0);
			gformVo.setNewform(false);
			gformVo.setUserid(user[0]);
			gformVo.setUsername(user[1]);
			return gformVo;
		}
	}

	/**
	 * 根据表id创建新的表单数据
	 * 
	 * @param para
	 *            表id
	 * @return 表单数据对象
	 */
	public GFormVO creatFormObj(List para) {
		String[] user = getUserInfo();
		// Unlike getFormObj, the empty VO is created before the login check and is returned as it
		// is when there is no user.
		GFormVO gformVo = new GFormVO();
		if (user[0] == null || user[0].length() == 0) {
			return gformVo;
		} else {
			gformVo.setUserid(user[0]);
			gformVo.setUsername(user[1]);
			String tableid = (String) para.get(0);
			// A fresh id and the defaults isflow 1, width 794 and height 1123 are set, and newform
			// is true, where getFormObj sets it false for stored forms.
			gformVo.setId(Access.getUUID());
			gformVo.setTableid(tableid);
			gformVo.setIsflow(1);
			gformVo.setWidth(794);
			gformVo.setHeight(1123);
			gformVo.setNewform(true);
			List tmpLst = Access.getSingleList(
					"select tablename from TF_HORIZON_TABLE where id=?", para);
			// An unknown table id prints a message and returns null, which discards the partly
			// filled VO.
			if (tmpLst == null || tmpLst.size() == 0) {
				System.out.println("参数不正确(无法获取ID[" + tableid + "]对应的表信息)");
				return null;
			}
			gformVo.setTablename((String) tmpLst.get(0));
			// 获取表字段
			List allfields = Access.getMultiObject(all_table_fields_sql
					+ " where inputtype<>50 and tableid=? order by FIELD_ORDER",
					para, GFieldVO.class);
			// para is bound directly because its only element is the table id, just as tableParam
			// is in getFormObj.
			gformVo.setTablefields(allfields);
			// 获取表字段(扩展字段)
			List tableExtend = Access.getMultiObject(all_table_fields_sql
					+ " where inputtype =50 and tableid=? order by FIELD_ORDER",
					para, GFieldVO.class);
			gformVo.setTablefieldsExtend(tableExtend);
			// 获取表单字段
			gformVo.setDivfields(new ArrayList());
			// 获取表单扩展字段
			gformVo.setExtendfields(new ArrayList());
			// 获取字段类型
			List inputlst = ActionUtil.getInstance().getInputType("");
			gformVo.setInputlist(inputlst);
			gformVo.setChgbackpic(0);
			return gformVo;
		}
	}

	/**
	 * Reads from the session of the current Flex HTTP request; index 0 holds the user id and index
	 * 1 the user name, and either may be null.
	 */
	private String[] getUserInfo() {
		HttpServletRequest request = FlexContext.getHttpRequest();
		HttpSession session = request.getSession();
		String userid = SessionUtil.getUserId(session);
		String username = SessionUtil.getUserName(session);
		String[] back = new String[2];
		back[0] = userid;
		back[1] = username;
		return back;
	}

	// 转义反斜杠和单引号，避免拼接到SQL中的值被注入
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * 保存流程表单数据
	 * 
	 * @param para
	 *            流程表单数据对象
	 * @return 保存结果
	 */
	public String saveFormObj(List para) {
		String[] user = getUserInfo();
		if (user[0] == null || user[0].length() == 0) {
			// Result codes: "0" for no login or a failed batch, "1" when the batch succeeded but
			// the image write failed, and "2" for full success.
			return "0";
		}
		// Keys are SQL texts and values are their parameters or null. LinkedHashMap keeps
		// insertion order, so the batch runs the form statements, the div and link deletes, each
		// div's statements, the extend delete, and then the extend statements. An identical SQL
		// text added twice stays as one entry at its first position.
		LinkedHashMap saveMap = new LinkedHashMap();
		GFormVO gFormVo = (GFormVO) para.get(0);
		// 1.保存表单主体数据
		gFormVo.getSQL(saveMap);

		// 2.保存
		// 2.1删除全部div
		saveMap.put(
				"delete from TF_HORIZON_Form_Graphics_div where flowformid='"
						+ escapeSql(gFormVo.getId()) + "'", null);
		// 2.2删除全部字段表单关系
		saveMap.put("delete from TFR_HORIZON_Field_Form where formid='"
				+ escapeSql(gFormVo.getId()) + "'", null);
		// 2.3保存表单div数据
		List divfields = gFormVo.getDivfields();
		// A null list only skips the inserts; the deletes above still run, so every existing div
		// and link row of the form is removed.
		if (divfields != null) {
			int n = divfields.size();
			for (int i = 0; i < n; i++) {
				GFieldDivVO gDivVo = (GFieldDivVO) divfields.get(i);
				gDivVo.getSQL(saveMap);
				// getMapSQL also receives the form's table id.
				gDivVo.getMapSQL(saveMap, gFormVo.getTableid());
			}
		}

		// 3.保存表单的扩展字段

		// 3.1删除表单全部扩展字段
		saveMap.put(
				"delete from TF_HORIZON_field_extend where formid='"
						+ escapeSql(gFormVo.getId()) + "'", null);
		// 3.2保存
		List extendfields = gFormVo.getExtendfields();
		if (extendfields != null) {
			int n = extendfields.size();
			for (int i = 0; i < n; i++) {
				GFieldExtendVO extField = (GFieldExtendVO) extendfields.get(i);
				extField.getSQL(saveMap);
			}
		}

		// 4.执行保存
		boolean back = Access.executeMultiUpdate(saveMap);
		// The image is written only after the batch succeeds; on failure nothing below runs.
		if (!back)
			return "0";

		// 5.保存背景图
		if (gFormVo.getChgbackpic() == 1 && gFormVo.getBackpic().length > 0) {
			byte[] pic = gFormVo.getBackpic();
			String hexpic = Tools.byte2hex(pic);
			ByteArrayInputStream in = new ByteArrayInputStream(hexpic
					.getBytes());
			back = Access.updateBlob("TF_HORIZON_Form_Graphics", "backpic", in,
					gFormVo.getId());
			if (!back)
				return "1";
		}
		return "2";
	}

	/**
	 * 获取表字段序号序列
	 * 
	 * @param tablename
	 *            表名
	 * @return 表字段序号序列
	 */
	public List getSerialList(String tablename) {
		return SerialUtil.getInstance().getSerialList(tablename, "");
	}
}

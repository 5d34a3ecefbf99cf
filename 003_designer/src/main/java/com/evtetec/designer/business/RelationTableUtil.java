/*
 * Reads, saves and deletes relation records in TF_HORIZON_FORM_MRTABLE, which pair a main table
 * with a sub table through key and relation fields. Lookups by table name uppercase the argument
 * before binding it, and the list lookups return an empty list rather than null. Saving asks the
 * VO to write its own statements into a StaticFun save map, and deleting accepts one id or a
 * comma-separated list.
 */
package com.evtetec.designer.business;

import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.relationtable.RelationTableVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 关联表业务生成
 */
public class RelationTableUtil {
	/**
	 * Volatile so the double-checked lock in getInstance publishes a fully built instance.
	 */
	private static volatile RelationTableUtil singleClass = null;

	public static RelationTableUtil getInstance() {
		if (singleClass == null) {
			synchronized (RelationTableUtil.class) {
				if (singleClass == null) {
					singleClass = new RelationTableUtil();
				}
			}
		}
		return singleClass;
	}

	private RelationTableUtil() {

	}

	/**
	 * Binds the uppercased name, for example "order_main" becomes "ORDER_MAIN", so only rows
	 * stored in uppercase match. A null tablename throws from toUpperCase.
	 */
	public List getRelationTableList(String tablename, String dbIdentifier) {
		ArrayList para = new ArrayList(1);
		para.add(tablename.toUpperCase());
		List lst = DesignerAccess.getMultiObject(
				"select id,Relation_title,tablename,Rtable_name,Subtable_name,mRField,subRField,mPKField,subPKField,note,F0,F1,F2,F3,F4 from TF_HORIZON_FORM_MRTABLE where tablename=?",
				para, RelationTableVO.class, dbIdentifier);
		if (lst == null) {
			lst = new ArrayList(0);
		}
		return lst;
	}

	/**
	 * Runs the same query as getRelationTableList with the same uppercasing and empty-list
	 * default.
	 */
	public List getRelationTableListByTablename(String tablename, String dbIdentifier) {
		ArrayList para = new ArrayList(1);
		para.add(tablename.toUpperCase());
		List lst = DesignerAccess.getMultiObject(
				"select id,Relation_title,tablename,Rtable_name,Subtable_name,mRField,subRField,mPKField,subPKField,note,F0,F1,F2,F3,F4 from TF_HORIZON_FORM_MRTABLE where tablename=?",
				para, RelationTableVO.class, dbIdentifier);
		if (lst == null) {
			lst = new ArrayList(0);
		}
		return lst;
	}

	/**
	 * Looks up one relation by its id, with no case change, and returns the getSingleObject result
	 * as is.
	 */
	public RelationTableVO getRelationTableObj(String id, String dbIdentifier) {
		ArrayList para = new ArrayList(1);
		para.add(id);
		RelationTableVO rtablelVo = (RelationTableVO) DesignerAccess.getSingleObject(
				"select id,Relation_title,tablename,Rtable_name,Subtable_name,mRField,subRField,mPKField,subPKField,note,F0,F1,F2,F3,F4 from TF_HORIZON_FORM_MRTABLE where id=?",
				para, RelationTableVO.class, dbIdentifier);
		return rtablelVo;
	}

	/**
	 * The VO fills a fresh save map with its statements, and the combined map from getAllSaveMap
	 * runs as one multi-update. Returns the VO's id on success and "" otherwise.
	 */
	public String saveRelationtableObj(RelationTableVO rtablelVo, String dbIdentifier) {
		LinkedHashMap saveMap = StaticFun.getInstance().getNewSaveMap();
		rtablelVo.getSQL(saveMap);
		if (DesignerAccess.executeMultiUpdate(StaticFun.getInstance().getAllSaveMap(saveMap), dbIdentifier)) {
			return rtablelVo.getId();
		} else {
			return "";
		}
	}

	public boolean delRelationtableObj(String id, String dbIdentifier) {
		String sql = "delete from TF_HORIZON_FORM_MRTABLE where id ";
		// 逗号分隔的多个id，按参数绑定
		String[] ids = id.split(",", -1);
		List para = new ArrayList(ids.length);
		StringBuffer marks = new StringBuffer();
		for (int i = 0; i < ids.length; i++) {
			if (i > 0) {
				marks.append(",");
			}
			marks.append("?");
			para.add(ids[i]);
		}
		String mysql = "delete from TF_HORIZON_FORM_MRTABLE where id ";
		// With several ids the filter becomes " in (?,?,...)", one mark per id; for example, "a,b"
		// gives " in (?,?)" bound to a and b. A single id gives " = ?".
		if (ids.length > 1){
			mysql +=  " in (" + marks + ")";
		} else {
			mysql +=  " = ?";
		}

		return DesignerAccess.executeUpdate(mysql, para, dbIdentifier);
	}

}

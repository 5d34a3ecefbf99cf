/*
 * Copies a designer module, with everything linked to it, from the source database (identifier1)
 * into the target database (identifier2). CopyData reads the module row and its department, admin
 * and button rows, then calls copyMenu, copyView and copyDB; copyDB in turn calls createTable and
 * copyDesignerAsForm for the tables, fields, forms and their detail rows. When the module receives
 * a new UUID, every helper sees that appid differs from newappid and gives each copied row a new
 * UUID, rewriting references through old-to-new id maps. All rows add their SQL to one shared
 * saveMap, which executeMultiUpdate runs against the target in a single call. Form HTML blobs are
 * written afterwards, by id, into rows that call has just created.
 */
package com.evtetec.designer.business;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;
import com.evtetec.designer.designer.vo.app.DeptVO;
import com.evtetec.designer.designer.vo.app.ManagerVO;
import com.evtetec.designer.designer.vo.app.ModuleVO;
import com.evtetec.designer.designer.vo.app.RelationVO;
import com.evtetec.designer.designer.vo.button.ButtonVO;
import com.evtetec.designer.designer.vo.form.DefaultFormVO;
import com.evtetec.designer.designer.vo.form.FieldDivVO;
import com.evtetec.designer.designer.vo.form.FieldMapVO;
import com.evtetec.designer.designer.vo.form.FormFieldVO;
import com.evtetec.designer.designer.vo.form.FormStaticVO;
import com.evtetec.designer.designer.vo.form.GraphicFormVO;
import com.evtetec.designer.designer.vo.form.HZEventVO;
import com.evtetec.designer.designer.vo.form.HtmlFormVO;
import com.evtetec.designer.designer.vo.form.SubFormVO;
import com.evtetec.designer.designer.vo.form.TableButtonVO;
import com.evtetec.designer.designer.vo.form.TableRelationVO;
import com.evtetec.designer.designer.vo.menu.MenuVO;
import com.evtetec.designer.designer.vo.serial.SerialVO;
import com.evtetec.designer.designer.vo.table.TableFieldVO;
import com.evtetec.designer.designer.vo.table.TableVO;
import com.evtetec.designer.designer.vo.view.QueryVO;
import com.evtetec.designer.designer.vo.view.ViewButtonVO;
import com.evtetec.designer.designer.vo.view.ViewFieldVO;
import com.evtetec.designer.designer.vo.view.ViewVO;
import com.evtetec.permission.grant.AuthInitUtil;
import com.evtetec.util.SessionUtil;
import com.evtetec.util.StringUtil;
import com.evtetec.workflow.form.FormStaticSQL;

import flex.messaging.FlexContext;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Description:模块拷贝工具类单例模式
 */

@SuppressWarnings({"rawtypes", "unchecked"})
public class CopyDataUtil {
	// Volatile, so double-checked locking in getInstance cannot hand out a partly built instance
	// to another thread.
	private static volatile CopyDataUtil singleClass = null;

	// The first null check skips locking once the instance exists; the second check, inside the
	// lock, stops two racing threads from each creating one.
	public static CopyDataUtil getInstance() {
		if (singleClass == null) {
			synchronized (CopyDataUtil.class) {
				if (singleClass == null)
					singleClass = new CopyDataUtil();
			}
		}
		return singleClass;
	}

	// Private, so getInstance is the only way to obtain the instance.
	private CopyDataUtil() {
	}

	/**
	 * 模块拷贝
	 * 
	 * @param para
	 *            参数列表
	 * @return 复制结果
	 */
	public String CopyData(List para) {
		// Layout of para: 0 source module id, 1 source db, 2 target db, 3 copyflag, 4 new module
		// name, 5 table-suffix flag, 6 table suffix, 9 user id; entries 3 and 5 must be numeric
		// strings or parseInt throws NumberFormatException.
		String appid = (String) para.get(0);
		String identifier1 = (String) para.get(1);
		String identifier2 = (String) para.get(2);

		// 为2时，若目标库中已存在此模块，则重新生成模块ID
		int copyflag = Integer.parseInt((String) para.get(3));
		String appname = (String) para.get(4);
		int tableflag = Integer.parseInt((String) para.get(5));
		String tablename = (String) para.get(6);

		String userId = (String) para.get(9);

		// 生成sql的Map,根据后边步骤直接执行对应的sql
		LinkedHashMap saveMap = StaticFun.getInstance().getNewSaveMap();
		// saveMap only gathers SQL; nothing is written to the target until executeMultiUpdate,
		// near the end, runs the merged map.
		boolean needChgInfo = false;

		List lstCon = new ArrayList(1);
		lstCon.add(appid);

		// 1.模块-TS_HORIZON_Module
		String sql1 = "select t.* from TS_HORIZON_Module t  where t.id =?";
		// 2.关系-TSR_HORIZON_Module_Design
		String sql2 = "select a.* from TSR_HORIZON_Module_Design a where a.app_type='TW_HORIZON_BUTTON' and  a.appid=?";
		// 3.部门-TSR_HORIZON_Module_Dept
		String sql3 = "select b.* from TSR_HORIZON_Module_Dept b where b.appid=?";
		// 4.人员-TSR_HORIZON_Module_Admin
		String sql4 = "select c.* from TSR_HORIZON_Module_Admin c  where c.appid=?";
		// 5.模块按钮-TW_HORIZON_BUTTON
		String sql5 = "select d.* from TW_HORIZON_BUTTON d ,TSR_HORIZON_Module_Design a where a.typeid=d.id and a.appid=?";

		// 查询出TS_HORIZON_Module的模块
		ModuleVO mVo = (ModuleVO) DesignerAccess.getSingleObject(sql1,
				lstCon, ModuleVO.class, identifier1);
		// The module is read from the source db only; without it nothing is queried or written.
		if (mVo == null)
			return "模块不存在";

		// Id rule: a copy within one database always gets new ids, since the old ones are already
		// taken there. Across databases, new ids are made only when the target already holds this
		// module id and copyflag is 2. Example: identifier1 "A", identifier2 "B", the module
		// exists in B and copyflag is 1, so the original ids are kept.
		if (!identifier1.equals(identifier2)) {
			// 跨库复制需要判断目标库是否已存在同ID模块
			ModuleVO mVo2 = (ModuleVO) DesignerAccess.getSingleObject(sql1,
					lstCon, ModuleVO.class, identifier2);
			if (mVo2 != null && copyflag == 2)
				needChgInfo = true;// 目标库中已存在此模块且需要新产生模块ID
		} else
			// 同库
			needChgInfo = true;

		// The new name from para 4 is applied only together with a new id; otherwise the source
		// module name is kept.
		if (needChgInfo) {
			// 模块ID、新模块名称都需要重新生成
			mVo.setId(DesignerAccess.getUUID());
			mVo.setAppName(appname);
		}

		// 模块相关的信息
		mVo.getSQLImport(saveMap);

		// 关系相关的信息
		// 查询部门
		List lst3 = DesignerAccess.getMultiObject(sql3, lstCon, DeptVO.class,
				identifier1);

		// 查询人员
		List lst4 = DesignerAccess.getMultiObject(sql4, lstCon,
				ManagerVO.class, identifier1);

		// 查询模块按钮
		List lst5 = DesignerAccess.getMultiObject(sql5, lstCon, ButtonVO.class,
				identifier1);

		// 查询模块按钮关系
		List lst2 = DesignerAccess.getMultiObject(sql2, lstCon,
				RelationVO.class, identifier1);

		// Departments and admins only need a new id and appid. Button old-to-new ids go into tmp
		// so that the button relation rows from sql2 can be pointed at the copied buttons.
		if (needChgInfo) {
			// 需要重新生成新的应用ID
			int n = lst3.size();
			for (int i = 0; i < n; i++) {
				DeptVO vo = (DeptVO) lst3.get(i);
				vo.setAppid(mVo.getId());
				vo.setId(DesignerAccess.getUUID());
			}

			n = lst4.size();
			for (int i = 0; i < n; i++) {
				ManagerVO vo = (ManagerVO) lst4.get(i);
				vo.setAppid(mVo.getId());
				vo.setId(DesignerAccess.getUUID());
			}

			// 需要重新生成新按钮ID，并更新引用的地方
			LinkedHashMap tmp = new LinkedHashMap();
			n = lst5.size();
			for (int i = 0; i < n; i++) {
				ButtonVO vo = (ButtonVO) lst5.get(i);
				vo.setAppid(mVo.getId());

				String newid = DesignerAccess.getUUID();
				tmp.put(vo.getId(), newid);
				vo.setId(newid);
			}

			n = lst2.size();
			for (int i = 0; i < n; i++) {
				RelationVO vo = (RelationVO) lst2.get(i);
				vo.setAppid(mVo.getId());
				// typeid of each button relation is swapped for the new id of the button it
				// referenced, using the map filled by the loop above.
				vo.setTypeid((String) tmp.get(vo.getTypeid()));
				vo.setId(DesignerAccess.getUUID());
			}
		}

		// lst2 now collects every ImplSQL row to be written; the order of these addAll calls sets
		// the order of their SQL in saveMap.
		lst2.addAll(lst3);
		lst2.addAll(lst4);
		lst2.addAll(lst5);

		// 菜单
		List lstMenu = copyMenu(appid, mVo.getId(), identifier1);
		// The helpers always read from identifier1 and receive the source appid plus mVo.getId();
		// when these differ, each helper generates new ids.
		if (lstMenu != null && lstMenu.size() > 0)
			lst2.addAll(lstMenu);

		// 查询视图
		List lstView = copyView(appid, mVo.getId(), identifier1);
		if (lstView != null && lstView.size() > 0)
			lst2.addAll(lstView);

		// 8.查询设计器中的表等信息
		LinkedHashMap mapHtmlCode = new LinkedHashMap();
		// tableflag and tablename only matter when the module id changed and tables must be
		// renamed; mapHtmlCode is filled by copyDesignerAsForm and read after the commit.
		List lst8 = copyDB(saveMap, appid, mVo.getId(), identifier1, tableflag,
				tablename, identifier2, mapHtmlCode);
		if (lst8 != null && lst8.size() > 0)
			lst2.addAll(lst8);

		// 权限表
		if (StringUtil.hasValue(identifier2))
			AuthInitUtil.authInit(userId, "MODULEOPER",
					mVo.getId(),
					StaticFun.getInstance().getAllSaveMap(saveMap), identifier2);
		else {
			// 使用当前会话的租户库初始化
			HttpServletRequest request = FlexContext.getHttpRequest();
			// Without a target identifier, the tenant code from the current Flex request's session
			// picks the database. In both branches authInit runs before getLstSQL, so the map it
			// gets holds the module SQL and the table DDL but not yet the rows in lst2.
			String tmpDb = SessionUtil.getTenantCode(request.getSession());
			AuthInitUtil.authInit(userId, "MODULEOPER",
					mVo.getId(),
					StaticFun.getInstance().getAllSaveMap(saveMap), tmpDb);
		}

		// 处理sql数据
		getLstSQL(saveMap, lst2);

		// 生成新的保存MAP
		LinkedHashMap allMap = StaticFun.getInstance()
				.getAllSaveMap(saveMap);

		// The outcome of this single call over the merged map alone decides the returned message.
		boolean result = DesignerAccess.executeMultiUpdate(allMap,
				identifier2);

		// 处理Html静态化数据
		if (result && mapHtmlCode != null && mapHtmlCode.size() > 0) {
			// HTML is copied only after a successful commit, because updateBlob updates existing
			// TF_HORIZON_FORM_HTML rows by id in the target.
			List lstHtmlCode = (List) mapHtmlCode.get("htmlCode");
			if (lstHtmlCode != null && lstHtmlCode.size() != 0) {
				LinkedHashMap newFormID = (LinkedHashMap) mapHtmlCode
						.get("newFormID");

				int n = lstHtmlCode.size();
				for (int i = 0; i < n; i++) {
					HtmlFormVO fVo = (HtmlFormVO) lstHtmlCode.get(i);
					// When ids changed, fVo's id is the new HTML id, and newFormID maps it back to
					// the source id so the source HTML can be read from identifier1. When ids did
					// not change the map is empty and the id is the same in both databases.
					String queryId = fVo.getId();
					if (newFormID != null && newFormID.size() > 0) {
						String tmpId = (String) newFormID.get(queryId);
						if (StringUtil.hasValue(tmpId))
							queryId = tmpId;
					}
					String html = FormStaticSQL.getInstance()
							.getFormHTMLCodeById(queryId, identifier1);
					// Only non-empty HTML is written; getBytes encodes it with the platform
					// default charset.
					if (html.length() != 0) {
						// 转换为字节码流
						byte[] blob = html.getBytes();
						// 转换为字节流
						ByteArrayInputStream bais = new ByteArrayInputStream(
								blob);
						// 此处使用id作为更新条件
						boolean isOk = Access.updateBlob(
								"TF_HORIZON_FORM_HTML", "HTMLCODE", bais,
								fVo.getId(), identifier2);
						// A failed blob update is only printed and does not change the returned
						// result.
						if (!isOk) {
							System.out.println("表单ID【" + fVo.getFormid()
									+ "】的Html内容拷贝不成功");
						}
					}
				}
			}
		}

		// Reports only executeMultiUpdate's result; earlier exits return "模块不存在" when the source
		// module is missing.
		return result ? "拷贝成功!" : "拷贝失败!";
	}

	/**
	 * 得到DB模块设计器.表相关数据
	 * 
	 * @param saveMap
	 *            存放SQL语句的MAP
	 * @param appid
	 *            模块标识
	 * @param newappid
	 *            新模块标识
	 * @param dbIdentifier
	 *            库标识
	 * @param copyflag
	 *            表后缀标志，为1时表后缀从"1"开始
	 * @param tablerole
	 *            表后缀
	 * @param dbIdentifier1
	 *            目标库标识
	 * @param mapHtmlCode
	 *            表单静态化信息
	 * @return 列表
	 */
	private List copyDB(LinkedHashMap saveMap, String appid, String newappid,
			String dbIdentifier, int copyflag, String tablerole,
			String dbIdentifier1, LinkedHashMap mapHtmlCode) {
		List lstCon = new ArrayList(1);
		lstCon.add(appid);

		// 9.设计器-表
		String sql1 = "select t.* from TF_HORIZON_TABLE t ,TSR_HORIZON_Module_Design a where t.id=a.typeid  and a.appid=?";

		// Tables belong to the module through TSR_HORIZON_Module_Design rows. With none, null is
		// returned and the caller adds nothing, so no fields, forms or DDL are produced.
		List lst1 = DesignerAccess.getMultiObject(sql1, lstCon, TableVO.class,
				dbIdentifier);
		if (lst1 == null || lst1.size() == 0)
			return null;

		// 9.1设计器-表-关系
		String sql2 = "select a.* from TSR_HORIZON_Module_Design a ,TF_HORIZON_TABLE t where t.id=a.typeid and a.appid=?";
		List lst2 = DesignerAccess.getMultiObject(sql2, lstCon,
				RelationVO.class, dbIdentifier);

		// ids always lists the source table ids, quoted, because all later queries read the source
		// database. It is spliced into SQL text, so those queries run without bind parameters.
		StringBuffer ids = new StringBuffer();
		// tmpID maps old to new table id (identity when ids are unchanged); tmpName maps the
		// upper-cased old table name to the new name; tmpFields maps old to new field id.
		LinkedHashMap tmpID = new LinkedHashMap();
		// 只在模块ID变化时用
		LinkedHashMap tmpName = new LinkedHashMap();
		// 只在模块ID变化时用
		LinkedHashMap tmpFields = new LinkedHashMap();

		// Same module id: tables keep their ids and names, and their relations are left untouched.
		if (appid.equals(newappid)) {
			// 模块ID未变化
			int n = lst1.size();
			for (int i = 0; i < n; i++) {
				// 9.2设计器-表
				TableVO mVo = (TableVO) lst1.get(i);
				ids.append(",'").append(mVo.getId()).append("'");

				tmpID.put(mVo.getId(), mVo.getId());
			}
		} else {
			// 模块ID变化
			String newid = "";
			// tableflag 1 resets the suffix to "1"; otherwise the caller's suffix is used and must
			// parse as an integer if a name collides.
			if (copyflag == 1)
				tablerole = "1";

			// 已有表名，用于生成不重复的新表名
			List allTable = DesignerAccess.getTableNames(dbIdentifier1);

			// allTable holds the target's existing table names, so each new name avoids them and
			// their _AUTH companions. Names produced in this loop are not added to it.
			int n = lst1.size();
			for (int i = 0; i < n; i++) {
				// 9.2设计器-表
				// 设计器-表：ID、表名需要重新生成
				TableVO mVo = (TableVO) lst1.get(i);
				ids.append(",'").append(mVo.getId()).append("'");
				newid = DesignerAccess.getUUID();
				String tablename = getNewTablename(mVo.getTablename(),
						tablerole, allTable);

				tmpID.put(mVo.getId(), newid);
				// The key is upper-cased so that later lookups from serial-number and
				// table-relation rows match whatever case they store.
				tmpName.put(mVo.getTablename().toUpperCase(), tablename);
				mVo.setTablename(tablename);
				mVo.setId(newid);
			}

			// Table relations get the new appid and a new id, and their typeid is pointed at the
			// renamed table through tmpID.
			n = lst2.size();
			for (int i = 0; i < n; i++) {
				// 9.1设计器-表-关系
				// 9.1设计器-表-关系需要修改ID与关联ID-应用ID
				RelationVO mVo = (RelationVO) lst2.get(i);
				mVo.setAppid(newappid);
				mVo.setTypeid((String) tmpID.get(mVo.getTypeid()));
				mVo.setId(DesignerAccess.getUUID());
			}
		}

		// 去掉前一个","
		if (ids.length() > 0)
			ids.deleteCharAt(0);

		// One id is 32 chars plus two quotes, so 34. Example: "'<id>'" becomes " = '<id>'", while
		// two ids give 69 chars and become " in ('<id1>','<id2>')".
		if (ids.length() == 34) {
			// 因长度为32位，若有一个则需为 =
			ids.insert(0, " = ");
		} else {
			ids.insert(0, " in (").append(")");
		}

		// 9.3设计器-表-字段
		String sql3 = "select b.* from TF_HORIZON_Table_Field b where tableid "
				+ ids;
		// 9.4设计器-表-配置
		String sql4 = "select c.* from TF_HORIZON_Number_Format c,TF_HORIZON_TABLE t where c.tablename=t.tablename and t.id "
				+ ids;

		// Fields are matched by source table id; serial settings in sql4 are matched by table
		// name, so they are renamed through tmpName rather than tmpID.
		List lst3 = DesignerAccess.getMultiObject(sql3, null,
				TableFieldVO.class, dbIdentifier);
		List lst4 = DesignerAccess.getMultiObject(sql4, null,
				SerialVO.class, dbIdentifier);

		int dbtype;
		// The column type syntax comes from the target db type in both branches, since the DDL
		// runs on identifier2.
		if (!appid.equals(newappid)) {
			// 模块ID变化，使用目标库类型
			dbtype = StaticFun.getInstance().getDBType(dbIdentifier1);

			int n = lst3.size();
			for (int i = 0; i < n; i++) {
				// 9.3设计器-表-字段
				TableFieldVO mVo = (TableFieldVO) lst3.get(i);
				mVo.setTableid((String) tmpID.get(mVo.getTableid()));

				String newid = DesignerAccess.getUUID();
				tmpFields.put(mVo.getId(), newid);
				mVo.setId(newid);
			}

			n = lst4.size();
			for (int i = 0; i < n; i++) {
				// 9.4设计器-表-配置
				SerialVO mVo = (SerialVO) lst4.get(i);
				// A serial row's table name is replaced with the new name of its source table,
				// looked up in upper case.
				mVo.setTablename((String) tmpName.get(mVo.getTablename()
						.toUpperCase()));
				mVo.setId(DesignerAccess.getUUID());
			}
		} else
			dbtype = StaticFun.getInstance().getDBType(dbIdentifier1);

		// 创建表
		createTable(lst1, lst3, dbtype, saveMap, tmpID);

		// The tables are given to createTable before this point, after their ids were remapped,
		// because createTable pairs field.tableid with table.id. That pairing holds in both
		// branches: both sides are new ids or both are old.
		lst1.addAll(lst2);
		lst1.addAll(lst3);
		lst1.addAll(lst4);
		// 9.5 设计器-表-表单
		List lst5 = copyDesignerAsForm(ids.toString(), !appid.equals(newappid),
				tmpID, tmpName, tmpFields, dbIdentifier, mapHtmlCode);

		// copyDesignerAsForm gets the source ids string to query with, and the flag that decides
		// whether form ids are regenerated.
		lst1.addAll(lst5);

		return lst1;
	}

	/**
	 * 创建表结构
	 * 
	 * @param tables
	 *            表列表
	 * @param allfields
	 *            字段列表
	 * @param dbtype
	 *            目标数据库标识 0:oracle 1:mysql 2:sqlserver 3:db2 4：达梦
	 * @param saveMap
	 *            存放SQL语句的MAP
	 * @param tmpID
	 *            表ID(MAP)
	 */
	public void createTable(List tables, List allfields, int dbtype,
			LinkedHashMap saveMap, LinkedHashMap tmpID) {
		// tmp groups fields by tableid so each table's DDL uses only its own columns.
		LinkedHashMap tmp = new LinkedHashMap();
		// 按表ID归集字段
		int m = allfields.size();
		for (int j = 0; j < m; j++) {
			TableFieldVO fVo = (TableFieldVO) allfields.get(j);
			String newid = fVo.getTableid();

			// The cast means each map value is an ArrayList, which holds because this loop is the
			// only code that fills tmp.
			List fields = (ArrayList) tmp.get(newid);
			if (fields == null) {
				fields = new ArrayList();
				tmp.put(newid, fields);
			}

			fields.add(fVo);
		}

		String tablename = "";
		int n = tables.size();
		for (int i = 0; i < n; i++) {
			// 创建表的SQL
			TableVO mVo = (TableVO) tables.get(i);
			tablename = mVo.getTablename();
			// A table with no fields produces no DDL and no auth table.
			List fields = (ArrayList) tmp.get(mVo.getId());

			if (fields == null || fields.isEmpty())
				continue;

			StringBuffer sql = new StringBuffer();
			// dbtype codes follow the Javadoc (0 to 4); any other value leaves sql empty, and the
			// table is then skipped by the length check below.
			if (dbtype == 0)
				// oracle数据库
				TableUtil.getInstance().getCreateSQLForOracl(fields, sql);
			else if (dbtype == 1)
				// mysql数据库
				TableUtil.getInstance().getCreateSQLForMysql(fields, sql);
			else if (dbtype == 2)
				// sqlserver数据库
				TableUtil.getInstance().getCreateSQLForSqlserver(fields, sql);
			else if (dbtype == 3)
				// db2数据库
				TableUtil.getInstance().getCreateSQLForDb2(fields, sql);
			else if (dbtype == 4) {
				// 达梦数据库
				TableUtil.getInstance().getCreateSQLForDM(fields, sql);
			}

			// 创建表的业务权限表
			if (sql.length() > 0) {
				// Each created table gets a companion <tablename>_auth table with six fixed
				// columns.
				StringBuffer auth = new StringBuffer();
				auth.append("create table ").append(tablename).append("_auth")
						.append("(");

				// Oracle uses VARCHAR2; every other database type uses VARCHAR.
				if (dbtype == 0) {
					auth.append("   ID          VARCHAR2(32),")
							.append("   DATA_ID     VARCHAR2(32),")
							.append("   OBJECT_ID   VARCHAR2(32),")
							.append("   OBJECT_TYPE VARCHAR2(32),")
							.append("   ORDER_NO    VARCHAR2(5),")
							.append("   STATUS      VARCHAR2(50)");
				} else {
					auth.append("   ID          VARCHAR(32),")
							.append("   DATA_ID     VARCHAR(32),")
							.append("   OBJECT_ID   VARCHAR(32),")
							.append("   OBJECT_TYPE VARCHAR(32),")
							.append("   ORDER_NO    VARCHAR(5),")
							.append("   STATUS      VARCHAR(50)");
				}
				auth.append(")");

				// SQL text is the key, with a null value; the auth table is queued before its main
				// table, and identical statement text collapses into one entry.
				StaticFun.getInstance().getInsertMap(saveMap)
						.put(auth.toString(), null);

				// 去掉结尾逗号
				sql.deleteCharAt(sql.length() - 1);
				// TableUtil appends only column definitions; the trailing character is removed
				// just above (a comma, per the comment), and the result is then wrapped as "create
				// table name(...)".
				sql.insert(0, new StringBuilder("create table ")
						.append(tablename).append("(").toString());
				sql.append(")");

				StaticFun.getInstance().getInsertMap(saveMap)
						.put(sql.toString(), null);
			}
		}
	}

	/**
	 * 设计器-表-表单
	 * 
	 * @param ids
	 *            表ID列表
	 * @param isChange
	 *            是否需要新生成ID(模块ID变化时)
	 * @param tableID
	 *            表ID(MAP)
	 * @param tmpName
	 *            表名称(MAP)(只在模块ID变化时用)
	 * @param tmpFields
	 *            表字段ID(只在模块ID变化时用)
	 * @param dbIdentifier
	 *            库标识
	 * @param mapHtmlCode
	 *            表单静态化信息
	 * @return 列表
	 */
	private List copyDesignerAsForm(String ids, boolean isChange,
			LinkedHashMap tableID, LinkedHashMap tmpName,
			LinkedHashMap tmpFields, String dbIdentifier, LinkedHashMap mapHtmlCode) {
		// 设计器-表-表单
		String sql51 = "select d.* from TF_HORIZON_FORM d where d.tableid "
				+ ids;
		// The union-all queries here and below collect rows attached to either ordinary forms
		// (TF_HORIZON_FORM) or graphic forms (TF_HORIZON_Form_Graphics).
		String sql52 = "select e.* from TF_HORIZON_Form_Graphics e where e.tableid "
				+ ids;
		// 设计器-表-按钮
		String sql6 = "select f.* from TF_HORIZON_Form_Button f  where f.tableid "
				+ ids;
		// 设计器-表-表关系
		String sql7 = "select g.* from TFR_HORIZON_Form_Table g ,TF_HORIZON_FORM d where g.formid=d.id and d.tableid "
				+ ids
				+ " union all select g.* from "
				+ "TFR_HORIZON_Form_Table"
				+ " g ,"
				+ "TF_HORIZON_Form_Graphics"
				+ " e where g.formid=e.id and e.tableid " + ids;
		// 设计器-表-字段映射
		String sql8 = "select h.* from TFR_HORIZON_Field_Form h ,TF_HORIZON_FORM d where h.formid=d.id and d.tableid "
				+ ids
				+ " union all select h.* from "
				+ "TFR_HORIZON_Field_Form"
				+ " h ,"
				+ "TF_HORIZON_Form_Graphics"
				+ " e where h.formid=e.id and e.tableid " + ids;
		// 设计器-表-事件-表单
		String sql91 = "select i.* from TS_HORIZON_EVENT i ,TF_HORIZON_FORM d where i.objid=d.id and d.tableid " + ids;
		// 设计器-表-事件-流程
		String sql92 = "select i.* from TS_HORIZON_EVENT i ,TF_HORIZON_Form_Graphics d where i.objid=d.id and d.tableid " + ids;
		// 设计器-表-Html
		String sqlA1 = "select j.* from TF_HORIZON_FORM_HTML j ,TF_HORIZON_FORM d where j.formid=d.id and d.tableid "
				+ ids;
		// 设计器-表-流程图DIV区域
		String sqlA2 = "select k.* from TF_HORIZON_Form_Graphics_DIV k ,TF_HORIZON_Form_Graphics e where k.flowformid=e.id and e.tableid "
				+ ids;
		// 设计器-表-表单字段属性
		String sqlB = "select l.* from TF_HORIZON_Form_Field l ,TF_HORIZON_FORM d where l.formid=d.id and d.tableid "
				+ ids
				+ " union all select l.* from "
				+ "TF_HORIZON_Form_Field"
				+ " l ,"
				+ "TF_HORIZON_Form_Graphics"
				+ " d where l.formid=d.id and d.tableid " + ids;
		// 设计器-表-表单-关系（子表单）
		String sqlD = "select n.* from TFR_HORIZON_Form_Sub n ,TF_HORIZON_FORM d where n.formid=d.id and d.tableid "
				+ ids
				+ " union all select n.* from "
				+ "TFR_HORIZON_Form_Sub"
				+ " n ,"
				+ "TF_HORIZON_Form_Graphics"
				+ " d where n.formid=d.id and d.tableid " + ids;
		// 设计器-表-静态数据
		String sql101 = "select o.* from TF_HORIZON_FORM_STATIC o, TF_HORIZON_FORM d where o.formid=d.id and d.tableid "
				+ ids
				+ " union all select o.* from "
				+ "TF_HORIZON_FORM_STATIC"
				+ " o ,"
				+ "TF_HORIZON_Form_Graphics"
				+ " d where o.formid=d.id and d.tableid " + ids;

		// 设计器-表-表单
		List lst51 = DesignerAccess.getMultiObject(sql51, null,
				DefaultFormVO.class, dbIdentifier);
		// All of these queries read the source database, keyed by the old table ids in ids.
		List lst52 = DesignerAccess.getMultiObject(sql52, null,
				GraphicFormVO.class, dbIdentifier);
		// 设计器-表-按钮
		List lst6 = DesignerAccess.getMultiObject(sql6, null,
				TableButtonVO.class, dbIdentifier);
		// 设计器-表-表关系
		List lst7 = DesignerAccess.getMultiObject(sql7, null,
				TableRelationVO.class, dbIdentifier);
		// 设计器-表-字段映射
		List lst8 = DesignerAccess.getMultiObject(sql8, null, FieldMapVO.class,
				dbIdentifier);
		// 设计器-表-事件
		List lst91 = DesignerAccess.getMultiObject(sql91, null, HZEventVO.class,
				dbIdentifier);
		// Events are loaded separately for ordinary and graphic forms, because objid joins to a
		// different table in each query.
		List lst92 = DesignerAccess.getMultiObject(sql92, null, HZEventVO.class,
				dbIdentifier);
		// 设计器-表-Html
		List lstA1 = DesignerAccess.getMultiObject(sqlA1, null,
				HtmlFormVO.class, dbIdentifier);
		// 设计器-表-流程图DIV区域
		List lstA2 = DesignerAccess.getMultiObject(sqlA2, null,
				FieldDivVO.class, dbIdentifier);
		// 设计器-表-表单字段属性
		List lstB = DesignerAccess.getMultiObject(sqlB, null,
				FormFieldVO.class, dbIdentifier);
		// 设计器-表-表单-关系（子表单）
		List lstD = DesignerAccess.getMultiObject(sqlD, null, SubFormVO.class,
				dbIdentifier);
		// 设计器-表-静态数据
		List lst101 = DesignerAccess.getMultiObject(sql101, null, FormStaticVO.class,
				dbIdentifier);
		// newFormID maps each new HTML row id back to its source id; it stays empty when ids are
		// unchanged.
		LinkedHashMap newFormID = new LinkedHashMap();

		if (isChange) {
			// 模块ID变化，需要重新生成表单ID
			LinkedHashMap formID = new LinkedHashMap();
			// Graphic forms are merged into lst51 so one loop renumbers both kinds; each entry is
			// handled as a DefaultFormVO.
			lst51.addAll(lst52);

			int n = lst51.size();
			for (int i = 0; i < n; i++) {
				// 设计器-表-表单
				DefaultFormVO fVo = (DefaultFormVO) lst51.get(i);
				String newid = DesignerAccess.getUUID();
				fVo.setTableid((String) tableID.get(fVo.getTableid()));
				// formID (old form id to new) must be complete before the loops below, since
				// buttons, relations, field maps, events, HTML, divs, fields, sub-forms and static
				// data all look up their formid in it.
				formID.put(fVo.getId(), newid);
				fVo.setId(newid);
			}

			n = lst6.size();
			for (int i = 0; i < n; i++) {
				// 设计器-表-按钮
				TableButtonVO tVo = (TableButtonVO) lst6.get(i);
				tVo.setId(DesignerAccess.getUUID());
				tVo.setFormid((String) formID.get(tVo.getFormid()));
				tVo.setTableid((String) tableID.get(tVo.getTableid()));
			}

			n = lst7.size();
			for (int i = 0; i < n; i++) {
				// 设计器-表-表关系
				TableRelationVO tVo = (TableRelationVO) lst7.get(i);

				// The related table name is replaced only when that table is one of those copied;
				// a reference to any other table keeps its name.
				String tablename = (String) tmpName.get(tVo.getRtablename()
						.toUpperCase());
				if (tablename != null && tablename.length() != 0)
					tVo.setRtablename(tablename);

				tVo.setId(DesignerAccess.getUUID());
				tVo.setFormid((String) formID.get(tVo.getFormid()));
			}

			n = lst8.size();
			for (int i = 0; i < n; i++) {
				// 设计器-表-字段映射
				FieldMapVO tVo = (FieldMapVO) lst8.get(i);
				tVo.setFormid((String) formID.get(tVo.getFormid()));
				tVo.setTableid((String) tableID.get(tVo.getTableid()));
				// Field ids come from the table-field remap done in copyDB, so field maps point at
				// the copied fields.
				tVo.setFieldid((String) tmpFields.get(tVo.getFieldid()));
				tVo.setId(DesignerAccess.getUUID());
			}

			// Both event kinds share one loop, and each objid is remapped through formID.
			lst91.addAll(lst92);
			n = lst91.size();
			for (int i = 0; i < n; i++) {
				// 设计器-表-事件
				HZEventVO eVo = (HZEventVO) lst91.get(i);
				eVo.setObjid((String) formID.get(eVo.getObjid()));
				eVo.setId(DesignerAccess.getUUID());
			}

			n = lstA1.size();
			for (int i = 0; i < n; i++) {
				// 设计器-表-Html
				HtmlFormVO hVo = (HtmlFormVO) lstA1.get(i);

				// The source id is captured before it is overwritten so that it can be recorded
				// against the new id.
				String oldId = hVo.getId();
				hVo.setFormid((String) formID.get(hVo.getFormid()));

				// 记录新HTML ID对应的原ID
				hVo.setId(DesignerAccess.getUUID());
				// CopyData later reverses this lookup to read each form's HTML from the source by
				// its old id.
				newFormID.put(hVo.getId(), oldId);
			}

			n = lstA2.size();
			for (int i = 0; i < n; i++) {
				// 设计器-表-流程图DIV区域
				FieldDivVO fVo = (FieldDivVO) lstA2.get(i);
				fVo.setFlowformid((String) formID.get(fVo.getFlowformid()));
				fVo.setId(DesignerAccess.getUUID());
			}

			n = lstB.size();
			for (int i = 0; i < n; i++) {
				// 设计器-表-表单字段属性
				FormFieldVO fVo = (FormFieldVO) lstB.get(i);
				fVo.setId(DesignerAccess.getUUID());
				fVo.setFormid((String) formID.get(fVo.getFormid()));
				fVo.setFieldid((String) tmpFields.get(fVo.getFieldid()));
			}

			n = lstD.size();
			for (int i = 0; i < n; i++) {
				// 设计器-表-表单-关系（子表单）
				SubFormVO sVo = (SubFormVO) lstD.get(i);
				sVo.setId(DesignerAccess.getUUID());
				sVo.setFormid((String) formID.get(sVo.getFormid()));
				// Both the parent and the child form ids are remapped through the same formID map.
				sVo.setSubformid((String) formID.get(sVo.getSubformid()));
			}

			n = lst101.size();
			for (int i = 0; i < n; i++) {
				// 设计器-表-静态数据
				FormStaticVO sVo = (FormStaticVO) lst101.get(i);
				sVo.setId(DesignerAccess.getUUID());
				sVo.setFormid((String) formID.get(sVo.getFormid()));
				sVo.setTableid((String) tableID.get(sVo.getTableid()));
			}
		} else {
			// 模块ID未变化，不需要改变表单ID
			lst51.addAll(lst52);
			lst91.addAll(lst92);
		}

		// mapHtmlCode is an out-parameter: CopyData reads "htmlCode" and "newFormID" back after
		// the commit.
		mapHtmlCode.put("htmlCode", lstA1);
		mapHtmlCode.put("newFormID", newFormID);

		// The order of the addAll calls is the order in which getLstSQL adds the rows' SQL to
		// saveMap.
		List result = new ArrayList();
		result.addAll(lst51);
		result.addAll(lst6);
		result.addAll(lst7);
		result.addAll(lst8);
		result.addAll(lst91);
		result.addAll(lstA1);
		result.addAll(lstA2);
		result.addAll(lstB);
		result.addAll(lstD);
		result.addAll(lst101);

		return result;
	}

	/**
	 * 获取新的表名
	 * 
	 * @param tablename
	 *            表名称
	 * @param tablerole
	 *            表后缀
	 * @param alllist
	 *            所有表
	 * @return 新表名称
	 */
	private String getNewTablename(String tablename, String tablerole,
			List alllist) {
		// New name = original name, cut so that the name plus the suffix fits 25 characters,
		// followed by the suffix. Example: "ORDERS" with suffix "1" gives "ORDERS1"; if ORDERS1 or
		// ORDERS1_AUTH is reported in alllist, "ORDERS2" is tried next, and so on.
		String tmp = tablename;
		// Example: a 30-char name with suffix "12" keeps its first 23 chars, so the result is 25
		// long.
		int pos = 25 - tablerole.length();
		if (tmp.length() > pos) {
			tmp = tablename.substring(0, pos);
		}

		tmp += tablerole;
		// A hit raises the numeric suffix by one and recurses from the original name, so
		// truncation is redone for the longer suffix.
		if (StaticFun.getInstance().checkTableIsReady(tmp, alllist)) {
			int now = Integer.parseInt(tablerole) + 1;
			tablerole = now + "";
			return getNewTablename(tablename, tablerole, alllist);
		}
		// 处理权限表
		else if (StaticFun.getInstance().checkTableIsReady(tmp + "_AUTH",
				alllist)) {
			// The companion _AUTH table that createTable makes must also be free, or the suffix
			// advances.
			int now = Integer.parseInt(tablerole) + 1;
			tablerole = now + "";
			return getNewTablename(tablename, tablerole, alllist);
		}

		return tmp;
	}

	/**
	 * 拷贝菜单
	 * 
	 * @param appid
	 *            源应用ID
	 * @param newappid
	 *            新应用ID
	 * @param dbIdentifier
	 *            数据库标识
	 * @return 列表
	 */
	private List copyMenu(String appid, String newappid, String dbIdentifier) {
		List lstCon = new ArrayList(1);
		lstCon.add(appid);

		// 查询模块菜单
		String sql1 = "select t.* from TS_HORIZON_MENU t ,TSR_HORIZON_Module_Design a where t.id=a.typeid  and a.appid=?";

		String sql2 = "select a.* from TSR_HORIZON_Module_Design a ,TS_HORIZON_MENU t where t.id=a.typeid and a.appid=?";

		List lst1 = DesignerAccess.getMultiObject(sql1, lstCon, MenuVO.class,
				dbIdentifier);
		List lst2 = DesignerAccess.getMultiObject(sql2, lstCon,
				RelationVO.class, dbIdentifier);
		List lst = new ArrayList();
		String newid = "";

		// With no menus this returns an empty list rather than null; the caller handles both.
		if (lst1 == null || lst1.size() == 0)
			return lst;

		// Same module id: StaticFun.getMenuList is called with each root menu id to fill lst; no
		// ids are changed.
		if (appid.equals(newappid)) {
			// 模块菜单ID未变化
			int n = lst1.size();
			for (int i = 0; i < n; i++) {
				MenuVO mVo = (MenuVO) lst1.get(i);

				// 获得菜单
				StaticFun.getInstance().getMenuList(mVo.getId(), lst,
						dbIdentifier);
			}
		} else {
			LinkedHashMap tmp = new LinkedHashMap();

			// 模块菜单ID变化
			int n = lst1.size();
			// Changed ids: each root menu gets a new id, and its subtree is copied under that id
			// before the root's own id is overwritten.
			for (int i = 0; i < n; i++) {
				MenuVO mVo = (MenuVO) lst1.get(i);

				// 生成新的ID
				newid = DesignerAccess.getUUID();

				// 获得子菜单集合
				getMenuList(mVo.getId(), newid, lst, dbIdentifier);

				// tmp records old-to-new root ids so that the menu relation rows can be repointed.
				tmp.put(mVo.getId(), newid);
				mVo.setId(newid);
			}

			n = lst2.size();
			for (int i = 0; i < n; i++) {
				// 关系需要修改ID与关联ID-应用ID
				RelationVO mVo = (RelationVO) lst2.get(i);
				mVo.setAppid(newappid);
				mVo.setTypeid((String) tmp.get(mVo.getTypeid()));
				mVo.setId(DesignerAccess.getUUID());
			}
		}

		// The result lists the children gathered in lst first, then the root menus, then their
		// relation rows.
		lst.addAll(lst1);
		lst.addAll(lst2);

		return lst;
	}

	/**
	 * 拷贝菜单辅助函数
	 * 
	 * @param rootid
	 *            菜单原始ID
	 * @param newid
	 *            菜单新ID
	 * @param menulist
	 *            菜单列表
	 * @param identifier
	 *            库标识
	 */
	private void getMenuList(String rootid, String newid, List menulist,
			String identifier) {
		// Loads the children of rootid from the source, ordered by order_no, gives each a new id
		// under parent newid, then recurses into its own children.
		ArrayList rootlist = new ArrayList(1);
		rootlist.add(rootid);

		List rootTree = DesignerAccess.getMultiObject(
				"select * from TS_HORIZON_MENU where parent_id=? order by order_no",
				rootlist, MenuVO.class, identifier);

		// A menu with no children ends the recursion.
		if (rootTree == null || rootTree.size() == 0)
			return;

		int n = rootTree.size();
		MenuVO tmpMenuVo;
		String oldid, newID;
		for (int i = 0; i < n; i++) {
			tmpMenuVo = (MenuVO) rootTree.get(i);
			oldid = tmpMenuVo.getId();
			newID = DesignerAccess.getUUID();

			tmpMenuVo.setId(newID);
			tmpMenuVo.setParentId(newid);

			// The recursion passes the child's old id, because its children in the database still
			// reference that id as parent_id.
			getMenuList(oldid, newID, menulist, identifier);
		}

		// Each level is added after its descendants. Example: root R, child A, grandchild G yields
		// menulist [G', A'].
		menulist.addAll(rootTree);
	}

	/**
	 * 拷贝视图
	 * 
	 * @param appid
	 *            源应用ID
	 * @param newappid
	 *            新应用ID
	 * @param dbIdentifier
	 *            数据库标识
	 * @return 列表
	 */
	private List copyView(String appid, String newappid, String dbIdentifier) {
		List lstCon = new ArrayList(1);
		lstCon.add(appid);

		// 查询模块视图
		String sql1 = "select t.* from TF_HORIZON_VIEW t ,TSR_HORIZON_Module_Design a where t.id=a.typeid  and a.appid=?";

		// 设计器-视图
		List lst1 = DesignerAccess.getMultiObject(sql1, lstCon, ViewVO.class,
				dbIdentifier);
		// Without views, null is returned and CopyData adds nothing.
		if (lst1 == null || lst1.size() == 0)
			return null;

		String sql2 = "select a.* from TSR_HORIZON_Module_Design a ,TF_HORIZON_VIEW t where t.id=a.typeid and a.appid=?";
		List lst2 = DesignerAccess.getMultiObject(sql2, lstCon,
				RelationVO.class, dbIdentifier);

		StringBuffer ids = new StringBuffer();
		LinkedHashMap tmp = new LinkedHashMap();

		// Same module id: the views, their relations and details keep their ids; only the ids
		// string is built.
		if (appid.equals(newappid)) {
			// 视图ID未变化
			int n = lst1.size();
			for (int i = 0; i < n; i++) {
				// 设计器-视图
				ViewVO mVo = (ViewVO) lst1.get(i);
				ids.append(",'").append(mVo.getId()).append("'");
			}
		} else {
			// 视图ID变化
			String newid = "";
			int n = lst1.size();
			for (int i = 0; i < n; i++) {
				// 设计器-视图
				// 设计器-视图-ID需要重新生成
				ViewVO mVo = (ViewVO) lst1.get(i);
				ids.append(",'").append(mVo.getId()).append("'");
				newid = DesignerAccess.getUUID();

				tmp.put(mVo.getId(), newid);
				mVo.setId(newid);
			}

			n = lst2.size();
			for (int i = 0; i < n; i++) {
				// 设计器-视图-关系
				// 设计器-视图-关系需要修改ID与关联ID-应用ID
				RelationVO mVo = (RelationVO) lst2.get(i);
				mVo.setAppid(newappid);
				mVo.setTypeid((String) tmp.get(mVo.getTypeid()));
				mVo.setId(DesignerAccess.getUUID());
			}
		}

		// 去掉前一个","
		if (ids.length() > 0)
			ids.deleteCharAt(0);

		// The same 34-character test as in copyDB picks "=" for a single quoted 32-char id and "in
		// (...)" for several.
		if (ids.length() == 34) {
			// 因长度为32位，若有一个则需为 =
			ids.insert(0, " = ");
		} else {
			ids.insert(0, " in (").append(")");
		}

		// 设计器-视图-字段
		String sql3 = "select b.* from TF_HORIZON_View_Field b where viewid "
				+ ids;
		// 设计器-视图-按钮
		String sql4 = "select c.* from TF_HORIZON_View_Button c where viewid "
				+ ids;
		// 设计器-视图-查询
		String sql5 = "select d.* from TF_HORIZON_View_Group d where viewid "
				+ ids;

		// Fields, buttons and query groups are loaded by source view id.
		List lst3 = DesignerAccess.getMultiObject(sql3, null,
				ViewFieldVO.class, dbIdentifier);
		List lst4 = DesignerAccess.getMultiObject(sql4, null,
				ViewButtonVO.class, dbIdentifier);
		List lst5 = DesignerAccess.getMultiObject(sql5, null, QueryVO.class,
				dbIdentifier);

		// 变化之后，需要修改ID与关联ID
		if (!appid.equals(newappid)) {
			int n = lst3.size();
			for (int i = 0; i < n; i++) {
				// 设计器-视图-字段
				ViewFieldVO mVo = (ViewFieldVO) lst3.get(i);
				mVo.setViewid((String) tmp.get(mVo.getViewid()));
				mVo.setId(DesignerAccess.getUUID());
			}

			n = lst4.size();
			for (int i = 0; i < n; i++) {
				// 设计器-视图-按钮
				ViewButtonVO mVo = (ViewButtonVO) lst4.get(i);
				mVo.setViewid((String) tmp.get(mVo.getViewid()));
				mVo.setId(DesignerAccess.getUUID());
			}

			n = lst5.size();
			for (int i = 0; i < n; i++) {
				// 设计器-视图-查询
				QueryVO mVo = (QueryVO) lst5.get(i);
				mVo.setViewid((String) tmp.get(mVo.getViewid()));
				mVo.setId(DesignerAccess.getUUID());
			}
		}

		// Views come first, then their relations, fields, buttons and query groups.
		lst1.addAll(lst2);
		lst1.addAll(lst3);
		lst1.addAll(lst4);
		lst1.addAll(lst5);

		return lst1;
	}

	/**
	 * 处理SQL数据
	 * 
	 * @param saveMap
	 *            保存的map
	 * @param list
	 *            list表(未处理前)
	 */
	private void getLstSQL(LinkedHashMap saveMap, List list) {
		// Each element must implement ImplSQL, or the cast throws; getSQLImport adds that row's
		// SQL to saveMap in list order.
		int n = list.size();
		for (int i = 0; i < n; i++) {
			ImplSQL vo = (ImplSQL) list.get(i);
			vo.getSQLImport(saveMap);
		}
	}
}

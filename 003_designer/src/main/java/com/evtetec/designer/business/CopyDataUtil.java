/*
 * Copies a designer module, and everything linked to it through TSR_HORIZON_Module_Design, from
 * the database named by one identifier into the database named by another. The linked data covers
 * menus, views, and tables with their fields and forms. CopyData loads the module and decides
 * whether it gets a new id, then calls copyMenu, copyView and copyDB. Each of these reads rows as
 * value objects and, when the module id changes, gives them fresh UUIDs and rewrites their
 * references through old-to-new id maps. All objects add their SQL to one ordered save map, run as
 * one multi-update on the target; third-party CREATE TABLE statements and form HTML blobs follow
 * only after that succeeds.
 */
package com.evtetec.designer.business;

import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;
import com.evtetec.designer.designer.vo.app.ModuleVO;
import com.evtetec.designer.designer.vo.app.RelationVO;
import com.evtetec.designer.designer.vo.form.DefaultFormVO;
import com.evtetec.designer.designer.vo.form.FieldDivVO;
import com.evtetec.designer.designer.vo.form.FieldMapVO;
import com.evtetec.designer.designer.vo.form.FormFieldVO;
import com.evtetec.designer.designer.vo.form.FormFieldsAuthDefineVO;
import com.evtetec.designer.designer.vo.form.FormStaticVO;
import com.evtetec.designer.designer.vo.form.GraphicFormVO;
import com.evtetec.designer.designer.vo.form.HZEventVO;
import com.evtetec.designer.designer.vo.form.HtmlFormVO;
import com.evtetec.designer.designer.vo.form.SubFormVO;
import com.evtetec.designer.designer.vo.form.TableButtonVO;
import com.evtetec.designer.designer.vo.form.TableRelationVO;
import com.evtetec.designer.designer.vo.menu.MenuVO;
import com.evtetec.designer.designer.vo.relationtable.RelationTableVO;
import com.evtetec.designer.designer.vo.serial.SerialVO;
import com.evtetec.designer.designer.vo.table.TableFieldVO;
import com.evtetec.designer.designer.vo.table.TableVO;
import com.evtetec.designer.designer.vo.view.QueryVO;
import com.evtetec.designer.designer.vo.view.ViewButtonVO;
import com.evtetec.designer.designer.vo.view.ViewFieldVO;
import com.evtetec.designer.designer.vo.view.ViewVO;
import com.evtetec.permission.grant.AuthInitUtil;
import com.evtetec.util.StringUtil;
import com.evtetec.workflow.form.FormStaticSQL;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Carries no per-call state of its own; each copy's data lives in its parameters and local
 * collections.
 */
public class CopyDataUtil {
    /**
     * volatile makes the instance assigned in getInstance visible to other threads, which the
     * double-checked lock below relies on.
     */
    private static volatile CopyDataUtil singleClass = null;

    /**
     * The outer null test skips the lock once the instance exists; the inner test stops two
     * threads that both passed the outer test from creating two instances.
     */
    public static CopyDataUtil getInstance() {
        if (CopyDataUtil.singleClass == null) {
            synchronized (CopyDataUtil.class) {
                if (CopyDataUtil.singleClass == null) {
                    CopyDataUtil.singleClass = new CopyDataUtil();
                }
            }
        }
        return CopyDataUtil.singleClass;
    }

    private CopyDataUtil() {
    }

    /**
     * Expects para to hold strings at positions 0 to 6 and 9: module id, source identifier, target
     * identifier, copy flag, new module name, table flag, table suffix and user id. Positions 3
     * and 5 go through Integer.parseInt, so non-numeric text there throws NumberFormatException. A
     * missing module or a false save result comes back as a message string.
     */
    public String CopyData(final List para) {
        final String appid = (String) para.get(0);
        String identifier1 = (String) para.get(1);
        String identifier2 = (String) para.get(2);
        final int copyflag = Integer.parseInt((String) para.get(3));
        final String appname = (String) para.get(4);
        final int tableflag = Integer.parseInt((String) para.get(5));
        final String tablename = (String) para.get(6);
        final String userId = (String) para.get(9);
        // Collects every statement of this copy in insertion order; nothing reaches the target
        // until executeMultiUpdate below.
        LinkedHashMap saveMap = StaticFun.getInstance().getNewSaveMap();
        boolean needChgInfo = false;
        final List lstCon = new ArrayList(1);
        lstCon.add(appid);
        final String sql1 = "select t.* from TS_HORIZON_Module t  where t.id =?";
        final ModuleVO mVo = (ModuleVO) DesignerAccess.getSingleObject(sql1, lstCon, ModuleVO.class, identifier1);
        // A module missing from the source ends the copy before anything is gathered or written.
        if (mVo == null) {
            return "模块不存在";
        }
        // needChgInfo decides whether the module, and with it every child, gets new ids. Within
        // one database it always does, so the copy cannot collide with its source. Across
        // databases it does only when the module id already exists in the target and copyflag is
        // 2. Otherwise the ids are kept, and the copy methods see appid equal to the new id and
        // leave child ids unchanged.
        if (!identifier1.equals(identifier2)) {
            // The same query and id run against the target identifier to test whether the module
            // is already there.
            final ModuleVO mVo2 = (ModuleVO) DesignerAccess.getSingleObject(sql1, lstCon, ModuleVO.class, identifier2);
            if (mVo2 != null && copyflag == 2) {
                needChgInfo = true;
            }
        }
        else {
            needChgInfo = true;
        }
        // Only the id and name change; the module's other fields stay as read from the source.
        if (needChgInfo) {
            mVo.setId(DesignerAccess.getUUID());
            mVo.setAppName(appname);
        }
        mVo.getSQLImport(saveMap);
        final List<RelationVO> lst2 = new ArrayList<RelationVO>();
        // copyMenu and copyView read only from the source identifier; the target matters to them
        // only through the final save.
        final List lstMenu = this.copyMenu(appid, mVo.getId(), identifier1);
        if (lstMenu != null && lstMenu.size() > 0) {
            lst2.addAll(lstMenu);
        }
        final List lstView = this.copyView(appid, mVo.getId(), identifier1);
        if (lstView != null && lstView.size() > 0) {
            lst2.addAll(lstView);
        }
        // Filled by createTable; it maps a third-party database identifier to that database's own
        // ordered statement map.
        final LinkedHashMap otherDbSourceMap = new LinkedHashMap();
        // Filled by copyDesignerAsForm under two keys: "htmlCode" holds the HTML rows, and
        // "newFormID" maps each new HTML row id to its old id.
        final LinkedHashMap mapHtmlCode = new LinkedHashMap();
        // tableflag becomes copyDB's copyflag and tablename its table-name suffix; copyDB's
        // createTable also puts CREATE TABLE statements into saveMap before getLstSQL runs.
        final List lst3 = this.copyDB(saveMap, appid, mVo.getId(), identifier1, tableflag, tablename, identifier2, otherDbSourceMap, mapHtmlCode);
        if (lst3 != null && lst3.size() > 0) {
            lst2.addAll(lst3);
        }
        // Permissions for the module id are initialised against the target identifier, or the
        // current tenant code when no target is given. This runs before getLstSQL adds the child
        // rows' statements.
        if (StringUtil.hasValue(identifier2)) {
            AuthInitUtil.authInit(userId, "MODULEOPER", mVo.getId(), StaticFun.getInstance().getAllSaveMap(saveMap), identifier2);
        }
        else {
            final String tmpDb = ContextFactory.getContext().getTenantCode();
            AuthInitUtil.authInit(userId, "MODULEOPER", mVo.getId(), StaticFun.getInstance().getAllSaveMap(saveMap), tmpDb);
        }
        // Each collected value object writes its SQL in list order: menus, then views, then tables
        // and their dependents.
        this.getLstSQL(saveMap, lst2);
        saveMap = StaticFun.getInstance().getAllSaveMap(saveMap);
        // result gates both the third-party table creation and the HTML copy below.
        final boolean result = DesignerAccess.executeMultiUpdate(saveMap, identifier2);
        String okMsg = "拷贝成功!";
        // Third-party statements run per database after the main save, each as its own
        // multi-update. A failure there is only counted; it leaves the main copy in place and
        // switches the message to the partial-success text.
        if (result && otherDbSourceMap != null && otherDbSourceMap.size() > 0) {
            int iErrorCount = 0;
            String key = "";
            LinkedHashMap tmpSaveMap = null;
            final Iterator ite = otherDbSourceMap.keySet().iterator();
            while (ite.hasNext()) {
                key = (String) ite.next();
                tmpSaveMap = (LinkedHashMap) otherDbSourceMap.get(key);
                final boolean isOk = Access.executeMultiUpdate(tmpSaveMap, key);
                if (!isOk) {
                    ++iErrorCount;
                }
            }
            if (iErrorCount > 0) {
                okMsg = "整体拷贝成功，第三方库表操作出错，请手工创建库表";
            }
        }
        // HTML is copied after the main save because updateBlob addresses a TF_HORIZON_FORM_HTML
        // row by id in the target, and that row came from the save.
        if (result && mapHtmlCode != null && mapHtmlCode.size() > 0) {
            final List lstHtmlCode = (List) mapHtmlCode.get("htmlCode");
            // With no HTML rows this returns the same message as the end of the method.
            if (lstHtmlCode == null || lstHtmlCode.size() == 0) {
                return result ? okMsg : "拷贝失败!";
            }
            final LinkedHashMap newFormID = (LinkedHashMap) mapHtmlCode.get("newFormID");
            // queryId starts as the row's current id. When ids changed, newFormID maps that new id
            // back to the old one, so the HTML is read from the source under the old id and
            // written to the target under the new. With kept ids newFormID is empty and both ids
            // are equal.
            for (int n = lstHtmlCode.size(), i = 0; i < n; ++i) {
                final HtmlFormVO fVo = (HtmlFormVO) lstHtmlCode.get(i);
                String queryId = fVo.getId();
                if (newFormID != null && newFormID.size() > 0) {
                    final String tmpId = (String) newFormID.get(queryId);
                    if (StringUtil.hasValue(tmpId)) {
                        queryId = tmpId;
                    }
                }
                final String html = FormStaticSQL.getInstance().getFormHTMLCodeById(queryId, identifier1);
                if (html.length() != 0) {
                    // getBytes encodes with the platform default charset, so the stored bytes
                    // follow the JVM's setting.
                    final byte[] blob = html.getBytes();
                    final ByteArrayInputStream bais = new ByteArrayInputStream(blob);
                    final boolean isOk2 = Access.updateBlob("TF_HORIZON_FORM_HTML", "HTMLCODE", bais, fVo.getId(), identifier2);
                    // A failed blob write is only printed and does not change the returned
                    // message.
                    if (!isOk2) {
                        System.out.println("表单ID【" + fVo.getFormid() + "】的Html内容拷贝不成功");
                    }
                }
            }
        }
        return result ? okMsg : "拷贝失败!";
    }

    /**
     * Collects the tables linked to appid in the source and their relation rows, fields, number
     * formats and TF_HORIZON_FORM_MRTABLE rows, plus their forms, as one list. dbIdentifier is the
     * source, dbIdentifier1 the target, and tablerole the suffix for new table names. Returns null
     * when the module has no tables, so forms and HTML are skipped too.
     */
    private List copyDB(final LinkedHashMap saveMap, final String appid, final String newappid, final String dbIdentifier, final int copyflag, String tablerole, final String dbIdentifier1, final LinkedHashMap otherDbSourceMap, final LinkedHashMap mapHtmlCode) {
        final List appidCon = new ArrayList(1);
        appidCon.add(appid);
        final String sql1 = "select t.* from TF_HORIZON_TABLE t ,TSR_HORIZON_Module_Design a where t.id=a.typeid  and a.appid=?";
        final List lst1 = DesignerAccess.getMultiObject(sql1, appidCon, TableVO.class, dbIdentifier);
        if (lst1 == null || lst1.size() == 0) {
            return null;
        }
        final String sql2 = "select a.* from TSR_HORIZON_Module_Design a ,TF_HORIZON_TABLE t where t.id=a.typeid and a.appid=?";
        final List lst2 = DesignerAccess.getMultiObject(sql2, appidCon, RelationVO.class, dbIdentifier);
        StringBuffer ids = new StringBuffer();
        // tmpID maps each old table id to its new one, and is the identity when ids are kept.
        // tmpName maps the upper-cased old table name to the new name, and tmpFields maps old
        // field ids to new. Both stay empty when ids are kept.
        final LinkedHashMap tmpID = new LinkedHashMap();
        final LinkedHashMap tmpName = new LinkedHashMap();
        final LinkedHashMap tmpFields = new LinkedHashMap();
        // Equal ids mean CopyData kept the module id, so tables keep their ids and names.
        if (appid.equals(newappid)) {
            for (int n = lst1.size(), i = 0; i < n; ++i) {
                final TableVO mVo = (TableVO) lst1.get(i);
                ids.append(",'").append(mVo.getId()).append("'");
                tmpID.put(mVo.getId(), mVo.getId());
            }
        }
        else {
            String newid = "";
            // With copyflag 1 the suffix is forced to "1". Otherwise the caller's value is used,
            // and it must parse as an integer if a name clash makes getNewTablename increment it.
            if (copyflag == 1) {
                tablerole = "1";
            }
            // The target's table names are read once and checked for every table, so each new name
            // avoids them.
            final List allTable = DesignerAccess.getTableNames(dbIdentifier1);
            for (int n = lst1.size(), i = 0; i < n; ++i) {
                final TableVO mVo = (TableVO) lst1.get(i);
                // The source id goes into ids before setId replaces it, because the queries below
                // read the source rows.
                ids.append(",'").append(mVo.getId()).append("'");
                newid = DesignerAccess.getUUID();
                String tablename = "";
                final int tableIsThird = mVo.getIsthirddb();
                final String dbThrid = mVo.getDbidentifier();
                // A table flagged third-party, with its own identifier different from the source,
                // is named against that database's table list, since its CREATE TABLE runs there.
                if (tableIsThird == 1 && StringUtil.hasValue(dbThrid) && !dbThrid.equals(dbIdentifier)) {
                    final List allTablesThird = DesignerAccess.getTableNames(dbThrid);
                    tablename = this.getNewTablename(mVo.getTablename(), tablerole, allTablesThird);
                }
                else {
                    tablename = this.getNewTablename(mVo.getTablename(), tablerole, allTable);
                }
                tmpID.put(mVo.getId(), newid);
                // Keyed upper-cased so number-format and relation-table rows match whatever case
                // their tablename column holds.
                tmpName.put(mVo.getTablename().toUpperCase(), tablename);
                mVo.setTablename(tablename);
                mVo.setId(newid);
            }
            for (int n2 = lst2.size(), i = 0; i < n2; ++i) {
                final RelationVO mVo2 = (RelationVO) lst2.get(i);
                mVo2.setAppid(newappid);
                // appid links a relation row to the module and typeid links it to the table;
                // rewriting both ties the new module to the new tables.
                mVo2.setTypeid((String) tmpID.get(mVo2.getTypeid()));
                mVo2.setId(DesignerAccess.getUUID());
            }
        }
        // Strips the leading comma: ",'a','b'" becomes "'a','b'".
        if (ids.length() > 0) {
            ids.deleteCharAt(0);
        }
        // a single quoted 32-character id is 34 characters long
        if (ids.length() == 34) {
            ids.insert(0, " = ");
        }
        else {
            // Two ids, for example, give " in ('a','b')", appended straight after the column name
            // in the queries below.
            ids.insert(0, " in (").append(")");
        }
        // These queries match source rows by the old ids; number formats and relation tables join
        // through the table name, not the id.
        final String sql3 = "select b.* from TF_HORIZON_Table_Field b where tableid " + ids;
        final String sql4 = "select c.* from TF_HORIZON_Number_Format c,TF_HORIZON_TABLE t where c.tablename=t.tablename and t.id " + ids;
        final String sql102 = "select z.* from TF_HORIZON_FORM_MRTABLE z,TF_HORIZON_TABLE t where z.tablename=t.tablename and t.id " + ids;
        final List lst3 = DesignerAccess.getMultiObject(sql3, null, TableFieldVO.class, dbIdentifier);
        final List lst4 = DesignerAccess.getMultiObject(sql4, null, SerialVO.class, dbIdentifier);
        final List lst5 = DesignerAccess.getMultiObject(sql102, null, RelationTableVO.class, dbIdentifier);
        int dbtype = 0;
        // The target's database type picks the CREATE TABLE dialect in createTable.
        if (appid.equals(newappid)) {
            dbtype = StaticFun.getInstance().getDBType(dbIdentifier1);
        }
        else {
            dbtype = StaticFun.getInstance().getDBType(dbIdentifier1);
            // Each field gets the new table id and a new id; tmpFields records old to new so form
            // fields and field maps can be relinked.
            for (int n2 = lst3.size(), i = 0; i < n2; ++i) {
                final TableFieldVO mVo3 = (TableFieldVO) lst3.get(i);
                mVo3.setTableid((String) tmpID.get(mVo3.getTableid()));
                final String newid2 = DesignerAccess.getUUID();
                tmpFields.put(mVo3.getId(), newid2);
                mVo3.setId(newid2);
            }
            for (int n3 = lst4.size(), i = 0; i < n3; ++i) {
                final SerialVO mVo4 = (SerialVO) lst4.get(i);
                // A tablename that is not among the copied tables maps to null.
                mVo4.setTablename((String) tmpName.get(mVo4.getTablename().toUpperCase()));
                mVo4.setId(DesignerAccess.getUUID());
            }
            for (int n2 = lst5.size(), i = 0; i < n2; ++i) {
                final RelationTableVO mVo5 = (RelationTableVO) lst5.get(i);
                mVo5.setTablename((String) tmpName.get(mVo5.getTablename().toUpperCase()));
                mVo5.setId(DesignerAccess.getUUID());
            }
        }
        // Runs after renaming and relinking, so CREATE TABLE uses the new names and fields group
        // under their table's new id.
        this.createTable(lst1, lst3, dbtype, saveMap, tmpID, otherDbSourceMap, dbIdentifier);
        // The list keeps this order: tables, relation rows, fields, number formats, relation
        // tables, then form objects.
        lst1.addAll(lst2);
        lst1.addAll(lst3);
        lst1.addAll(lst4);
        lst1.addAll(lst5);
        // ids still holds the source table ids, which the form queries match on; isChange is true
        // only when the module got a new id.
        final List lst6 = this.copyDesignerAsForm(ids.toString(), !appid.equals(newappid), tmpID, tmpName, tmpFields, dbIdentifier, mapHtmlCode);
        lst1.addAll(lst6);
        return lst1;
    }

    /**
     * Builds, for each table with at least one field, a CREATE TABLE statement and a companion
     * "<name>_auth" table with six fixed columns. The statements go into saveMap's insert map, or
     * into otherDbSourceMap under the table's third-party identifier. A table without fields, or a
     * dbtype outside 0 to 7, produces nothing.
     */
    public void createTable(final List tables, final List allfields, final int dbtype, final LinkedHashMap saveMap, final LinkedHashMap tmpID, final LinkedHashMap otherDbSourceMap, final String dbIdentifier) {
        // Groups fields by table id in field order: tableids A, B, A give A -> [f1, f3] and B ->
        // [f2].
        final LinkedHashMap tmp = new LinkedHashMap();
        for (int m = allfields.size(), j = 0; j < m; ++j) {
            final TableFieldVO fVo = (TableFieldVO) allfields.get(j);
            final String newid = fVo.getTableid();
            List fields = (ArrayList) tmp.get(newid);
            if (fields == null) {
                fields = new ArrayList();
                tmp.put(newid, fields);
            }
            fields.add(fVo);
        }
        String tablename = "";
        for (int n = tables.size(), i = 0; i < n; ++i) {
            final TableVO mVo = (TableVO) tables.get(i);
            tablename = mVo.getTablename();
            final List fields2 = (ArrayList) tmp.get(mVo.getId());
            if (fields2 != null) {
                if (!fields2.isEmpty()) {
                    final StringBuffer sql = new StringBuffer();
                    // Each dbtype from 0 to 7 selects a TableUtil generator that appends the
                    // column definitions to sql.
                    if (dbtype == 0) {
                        TableUtil.getInstance().getCreateSQLForOracl(fields2, sql);
                    }
                    else if (dbtype == 1) {
                        TableUtil.getInstance().getCreateSQLForMysql(fields2, sql);
                    }
                    else if (dbtype == 2) {
                        TableUtil.getInstance().getCreateSQLForSqlserver(fields2, sql);
                    }
                    else if (dbtype == 3) {
                        TableUtil.getInstance().getCreateSQLForDb2(fields2, sql);
                    }
                    else if (dbtype == 4) {
                        TableUtil.getInstance().getCreateSQLForDM(fields2, sql);
                    }
                    else if (dbtype == 5) {
                        TableUtil.getInstance().getCreateSQLForPostgresql(fields2, sql);
                    }
                    else if (dbtype == 6) {
                        TableUtil.getInstance().getCreateSQLForGBase(fields2, sql);
                    }
                    else if (dbtype == 7) {
                        TableUtil.getInstance().getCreateSQLForKingbase(fields2, sql);
                    }
                    if (sql.length() > 0) {
                        final StringBuffer auth = new StringBuffer();
                        auth.append("create table ").append(tablename).append("_auth").append("(");
                        // dbtype 0 uses VARCHAR2 for the auth columns; every other type uses
                        // VARCHAR.
                        if (dbtype == 0) {
                            auth.append("   ID          VARCHAR2(32),").append("   DATA_ID     VARCHAR2(32),").append("   OBJECT_ID   VARCHAR2(32),").append("   OBJECT_TYPE VARCHAR2(32),").append("   ORDER_NO    VARCHAR2(5),").append("   STATUS      VARCHAR2(50)");
                        }
                        else {
                            auth.append("   ID          VARCHAR(32),").append("   DATA_ID     VARCHAR(32),").append("   OBJECT_ID   VARCHAR(32),").append("   OBJECT_TYPE VARCHAR(32),").append("   ORDER_NO    VARCHAR(5),").append("   STATUS      VARCHAR(50)");
                        }
                        auth.append(")");
                        // The last character of the generated column list is dropped before the
                        // list is wrapped in "create table <name>(" and ")".
                        sql.deleteCharAt(sql.length() - 1);
                        sql.insert(0, "create table " + tablename + "(");
                        sql.append(")");
                        final int tableIsThird = mVo.getIsthirddb();
                        final String dbThrid = mVo.getDbidentifier();
                        // Same third-party test as in copyDB: such tables are created in their own
                        // database rather than in the target.
                        if (tableIsThird == 1 && StringUtil.hasValue(dbThrid) && !dbThrid.equals(dbIdentifier)) {
                            if (otherDbSourceMap != null && otherDbSourceMap.containsKey(dbThrid)) {
                                final LinkedHashMap dataMap = (LinkedHashMap) otherDbSourceMap.get(dbThrid);
                                // auth goes in before the table statement and LinkedHashMap keeps
                                // that order; with the SQL text as key, an identical statement is
                                // stored once.
                                dataMap.put(auth.toString(), null);
                                dataMap.put(sql.toString(), null);
                                otherDbSourceMap.put(dbThrid, dataMap);
                            }
                            else {
                                final LinkedHashMap singleSaveMap = new LinkedHashMap();
                                singleSaveMap.put(auth.toString(), null);
                                singleSaveMap.put(sql.toString(), null);
                                otherDbSourceMap.put(dbThrid, singleSaveMap);
                            }
                        }
                        else {
                            // Both statements go into the insert section of saveMap with null
                            // values, as they are complete SQL text.
                            StaticFun.getInstance().getInsertMap(saveMap).put(auth.toString(), null);
                            StaticFun.getInstance().getInsertMap(saveMap).put(sql.toString(), null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads every form-level object of the source tables named by the ids clause: default and
     * graphic forms, buttons, table relations, field maps, events, HTML, DIV layouts, form fields,
     * sub-forms, statics and field authorisations. When isChange is true, each gets a new id and
     * its form, table and field references are rewritten. Also leaves the HTML rows and the
     * new-to-old HTML id map in mapHtmlCode.
     */
    private List copyDesignerAsForm(final String ids, final boolean isChange, final LinkedHashMap tableID, final LinkedHashMap tmpName, final LinkedHashMap tmpFields, final String dbIdentifier, final LinkedHashMap mapHtmlCode) {
        final String sql5 = "select d.* from TF_HORIZON_FORM d where d.tableid " + ids;
        final String sql6 = "select e.* from TF_HORIZON_Form_Graphics e where e.tableid " + ids;
        final String sql7 = "select f.* from TF_HORIZON_Form_Button f  where f.tableid " + ids;
        // Objects that hang off both form kinds are read with a union all over TF_HORIZON_FORM and
        // TF_HORIZON_Form_Graphics, so one list covers both.
        final String sql8 = "select g.* from TFR_HORIZON_Form_Table g ,TF_HORIZON_FORM d where g.formid=d.id and d.tableid " + ids + " union all select g.* from " + "TFR_HORIZON_Form_Table" + " g ," + "TF_HORIZON_Form_Graphics" + " e where g.formid=e.id and e.tableid " + ids;
        final String sql9 = "select h.* from TFR_HORIZON_Field_Form h ,TF_HORIZON_FORM d where h.formid=d.id and d.tableid " + ids + " union all select h.* from " + "TFR_HORIZON_Field_Form" + " h ," + "TF_HORIZON_Form_Graphics" + " e where h.formid=e.id and e.tableid " + ids;
        final String sql10 = "select i.* from TS_HORIZON_EVENT i ,TF_HORIZON_FORM d where i.objid=d.id and d.tableid " + ids;
        final String sql11 = "select i.* from TS_HORIZON_EVENT i ,TF_HORIZON_Form_Graphics d where i.objid=d.id and d.tableid " + ids;
        final String sql12 = "select j.* from TF_HORIZON_FORM_HTML j ,TF_HORIZON_FORM d where j.formid=d.id and d.tableid " + ids;
        final String sql13 = "select k.* from TF_HORIZON_Form_Graphics_DIV k ,TF_HORIZON_Form_Graphics e where k.flowformid=e.id and e.tableid " + ids;
        final String sql14 = "select l.* from TF_HORIZON_Form_Field l ,TF_HORIZON_FORM d where l.formid=d.id and d.tableid " + ids + " union all select l.* from " + "TF_HORIZON_Form_Field" + " l ," + "TF_HORIZON_Form_Graphics" + " d where l.formid=d.id and d.tableid " + ids;
        final String sql15 = "select n.* from TFR_HORIZON_Form_Sub n ,TF_HORIZON_FORM d where n.formid=d.id and d.tableid " + ids + " union all select n.* from " + "TFR_HORIZON_Form_Sub" + " n ," + "TF_HORIZON_Form_Graphics" + " d where n.formid=d.id and d.tableid " + ids;
        final String sql16 = "select o.* from TF_HORIZON_FORM_STATIC o, TF_HORIZON_FORM d where o.formid=d.id and d.tableid " + ids + " union all select o.* from " + "TF_HORIZON_FORM_STATIC" + " o ," + "TF_HORIZON_Form_Graphics" + " d where o.formid=d.id and d.tableid " + ids;
        final String sql17 = "select p.* from TF_HORIZON_WORKFORM_FIELDAUTH p,TF_HORIZON_FORM d where p.formid=d.id and d.tableid " + ids + " union all select p.* from " + "TF_HORIZON_WORKFORM_FIELDAUTH" + " p ," + "TF_HORIZON_Form_Graphics" + " d where p.formid=d.id and d.tableid " + ids;
        final List lst5 = DesignerAccess.getMultiObject(sql5, null, DefaultFormVO.class, dbIdentifier);
        final List lst6 = DesignerAccess.getMultiObject(sql6, null, GraphicFormVO.class, dbIdentifier);
        final List lst7 = DesignerAccess.getMultiObject(sql7, null, TableButtonVO.class, dbIdentifier);
        final List lst8 = DesignerAccess.getMultiObject(sql8, null, TableRelationVO.class, dbIdentifier);
        final List lst9 = DesignerAccess.getMultiObject(sql9, null, FieldMapVO.class, dbIdentifier);
        final List lst10 = DesignerAccess.getMultiObject(sql10, null, HZEventVO.class, dbIdentifier);
        final List lst11 = DesignerAccess.getMultiObject(sql11, null, HZEventVO.class, dbIdentifier);
        final List lst12 = DesignerAccess.getMultiObject(sql12, null, HtmlFormVO.class, dbIdentifier);
        final List lst13 = DesignerAccess.getMultiObject(sql13, null, FieldDivVO.class, dbIdentifier);
        final List lst14 = DesignerAccess.getMultiObject(sql14, null, FormFieldVO.class, dbIdentifier);
        final List lst15 = DesignerAccess.getMultiObject(sql15, null, SubFormVO.class, dbIdentifier);
        final List lst16 = DesignerAccess.getMultiObject(sql16, null, FormStaticVO.class, dbIdentifier);
        final List lst17 = DesignerAccess.getMultiObject(sql17, null, FormFieldsAuthDefineVO.class, dbIdentifier);
        final LinkedHashMap newFormID = new LinkedHashMap();
        if (isChange) {
            final LinkedHashMap formID = new LinkedHashMap();
            // Graphic forms join the default form list and go through the DefaultFormVO cast, so
            // one loop renumbers both kinds and one formID map serves every reference below.
            lst5.addAll(lst6);
            for (int n = lst5.size(), i = 0; i < n; ++i) {
                final DefaultFormVO fVo = (DefaultFormVO) lst5.get(i);
                final String newid = DesignerAccess.getUUID();
                fVo.setTableid((String) tableID.get(fVo.getTableid()));
                // A lookup in formID for a form outside this set yields null, and that null is
                // stored as the reference.
                formID.put(fVo.getId(), newid);
                fVo.setId(newid);
            }
            for (int n2 = lst7.size(), j = 0; j < n2; ++j) {
                final TableButtonVO tVo = (TableButtonVO) lst7.get(j);
                tVo.setId(DesignerAccess.getUUID());
                tVo.setFormid((String) formID.get(tVo.getFormid()));
                tVo.setTableid((String) tableID.get(tVo.getTableid()));
            }
            for (int n3 = lst8.size(), k = 0; k < n3; ++k) {
                final TableRelationVO tVo2 = (TableRelationVO) lst8.get(k);
                // A related table copied in this run takes its new name; one outside the copied
                // set keeps its original name instead of becoming null.
                final String tablename = (String) tmpName.get(tVo2.getRtablename().toUpperCase());
                if (tablename != null && tablename.length() != 0) {
                    tVo2.setRtablename(tablename);
                }
                tVo2.setId(DesignerAccess.getUUID());
                tVo2.setFormid((String) formID.get(tVo2.getFormid()));
            }
            for (int n4 = lst9.size(), l = 0; l < n4; ++l) {
                final FieldMapVO tVo3 = (FieldMapVO) lst9.get(l);
                tVo3.setFormid((String) formID.get(tVo3.getFormid()));
                tVo3.setTableid((String) tableID.get(tVo3.getTableid()));
                // Field ids come from copyDB's tmpFields, so field maps point at the copied
                // columns.
                tVo3.setFieldid((String) tmpFields.get(tVo3.getFieldid()));
                tVo3.setId(DesignerAccess.getUUID());
            }
            // Events of both form kinds are joined before relinking; objid is the form they belong
            // to.
            lst10.addAll(lst11);
            for (int n5 = lst10.size(), m = 0; m < n5; ++m) {
                final HZEventVO eVo = (HZEventVO) lst10.get(m);
                eVo.setObjid((String) formID.get(eVo.getObjid()));
                eVo.setId(DesignerAccess.getUUID());
            }
            for (int n6 = lst12.size(), n7 = 0; n7 < n6; ++n7) {
                final HtmlFormVO hVo = (HtmlFormVO) lst12.get(n7);
                final String oldId = hVo.getId();
                hVo.setFormid((String) formID.get(hVo.getFormid()));
                hVo.setId(DesignerAccess.getUUID());
                // Keyed by the new id with the old id as value, the reverse of formID, because
                // CopyData starts from the new row and needs the old id to read the HTML.
                newFormID.put(hVo.getId(), oldId);
            }
            for (int n8 = lst13.size(), n9 = 0; n9 < n8; ++n9) {
                final FieldDivVO fVo2 = (FieldDivVO) lst13.get(n9);
                fVo2.setFlowformid((String) formID.get(fVo2.getFlowformid()));
                fVo2.setId(DesignerAccess.getUUID());
            }
            for (int n10 = lst14.size(), n11 = 0; n11 < n10; ++n11) {
                final FormFieldVO fVo3 = (FormFieldVO) lst14.get(n11);
                fVo3.setId(DesignerAccess.getUUID());
                fVo3.setFormid((String) formID.get(fVo3.getFormid()));
                fVo3.setFieldid((String) tmpFields.get(fVo3.getFieldid()));
            }
            for (int n12 = lst15.size(), n13 = 0; n13 < n12; ++n13) {
                final SubFormVO sVo = (SubFormVO) lst15.get(n13);
                sVo.setId(DesignerAccess.getUUID());
                sVo.setFormid((String) formID.get(sVo.getFormid()));
                // Both ends of a sub-form link are remapped, so a sub-form that is itself among
                // the copied forms links to its copy.
                sVo.setSubformid((String) formID.get(sVo.getSubformid()));
            }
            for (int n14 = lst16.size(), n15 = 0; n15 < n14; ++n15) {
                final FormStaticVO sVo2 = (FormStaticVO) lst16.get(n15);
                sVo2.setId(DesignerAccess.getUUID());
                sVo2.setFormid((String) formID.get(sVo2.getFormid()));
                sVo2.setTableid((String) tableID.get(sVo2.getTableid()));
            }
            for (int n16 = lst17.size(), n17 = 0; n17 < n16; ++n17) {
                final FormFieldsAuthDefineVO sVo3 = (FormFieldsAuthDefineVO) lst17.get(n17);
                sVo3.setId(DesignerAccess.getUUID());
                sVo3.setFormid((String) formID.get(sVo3.getFormid()));
                sVo3.setTableid((String) tableID.get(sVo3.getTableid()));
            }
        }
        else {
            // With ids kept the lists are only merged, so the result has the same shape in both
            // branches.
            lst5.addAll(lst6);
            lst10.addAll(lst11);
        }
        // Stored in both branches; newFormID is empty when ids were kept, and CopyData then reads
        // HTML under the row's unchanged id.
        mapHtmlCode.put("htmlCode", lst12);
        mapHtmlCode.put("newFormID", newFormID);
        // Graphic forms arrive through lst5 and graphic-form events through lst10, since both were
        // merged above.
        final List result = new ArrayList();
        result.addAll(lst5);
        result.addAll(lst7);
        result.addAll(lst8);
        result.addAll(lst9);
        result.addAll(lst10);
        result.addAll(lst12);
        result.addAll(lst13);
        result.addAll(lst14);
        result.addAll(lst15);
        result.addAll(lst16);
        result.addAll(lst17);
        return result;
    }

    /**
     * Builds a name of at most 25 characters by truncating tablename and appending the numeric
     * suffix tablerole. While that name or its _AUTH companion is reported present in alllist, it
     * raises the suffix by one and retries. Example: "ORDERS" with suffix "1" gives "ORDERS1"; if
     * that is taken, the retry gives "ORDERS2".
     */
    private String getNewTablename(String tablename, String tablerole, final List alllist) {
        String tmp = tablename;
        // pos shrinks as the suffix grows: a 30-character name with suffix "12" keeps 23
        // characters, so the name stays at 25 and the _AUTH name at 30.
        final int pos = 25 - tablerole.length();
        if (tmp.length() > pos) {
            tmp = tablename.substring(0, pos);
        }
        tmp += tablerole;
        if (StaticFun.getInstance().checkTableIsReady(tmp, alllist)) {
            // Integer.parseInt throws NumberFormatException on a non-numeric suffix at the first
            // clash; each retry starts again from the original, untruncated name.
            final int now = Integer.parseInt(tablerole) + 1;
            tablerole = "" + now;
            tablename = this.getNewTablename(tablename, tablerole, alllist);
            return tablename;
        }
        // The _AUTH name must be free as well, since createTable creates that companion table
        // under it.
        if (StaticFun.getInstance().checkTableIsReady(tmp + "_AUTH", alllist)) {
            final int now = Integer.parseInt(tablerole) + 1;
            tablerole = "" + now;
            tablename = this.getNewTablename(tablename, tablerole, alllist);
            return tablename;
        }
        tablename = tmp;
        return tablename;
    }

    /**
     * Collects the menus linked to appid in dbIdentifier, all their descendants and the relation
     * rows for them. Returns an empty list, not null, when no top menu is linked, and the relation
     * rows are then left out.
     */
    private List copyMenu(final String appid, final String newappid, final String dbIdentifier) {
        final List appidCon = new ArrayList(1);
        appidCon.add(appid);
        final String sql1 = "select t.* from TS_HORIZON_MENU t ,TSR_HORIZON_Module_Design a where t.id=a.typeid  and a.appid=?";
        final String sql2 = "select a.* from TSR_HORIZON_Module_Design a ,TS_HORIZON_MENU t where t.id=a.typeid and a.appid=?";
        final List lst1 = DesignerAccess.getMultiObject(sql1, appidCon, MenuVO.class, dbIdentifier);
        final List lst2 = DesignerAccess.getMultiObject(sql2, appidCon, RelationVO.class, dbIdentifier);
        final List lst3 = new ArrayList();
        String newid = "";
        if (lst1 != null && lst1.size() != 0) {
            // With kept ids the tree is gathered through StaticFun.getMenuList; otherwise the
            // local getMenuList copies it with new ids.
            if (appid.equals(newappid)) {
                for (int n = lst1.size(), i = 0; i < n; ++i) {
                    final MenuVO mVo = (MenuVO) lst1.get(i);
                    StaticFun.getInstance().getMenuList(mVo.getId(), lst3, dbIdentifier);
                }
            }
            else {
                final LinkedHashMap tmp = new LinkedHashMap();
                for (int n2 = lst1.size(), i = 0; i < n2; ++i) {
                    final MenuVO mVo2 = (MenuVO) lst1.get(i);
                    newid = DesignerAccess.getUUID();
                    // The old id finds the children in the source; the new id becomes their parent
                    // so they hang under the copy.
                    this.getMenuList(mVo2.getId(), newid, lst3, dbIdentifier);
                    tmp.put(mVo2.getId(), newid);
                    mVo2.setId(newid);
                }
                for (int n3 = lst2.size(), i = 0; i < n3; ++i) {
                    final RelationVO mVo3 = (RelationVO) lst2.get(i);
                    mVo3.setAppid(newappid);
                    mVo3.setTypeid((String) tmp.get(mVo3.getTypeid()));
                    mVo3.setId(DesignerAccess.getUUID());
                }
            }
            // Descendants come first, then the top menus, then the relations, and getLstSQL emits
            // their SQL in that order.
            lst3.addAll(lst1);
            lst3.addAll(lst2);
        }
        return lst3;
    }

    /**
     * Copies the subtree below rootid depth-first. Each child, read in order_no order, gets a new
     * id and parent newid, and then its own children are copied under that new id. A level is
     * added to menulist after all its descendants: root R with child C and grandchild G adds G,
     * then C.
     */
    private void getMenuList(final String rootid, final String newid, final List menulist, final String identifier) {
        final ArrayList rootlist = new ArrayList(1);
        rootlist.add(rootid);
        final List rootTree = DesignerAccess.getMultiObject("select * from TS_HORIZON_MENU where parent_id=? order by order_no", rootlist, MenuVO.class, identifier);
        if (rootTree == null || rootTree.size() == 0) {
            return;
        }
        for (int n = rootTree.size(), i = 0; i < n; ++i) {
            final MenuVO tmpMenuVo = (MenuVO) rootTree.get(i);
            final String oldid = tmpMenuVo.getId();
            final String newID = DesignerAccess.getUUID();
            tmpMenuVo.setId(newID);
            tmpMenuVo.setParentId(newid);
            // oldid was taken before setId so the recursive query can still find this menu's
            // source children.
            this.getMenuList(oldid, newID, menulist, identifier);
        }
        menulist.addAll(rootTree);
    }

    /**
     * Follows copyDB's pattern for views. It reads the views linked to appid, their relation rows,
     * fields, buttons and TF_HORIZON_View_Group rows as QueryVO. When the module id changed, each
     * gets a new id and is pointed at the new view through tmp. Returns null when no view is
     * linked.
     */
    private List copyView(final String appid, final String newappid, final String dbIdentifier) {
        final List appidCon = new ArrayList(1);
        appidCon.add(appid);
        final String sql1 = "select t.* from TF_HORIZON_VIEW t ,TSR_HORIZON_Module_Design a where t.id=a.typeid  and a.appid=?";
        final List lst1 = DesignerAccess.getMultiObject(sql1, appidCon, ViewVO.class, dbIdentifier);
        if (lst1 == null || lst1.size() == 0) {
            return null;
        }
        final String sql2 = "select a.* from TSR_HORIZON_Module_Design a ,TF_HORIZON_VIEW t where t.id=a.typeid and a.appid=?";
        final List lst2 = DesignerAccess.getMultiObject(sql2, appidCon, RelationVO.class, dbIdentifier);
        StringBuffer ids = new StringBuffer();
        final LinkedHashMap tmp = new LinkedHashMap();
        if (appid.equals(newappid)) {
            for (int n = lst1.size(), i = 0; i < n; ++i) {
                final ViewVO mVo = (ViewVO) lst1.get(i);
                ids.append(",'").append(mVo.getId()).append("'");
            }
        }
        else {
            String newid = "";
            for (int n = lst1.size(), i = 0; i < n; ++i) {
                final ViewVO mVo = (ViewVO) lst1.get(i);
                // The source id enters ids before setId replaces it, since the child queries read
                // source rows.
                ids.append(",'").append(mVo.getId()).append("'");
                newid = DesignerAccess.getUUID();
                tmp.put(mVo.getId(), newid);
                mVo.setId(newid);
            }
            for (int n2 = lst2.size(), i = 0; i < n2; ++i) {
                final RelationVO mVo2 = (RelationVO) lst2.get(i);
                mVo2.setAppid(newappid);
                mVo2.setTypeid((String) tmp.get(mVo2.getTypeid()));
                mVo2.setId(DesignerAccess.getUUID());
            }
        }
        if (ids.length() > 0) {
            ids.deleteCharAt(0);
        }
        // a single quoted 32-character id is 34 characters long
        if (ids.length() == 34) {
            ids.insert(0, " = ");
        }
        else {
            ids.insert(0, " in (").append(")");
        }
        final String sql3 = "select b.* from TF_HORIZON_View_Field b where viewid " + ids;
        final String sql4 = "select c.* from TF_HORIZON_View_Button c where viewid " + ids;
        final String sql5 = "select d.* from TF_HORIZON_View_Group d where viewid " + ids;
        final List lst3 = DesignerAccess.getMultiObject(sql3, null, ViewFieldVO.class, dbIdentifier);
        final List lst4 = DesignerAccess.getMultiObject(sql4, null, ViewButtonVO.class, dbIdentifier);
        final List lst5 = DesignerAccess.getMultiObject(sql5, null, QueryVO.class, dbIdentifier);
        if (!appid.equals(newappid)) {
            for (int n2 = lst3.size(), j = 0; j < n2; ++j) {
                final ViewFieldVO mVo3 = (ViewFieldVO) lst3.get(j);
                mVo3.setViewid((String) tmp.get(mVo3.getViewid()));
                mVo3.setId(DesignerAccess.getUUID());
            }
            for (int n3 = lst4.size(), j = 0; j < n3; ++j) {
                final ViewButtonVO mVo4 = (ViewButtonVO) lst4.get(j);
                mVo4.setViewid((String) tmp.get(mVo4.getViewid()));
                mVo4.setId(DesignerAccess.getUUID());
            }
            for (int n4 = lst5.size(), j = 0; j < n4; ++j) {
                final QueryVO mVo5 = (QueryVO) lst5.get(j);
                mVo5.setViewid((String) tmp.get(mVo5.getViewid()));
                mVo5.setId(DesignerAccess.getUUID());
            }
        }
        lst1.addAll(lst2);
        lst1.addAll(lst3);
        lst1.addAll(lst4);
        lst1.addAll(lst5);
        return lst1;
    }

    /**
     * Every element must implement ImplSQL, otherwise the cast throws ClassCastException; each
     * appends its statement to saveMap in list order.
     */
    private void getLstSQL(final LinkedHashMap saveMap, final List list) {
        for (int n = list.size(), i = 0; i < n; ++i) {
            final ImplSQL vo = (ImplSQL) list.get(i);
            vo.getSQLImport(saveMap);
        }
    }
}

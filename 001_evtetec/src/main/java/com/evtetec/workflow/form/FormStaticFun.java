/*
 * Static helpers for the form runtime. They HTML-escape text, build the per-user default value map
 * whose |name| keys replaceValue substitutes into form text, and emit JavaScript required-field
 * checks. They also run form event scripts and wrap the CA hooks and database-type lookups.
 * getDefaultReplaceMap caches the user-specific entries under defaultMap in the session's
 * HZ_SESSION_EXPRESSION map, and adds the date and time entries fresh on every call. Each event
 * entry point goes through FormEventAction to EventAction, which loads a BeanShell script from
 * TS_HORIZON_EVENT and runs it against the caller's maps. The only state the class holds is its
 * logger.
 */
package com.evtetec.workflow.form;

import bsh.EvalError;
import bsh.Interpreter;
import com.evtetec.core.HorizonCore;
import com.evtetec.db.Access;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.db.xconnection.InvalidIdentifierException;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.util.DateUtil;
import com.evtetec.util.SessionUtil;
import com.evtetec.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class FormStaticFun {

    private static Logger logger = Logger.getLogger(FormStaticFun.class);

    //系统输出
    public static void println(Object msg) {
        // Messages go to the class logger at debug level, so they appear only when debug logging
        // is enabled for this class.
        logger.debug(msg);
    }

    /**
     * 参数编码
     * @param message 该参数编码的字符串
     * @return result 返回编码的字符串
     */
    public static String encode(String message) {
        // Null passes through, and a blank or whitespace-only string is returned untouched without
        // escaping.
        if (message == null) return null;
        if (message.trim().length() == 0) return message;
        char content[] = new char[message.length()];
        message.getChars(0, message.length(), content, 0);
        // The extra 50 characters leave room for the longer entity replacements before the buffer
        // has to grow.
        StringBuffer result = new StringBuffer(content.length + 50);
        for (int i = 0; i < content.length; i++) {
            // Each of the six characters is swapped for its HTML entity and everything else is
            // copied, e.g. a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
            switch (content[i]) {
                case '<':
                    result.append("&lt;");
                    break;
                case '>':
                    result.append("&gt;");
                    break;
                case '&':
                    result.append("&amp;");
                    break;
                case '"':
                    result.append("&quot;");
                    break;
                case '%':
                    result.append("&#37;");
                    break;
                case '\'':
                    result.append("&#39;");
                    break;
                default:
                    result.append(content[i]);
            }
        }
        return (result.toString());
    }

    public static String decode(String value) {
        return value;
    }

    public static boolean isHaveFormAuth(String formid,
                                         HttpServletRequest request) {
        return validateFormViewAuth(formid, "form", request);
    }

    public static String getChart(int i) {
        // Returns the i-th letter of CHARTNAME, so getChart(0) is "a" and getChart(25) is "z". Any
        // i outside 0 to 25 throws StringIndexOutOfBoundsException.
        return (FormStaticVar.CHARTNAME).substring(i, i + 1);
    }

    /*** 获取用户当前的页面显示风格 **/
    private static String getStyle(HttpServletRequest request) {

        String style = (String) SessionUtil.getAttribute(request.getSession(),
                "HZ_SESSION_USER_STYLE");
        // A missing or blank style falls back to /default, and any other value gets a leading
        // slash, so blue becomes /blue while /blue stays as it is.
        if (style == null || style.trim().length() == 0) {
            style = "/default";
        } else {
            if (!style.startsWith("/"))
                style = "/" + style;
        }

        return style;
    }

    public static String getStylePath(HttpServletRequest request) {
        String productDirectoryName = getStyle(request);
        return productDirectoryName;
    }

    public static Map getUserMap(String userid, String dbIdentifier) {
        // The organization adapter is chosen by dbIdentifier, and the same identifier is passed on
        // to the user lookup.
        Map mapUser = ThirdAdapterFactory.getOrganizationInstance(dbIdentifier)
                                         .getUserById(userid, dbIdentifier);
        return mapUser;
    }

    //获取用户所属单位map
    public static Map getRootDeptMap(String deptId, String dbIdentifier) {
        return null;
    }

    //表单默认变量替换
    public static String replaceValue(String value, LinkedHashMap replaceMap) {
        // Once the map has entries, value must be non-null because indexOf is called on it. Text
        // without any | cannot hold a placeholder, so it is returned unchanged.
        if ((replaceMap == null) || (replaceMap.isEmpty())) return value;

        //表达式检查
        if (value.indexOf("|") == -1) return value;

        String fieldName;
        String tmpValue;
        // Keys are visited in the map's insertion order, and the loop stops as soon as no | is
        // left in the text.
        for (Iterator it = replaceMap.keySet().iterator(); it.hasNext();) {
            fieldName = (String) it.next();
            tmpValue = getValueFromMap(replaceMap, fieldName);
            // Keys must look like |name| and contain no other regex metacharacters. Dropping the
            // last character and escaping both pipes turns |userid| into the regex \|userid\|, so
            // "By |username|" with |username| mapped to X gives "By X". quoteReplacement keeps $
            // and \ in the value literal, and a missing value replaces the placeholder with an
            // empty string.
            value = value.replaceAll(
                    "\\" +
                    fieldName.substring(0, fieldName.length() - 1) + "\\|",
                    java.util.regex.Matcher.quoteReplacement(tmpValue));

            //表达式检查
            if (value.indexOf("|") == -1) return value;
        }
        return value;
    }

    public static String getValueFromMap(LinkedHashMap map, String key) {
        // A missing key, a null map or an empty map all yield an empty string rather than null.
        String value = getObjectFromMap(map, key);
        if (value == null)
            value = "";
        return value;
    }

    public static String getObjectFromMap(LinkedHashMap map, String key) {
        if ((map == null) || (map.isEmpty())) return null;

        // Values are cast to String, so a non-String entry throws ClassCastException.
        String value = (String) map.get(key);

        return value;
    }

    public static String getReaderFromMap(LinkedHashMap hashMap) {
        StringBuffer sb = new StringBuffer();
        // FORMREADER lists the reader field names separated by semicolons, and each named field in
        // turn holds a semicolon-separated list of users.
        String ReaderField = getValueFromMap(hashMap,
                "FORMREADER");
        if (ReaderField.length() == 0) return "";
        String[] ReaderFields = ReaderField.split(";");
        // Example: FORMREADER=a;b with a=u1;;u2 and b=u3 gives u1;u2;u3. Empty entries are skipped
        // and duplicates are kept.
        for (int i = 0, n = ReaderFields.length; i < n; i++) {
            if (ReaderFields[i].length() != 0) {
                String users = getValueFromMap(hashMap, ReaderFields[i]);
                if (users.length() != 0) {
                    String[] userlist = users.split(";");
                    for (int j = 0, m = userlist.length; j < m; j++) {
                        if (userlist[j].length() != 0)
                            sb.append(";").append(userlist[j]);
                    }
                }
            }
        }
        // Every user is appended after a semicolon, so the leading one is removed here.
        if (sb.length() > 0)
            sb.deleteCharAt(0);
        return sb.toString();
    }

    //获取脚本必填项
    public static String getCheckScript(List fieldsObj, String formid) {
        StringBuffer script = new StringBuffer();
        // The generated function is named formid_check. It returns true at the first field whose
        // checkMustField call returns true, and false if none does.
        script.append("function ").append(formid).append("_check(){");
        if (fieldsObj != null) {
            FormField ff;
            for (int i = 0, n = fieldsObj.size(); i < n; i++) {
                ff = (FormField) fieldsObj.get(i);
                // The element id is the form id for main-table fields or the field's table id
                // otherwise, joined by an underscore to getFieldname, and getFieldName is passed
                // as the second argument. Formid f1 and main-table field title give
                // if(checkMustField('f1_title',...))return true;.
                script.append("if(checkMustField('")
                      .append(ff.isMainTable() ? formid : ff.getTableid())
                      .append("_").append(ff.getFieldname()).append("','")
                      .append(ff.getFieldName()).append("'))return true;");
            }
        }
        script.append("return false;}");
        return script.toString();
    }

    //动态表格必填项校验
    public static String getCheckDyTbl(List fieldsObj, String formid) {
        StringBuffer script = new StringBuffer();
        // Same layout as getCheckScript, including the formid_check function name, but each field
        // is tested with checkDynamicField.
        script.append("function ").append(formid).append("_check(){");
        if (fieldsObj != null) {
            FormField ff;
            for (int i = 0, n = fieldsObj.size(); i < n; i++) {
                ff = (FormField) fieldsObj.get(i);
                script.append("if(checkDynamicField('")
                      .append(ff.isMainTable() ? formid : ff.getTableid())
                      .append("_").append(ff.getFieldname()).append("','")
                      .append(ff.getFieldName()).append("'))return true;");
            }
        }
        script.append("return false;}");
        return script.toString();
    }

    //获取事件触发后的表达式替换数据
    public static void getReplaceMapFromEvent(HttpServletRequest request,
                                              String objectId,
                                              String dataid,
                                              LinkedHashMap hashmap,
                                              String dbIdentifier) {
        // Replace and QueryOpen events pass no datamap, so their scripts see datamap as null.
        FormEventAction(FormStaticVar.Event_Type_Replace, request, objectId,
                dataid, hashmap, dbIdentifier);
    }

    //打开事件
    public static void FormQueryOpenEvent(HttpServletRequest request,
                                          String objectId, String dataid,
                                          LinkedHashMap hashmap,
                                          String dbIdentifier) {
        FormEventAction(FormStaticVar.Event_Type_QueryOpen, request, objectId,
                dataid, hashmap, dbIdentifier);
    }

    //提交事件
    public static void FormOnSubmitEvent(HttpServletRequest request,
                                         String objectId, String dataid,
                                         LinkedHashMap hashmap,
                                         LinkedHashMap datamap,
                                         String dbIdentifier) {
        FormEventAction(FormStaticVar.Event_Type_OnSubmit, request, objectId,
                dataid, hashmap, datamap, dbIdentifier);
    }

    //保存事件
    public static void FormQuerySaveEvent(HttpServletRequest request,
                                          String objectId, String dataid,
                                          LinkedHashMap hashmap,
                                          LinkedHashMap datamap,
                                          String dbIdentifier) {
        FormEventAction(FormStaticVar.Event_Type_QuerySave, request, objectId,
                dataid, hashmap, datamap, dbIdentifier);
    }

    //获取事件的脚本语句，动作执行，无返回值
    private static void FormEventAction(String strEventType,
                                        HttpServletRequest request,
                                        String objectId, String dataid,
                                        LinkedHashMap hashmap,
                                        String dbIdentifier) {
        FormEventAction(strEventType, request, objectId, dataid, hashmap, null,
                dbIdentifier);
    }

    /**
     * The main form's script runs first, then each sub form's in the order FormStaticSQL returns
     * them. All of them share the same request, dataid and map objects, so changes a script makes
     * to hashmap or datamap are visible to every script run after it.
     */
    private static void FormEventAction(String strEventType,
                                        HttpServletRequest request,
                                        String objectId, String dataid,
                                        LinkedHashMap hashmap,
                                        LinkedHashMap datamap,
                                        String dbIdentifier) {
        //先主表执行一次，再执行各子表单
        EventAction(strEventType, request, objectId, dataid, hashmap, datamap,
                dbIdentifier);

        List subformids = FormStaticSQL.getInstance().getSubFormList(objectId,
                dbIdentifier);
        if (subformids == null || subformids.size() == 0) {
            return;
        } else {

            for (int i = 0, n = subformids.size(); i < n; i++) {
                String subformid = (String) subformids.get(i);
                // Each sub form runs with its own id as formid but with the main form's dataid.
                EventAction(strEventType, request, subformid, dataid, hashmap,
                        datamap, dbIdentifier);
            }
        }
    }

    private static void EventAction(String strEventType,
                                    HttpServletRequest request, String objectId,
                                    String dataid, LinkedHashMap hashmap,
                                    LinkedHashMap datamap, String dbIdentifier) {
        // A null event type or an empty object id leaves nothing to look up, so the call does
        // nothing.
        if (strEventType == null || objectId == null ||
            objectId.length() == 0) {
            return;
        }

        String msg = "com.evtetec.workflow.form.FormStaticFun.eventType";
        println(objectId + msg);

        // The script is the EVENTCODE CLOB of the TS_HORIZON_EVENT row matching the event type and
        // object id. Single quotes in both values are doubled so they stay inside their SQL string
        // literals.
        String strEventCode =
                Access.getClobContent("TS_HORIZON_EVENT",
                "EVENTCODE",
                " EVENTTYPE = '" + strEventType.replace("'", "''") + "' and OBJID = '" +
                objectId.replace("'", "''") + "' ", dbIdentifier);

        // A missing row or an empty script is logged and skipped.
        if (strEventCode == null || strEventCode.length() == 0) {
            println(
                    "com.evtetec.workflow.form.FormStaticFun.eventContentNull");
            return;
        }
        //文档变量
        Interpreter bsh = new Interpreter(); //调用BeanShell解释器
        try {
            // These five names are the variables an event script can read and change.
            bsh.set("hashmap", hashmap);
            bsh.set("request", request);
            bsh.set("datamap", datamap);
            bsh.set("dataid", dataid);
            bsh.set("formid", objectId);
            bsh.eval(strEventCode);
        } catch (EvalError e) {
            // A script error is printed and swallowed, so the caller and any remaining sub form
            // scripts still run.
            e.printStackTrace();
        }
    }

    /**
     * 表单默认值的hashmap
     */
    public static LinkedHashMap getDefaultReplaceMap(HttpServletRequest request) {
        HttpSession session = request.getSession();
        // The session map's defaultMap entry caches the user-specific values between calls.
        LinkedHashMap sessionMap = (LinkedHashMap) SessionUtil.getAttribute(session,
                "HZ_SESSION_EXPRESSION");
        if (sessionMap == null) {
            sessionMap = new LinkedHashMap();
        }

        LinkedHashMap defaultMap = (LinkedHashMap) sessionMap.get(
                "defaultMap");

        // The user-specific entries are built only when no non-empty cached map is found.
        if (defaultMap == null || defaultMap.isEmpty()) {
            defaultMap = new LinkedHashMap();
            defaultMap.put("|apppath|", request.getContextPath());

            // Both |userid| and |USERID| map to the user id, so either spelling in form text is
            // replaced.
            defaultMap.put("|userid|", HorizonCore.USER_ID.value());
            defaultMap.put("|USERID|", HorizonCore.USER_ID.value());
            defaultMap.put("|username|", HorizonCore.USER_NAME.value());
            defaultMap.put("|deptname|", HorizonCore.DEPT_NAME.value());
            defaultMap.put("|deptid|", HorizonCore.DEPT_ID.value());

            String identifier = request.getParameter("dbIdentifier");
            String sessionDbIdentifier = HorizonCore.TENANT_CODE.value();
            // The request's dbIdentifier parameter is used unless it is empty or the literal text
            // null, in which case the session tenant code is used instead. It drives the root
            // department and all-user-id lookups, while the user map below always uses the tenant
            // code.
            if (!StringUtil.hasValue(identifier) ||
                identifier.equals("null")) {
                identifier = sessionDbIdentifier;
            }
            defaultMap.put("|tenantcode|",
                    com.evtetec.core.HorizonCore.TENANT_CODE.value());


            String deptid = HorizonCore.DEPT_ID.value();
            if (deptid != null) {
                Map mapRootDept = getRootDeptMap(deptid, identifier);
                // The unit entries are added only when a root department map is returned.
                if (mapRootDept != null) {
                    String rootdeptname = (String) mapRootDept.get("deptName");
                    String rootdeptid = (String) mapRootDept.get("id");
                    defaultMap.put("|unitname|", rootdeptname);
                    defaultMap.put("|unitid|", rootdeptid);
                }
            }

            Map mapUser = getUserMap(HorizonCore.USER_ID.value(), sessionDbIdentifier);
            if (mapUser != null) {
                String telephone = (String) mapUser.get("telephone");
                // A missing or empty telephone is stored as an empty string, so its placeholder is
                // still replaced.
                if (!StringUtil.hasValue(telephone)) {
                    telephone = "";
                }

                defaultMap.put("|telephone|", telephone);
            }

            String userid = ThirdAdapterFactory.getOrganizationInstance(identifier)
                                               .getAllUserids(HorizonCore.USER_ID.value(),
                    identifier);
            // The comma-separated id list becomes a list of single-quoted values, e.g. u1,u2
            // becomes 'u1','u2'.
            userid = "'" + userid.replaceAll(",", "','") + "'";
            defaultMap.put("|alluserid|", userid);
            //缓存当前用户的默认值信息
            sessionMap.put("defaultMap", defaultMap);
        }

        // The cached map is copied, so the time entries added below, which change on every call,
        // never enter the cache.
        LinkedHashMap result = new LinkedHashMap();
        result.putAll(defaultMap);
        String now = DateUtil.getNow();
        result.put("|datetime|", now);
        // The substring positions match text laid out as yyyy-MM-dd, one separator, then the time.
        // Year is characters 0 to 3, month 5 to 6, day 8 to 9, date 0 to 9, and time everything
        // from 11 on.
        result.put("|day|", now.substring(8, 10));
        result.put("|month|", now.substring(5, 7));
        result.put("|year|", now.substring(0, 4));
        result.put("|time|", now.substring(11));
        result.put("|date|", now.substring(0, 10));
        return result;
    }

    /**
     * 表格联动的处理
     * @param ff 表格关联字段
     * @param relations 表格关联
     * @param moduleValue 关联表格数据
     */
    public static String getRelationDataID(FormField ff,
                                           List relations,
                                           List moduleValue) {
        // A null module value gives an empty id. A non-null list must hold at least one row, since
        // only row 0 is read.
        if (moduleValue == null)
            return "";
        String fieldName = "";
        /** 遍历组建模块中的所有关联关系 **/
        for (int i = 0, n = relations.size(); i < n; i++) {
            TableRelation tr = (TableRelation) relations.get(i);
            // When several relations share the field's table id, the last one wins.
            if (ff.getTableid().equals(tr.getTableid())) {
                fieldName = tr.getRfieldname();
            }
        }
        if (fieldName.length() > 0) {
            // The column key is the relation field name prefixed with a and lowercased, e.g. DOCID
            // becomes adocid.
            fieldName = "a" + fieldName;
            HashMap map = (HashMap) moduleValue.get(0);
            // String.valueOf turns a missing entry into the text null, which is mapped back to an
            // empty string.
            String value = String.valueOf(map.get(fieldName.toLowerCase()));
            if (value == null || value.equals("null"))
                value = "";
            return value;
        } else
            return "";
    }

    //是否启用CA认证接口
    public static boolean isOpenCA() {
        // While this returns false, each CA wrapper below skips ImplCA and returns its fallback.
        // The checks and fileEncrypt return true, encryption and decryption return their input,
        // and the sign methods do nothing.
        return false;
    }

    //获取CA授权签名信息
    public static void getCASign(LinkedHashMap hashMap, LinkedHashMap saveMap) {
        //是否启用CA认证接口
        if (isOpenCA()) {
            ImplCA.getAttCASign(hashMap, saveMap);
        }
    }

    //数字签名验证
    public static boolean checkSign(String dataid, String fieldName,
                                    String value) {
        //是否启用CA认证接口
        if (isOpenCA()) {
            return ImplCA.checkSign(dataid, fieldName, value);
        }
        return true;
    }

    //获取附件数字签名信息
    public static void getAttCASign(LinkedHashMap hashMap, LinkedHashMap saveMap) {
        //是否启用CA认证接口
        if (isOpenCA()) {
            ImplCA.getAttCASign(hashMap, saveMap);
        }
    }

    //数字签名验证
    public static boolean checkAttaSign(String id) {
        //是否启用CA认证接口
        if (isOpenCA()) {
            return ImplCA.checkAttaSign(id);
        }
        return true;
    }

    //文件解密（下载附件时）
    public static String getUnEncrypt(String value) {
        //是否启用CA认证接口
        if (isOpenCA()) {
            return ImplCA.getUnEncrypt(value);
        }
        return value;
    }

    //文件加密（上传附件时）
    public static String getEncrypt(String value) {
        //是否启用CA认证接口
        if (isOpenCA()) {
            return ImplCA.getEncrypt(value);
        }
        return value;
    }

    //附件是否需要加密
    public static boolean fileEncrypt(String id) {
        //是否启用CA认证接口
        if (isOpenCA()) {
            return ImplCA.fileEncrypt(id);
        }
        return true;
    }


    /**
     * 获取数据库类型
     */
    public static String getDBType() {
        String dbIdentifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
        // The default database identifier comes from DBConfigInfoHelper.
        return getDBType(dbIdentifier);
    }

    public static String getDBType(String dbIdentifier) {
        // An empty string is returned when the identifier is empty, unknown, or its lookup throws.
        if (validateIdentifier(dbIdentifier)) {
            try {
                return DBConfigInfoHelper.getDatabaseType(dbIdentifier);
            } catch (InvalidIdentifierException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 验证数据库编码
     */
    public static boolean validateIdentifier(String dbIdentifier) {
        if (dbIdentifier == null || dbIdentifier.length() == 0)
            return false;
        try {
            // An identifier counts as valid exactly when getDatabaseType does not throw
            // InvalidIdentifierException. Null and empty identifiers are rejected without a
            // lookup.
            DBConfigInfoHelper.getDatabaseType(dbIdentifier);
            return true;
        } catch (InvalidIdentifierException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 控制权限管理
     */
    public static boolean validateFormViewAuth(String id,
                                               String flag,
                                               HttpServletRequest request) {
        if(FormStaticVar.isHaveFormAuth&&StringUtil.hasValue(id)){
            return false;
        }else{
            return false;
        }
    }
}

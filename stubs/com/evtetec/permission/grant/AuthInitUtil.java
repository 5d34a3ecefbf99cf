package com.evtetec.permission.grant;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Stand-in for the maker's platform: permission grants. A grant is a TS_HORIZON_RES_AUTH row
 * (OBJECT_ID = user or role id, RES_TYPE e.g. MODULEOPER / FLOWOPER / MENUVIEW / TENANTOPER, RES_ID),
 * inserted together with the caller's other changes through its save map.
 */
public class AuthInitUtil {

	private static final String INSERT_SQL = "insert into TS_HORIZON_RES_AUTH(ID,OBJECT_ID,RES_TYPE,RES_ID) values(?,?,?,?)";

	/**
	 * Adds the grant of resource resId (of type resType) to objectId into saveMap (sql -> list of parameter lists);
	 * it is stored when the caller runs the save map on its data source.
	 */
	public static void authInit(String objectId, String resType, String resId, LinkedHashMap saveMap, String dbIdentifier) {
		ArrayList para = new ArrayList(4);
		para.add(Access.getUUID());
		para.add(objectId);
		para.add(resType);
		para.add(resId);
		StaticFun.getInstance().setSQLPara(saveMap, INSERT_SQL, para);
	}
}

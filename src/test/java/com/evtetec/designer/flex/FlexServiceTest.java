package com.evtetec.designer.flex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.evtetec.db.Access;
import com.evtetec.designer.AmfServer;

import flex.messaging.io.amf.client.AMFConnection;

/** J01 sign-in and ids, J02 input types, J03 dictionary tree, over AMF on the FlexService destination. */
class FlexServiceTest {

	private static List row(Object... values) {
		return new ArrayList(Arrays.asList(values));
	}

	private static void insert(String sql, Object... values) {
		assertTrue(Access.executeUpdate(sql, row(values), ""));
	}

	@Test
	void idsComeFromTheDataAccessLayer() {
		String id = (String) AmfServer.call("FlexService.getUUID");
		assertEquals(32, id.length());

		List ids = (List) AmfServer.call("FlexService.getUNID");
		assertTrue(ids.size() > 1);
		assertEquals(ids.size(), new HashSet(ids).size());
		for (Object each : ids)
			assertEquals(32, ((String) each).length());
	}

	@Test
	void signInIsLicensedOut() {
		String id = Access.getUUID();
		insert("insert into TO_HORIZON_USER(ID,NAME,LOGIN_NAME,PASSWORD) values(?,?,?,?)", id, "U" + id, "l" + id, "p");

		List blank = row("", "", row("", ""), 100, "default", row(), "false", "system", "", "", "", "");
		List login = (List) AmfServer.call("FlexService.Login", "l" + id, "p");
		assertEquals(blank, login.subList(0, 12));
		assertEquals(row("", false, false), login.get(12));
		List check = (List) AmfServer.call("FlexService.checkLogin");
		assertEquals(blank, check.subList(0, 12));
		assertEquals(row("system", false, false), check.get(12));
		assertEquals("100", AmfServer.call("FlexService.getOrgName"));

		List fake = (List) AmfServer.call("WorkflowAutocephaly.Login", "x", "y");
		assertEquals(row("x", "x", row("", ""), false, "default"), fake.subList(0, 5));
		assertEquals(false, fake.get(6));
		List others = (List) fake.get(5);
		assertEquals("second", ((Map) others.get(0)).get("label"));
		assertEquals(row("", "", row("", ""), false, "default", others, false), AmfServer.call("WorkflowAutocephaly.checkLogin"));
	}

	@Test
	void theSignedInSessionGivesItsUserToCallsBehindTheLicence() {
		String id = Access.getUUID(), role = Access.getUUID(), module = Access.getUUID();
		insert("insert into TO_HORIZON_USER(ID,NAME,LOGIN_NAME,PASSWORD) values(?,?,?,?)", id, "U" + id, "l" + id, "p");
		insert("insert into TO_HORIZON_ROLE(ID,ROLE_NAME,ROLE_CODE) values(?,?,?)", role, "R", "R" + role);
		insert("insert into TOR_HORIZON_USER_ROLE(USER_ID,ROLE_ID) values(?,?)", id, role);
		insert("insert into TS_HORIZON_MODULE(ID,ROWVERSION,APP_NAME,DATASORTID) values(?,0,?,0)", module, "M" + module);
		insert("insert into TS_HORIZON_RES_AUTH(ID,OBJECT_ID,RES_TYPE,RES_ID) values(?,?,'MODULEOPER',?)", Access.getUUID(), role, module);

		AMFConnection signedIn = AmfServer.signIn("l" + id, "p");
		assertTrue(ids((List) AmfServer.call(signedIn, "HZDesigner.getAppModelList", 0, "")).contains(module));
		assertEquals("", ((List) AmfServer.call(signedIn, "FlexService.checkLogin")).get(0));
		signedIn.close();
		assertFalse(ids((List) AmfServer.call("HZDesigner.getAppModelList", 0, "")).contains(module));
	}

	private static List ids(List modules) {
		List ids = new ArrayList();
		for (Object each : modules)
			ids.add(((com.evtetec.designer.designer.vo.app.ModuleVO) each).getId());
		return ids;
	}

	@Test
	void inputTypesInOrderLessHZ22AndHZ26() {
		String s = Access.getUUID().substring(0, 28);
		insert("insert into TF_HORIZON_DISPLAY_TYPE(ID,NAME,ORDERNO) values(?,'second',2),(?,'first',1),(?,'third',3)", s + "B", s + "A", s + "C");
		insert("insert into TF_HORIZON_DISPLAY_TYPE(ID,NAME,ORDERNO) select ?,'excluded',0 from dual where not exists (select 1 from TF_HORIZON_DISPLAY_TYPE where id=?)", "HZ22", "HZ22");
		insert("insert into TF_HORIZON_DISPLAY_TYPE(ID,NAME,ORDERNO) select ?,'excluded',0 from dual where not exists (select 1 from TF_HORIZON_DISPLAY_TYPE where id=?)", "HZ26", "HZ26");

		List mine = new ArrayList();
		for (Object each : (List) AmfServer.call("FlexService.getInputType", "")) {
			com.evtetec.designer.designer.vo.InputTypeVO type = (com.evtetec.designer.designer.vo.InputTypeVO) each;
			assertFalse(type.getId().equals("HZ22") || type.getId().equals("HZ26"));
			if (type.getId().startsWith(s))
				mine.add(type.getName() + type.getOrderno());
		}
		assertEquals(row("first1", "second2", "third3"), mine);
	}

	@Test
	void dictionaryTreeGivesAVariableNodeOneDynamicChild() {
		String a = Access.getUUID(), a1 = Access.getUUID(), b = Access.getUUID(), b1 = Access.getUUID();
		String sql = "insert into TS_HORIZON_DICTIONARY(ID,PARENT_ID,DICT_NAME,DICT_TYPE,ACTIVE,ORDER_NO) values(?,?,?,?,?,1)";
		insert(sql, a, "root_node_id", "A" + a, "static", 1);
		insert(sql, a1, a, "A1", "static", 1);
		insert(sql, b, "root_node_id", "B" + b, "variable", 1);
		insert(sql, b1, b, "B1", "static", 1);

		String xml = (String) AmfServer.call("FlexService.getDictTree", "");
		assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"utf-8\"?><dict label=\"字典树\">"));
		assertTrue(xml.contains("<dict label=\"A" + a + "\" id=\"" + a + "\"><dict label=\"A1\" id=\"" + a1 + "\"></dict></dict>"));
		assertTrue(xml.contains("<dict label=\"B" + b + "\" id=\"" + b + "\"><dict label=\"动态字典\" id=\"\"/></dict>"));
		assertFalse(xml.contains(b1));
	}
}

/*
 * Runs the FlexService and WorkflowAutocephaly destinations over AMF through AmfServer.call,
 * either on a connection passed in, such as a signed-in session from AmfServer.signIn, or with no
 * connection given. Each test seeds its own rows with Rows.sql under fresh UUID-based ids and then
 * checks what the server returns: the id sizes, the fixed layout of the login lists, the order of
 * input types, and the dictionary tree as an XML string. Other data in the shared database is
 * ignored by matching on those ids.
 */
package com.evtetec.designer.flex;

import static com.evtetec.db.Rows.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.evtetec.db.Access;
import com.evtetec.designer.AmfServer;
import com.evtetec.designer.designer.vo.InputTypeVO;

import flex.messaging.io.amf.client.AMFConnection;

/** Sign-in and ids, input types, dictionary tree, over AMF on the FlexService destination. */
class FlexServiceTest {

	@Test
	void idsComeFromTheDataAccessLayer() {
		// getUUID answers one id while getUNID answers a list of them; each must be 32 characters
		// long.
		String id = (String) AmfServer.call("FlexService.getUUID");
		assertEquals(32, id.length());

		List ids = (List) AmfServer.call("FlexService.getUNID");
		assertTrue(ids.size() > 1);
		// The HashSet collapses repeats, so equal sizes mean the batch holds no duplicate id.
		assertEquals(ids.size(), new HashSet(ids).size());
		for (Object each : ids)
			assertEquals(32, ((String) each).length());
	}

	@Test
	void signInIsLicensedOut() {
		String id = Access.getUUID();
		AMFConnection signedIn = AmfServer.signIn(id, "U" + id);

		// These twelve leading elements come back the same from Login with a fresh id and from
		// checkLogin on a signed-in session. Only element 12 differs: it starts with "" after
		// Login and with "system" after checkLogin.
		List blank = list("", "", list("", ""), 100, "default", list(), "false", "system", "", "", "", "");
		List login = (List) AmfServer.call("FlexService.Login", id, id);
		assertEquals(blank, login.subList(0, 12));
		assertEquals(list("", false, false), login.get(12));
		List check = (List) AmfServer.call(signedIn, "FlexService.checkLogin"); // a signed-in session too
		signedIn.close();
		assertEquals(blank, check.subList(0, 12));
		assertEquals(list("system", false, false), check.get(12));
		// The org name comes back as the string "100", while the login list holds 100 as a number
		// at index 3.
		assertEquals("100", AmfServer.call("FlexService.getOrgName"));

		// This login echoes its first argument into the first two slots. Slot 5 holds a list of
		// maps whose first label is "second", and checkLogin afterwards returns blanks around that
		// same list.
		List fake = (List) AmfServer.call("WorkflowAutocephaly.Login", "x", "y");
		assertEquals(list("x", "x", list("", ""), false, "default"), fake.subList(0, 5));
		assertEquals(false, fake.get(6));
		List others = (List) fake.get(5);
		assertEquals("second", ((Map) others.get(0)).get("label"));
		assertEquals(list("", "", list("", ""), false, "default", others, false), AmfServer.call("WorkflowAutocephaly.checkLogin"));
	}

	@Test
	void inputTypesInOrderLessHZ22AndHZ26() {
		// 28 UUID characters plus a one-letter suffix give ids unique to this run. Rows are
		// inserted in B, A, C order, so the expected first1, second2, third3 proves the result is
		// sorted by ORDERNO and not by insertion.
		String s = Access.getUUID().substring(0, 28);
		sql("insert into TF_HORIZON_DISPLAY_TYPE(ID,NAME,ORDERNO) values(?,'second',2),(?,'first',1),(?,'third',3)", s + "B", s + "A", s + "C");
		for (String hz : new String[] { "HZ22", "HZ26" })
			sql("insert into TF_HORIZON_DISPLAY_TYPE(ID,NAME,ORDERNO) select ?,'excluded',0 from dual where not exists (select 1 from TF_HORIZON_DISPLAY_TYPE where id=?)", hz, hz);

		List mine = new ArrayList();
		for (Object each : (List) AmfServer.call("FlexService.getInputType", "")) {
			InputTypeVO type = (InputTypeVO) each;
			assertFalse(type.getId().equals("HZ22") || type.getId().equals("HZ26"));
			// The table is shared, so only rows carrying this run's prefix are collected.
			if (type.getId().startsWith(s))
				mine.add(type.getName() + type.getOrderno());
		}
		assertEquals(list("first1", "second2", "third3"), mine);
	}

	@Test
	void dictionaryTreeGivesAVariableNodeOneDynamicChild() {
		String a = Access.getUUID(), a1 = Access.getUUID(), b = Access.getUUID(), b1 = Access.getUUID();
		String dict = "insert into TS_HORIZON_DICTIONARY(ID,PARENT_ID,DICT_NAME,DICT_TYPE,ACTIVE,ORDER_NO) values(?,?,?,?,?,1)";
		// There are two roots, A static and B variable, and each has one static child.
		sql(dict, a, "root_node_id", "A" + a, "static", 1);
		sql(dict, a1, a, "A1", "static", 1);
		sql(dict, b, "root_node_id", "B" + b, "variable", 1);
		sql(dict, b1, b, "B1", "static", 1);

		String xml = (String) AmfServer.call("FlexService.getDictTree", "");
		assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"utf-8\"?><dict label=\"字典树\">"));
		assertTrue(xml.contains("<dict label=\"A" + a + "\" id=\"" + a + "\"><dict label=\"A1\" id=\"" + a1 + "\"></dict></dict>"));
		// The variable node's real child b1 is replaced by one placeholder node with an empty id,
		// so b1's id never appears anywhere in the XML.
		assertTrue(xml.contains("<dict label=\"B" + b + "\" id=\"" + b + "\"><dict label=\"动态字典\" id=\"\"/></dict>"));
		assertFalse(xml.contains(b1));
	}
}

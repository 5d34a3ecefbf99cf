/*
 * Exercises HZDesigner's module, lock, personal option and skin image services over AMF, and
 * checks database rows directly after most calls. The module test signs in a fresh user so it can
 * compare what the signed-in connection and an anonymous call list. The lock test captures
 * standard output to see the notice sent when a lock is taken. The skin test writes real files
 * under the web source folder and removes them afterwards. Each test keys its rows or files by a
 * new UUID so runs do not collide.
 */
package com.evtetec.designer.business;

import static com.evtetec.db.Rows.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.evtetec.db.Access;
import com.evtetec.designer.AmfServer;
import com.evtetec.designer.designer.vo.app.DeptVO;
import com.evtetec.designer.designer.vo.app.ManagerVO;
import com.evtetec.designer.designer.vo.app.ModuleVO;
import com.evtetec.designer.designer.vo.personaloption.PersonalOptionVO;

import flex.messaging.io.amf.client.AMFConnection;

/** Modules, lock with its notice, personal options, skin images, over AMF on HZDesigner. */
class AppJobTest {

	/**
	 * Module ids in list order, so order can be compared.
	 */
	private static List ids(Object modules) {
		List ids = new ArrayList();
		for (Object each : (List) modules)
			ids.add(((ModuleVO) each).getId());
		return ids;
	}

	/**
	 * Group values held in each module's F0, counted to check how often a group appears in a name
	 * list.
	 */
	private static List groups(Object modules) {
		List groups = new ArrayList();
		for (Object each : (List) modules)
			groups.add(((ModuleVO) each).getF0());
		return groups;
	}

	/**
	 * Builds a module with one department and one manager, the manager being the creator.
	 * isnewdata "1" is used for inserts, while the edit at 459 sets "0" and gets the same id back.
	 */
	private static ModuleVO module(String name, String group, int rowversion, String creator, String dept) {
		ModuleVO vo = new ModuleVO();
		vo.setAppName(name);
		vo.setF0(group);
		vo.setRowversion(rowversion);
		vo.setDatasortid("0");
		vo.setIsnewdata("1");
		vo.setCreator(creator);
		DeptVO d = new DeptVO();
		d.setDeptid(dept);
		d.setDeptname("D" + dept);
		vo.setDept(list(d));
		ManagerVO m = new ManagerVO();
		m.setUserid(creator);
		m.setUsername("U" + creator);
		vo.setManager(list(m));
		return vo;
	}

	@Test
	void modulesAreSavedListedEditedAndDeleted() {
		// The group is derived from the random user, so only this test's two modules fall in it.
		String user = Access.getUUID(), dept = Access.getUUID(), group = "G" + user;
		AMFConnection a = AmfServer.signIn(user, "U" + user);

		// Second is saved before First but carries rowversion 2 against 1, so the expected order
		// at 448 cannot come from save order.
		String m2 = (String) AmfServer.call(a, "HZDesigner.saveAppModel", module("Second", group, 2, user, dept), "");
		String m1 = (String) AmfServer.call(a, "HZDesigner.saveAppModel", module("First", group, 1, user, dept), "");
		// The returned module id is 32 characters long.
		assertEquals(32, m1.length());
		// Saving also records the creator as the module's admin and grants the user one MODULEOPER
		// auth row on it.
		assertEquals(list(list(user, "U" + user)), rows("select userid,username from TSR_HORIZON_MODULE_ADMIN where appid=?", m1));
		assertEquals(list(list("1")), rows("select count(*) from TS_HORIZON_RES_AUTH where object_id=? and res_type='MODULEOPER' and res_id=?", user, m1));

		// The slice that starts at m1 and is two long must be [m1, m2], and the whole list must
		// equal the one listed for tenant code "system".
		List listed = ids(AmfServer.call(a, "HZDesigner.getAppModelList", 0, ""));
		assertEquals(list(m1, m2), listed.subList(listed.indexOf(m1), listed.indexOf(m1) + 2));
		assertEquals(listed, ids(AmfServer.call(a, "HZDesigner.getAppModelListByTeCode", "system", 0, "")));
		// The same listing without the signed-in connection does not include m1.
		assertFalse(ids(AmfServer.call("HZDesigner.getAppModelList", 0, "")).contains(m1));
		// The group appears exactly once even though two modules share it.
		assertEquals(1, Collections.frequency(groups(AmfServer.call(a, "HZDesigner.getModeNameList", "")), group));
		assertEquals(1, Collections.frequency(groups(AmfServer.call(a, "HZDesigner.getModeNameListByTeCode", "system", "")), group));

		ModuleVO got = (ModuleVO) AmfServer.call(a, "HZDesigner.getAppModel", m1, "");
		assertEquals("First", got.getAppName());
		assertEquals("D" + dept, ((DeptVO) got.getDept().get(0)).getDeptname());
		assertEquals(user, ((ManagerVO) got.getManager().get(0)).getUserid());
		got.setAppName("First edited");
		// Editing with isnewdata "0" keeps the id. The checks that follow show the department row
		// rewritten once and the auth grant not duplicated.
		got.setIsnewdata("0");
		assertEquals(m1, AmfServer.call(a, "HZDesigner.saveAppModel", got, ""));
		assertEquals(list(list("First edited")), rows("select app_name from TS_HORIZON_MODULE where id=?", m1));
		assertEquals(list(list(dept)), rows("select deptid from TSR_HORIZON_MODULE_DEPT where appid=?", m1));
		assertEquals(list(list("1")), rows("select count(*) from TS_HORIZON_RES_AUTH where res_id=?", m1));

		// A table linked to m1 through MODULE_DESIGN, which the delete at 468 must remove together
		// with the module.
		String table = Access.getUUID();
		sql("insert into TF_HORIZON_TABLE(ID,TABLENAME) values(?,?)", table, "T" + table.substring(0, 20));
		sql("insert into TSR_HORIZON_MODULE_DESIGN(ID,APPID,APP_TYPE,TYPEID) values(?,?,'TF_HORIZON_TABLE',?)", Access.getUUID(), m1, table);
		assertEquals(true, AmfServer.call(a, "HZDesigner.delAppModel", m1, ""));
		// Each string ends in a key column, so appending "=?" forms a query such as select * from
		// TSR_HORIZON_MODULE_DEPT where appid=?.
		for (String t : new String[] { "TS_HORIZON_MODULE where id", "TSR_HORIZON_MODULE_DEPT where appid", "TSR_HORIZON_MODULE_ADMIN where appid",
				"TSR_HORIZON_MODULE_DESIGN where appid" })
			assertEquals(0, Access.getRsCount("select * from " + t + "=?", list(m1), ""));
		assertEquals(0, Access.getRsCount("select * from TF_HORIZON_TABLE where id=?", list(table), ""));
		// The other module, m2, survives m1's delete.
		assertEquals(1, Access.getRsCount("select * from TS_HORIZON_MODULE where id=?", list(m2), ""));
		a.close();
	}

	@Test
	void lockIsHeldInF2AndNoticedThroughTheAdapter() {
		// Two modules inserted directly, both with rowversion 0.
		String m1 = Access.getUUID(), m2 = Access.getUUID();
		sql("insert into TS_HORIZON_MODULE(ID,ROWVERSION,APP_NAME,DATASORTID) values(?,0,?,0),(?,0,?,0)", m1, "L1", m2, "L2");

		// Standard output is swapped for a buffer to catch the notice and restored in finally, so
		// later tests print normally.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			// An empty answer means the lock was granted.
			assertEquals("", AmfServer.call("HZDesigner.lock", "A", m1, "", "f", ""));
		} finally {
			System.setOut(out);
		}
		// The log must show the invoke and a Tick message object, and the whole log is passed as
		// the failure text.
		assertTrue(log.toString().contains("invoke message") && log.toString().contains("message:com.evtetec.designer.designer.vo.Tick@"), log.toString());
		assertEquals(list(list("A")), rows("select f2 from TS_HORIZON_MODULE where id=?", m1));

		// B is refused with a message naming module L1 and holder A, and A taking the lock again
		// gets "".
		assertEquals("L1 被 【A】锁定。", AmfServer.call("HZDesigner.lock", "B", m1, "", "f", ""));
		assertEquals("", AmfServer.call("HZDesigner.lock", "A", m1, "", "f", ""));
		// After this call m1's f2 is empty and m2's is "A", since the rows sort as L1 then L2. So
		// unlock with A, m2, m1 releases m1 and leaves A holding m2.
		assertEquals(true, AmfServer.call("HZDesigner.unlock", "A", m2, m1, "f", ""));
		assertEquals(list(list(""), list("A")), rows("select f2 from TS_HORIZON_MODULE where id in (?,?) order by app_name", m1, m2));
	}

	@Test
	void personalOptionIsReplacedPerUser() {
		// Three UUIDs: one user and two option ids saved in turn for that user.
		String user = Access.getUUID(), first = Access.getUUID(), second = Access.getUUID();
		PersonalOptionVO vo = new PersonalOptionVO();
		vo.setId(first);
		vo.setUserid(user);
		vo.setUsername("U");
		vo.setAnimalactive("1");
		vo.setF0("x");
		assertEquals(first, AmfServer.call("HZDesigner.savePersonalOption", vo, ""));
		vo.setId(second);
		vo.setAnimalactive("0");
		// Saving under a new id replaces the user's earlier option row. The query at 515 finds
		// only the second id.
		assertEquals(second, AmfServer.call("HZDesigner.savePersonalOption", vo, ""));

		PersonalOptionVO got = (PersonalOptionVO) AmfServer.call("HZDesigner.getPersonalOption", user, "");
		// Every value comes from the last save, including the "0" that overwrote "1".
		assertEquals(list(second, "U", "0", "x"), list(got.getId(), got.getUsername(), got.getAnimalactive(), got.getF0()));
		assertEquals(list(list(second)), rows("select id from TS_HORIZON_DESIGNER_OPT where userid=?", user));
	}

	@Test
	void skinImagesAreListedFromTheWebRoot() throws Exception {
		String s = Access.getUUID();
		// This relative path resolves against the working directory. png sits directly in button,
		// and gif and txt sit in the new flag folder.
		File button = new File("src/main/webapp/resource/skins/default/css/img/button");
		File flag = new File(button, s);
		// mkdirs returning true shows the flag folder did not exist before, so cleanup can remove
		// it.
		assertTrue(flag.mkdirs());
		File png = new File(button, s + ".png"), gif = new File(flag, "x.gif"), txt = new File(flag, "x.txt");
		try {
			assertTrue(png.createNewFile() && gif.createNewFile() && txt.createNewFile());
			LinkedHashMap image = new LinkedHashMap();
			image.put("image", "/resource/skins/default/css/img/button/" + s + ".png");
			image.put("name", s + ".png");
			// Each entry is a map of a web-root path under "image" and a file name under "name".
			// The folder listing must include the png.
			assertTrue(((List) AmfServer.call("HZDesigner.getFileList", "")).contains(image));

			image.put("image", "/resource/skins/default/css/img/button/" + s + "/x.gif");
			image.put("name", "x.gif");
			// The flag listing returns only the gif, leaving out the txt. A flag that climbs out
			// of the folder with ".." returns an empty list.
			assertEquals(list(image), AmfServer.call("HZDesigner.getFileListByFlag", "", s));
			assertEquals(list(), AmfServer.call("HZDesigner.getFileListByFlag", "", "../../../../../../.."));
		} finally {
			png.delete();
			gif.delete();
			txt.delete();
			// Deletes the flag folder and then its parents while each deletes, which only succeeds
			// when empty. It stops at a non-empty folder or at webapp.
			for (File dir = flag; !dir.getName().equals("webapp") && dir.delete(); dir = dir.getParentFile())
				;
		}
	}
}

/*
 * Builds a small application through the EHZDesigner destination as a signed-in user and checks
 * what the server derived from it. That covers the module, a generated physical table with its
 * _auth companion, the form, a draft view with its SQL, and a three-level menu granted to a role.
 * saveNewForm() is the shared first step: it sends the form, one field and one view together in a
 * single saveEForm call. The second test saves the form again as read back, with one field widened
 * and one added, then inspects the column sizes.
 */
package com.evtetec.designer.edesigner;

import static com.evtetec.db.Rows.list;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.evtetec.db.Access;
import com.evtetec.db.module.TableColumn;
import com.evtetec.designer.AmfServer;
import com.evtetec.designer.designer.vo.view.ViewButtonVO;
import com.evtetec.designer.designer.vo.view.ViewFieldVO;
import com.evtetec.designer.edesigner.vo.EAppVO;
import com.evtetec.designer.edesigner.vo.EFieldVO;
import com.evtetec.designer.edesigner.vo.EFormVO;
import com.evtetec.designer.edesigner.vo.EViewVO;

import flex.messaging.io.amf.client.AMFConnection;

/** The e-designer over AMF on the EHZDesigner destination. */
class EDesignerJobTest {

	/**
	 * Each field gets a fresh id; txtlinenum 1 and an empty serialName are what the wizard path
	 * here sends.
	 */
	private static EFieldVO field(String column, String name, int inputtype) {
		EFieldVO f = new EFieldVO();
		f.setId(Access.getUUID());
		f.setFieldname(column);
		f.setFieldName(name);
		f.setInputtype(inputtype);
		f.setTxtlinenum(1);
		f.setSerialName("");
		return f;
	}

	/** addEAppName, then saveEForm of a new form with one field and a draft view, as the wizard sends it. */
	private static EFormVO saveNewForm(AMFConnection c, String sfx) {
		// addEAppName creates the module and returns its id, to which the form is attached.
		String appid = (String) AmfServer.call(c, "EHZDesigner.addEAppName", "请假管理" + sfx);
		EFormVO f = new EFormVO();
		f.setFormname("请假单" + sfx);
		f.setAppid(appid);
		f.setTmpfields(list(field("REASON", "事由", 1)));
		f.setChgFormPro(true);
		f.setChgAppId(true);
		f.setChgView(true);
		f.setUsehtml(1);
		f.setHtml("<p>事由</p>");
		EViewVO v = new EViewVO();
		v.setViewName("草稿" + sfx);
		v.setViewmodel(1);
		v.setViewroleid("role" + sfx);
		v.setChgViewPro(true);
		v.setChgFields(true);
		ViewFieldVO vf = new ViewFieldVO();
		vf.setFieldname("REASON");
		v.setFields(list(vf));
		v.setChgButtons(true);
		ViewButtonVO vb = new ViewButtonVO();
		vb.setButtonName("新建");
		v.setButtons(list(vb));
		f.setViews(list(v));
		// saveEForm answers with a list: an empty string first on success, then the saved form
		// with its ids and table name filled in.
		List back = (List) AmfServer.call(c, "EHZDesigner.saveEForm", f);
		assertEquals("", back.get(0));
		return (EFormVO) back.get(1);
	}

	@Test
	void anApplicationBuiltInTheEDesignerHasItsTableFormViewsAndMenus() {
		String sfx = Access.getUUID().substring(0, 8);
		AMFConnection c = AmfServer.signIn(Access.getUUID(), "王" + sfx);
		EFormVO saved = saveNewForm(c, sfx);
		String appid = saved.getAppid();

		boolean listed = false;
		for (Object o : (List) AmfServer.call(c, "EHZDesigner.getEAppList"))
			listed |= appid.equals(((EAppVO) o).getId());
		assertTrue(listed);
		// The module's f0 column and its creator are checked together; the creator is the name
		// given at sign-in.
		assertEquals("简易版定制|王" + sfx, Access.getSingleList("select HZSQL_CONCAT(f0,'|',creator) from TS_HORIZON_MODULE where id=?", list(appid)).get(0));

		String table = saved.getTablename();
		// The server names the table itself: a fixed prefix and four digits.
		assertTrue(table.matches("T_HZOA_APP_ETABLE\\d{4}"));
		assertEquals(3, Access.getTableColumnMsg(table, false).size()); // REASON, ID, PARENTID
		assertTrue(Access.getTableNames("").stream().anyMatch(t -> (table + "_auth").equalsIgnoreCase((String) t)));

		assertTrue(AmfServer.call(c, "EHZDesigner.getEFormList").toString().contains("id=" + saved.getId()));
		EFormVO info = (EFormVO) AmfServer.call(c, "EHZDesigner.getEFormInfo", saved.getId());
		assertEquals("请假单" + sfx, info.getFormname());
		assertEquals(appid, info.getAppid());
		assertEquals("<p>事由</p>", info.getHtml());
		assertEquals("REASON", ((EFieldVO) info.getTmpfields().get(0)).getFieldname());
		EViewVO view = (EViewVO) info.getViews().get(0);
		assertTrue(AmfServer.call(c, "EHZDesigner.getAllViewFormList", "view").toString().contains("id=" + view.getId()));
		// The draft view joins the table to its _auth table and is limited to DRAFT rows of the
		// current user through the |userid| placeholder.
		assertEquals(table + " a," + table + "_auth b ", view.getViewFrom());
		assertEquals("a.id=b.data_id and b.status='DRAFT' and b.object_id = '|userid|'", view.getViewWhere());
		List bf = (List) AmfServer.call(c, "EHZDesigner.getViewButtonAndFields", view.getId());
		assertEquals("新建", ((ViewButtonVO) ((List) bf.get(0)).get(0)).getButtonName());
		assertEquals("REASON", ((ViewFieldVO) ((List) bf.get(1)).get(0)).getFieldname());

		// root menu -> form menu -> view menu, whose view right went to the role
		assertEquals(1, Access.getRsCount("select v.id from TSR_HORIZON_MODULE_DESIGN d,TS_HORIZON_MENU r,TS_HORIZON_MENU f,TS_HORIZON_MENU v,TS_HORIZON_RES_AUTH a"
				+ " where d.appid=? and d.app_type='TS_HORIZON_MENU' and r.id=d.typeid and r.parent_id='root' and f.parent_id=r.id and f.menu_code='" + saved.getId() + "'"
				+ " and v.parent_id=f.id and v.urltype='View' and v.link=? and a.res_id=v.id and a.res_type='MENUVIEW' and a.object_id=?",
				list(appid, view.getId(), "role" + sfx)));
	}

	@Test
	void savingTheFormAgainWidensAColumnAndAddsTheNewOne() {
		String sfx = Access.getUUID().substring(0, 8);
		AMFConnection c = AmfServer.signIn(Access.getUUID(), "王" + sfx);
		EFormVO info = (EFormVO) AmfServer.call(c, "EHZDesigner.getEFormInfo", saveNewForm(c, sfx).getId());
		EFieldVO reason = (EFieldVO) info.getTmpfields().get(0); // as read back: no serial number, serialName null
		reason.setTxtlinenum(3); // 300 characters
		// The list replaces the fields: the widened REASON plus a new DAYS field with input type
		// 5.
		info.setTmpfields(list(reason, field("DAYS", "天数", 5)));
		info.setChgFields(true);
		assertEquals("", ((List) AmfServer.call(c, "EHZDesigner.saveEForm", info)).get(0));

		Map cols = Access.getTableColumnMsg(info.getTablename(), false);
		// Saving again resizes the existing column to 300, and the new DAYS column comes out with
		// size 500.
		assertEquals(300, ((TableColumn) cols.get("REASON")).getColumnSize());
		assertEquals(500, ((TableColumn) cols.get("DAYS")).getColumnSize());
		// The stored design now holds both fields.
		assertEquals(2, ((EFormVO) AmfServer.call(c, "EHZDesigner.getEFormInfo", info.getId())).getTmpfields().size());
	}
}

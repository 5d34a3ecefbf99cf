/*
 * Builds modules, tables and forms through HZDesigner over AMF without signing in, then checks
 * round trips, the form listings, cascading delete and publishing as a static page. Tables are
 * made by saving a design and reading it back, so the server-assigned field ids are known. Form
 * beans set a change flag alongside each part they carry: properties, fields, DIVs, buttons,
 * events and relations. The publish test renders a graphic form to a JSP under the web source
 * folder and checks that page and the background picture file at the form's stored serverpath.
 * Names carry a random suffix so runs do not collide.
 */
package com.evtetec.designer.business;

import static com.evtetec.db.Rows.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.evtetec.db.Access;
import com.evtetec.designer.AmfServer;
import com.evtetec.designer.designer.vo.form.FieldDivVO;
import com.evtetec.designer.designer.vo.form.FormFieldVO;
import com.evtetec.designer.designer.vo.form.GraphicFormVO;
import com.evtetec.designer.designer.vo.form.HZEventVO;
import com.evtetec.designer.designer.vo.form.TableButtonVO;
import com.evtetec.designer.designer.vo.form.TableRelationVO;
import com.evtetec.designer.designer.vo.table.TableFieldVO;
import com.evtetec.designer.designer.vo.table.TableVO;
import com.evtetec.form.formstatic.util.FormStaticTemplateUtil;

/** Form design, lists, delete and publishing as a static page: over AMF on HZDesigner, the default datasource. */
class FormJobTest {

	/**
	 * Relative web root that the server's written files are looked up under, resolved against the
	 * working directory.
	 */
	static final String WEBROOT = "src/main/webapp";

	/** A module row and a table design (HZDesigner.saveTableObj) with the given fields; returns the table read back. */
	static TableVO table(String appid, String name, String... fieldnames) {
		TableVO t = new TableVO();
		t.setTablename(name);
		t.setTableName("表" + name);
		t.setAppid(appid);
		List fs = new ArrayList();
		for (String n : fieldnames) {
			TableFieldVO f = new TableFieldVO();
			f.setFieldname(n);
			f.setFieldName(n + "名");
			// A field's order equals its index, so fields() can pick modes[order]. For example
			// MEMO, third, takes the third mode.
			f.setFieldOrder(fs.size());
			fs.add(f);
		}
		t.setFields(fs);
		String id = (String) AmfServer.call("HZDesigner.saveTableObj", t, "");
		// Reading the design back is what supplies the table and field ids.
		return (TableVO) AmfServer.call("HZDesigner.getTableObj", id, "");
	}

	static String module(String sfx) {
		String appid = Access.getUUID();
		// A minimal module row with only an id and a name.
		sql("insert into TS_HORIZON_MODULE(ID,APP_NAME) values(?,?)", appid, "表单模块" + sfx);
		return appid;
	}

	/** The table's fields as form fields, the i-th with modes[i] (e.g. 0010000000 edit, 0100000000 read, 1000000000 hidden). */
	static List fields(TableVO t, String... modes) {
		// modes must have at least as many entries as the table has fields, since each field's
		// order indexes it.
		List out = new ArrayList();
		for (Object o : t.getFields()) {
			TableFieldVO tf = (TableFieldVO) o;
			FormFieldVO ff = new FormFieldVO();
			ff.setTableid(t.getId());
			ff.setFieldid(tf.getId());
			ff.setMapMode(modes[tf.getFieldOrder()]);
			out.add(ff);
		}
		return out;
	}

	static GraphicFormVO htmlForm(TableVO t, String name, List fields) {
		GraphicFormVO f = new GraphicFormVO();
		f.setTableid(t.getId());
		f.setFormName(name);
		// HTML forms use usehtml 1 with html text. graphicForm uses 4, which getFormObj reports
		// back at 729, and the sub form at 690 uses 0.
		f.setUsehtml(1);
		f.setHtml("<p>" + name + "正文</p>");
		f.setChgFormPro(true);
		f.setChgFields(true);
		f.setFields(fields);
		return f;
	}

	/** A graphic form of the table's fields in modes, each field in a DIV 40 from the top, on a background picture. */
	static GraphicFormVO graphicForm(TableVO t, String name, byte[] pic, String... modes) {
		GraphicFormVO g = new GraphicFormVO();
		g.setTableid(t.getId());
		g.setFlowformname(name);
		g.setUsehtml(4);
		g.setBackpic(pic);
		g.setChgFormPro(true);
		g.setChgFields(true);
		g.setFields(fields(t, modes));
		List divs = new ArrayList();
		for (Object o : t.getFields()) {
			FieldDivVO d = new FieldDivVO();
			d.setFieldid(((TableFieldVO) o).getId());
			d.setDivtop(40);
			divs.add(d);
		}
		g.setChgDivfields(true);
		g.setDivfields(divs);
		return g;
	}

	/**
	 * Accepts list items that are maps with an "id", GraphicFormVO or FormVO beans. Collecting
	 * into a set ignores order and duplicates.
	 */
	static Set ids(Object beans) {
		Set out = new HashSet();
		for (Object b : (List) beans)
			out.add(b instanceof Map ? ((Map) b).get("id") : b instanceof GraphicFormVO ? ((GraphicFormVO) b).getId()
					: ((com.evtetec.designer.designer.vo.form.FormVO) b).getId());
		return out;
	}

	static Set set(Object... o) {
		return new HashSet(Arrays.asList(o));
	}

	/**
	 * Sums one form's rows over every table queried here. The FORM_SUB query has two placeholders,
	 * so it gets the id twice, and a total of 0 means the delete left nothing.
	 */
	static int rows(String id) {
		int n = 0;
		for (String sql : new String[] { "TF_HORIZON_FORM where id=?", "TF_HORIZON_FORM_GRAPHICS where id=?",
				"TF_HORIZON_FORM_GRAPHICS_DIV where flowformid=?", "TF_HORIZON_FORM_HTML where formid=?",
				"TF_HORIZON_FORM_FIELD where formid=?", "TFR_HORIZON_FIELD_FORM where formid=?", "TFR_HORIZON_FORM_TABLE where formid=?",
				"TFR_HORIZON_FORM_SUB where formid=? or subformid=?", "TF_HORIZON_FORM_BUTTON where formid=?",
				"TS_HORIZON_EVENT where objid=?", "TF_HORIZON_FORM_STATIC where formid=?" })
			n += Access.getRsCount("select * from " + sql, sql.contains(" or ") ? list(id, id) : list(id), "");
		return n;
	}

	/**
	 * Recursive delete. listFiles returns null for a plain file or a missing path, which ends the
	 * recursion, and failed deletes are ignored.
	 */
	static void delete(File f) {
		File[] in = f.listFiles();
		for (int i = 0; in != null && i < in.length; i++)
			delete(in[i]);
		f.delete();
	}

	@Test
	void designSaveLoadListAndDeleteForms() {
		// The suffix is the first eight characters of a UUID, upper-cased.
		String sfx = Access.getUUID().substring(0, 8).toUpperCase(), appid = module(sfx);
		TableVO main = table(appid, "T_FJ_" + sfx, "TITLE", "AMT", "MEMO");
		TableVO detail = table(appid, "T_FJS_" + sfx, "ITEM");

		// The sub form is saved first, with issubform 1 and usehtml 0, so its id can go into the
		// main form's subforms at 711.
		GraphicFormVO sub = htmlForm(detail, "明细" + sfx, fields(detail, "0010000000"));
		sub.setUsehtml(0);
		sub.setIssubform(1);
		String subid = (String) AmfServer.call("HZDesigner.saveFormObj", sub, "");

		GraphicFormVO f = htmlForm(main, "合同" + sfx, fields(main, "0010000000", "0100000000", "1000000000"));
		// issavelocal is set to 1, and the first field gets replaceflag 1 and its own title, which
		// is read back as a field name at 723.
		f.setIssavelocal(1);
		((FormFieldVO) f.getFields().get(0)).setReplaceflag(1);
		((FormFieldVO) f.getFields().get(0)).setFieldName("合同标题");
		TableButtonVO b = new TableButtonVO();
		b.setButtonName("保存");
		f.setChgButtons(true);
		f.setButtons(list(b));
		HZEventVO e = new HZEventVO();
		e.setEventname("onload");
		f.setChgEvents(true);
		f.setEvents(list(e));
		TableRelationVO r = new TableRelationVO();
		r.setTableid(detail.getId());
		r.setRtablename(detail.getTablename());
		f.setChgRelation(true);
		f.setRelation(list(r));
		f.setSubforms(subid);
		String fid = (String) AmfServer.call("HZDesigner.saveFormObj", f, "");

		// Three bytes including 0xfe, compared byte for byte after reading back at 730.
		GraphicFormVO g = graphicForm(main, "图形" + sfx, new byte[] { 1, 2, (byte) 0xfe }, "0010000000", "0010000000", "0010000000");
		String gid = (String) AmfServer.call("HZDesigner.saveFormObj", g, "");

		GraphicFormVO got = (GraphicFormVO) AmfServer.call("HZDesigner.getFormObj", fid, "");
		assertEquals("<p>合同" + sfx + "正文</p>", got.getHtml());
		assertEquals(3, got.getFields().size());
		Set names = new HashSet();
		for (Object o : got.getFields())
			names.add(((FormFieldVO) o).getFieldName());
		assertTrue(names.contains("合同标题"));
		assertEquals("保存", ((TableButtonVO) got.getButtons().get(0)).getButtonName());
		assertEquals("onload", ((HZEventVO) got.getEvents().get(0)).getEventname());
		assertEquals(detail.getTablename(), ((TableRelationVO) got.getRelation().get(0)).getRtablename());
		assertEquals(subid, got.getSubforms());
		GraphicFormVO gg = (GraphicFormVO) AmfServer.call("HZDesigner.getFormObj", gid, "");
		assertEquals(4, gg.getUsehtml());
		assertArrayEquals(new byte[] { 1, 2, (byte) 0xfe }, gg.getBackpic());
		assertEquals(40, ((FieldDivVO) gg.getDivfields().get(0)).getDivtop());
		assertEquals(3, gg.getFields().size());

		// The first list holds the HTML form and the second the graphic form, both on the main
		// table.
		List byTable = (List) AmfServer.call("HZDesigner.getFormObjList", main.getId(), "");
		assertEquals(set(fid), ids(byTable.get(0)));
		assertEquals(set(gid), ids(byTable.get(1)));
		// By module the sub form is included as well. The retainAll below narrows the shared lists
		// to this test's forms.
		assertEquals(set(fid, gid, subid), ids(AmfServer.call("HZDesigner.getFormListByAppId", appid, "")));
		for (Object all : list(AmfServer.call("HZDesigner.getAllFormList", ""), AmfServer.call("HZDesigner.getAllFormListByTenantCode", "", ""))) {
			Set mine = ids(all);
			mine.retainAll(set(fid, gid, subid));
			assertEquals(set(fid, gid), mine); // main forms only
		}
		assertEquals(set(fid, gid), ids(AmfServer.call("HZDesigner.getAllFormByTableId", main.getId(), "")));
		assertEquals(set(fid, gid), ids(AmfServer.call("HZDesigner.getMainFormByTableId", main.getId(), "")));
		// The sub form is found by its own detail table, not the main one.
		assertEquals(set(subid), ids(AmfServer.call("HZDesigner.getSubFormByTableId", detail.getId(), "")));
		List subFields = (List) AmfServer.call("HZDesigner.getSubFormFields", list(subid), "");
		assertEquals("ITEM", ((FormFieldVO) subFields.get(0)).getFieldname());

		// A static row added directly with isflow 0. The static list returns ids that start with
		// the form id and a slash.
		add("TF_HORIZON_FORM_STATIC", "FORMID,STATIC_NAME,TABLEID,ISFLOW", fid, "片段" + sfx, main.getId(), 0);
		assertEquals(1, ((List) AmfServer.call("HZDesigner.getAllStaticFormList", "")).stream()
				.filter(m -> ((String) ((Map) m).get("id")).startsWith(fid + "/")).count());

		// One call deletes all three forms, given as comma-separated ids.
		assertEquals(Boolean.TRUE, AmfServer.call("HZDesigner.delFormObj", subid + "," + fid + "," + gid, ""));
		assertEquals(0, rows(subid) + rows(fid) + rows(gid));
	}

	@Test
	void publishFormAsStaticPage() {
		String sfx = Access.getUUID().substring(0, 8).toUpperCase();
		TableVO main = table(module(sfx), "T_FP_" + sfx, "TITLE", "AMT", "MEMO");
		GraphicFormVO g = graphicForm(main, "图形" + sfx, new byte[] { 7, 8, 9 }, "0010000000", "0100000000", "1000000000");
		String gid = (String) AmfServer.call("HZDesigner.saveFormObj", g, "");
		// A non-flow folder named after the form. Publishing the form object writes the page as
		// the form id plus .jsp.
		File dir = new File(WEBROOT + FormStaticTemplateUtil.STATIC_PATH + "/" + gid);
		File pic = null;
		try {
			// staticFormObj is given the loaded form bean and answers with its id.
			assertEquals(gid, AmfServer.call("HZDesigner.staticFormObj", AmfServer.call("HZDesigner.getFormObj", gid, ""), ""));
			String page = new String(Files.readAllBytes(new File(dir, gid + ".jsp").toPath()), StandardCharsets.UTF_8);
			// Edit mode renders a textarea, read mode a span and hidden mode a hidden input. Each
			// is named by the form id, an underscore and the field name.
			assertTrue(page.contains("<textarea name=\"" + gid + "_TITLE\""));
			assertTrue(page.contains("<span id=\"" + gid + "_AMT\""));
			assertTrue(page.contains("<input type=\"hidden\" name=\"" + gid + "_MEMO\""));
			// serverpath is relative to the web root. The page refers to it, and the file holds
			// the saved bytes.
			String serverpath = (String) Access.getSingleList("select serverpath from TF_HORIZON_FORM_GRAPHICS where id=?", list(gid), "").get(0);
			pic = new File(WEBROOT + serverpath);
			assertTrue(page.contains(serverpath));
			assertArrayEquals(new byte[] { 7, 8, 9 }, Files.readAllBytes(pic.toPath()));
		} catch (java.io.IOException x) {
			// A read failure becomes a test failure with the exception attached.
			fail(x);
		} finally {
			// Cleanup removes the folder, the picture and the form rows even when an assertion
			// fails.
			delete(dir);
			if (pic != null)
				pic.delete();
			AmfServer.call("HZDesigner.delFormObj", gid, "");
		}
	}
}

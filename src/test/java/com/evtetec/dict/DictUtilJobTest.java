/*
 * Looks up static and dynamic dictionary entries through DictUtil, using rows added to
 * TS_HORIZON_DICTIONARY under a per-run CODE prefix. A static root has two ordered children. A
 * variable root's entries come from its DICT_SQL, and the inactive and deleted roots test which
 * root lists include them. Static look-ups return id, name and value rows, whereas the dynamic one
 * returns what its SQL selects.
 */
package com.evtetec.dict;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.evtetec.db.Access;
import com.evtetec.db.Rows;
import com.evtetec.module.Dict;

/** Look-ups of a static dictionary and of a dynamic one. */
class DictUtilJobTest {
	/**
	 * The eight UUID characters make the codes unique per run, so code look-ups find only this
	 * test's entries.
	 */
	static final String CODE = "SEX_" + Access.getUUID().substring(0, 8);

	/**
	 * This inserts one dictionary row through Rows.add and returns the id it generated.
	 */
	static String add(String parent, String name, String code, String value, String type, String category, int active, int order, String sql) {
		return Rows.add("TS_HORIZON_DICTIONARY", "PARENT_ID,DICT_NAME,DICT_CODE,DICT_VALUE,DICT_TYPE,IS_CATEGORY,ACTIVE,ORDER_NO,DICT_SQL",
				parent, name, code, value, type, category, active, order, sql);
	}

	static List ids(List dicts) {
		List ids = new ArrayList();
		for (Object each : dicts)
			ids.add(((Dict) each).getId());
		return ids;
	}

	@Test
	void staticAndDynamicDictionariesAreLookedUp() {
		String sex = add("root_node_id", "性别", CODE, null, "static", "true", 1, 1, null);
		String male = add(sex, "男", CODE + "_M", "1", "static", "false", 1, 1, null);
		String female = add(sex, "女", CODE + "_F", "2", "static", "false", 1, 2, null);
		// The SQL reads sex's children by descending ORDER_NO, so the dynamic look-up yields
		// (value, name) pairs 2 then 1. The static look-up gives (id, name, value) rows in
		// ascending order.
		String dynamic = add("root_node_id", "性别(SQL)", CODE + "_SQL", null, "variable", "true", 1, 2,
				"select DICT_VALUE, DICT_NAME from TS_HORIZON_DICTIONARY where PARENT_ID='" + sex + "' order by ORDER_NO desc");
		// ACTIVE 0 and -1 control the root lists. getRootDicts has only active roots,
		// getAllRootDicts adds inactive ones, and getDelRootDicts has only the -1 root.
		String off = add("root_node_id", "停用", CODE + "_OFF", null, "static", "true", 0, 3, null);
		String deleted = add("root_node_id", "已删", CODE + "_DEL", null, "static", "true", -1, 4, null);

		assertEquals(Arrays.asList(Arrays.asList(male, "男", "1"), Arrays.asList(female, "女", "2")), DictUtil.getDictValuesByCode(CODE));
		assertEquals(DictUtil.getDictValuesByCode(CODE), DictUtil.getDictValuesById(sex));
		assertEquals(Arrays.asList(Arrays.asList("2", "女"), Arrays.asList("1", "男")), DictUtil.getDictValuesById(dynamic));
		assertEquals(CODE + "_F", DictUtil.getDictBeanById(female).getDictCode());
		assertEquals(sex, DictUtil.getDictByCode(CODE).getId());
		assertEquals(sex, DictUtil.getParentDictById(female).getId());
		assertEquals(Arrays.asList(male, female), ids(DictUtil.getLowerDictsById(sex)));
		assertEquals(Arrays.asList(male, female), ids(DictUtil.getLowerDictsByCode(CODE)));
		assertEquals(Arrays.asList(male, female), ids(DictUtil.getDicts(CODE + "_")));
		// A variable dictionary counts as having lower entries even though no row has it as
		// parent.
		assertTrue(DictUtil.hasLowerDict(DictUtil.getDictById(sex)) && DictUtil.hasLowerDict(DictUtil.getDictById(dynamic)));
		assertFalse(DictUtil.hasLowerDict(DictUtil.getDictById(male)));

		List roots = ids(DictUtil.getRootDicts()), all = ids(DictUtil.getAllRootDicts()), gone = ids(DictUtil.getDelRootDicts());
		assertTrue(roots.containsAll(Arrays.asList(sex, dynamic)) && !roots.contains(off) && !roots.contains(deleted));
		assertTrue(all.containsAll(Arrays.asList(sex, dynamic, off)) && !all.contains(deleted));
		assertTrue(gone.contains(deleted) && !gone.contains(off));

		List found = new ArrayList();
		// The list is filled with the dictionary itself and its two children, three ids in all.
		DictUtil.getDataIdsByDictId(found, sex);
		assertEquals(3, found.size());
		assertEquals(new HashSet(Arrays.asList(sex, male, female)), new HashSet(found));
	}
}

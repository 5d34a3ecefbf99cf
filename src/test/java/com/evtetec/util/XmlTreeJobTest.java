/*
 * Checks three utility paths: an XSL stylesheet applied to an XML string, a bean list written to
 * XML and read back, and a menu tree built, cloned and clipped. The tree test depends on its two
 * helpers: menu builds each input row and ids turns a node list into its id list so whole
 * orderings can be compared. Each test builds its own inputs, so they share no state and need no
 * order.
 */
package com.evtetec.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.evtetec.designer.designer.vo.table.TableVO;
import com.evtetec.module.Menu;
import com.evtetec.util.tree.Node;
import com.evtetec.util.tree.Tree;
import com.evtetec.util.tree.TreeFactory;
import com.evtetec.util.xml.bean.BeanToXml;
import com.evtetec.util.xml.bean.XmlBeanFactory;
import com.evtetec.util.xml.bean.XmlToBean;
import com.evtetec.util.xml.transform.XmlXslTransformer;

/** An XSL over an XML, a bean to XML and back, and a tree built, cloned and clipped. */
class XmlTreeJobTest {

	@Test
	void anXslTransformsAnXmlToAStringAndToAFile() throws Exception {
		// A text-output stylesheet that prints "Hello " followed by the text of /r/n, so the input
		// <n>form</n> gives exactly "Hello form".
		String xsl = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'><xsl:output method='text'/>"
				+ "<xsl:template match='/'>Hello <xsl:value-of select='/r/n'/></xsl:template></xsl:stylesheet>";
		assertEquals("Hello form", XmlXslTransformer.newInstance().getTransformedString(xsl, "<r><n>form</n></r>"));
		File out = File.createTempFile("j33", ".txt");
		out.deleteOnExit();
		// Non-ASCII text checks that the file written by transform is UTF-8, which the next line
		// decodes.
		assertTrue(XmlXslTransformer.newInstance().transform(xsl, "<r><n>表单</n></r>", out));
		assertEquals("Hello 表单", new String(Files.readAllBytes(out.toPath()), "UTF-8"));
		// A malformed stylesheet must make transform return false rather than throw, or the test
		// fails.
		assertFalse(XmlXslTransformer.newInstance().transform("<xsl:broken", "<r/>", out));
	}

	@Test
	void aBeanGoesToXmlAndBack() {
		TableVO vo = new TableVO();
		vo.setId("T1");
		vo.setTablename("T_TEST1");
		vo.setTableName("测试表");
		// Both tablename and tableName are set because TableVO has two setters that differ only in
		// case, and the round trip must keep them apart.
		BeanToXml toXml = XmlBeanFactory.getBeanToXml(new ArrayList(Arrays.asList(vo)));
		toXml.setAlias(TableVO.class.getName(), TableVO.class);
		String xml = toXml.toXml();
		assertTrue(xml.startsWith("<datas>") && xml.contains("<tablename>T_TEST1</tablename>"), xml);

		// Reading needs the same alias as writing, or the elements would not map back to TableVO.
		XmlToBean toBean = XmlBeanFactory.getXmlToBean(xml);
		toBean.setAlias(TableVO.class.getName(), TableVO.class);
		TableVO back = (TableVO) toBean.toBeanList().get(0);
		assertEquals(Arrays.asList("T1", "T_TEST1", "测试表"), Arrays.asList(back.getId(), back.getTablename(), back.getTableName()));
	}

	static Menu menu(String id, String parentId, String name) {
		Menu m = new Menu();
		m.setId(id);
		m.setParentId(parentId);
		m.setMenuName(name);
		return m;
	}

	static List ids(List nodes) {
		List ids = new ArrayList();
		for (Object each : nodes)
			ids.add(((Node) each).getId());
		return ids;
	}

	@Test
	void aTreeIsBuiltClonedAndClipped() {
		// The rows are given out of order (b1 comes before its parent b), so the tree must link
		// each node by parentId, not by list position; "r" names the root.
		Tree tree = TreeFactory.buildTree(new ArrayList(Arrays.asList(menu("b1", "b", "B1"), menu("r", null, "根"), menu("a", "r", "A"),
				menu("b", "r", "B"), menu("a1", "a", "A1"))), "r");
		// Nodes come depth-first from the root, with siblings in input order: r, a, a1, then b,
		// b1.
		assertEquals(Arrays.asList("r", "a", "a1", "b", "b1"), ids(tree.getAllNodes()));
		// The path name joins menu names from the root down to the node with the given separator.
		assertEquals("根/A/A1", tree.getNode("a1").getNodeName("/"));

		Tree copy = TreeFactory.cloneTree(tree);
		// The clone must hold new Node objects, so clipping it cannot change the original.
		assertNotSame(tree.getNode("a"), copy.getNode("a"));
		// Clipping to one id keeps only that node's subtree, so "a" becomes the root and b is
		// gone.
		TreeFactory.clipTree(copy, "a");
		assertEquals(Arrays.asList("a", "a1"), ids(copy.getAllNodes()));
		assertNull(copy.getNode("b"));

		// Clipping to a list keeps each listed node together with its ancestors: b1 keeps b and r,
		// and a's branch is dropped.
		TreeFactory.clipTree(tree, Arrays.asList("b1"));
		assertEquals(Arrays.asList("r", "b", "b1"), ids(tree.getAllNodes()));
	}
}

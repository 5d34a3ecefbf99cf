package com.evtetec.workflow.flowengine.pub;

import com.evtetec.db.Access;
import com.evtetec.workflow.flowengine.xmldb.XMLDBFlow;
import com.evtetec.workflow.flowengine.xmldb.XMLDBWork;
import org.dom4j.Element;

import java.util.List;

/**
 * Stand-in for the maker's platform: flow definitions and works of the old workflow engine.
 * Definitions: TW_HORIZON_FLOW_DEF, one row per version of a flow, the newest version is the current one.
 * Works: TW_HORIZON_INSTANCE, their XML in TW_HORIZON_INSTANCE_XML. Flows are not run here.
 */
public class XMLFlow {

	private static final String FLOW_SQL = "select * from TW_HORIZON_FLOW_DEF where flowid=?";

	/** The newest version of the flow, or null. */
	public static XMLDBFlow getFlow(String flowid) {
		return getFlow(flowid, null);
	}

	public static XMLDBFlow getFlow(String flowid, String db) {
		return (XMLDBFlow) Access.getSingleObject(FLOW_SQL + " order by version desc", XMLWork.row(flowid), XMLDBFlow.class, db);
	}

	/** The given version of the flow, or null. */
	public static XMLDBFlow getFlowByVer(String flowid, String ver, String db) {
		return (XMLDBFlow) Access.getSingleObject(FLOW_SQL + " and version=?", XMLWork.row(flowid, ver), XMLDBFlow.class, db);
	}

	/** The flow as exported to the designer: its newest version. */
	public static XMLDBFlow getExportFlow(String flowid, String db) {
		return getFlow(flowid, db);
	}

	/**
	 * Stores the definition row: updates the row with the flow's id, or adds it (a new flow or a new version).
	 * Returns the flowid when stored, "" otherwise.
	 */
	public static String saveFlow(XMLDBFlow flow, String db) {
		List para = XMLWork.row(flow.getFlowid(), flow.getFlowname(), Integer.valueOf(flow.getVersion()), flow.getType(),
				flow.getTypename(), flow.getXml(), flow.getId());
		String sql;
		if (Access.getRsCount("select id from TW_HORIZON_FLOW_DEF where id=?", XMLWork.row(flow.getId()), db) > 0) {
			sql = "update TW_HORIZON_FLOW_DEF set flowid=?,flowname=?,version=?,type=?,typename=?,xml=?,rowversion=rowversion+1 where id=?";
		} else {
			sql = "insert into TW_HORIZON_FLOW_DEF (flowid,flowname,version,type,typename,xml,id,rowversion) values(?,?,?,?,?,?,?,1)";
		}
		return Access.executeUpdate(sql, para, db) ? flow.getFlowid() : "";
	}

	/** The work with its XML, or null. */
	public static XMLDBWork getWork(String workid, String db) {
		XMLDBWork work = getWorkNoXML(workid, db);
		if (work != null && work.getXmlid() != null) {
			work.setXml(Access.getClobContent("TW_HORIZON_INSTANCE_XML", "XML",
					"id='" + work.getXmlid().replace("'", "''") + "'", db));
		}
		return work;
	}

	/** The work row without its XML, or null. */
	public static XMLDBWork getWorkNoXML(String workid, String db) {
		return (XMLDBWork) Access.getSingleObject("select * from TW_HORIZON_INSTANCE where id=?", XMLWork.row(workid), XMLDBWork.class, db);
	}

	/**
	 * Stores a work's XML (FlowTrack/Work/WorkID names the work). Returns flowid^version of the work XML,
	 * "" when the work is not found or not stored.
	 */
	public static String saveWork(Element workXML, String db) {
		XMLDBWork work = getWorkNoXML(XMLParse.getTextTrim(workXML, "FlowTrack/Work/WorkID"), db);
		if (work == null || !StaticFun.getXMLAccess().saveClob("TW_HORIZON_INSTANCE_XML", "XML", work.getXmlid(),
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + workXML.asXML(), db)) {
			return "";
		}
		return XMLParse.getTextTrim(workXML, "TypeDeclarations/FlowID") + "^"
				+ XMLParse.getTextTrim(workXML, "FlowTrack/Work/WorkVer");
	}

	/** Whether the work XML with this id is in the database. */
	public static boolean checkXMLData(String xmlid, String db) {
		return Access.getRsCount("select id from TW_HORIZON_INSTANCE_XML where id=? and xml is not null", XMLWork.row(xmlid), db) > 0;
	}

	/**
	 * The flow map (the MapXML element of the definition) as XML: of the work's flow version when workid names a
	 * work, else of the given version, else of the newest one; "" when there is none.
	 */
	public static String getMapXMLString(String workid, String userid, String flowid, String version, String db) {
		XMLDBWork work = workid == null || workid.length() == 0 ? null : getWorkNoXML(workid, db);
		if (work != null) {
			flowid = work.getFlowid();
			version = String.valueOf(work.getVersion());
		}
		XMLDBFlow flow = version == null || version.length() == 0 ? getFlow(flowid, db) : getFlowByVer(flowid, version, db);
		Element root = flow == null || flow.getXml() == null ? null : XMLParse.getElementXML(flow.getXml());
		Element map = root == null ? null : XMLParse.getElement(root, "MapXML");
		return map == null ? "" : map.asXML();
	}
}

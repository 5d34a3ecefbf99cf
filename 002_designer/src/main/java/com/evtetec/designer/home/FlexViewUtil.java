/*
 * Serves the Flex home page and statistics screens. It builds SQL over the workflow tables, runs
 * it through Access, and packs the rows into ViewDataVO, ChartVO and ViewShowVO objects. The
 * home-page lists each fetch the first page of nine rows for one user. searchFlowWork and
 * viewPaging share the generated SQL through the session attribute HZ_SESSION_VIEW_SQL, so paging
 * accepts only the SQL last searched in the same session. statToJava dispatches on a statistic
 * type to five builders, which add date and id filters through getTimeWhere and getSQLWhere; those
 * filters quote values via sqlLiteral and escapeSql.
 */
package com.evtetec.designer.home;

import com.evtetec.db.Access;
import com.evtetec.designer.home.vo.ChartVO;
import com.evtetec.designer.home.vo.ViewDataVO;
import com.evtetec.designer.home.vo.ViewHeadVO;
import com.evtetec.designer.home.vo.ViewShowVO;
import com.evtetec.util.DateUtil;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.xmldb.XMLDBWork;
import com.evtetec.workflow.form.FormStaticFun;

import flex.messaging.FlexContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 主页面SQL执行工具类
 *
 */
public class FlexViewUtil{
	
	/**
	 * Holds the lazily created single instance; volatile lets threads that skip the synchronized
	 * block in getInstance see a fully constructed object.
	 */
	private static volatile FlexViewUtil singleClass=null;
	
	/**
	 * 表格搜索的条件：and 别名.字段 比较符 ?，值由para传入
	 */
	private static final String SEARCH_CONDITION="(?i)(\\s+and\\s+tt?\\.\\w+\\s*(=|<>|<=|>=|<|>|like)\\s*\\?)*\\s*";
	
	/**
	 * 单例模式，得到一个FlexViewUtil
	 * 
	 * @return
	 */
	public static FlexViewUtil getInstance() {
		// Double-checked creation: the outer test avoids locking once the instance exists, and the
		// inner test stops two threads that both saw null from creating two instances. The lock is
		// the FlexManager class object.
		if (singleClass == null) {
			synchronized (FlexManager.class) {
				if (singleClass == null) {
					singleClass = new FlexViewUtil();
				}
			}
		}

		return singleClass;
	}
	
	/**
	 * Private so instances come only from getInstance.
	 */
	private FlexViewUtil(){
		
	}
	
	/**
	 * 得到首页列表信息
	 * 0 待办中
	 * 1 在读
	 * 2 我发起的流程
	 * @param userid
	 * @return
	 */
	public List getHomeList(String userid){
		// The three queries fill the result slots in a fixed order: index 0 items with status '1',
		// index 1 items with status '2' or '6', and index 2 instances created by the user whose
		// flowstatus is neither 7 nor 8.
		String sql1 = "select id,'/hzoa/sys/todo/todo.open.jsp#id=' as url,title as col1,sendusername as col2,sendtime as col3 from V_HZDRP_SYS_TODO  where status='1' and  realuserid=? order by sendtime desc";
		String sql2 = "select id,'/hzoa/sys/todo/todo.open.jsp#id=' as url,title as col1,sendusername as col2,sendtime as col3 from V_HZDRP_SYS_TODO  where (status='2' or status='6') and  realuserid=? order by sendtime desc";
		String sql3 = "select id,'/xworkflow/xmlwork.index.jsp#workid=' as url,title as col1,nodename as col2,authorname as col3 from TW_HORIZON_Instance t where (flowstatus!=7 and  flowstatus!=8) and creator=?";
		List para  = new ArrayList(1);
		para.add(userid);
		List para1  = new ArrayList(1);
		// The instance creator column is compared with the user id carrying a "U_" prefix, so sql3
		// needs its own parameter list while sql1 and sql2 share para.
		para1.add("U_"+userid);
		List viewlist = new ArrayList(3);
		// Each query fetches page 1 with nine rows; a null result is swapped for an empty list so
		// the caller can always read all three positions.
		List todo=Access.getPagingObject(sql1, para, 1, 9, ViewDataVO.class);
		if(todo==null)
			todo=new ArrayList(0);
		viewlist.add(todo);
		
		List read=Access.getPagingObject(sql2, para, 1, 9, ViewDataVO.class);
		if(read==null)
			read=new ArrayList(0);
		viewlist.add(read);
		
		List mydo=Access.getPagingObject(sql3, para1, 1, 9, ViewDataVO.class);		
		if(mydo==null)
			mydo=new ArrayList(0);
		viewlist.add(mydo);
		return viewlist;
	}
	/**
	 * 得到待办事宜列表信息
	 * @param userid
	 * @return
	 */
	public ViewShowVO getTodoList(String userid){
		// Same status '1' query as getHomeList plus col4 and col5, which carry fixed text only
		// when importance is '紧急'; rows are ordered by col4 before newest send time.
		String sql1 = "select id,'/hzoa/sys/todo/todo.open.jsp#id=' as url,title as col1,sendusername as col2,sendtime as col3,case when importance='紧急' then '★★★' else '' end  as col4, case when importance='紧急' then '0xFF0033' else '' end as col5  from V_HZDRP_SYS_TODO  where status='1' and  realuserid=? order by col4,sendtime desc";		
		List para  = new ArrayList(1);
		para.add(userid);
		// The count runs over the full query while the data holds only the first nine rows, so 25
		// matching items give totalNum 25 and a datalist of 9.
		int totalNum=Access.getRsCount(sql1, para);
		List todo=Access.getPagingObject(sql1, para, 1, 9, ViewDataVO.class);
		if(todo==null)
			todo=new ArrayList(0);
		ViewShowVO viewVo = new ViewShowVO();
		viewVo.setTotalNum(totalNum);
		viewVo.setDatalist(todo);
		return viewVo;
	}
	/**
	 * 得到在读事宜列表信息
	 * @param userid
	 * @return
	 */
	public ViewShowVO getReadList(String userid){
		// Unlike getTodoList, this ordering ignores col4, so urgent items are not grouped first.
		String sql2 = "select id,'/hzoa/sys/todo/todo.open.jsp#id=' as url,title as col1,sendusername as col2,sendtime as col3,case when importance='紧急' then '★★★' else '' end  as col4, case when importance='紧急' then '0xFF0033' else '' end as col5  from V_HZDRP_SYS_TODO  where (status='2' or status='6') and  realuserid=? order by sendtime desc";		
		List para  = new ArrayList(1);
		para.add(userid);
		int totalNum=Access.getRsCount(sql2, para);
		List read=Access.getPagingObject(sql2, para, 1, 9, ViewDataVO.class);
		if(read==null)
			read=new ArrayList(0);
		ViewShowVO viewVo = new ViewShowVO();
		viewVo.setTotalNum(totalNum);
		viewVo.setDatalist(read);
		return viewVo;
	}

	/**
	 * 得到我发起的流程列表信息
	 * @param userid
	 * @return
	 */
	public ViewShowVO getMydoList(String userid){
		String sql3 = "select id,'/xworkflow/xmlwork.index.jsp#workid=' as url,title as col1,nodename as col2,authorname as col3 from TW_HORIZON_Instance t where (flowstatus!=7 and  flowstatus!=8) and creator=? order by created desc";		
		List para1  = new ArrayList(1);
		// Creator is matched with the "U_"-prefixed id, as in getHomeList; rows are ordered by
		// creation time, newest first.
		para1.add("U_"+userid);
		int totalNum=Access.getRsCount(sql3, para1);
		List mydo=Access.getPagingObject(sql3, para1, 1, 9, ViewDataVO.class);
		if(mydo==null)
			mydo=new ArrayList(0);
		ViewShowVO viewVo = new ViewShowVO();
		viewVo.setTotalNum(totalNum);
		viewVo.setDatalist(mydo);		
		return viewVo;
	}
	
	/**
	 * 得到服务排行信息
	 *
	 */
	public ViewShowVO getSortList(){
		ViewShowVO viewVo = new ViewShowVO();
		// The window starts at midnight of the day one month before now, formatted yyyy-MM-dd and
		// concatenated into the SQL as a literal.
		Date nowdate=DateUtil.getNowDate();		
		Date before=DateUtil.addDateMonth(nowdate, -1);
		String start=DateUtil.formatDateTime(before, "yyyy-MM-dd");
		// Per user, col4 counts log rows whose node is not 'Start' and col5 sums their dotimemin;
		// Start rows add zero to both.
		String sql=" select t.username as col2,sum(case when t.nodeid!='Start' then 1 else 0 end) as col4 "+
					",sum(case when t.nodeid!='Start' then to_number(t.dotimemin) else 0 end) as col5 "+
					" from TW_HORIZON_Instance_log t where t.actiontime >'"+start+" 00:00:00' "+
					" group by t.username";					
		List backList = new ArrayList();
		List sortList = Access.getMultiObject(sql, null, ViewDataVO.class);
		int n=sortList.size();
		for(int i=0;i<n;i++){
			ViewDataVO vd=(ViewDataVO)sortList.get(i);
			String num=vd.getCol4();
			String time=vd.getCol5();
			// Users with no counted actions or no total time are dropped, which also keeps the
			// divisor num nonzero below.
			if(num==null || num.length()==0 || num.equals("0")||time==null || time.length()==0 || time.equals("0")){
				continue;
			}
			// Average minutes per action, rounded half up to two places: time 125 and num 4 give
			// 31.25, which is stored as the sort key.
			BigDecimal b1 = new BigDecimal(time);
	        BigDecimal b2 = new BigDecimal(num);
	        double xl=b1.divide(b2, 2,BigDecimal.ROUND_HALF_UP).doubleValue();
	        vd.setSortnum(xl);
	        // The average is converted to days (24*60 = 1440 minutes) at four places: 31.25 / 1440
	        // gives 0.0217, which becomes col3.
	        b1=new BigDecimal(Double.toString(xl));
	        b2=new BigDecimal(Integer.toString(24*60));
	        double xld=b1.divide(b2, 4,BigDecimal.ROUND_HALF_UP).doubleValue();
	        String xlds=Double.toString(xld);
	        // Double.toString switches to E notation below 0.001, so 0.0005 would print as
	        // "5.0E-4"; any such value is shown as "0.0001" instead.
	        if(xlds.indexOf("E")!=-1)
	        	xlds="0.0001";
	        vd.setCol3(xlds);
			backList.add(vd);			
		}
		// Sorts with ViewDataVO's natural ordering, so that class must be Comparable; only the
		// first ten entries are kept, as a subList view over backList.
		Collections.sort(backList);
		if(backList.size()>10)
			backList=backList.subList(0, 10);
		int n1=backList.size();
		// col1 receives the 1-based rank after sorting and truncation, so ranks run from 1 to at
		// most 10.
		for(int i=0;i<n1;i++){
			ViewDataVO vd=(ViewDataVO)backList.get(i);
			vd.setCol1(Integer.toString(i+1));
		}			
		viewVo.setDatalist(backList);
		return viewVo;
	}
	
	/**
	 * 得到一个我的待办事宜按类型分类的图
	 * @param userid
	 * @return
	 */
	public List getTodoPie(String userid){
		// One ChartVO per module name, counting all of the user's items regardless of status.
		String sql="select modelname as name,count(id) as field from v_hzdrp_sys_todo t where realuserid=? group by modelname";
		List para1  = new ArrayList(1);
		para1.add(userid);
		List back=Access.getMultiObject(sql, para1, ChartVO.class);
		if(back==null)
			back=new ArrayList(0);
		return back;
	}
	
	/**
	 * 模块分类流程数量
	 * @param userid 用户id
	 * @return
	 */
	public List getModelChart(String userid){
		String sql="select flowname as name,count(id) as field from TW_HORIZON_Instance  group by flowname";
		// Needs an active Flex request: the SQL passes through the form default replacement map
		// built from the current HTTP request before it runs.
		HttpServletRequest request = FlexContext.getHttpRequest();
		LinkedHashMap replaceMap = FormStaticFun.getDefaultReplaceMap(request);
		sql = FormStaticFun.replaceValue(sql, replaceMap);
		List back=Access.getMultiObject(sql, null, ChartVO.class);
		if(back==null)
			back=new ArrayList(0);
		return back;
	}

	/**
	 * 得到可以给用户看的所有流程按状态统计的表格
	 * @return
	 */
	public List getAllFlowList(){
		// An instance is visible when its flow has an auth row whose object_id is in the user's id
		// set, or when the flow has no auth row. The ordering by flowname matters because the loop
		// below groups consecutive rows.
		String sql="select t.flowname as name, t.flowstatus as field,count(t.id) as field1 from TW_HORIZON_Instance t  left join TW_HORIZON_Flow_Auth  tt on t.flowid=tt.data_id "+
				"where (tt.object_id in (|alluserid|) or tt.object_id is null)  group by t.flowname,t.flowstatus order by flowname";
		HttpServletRequest request = FlexContext.getHttpRequest();
		LinkedHashMap replaceMap = FormStaticFun.getDefaultReplaceMap(request);
		// The |alluserid| placeholder is replaced with the id list taken from the default
		// replacement map under that same key.
		sql = sql.replaceAll("\\|alluserid\\|", (String)replaceMap.get("|alluserid|"));
		List back=Access.getMultiObject(sql, null, ChartVO.class);
		if(back==null || back.size()==0)
			back=new ArrayList(0);
		int n=back.size();
		List backList = new ArrayList(n+1);
		ChartVO allVo = new ChartVO();
		ChartVO newVo = null;
		allVo.setName("全部");
		allVo.setField("");
		// AllStatus is handed to every setValue call together with the row's status and count. Its
		// indexes 1 to 10 are read into the '全部' row after the loop.
		int[] AllStatus = new int[11];
		String flowname="";
		int flowstatus;
		int count;
		for(int i=0;i<n;i++){
			ChartVO tmpVo = (ChartVO)back.get(i);
			// A change of flow name closes the current ChartVO and opens a new one, so each flow's
			// rows must be adjacent, or that flow would appear twice.
			if(!flowname.equals(tmpVo.getName())){
				if(newVo!=null)
					backList.add(newVo);
				newVo = new ChartVO();
				flowname = tmpVo.getName();
				newVo.setName(flowname);
			}
			// field and field1 must parse as integers, holding flowstatus and the count; other
			// text throws NumberFormatException.
			flowstatus=Integer.parseInt(tmpVo.getField());
			count=Integer.parseInt(tmpVo.getField1());
			newVo.setValue(AllStatus, flowstatus, count,tmpVo.getField1());			
		}
		// Adds the last open group, which the loop never closes; with no rows newVo stays null and
		// only the total row is returned.
		if(newVo!=null)
			backList.add(newVo);
		allVo.setField1(AllStatus[1]+"");
		allVo.setField2(AllStatus[2]+"");
		allVo.setField3(AllStatus[3]+"");
		allVo.setField4(AllStatus[4]+"");
		allVo.setField5(AllStatus[5]+"");
		allVo.setField6(AllStatus[6]+"");
		allVo.setField7(AllStatus[7]+"");
		allVo.setField8(AllStatus[8]+"");
		allVo.setField9(AllStatus[9]+"");
		allVo.setField10(AllStatus[10]+"");
		
		// The aggregate '全部' row is inserted at index 0, so it always comes first, followed by one
		// row per flow.
		backList.add(0,allVo);
		return backList;
	}
	/**
	 * 表格搜索
	 * @param sql
	 * @param para
	 * @return
	 */
	public ViewShowVO searchFlowWork(String sql,List para){		
		// Same visibility rule as getAllFlowList; col4 carries the creation time and col5 the
		// version, and the caller's conditions are appended after this base.
		String SQL="select t.id,'/xworkflow/xmlwork.index.jsp#workid=' as url,t.title as col1,t.nodename as col2,t.authorname as col3,t.created as col4,t.version as col5 from TW_HORIZON_Instance t left join TW_HORIZON_Flow_Auth  tt on t.flowid=tt.data_id  where (tt.object_id in (|alluserid|) or tt.object_id is null) ";
		HttpServletRequest request = FlexContext.getHttpRequest();
		LinkedHashMap replaceMap = FormStaticFun.getDefaultReplaceMap(request);
		SQL = SQL.replaceAll("\\|alluserid\\|", (String)replaceMap.get("|alluserid|"));
		// The caller's fragment must match SEARCH_CONDITION, meaning zero or more clauses such as
		// " and t.title like ?", each ending in a '?' placeholder. An empty string passes, while "
		// and t.title='x'" throws IllegalArgumentException with the fragment as message.
		if(!sql.matches(SEARCH_CONDITION))
			throw new IllegalArgumentException(sql);
		SQL+=sql+" order by t.created desc";
		// The final SQL is stored in the session so viewPaging can reject any SQL other than the
		// one last searched in this session.
		request.getSession().setAttribute("HZ_SESSION_VIEW_SQL", SQL);
		int totalnum=Access.getRsCount(SQL, para);
		List back=Access.getPagingObject(SQL, para,1, 10, ViewDataVO.class);
		ViewShowVO viewVo = new ViewShowVO();
		viewVo.setViewSQL(SQL);
		viewVo.setViewPara(para);
		viewVo.setDatalist(back);
		viewVo.setTotalNum(totalnum);
		viewVo.setCurPage(1);
		viewVo.setShowNum(10);
		// The page count rounds up with page size 10: totalnum 25 gives pp 2, and since 20 < 25
		// the result is 3 pages; 20 gives exactly 2, and 0 gives 0.
		int pp=totalnum/10;
		viewVo.setTotalPage(pp*10<totalnum?pp+1:pp);
		return viewVo;
	}
	/**
	 * 表格分页翻页
	 * @param viewVo
	 * @return
	 */
	public ViewShowVO viewPaging(ViewShowVO viewVo){
		//只翻页本会话搜索得到的SQL
		if(!viewVo.getViewSQL().equals(FlexContext.getHttpRequest().getSession().getAttribute("HZ_SESSION_VIEW_SQL")))
			throw new IllegalArgumentException(viewVo.getViewSQL());
		// Only a refresh recounts rows and resets to page 1; otherwise curPage from the client is
		// used as is. showNum must be nonzero here, or the integer division throws
		// ArithmeticException.
		if(viewVo.isNeedRefresh()){
			int totalnum=Access.getRsCount(viewVo.getViewSQL(), viewVo.getViewPara());
			viewVo.setTotalNum(totalnum);
			int pp=totalnum/viewVo.getShowNum();
			viewVo.setTotalPage(pp*viewVo.getShowNum()<totalnum?pp+1:pp);
			viewVo.setCurPage(1);
		}
		// Fetches the requested page; needRefresh is cleared so the next call pages without
		// counting again.
		List data = Access.getPagingObject(viewVo.getViewSQL(), viewVo.getViewPara(), viewVo.getCurPage(), viewVo.getShowNum(), ViewDataVO.class);
		viewVo.setDatalist(data);
		viewVo.setNeedRefresh(false);
		return viewVo;
	}
	/**
	 * 得到10条最新开始的流程信息
	 * @return
	 */
	public List getNewTop10(){
		String sql="SELECT * FROM TW_HORIZON_Instance where flowstatus=1 order by starttime desc";
		// Requests page 1 with ten rows. The returned list holds a caption string at index 0 and
		// the row list at index 1, and a null query result still yields an empty list in slot 1.
		List sqlResult = Access.getPagingObject(sql, null, 1, 10, XMLDBWork.class);
		List backList = new ArrayList(2);
		backList.add("==最新开始运转的流程==");
		if(sqlResult == null){
			backList.add(new ArrayList(0));
			return backList;
		}
		List result = new ArrayList();
		int n=sqlResult.size();
		for(int i=0;i<n;i++){
			// Stops at the eleventh element, so no more than ten rows are copied even if the page
			// returns more.
			if(i!=10){
				XMLDBWork xdWork = (XMLDBWork)sqlResult.get(i);
				ViewDataVO tmpVo = new ViewDataVO();
				tmpVo.setId(xdWork.getId());
				tmpVo.setCol1(xdWork.getTitle());
				tmpVo.setCol2(xdWork.getNodename());
				tmpVo.setCol3(xdWork.getAuthorname());
				tmpVo.setCol4(xdWork.getStarttime());
				tmpVo.setCol5(xdWork.getVersion()+"");
				tmpVo.setUrl("/xworkflow/xmlwork.index.jsp#workid=");
				result.add(tmpVo);
			}else 
				break;
		}
		backList.add(result);
		return backList;
	}
	/**
	 * 得到已经超过期限该执行却未执行的top10
	 * 当前时间到期限的时间
	 * @return
	 */
	public List getOverTop10(){
		// Delegates using the server time from StaticFun.getNowTime as the cutoff.
		String nowtime=StaticFun.getNowTime();
		return getOverTop10(nowtime);
	}
	
	/**
	 * 给定指定的时间,默认为服务器时间
	 * @param nowtime
	 * @return
	 */
	public List getOverTop10(String nowtime){
		// Column positions matter because chgObj reads them by index: 0 limit time, 1 workid, 2
		// title, 3 authorname, 4 author.
		String sql="SELECT a.nodelimittime,a.workid,b.title,b.authorname,a.author FROM TW_HORIZON_Task a,TW_HORIZON_Instance b WHERE a.workid=b.id and a.NODELIMITTime < ?  ";
		List para = new ArrayList(1);
		para.add(nowtime);
		List sqlResult = Access.getMultiList(sql, para);
		List backList = new ArrayList(2);
		backList.add("**已超期仍未处理的流程**");
		if(sqlResult == null){
			backList.add(new ArrayList(0));
			return backList;
		}
		List bklst= new ArrayList();
		int n=sqlResult.size();
		for(int i=0;i<n;i++){
			List tmpLst =(List) sqlResult.get(i);
			// The day difference between nowtime and each task's limit becomes both the sort key
			// and the displayed col2, so it must be text that Double.parseDouble accepts.
			chgObj(tmpLst,bklst,StaticFun.getXMLAccess().getTimeDifferenceDay(nowtime, (String)tmpLst.get(0)));
		}
		// Sorted by ViewDataVO's natural order, then cut to the first ten; the caption string
		// stays at index 0 of the returned list.
		Collections.sort(bklst);
		if(bklst.size()>10)
			backList.add(bklst.subList(0, 10));
		else
			backList.add(bklst);
		return backList;
	}
	
	/**
	 * 格式化超期的list
	 * @param tmpLst
	 * @param bklist
	 */
	private void chgObj(List tmpLst,List bklist,String difDay){			
		// Builds one display row from a query row, using the column positions listed in
		// getOverTop10, and appends it to bklist; sortnum holds the parsed day difference.
		ViewDataVO tmpVo = new ViewDataVO();
		tmpVo.setId((String)tmpLst.get(1));
		tmpVo.setSortnum(Double.parseDouble(difDay));
		tmpVo.setCol1((String)tmpLst.get(2));
		tmpVo.setCol2(difDay);
		tmpVo.setCol3((String)tmpLst.get(3));
		tmpVo.setCol4((String)tmpLst.get(4));
		tmpVo.setUrl("/xworkflow/xmlwork.index.jsp#workid=");
		bklist.add(tmpVo);
	}
	
	
	/*****************************数字列表格式化图表***************************************************/
	
	/**
	 * 格式化统计结果
	 * 
	 * [0]统计类型 
	 * 	0 流程统计 部门之间的比较
	 *  1 部门统计
	 *  2 个人统计
	 *  3 流程分类统计 
	 *  4 流程节点统计
	 * 
	 * [1]时间类型
	 * 	0 按日
	 *  1 按月
	 *  2 按季
	 *  3 按年
	 *  4 自定义
	 *  
	 * [2]开始时间（按日、按月、按季、按年时为日期、年份）
	 * [3]结束时间（按月时为月份，按季时为季度）
	 * 
	 * [4]流程id字符串，可以拼成 in()的参数，如 `流程id1,流程id2`
	 * [5]部门id字符串，多个以逗号分隔
	 * [6]用户id字符串，多个以逗号分隔
	 * 
	 * @param para list 前两个是Integer，其余类型不定
	 * @return
	 */
	public ViewShowVO statToJava(List para){		
		// para.get(0) must be an Integer: the switch unboxes it, so null throws
		// NullPointerException. Types outside 0 to 4 return an empty ViewShowVO.
		Integer statType = (Integer)para.get(0);
		ViewShowVO vshow = new ViewShowVO();
		switch (statType) {
		case 0: // 部门之间的流程比较
			getStatList0(para,vshow);
			break;
		case 1: // 部门统计
			getStatList1(para,vshow);
			break;
		case 2:
			getStatList2(para,vshow);
			break;
		case 3:
			getStatList3(para,vshow);
			break;
		case 4:
			getStatList4(para,vshow);
			break;	
		default:
			break;
		}
		return vshow;
	}	
		
	/**
	 * 统计类型 ：部门 流程
	 * 显示 部门 xx流程的数量统计情况
	 * 第一列是流程，其后每个部门两列：起草和参与
	 * @param para
	 * @param vshow 
	 */
	private void getStatList0(List para , ViewShowVO vshow){
		// The department header list uses the same time, department and flow filters as the data
		// query, but not the '保存' exclusion. A department with only '保存' rows therefore still gets
		// a column, filled with zeros below.
		String deptSQL = "select distinct c.dept_name from TW_HORIZON_Instance_Log a,TOR_HORIZON_USER_DEPT b,TO_HORIZON_dept c where  a.userid = b.user_id and c.id = b.dept_id";
		// draft counts 'Start' log rows and norm counts all other rows, per flow and department.
		String sql = "select a.flowid,a.flowname,c.dept_name,c.id,sum(case when a.nodeid='Start' then 1 else 0 end) as draft" +
														",sum(case when a.nodeid='Start' then 0 else 1 end) as norm " +
														" from TW_HORIZON_Instance_log a,TOR_HORIZON_USER_DEPT b,TO_HORIZON_dept c where  a.userid = b.user_id and c.id = b.dept_id and a.action!='保存' ";
		//部门的时间限制
		deptSQL+=this.getTimeWhere(para,"a.actiontime");
		//流程的时间限制
		sql+=this.getTimeWhere(para,"a.actiontime");
		//部门过滤
		String depts=this.getSQLWhere(para.get(5).toString()," and c.id ");
		deptSQL+=depts;
		sql+=depts;
		//流程过滤
		String flowids = this.getSQLWhere(para.get(4).toString()," and a.flowid ");
		deptSQL+=flowids;
		sql+=flowids;
		//后端排序
		sql+="group by a.flowid,a.flowname,c.dept_name,c.id order by flowname";
		println(deptSQL);
		println(sql);
		List deptList = Access.getMultiMap(deptSQL,new ArrayList(0));
		List resList = Access.getMultiMap(sql, new ArrayList(0));
		// If either query returns no rows, vshow is left without data.
		if(deptList.isEmpty()||resList.isEmpty()){
			return ;
		}
		// dept fixes the column order for the whole table: every flow row walks the same array, so
		// cells line up with head1 and head2.
		String[] dept = new String[deptList.size()];
		String head1 = "";
		String head2 = "";
		int n = deptList.size();
		for(int i=0;i<n;i++){
			Map map = (Map)deptList.get(i);
			dept[i] = (String)map.get("dept_name");
			head1+="<th colspan=2 bgcolor='#cccccc'>"+dept[i]+"</th>";
			head2+="<th bgcolor='#cccccc'>起草</th><th bgcolor='#cccccc'>参与</th>";
		}
		LinkedHashMap lhm =new LinkedHashMap();
		int n1=resList.size();
		for(int i =0;i<n1;i++){
			Map tmpMap= (Map)resList.get(i);
			String flowname = (String)tmpMap.get("flowname");
			// Groups rows by flow name in query order; within one flow, a later row with the same
			// department name replaces the earlier one.
			LinkedHashMap tmplhm = (LinkedHashMap)lhm.get(flowname);
			if(tmplhm==null){
				tmplhm =new LinkedHashMap();
				lhm.put(flowname, tmplhm);
			}
			String deptname = (String)tmpMap.get("dept_name");
			List tmpList = new ArrayList(2);
			tmpList.add(tmpMap.get("draft"));
			tmpList.add(tmpMap.get("norm"));
			tmplhm.put(deptname, tmpList);			
		}
		// 最后拼接出来的数据
		StringBuffer sb=new StringBuffer();
		// The blank first column takes an equal share by integer division: with 3 departments it
		// is 100/(3+1) = 25 percent.
		sb.append("<table border=1 cellpadding='0' cellspacing='0' width='100%' borderColorDark=#ffffff borderColorLight=#5085AD><thead style='font-size:12px;'><tr><th rowspan=2 width='")
		.append(100/(dept.length+1))
		.append("%'>&nbsp;</th>")
		.append(head1)
		.append("</tr><tr>")
		.append(head2)
		.append("</tr></thead>")
		.append("<tbody>") ;
		Iterator iter = lhm.keySet().iterator();
		while(iter.hasNext()){
			String key = (String)iter.next(); // 流程名	
			sb.append("<tr>")
			.append("<td>")
			.append(key)
			.append("</td>");
			LinkedHashMap tmplhm = (LinkedHashMap)lhm.get(key);			
			int n2 = dept.length;
			for(int i=0;i<n2;i++){
				List tmplst = (List)tmplhm.get(dept[i]);
				if(tmplst!=null && !tmplst.isEmpty()){
					sb.append("<td align=center>")
					.append(tmplst.get(0))
					.append("</td>")
					.append("<td align=center>")
					.append(tmplst.get(1))
					.append("</td>");
				}else{
					// A department with no counts for this flow gets two zero cells, so every row
					// has two cells per department.
					sb.append("<td align=center>0</td><td align=center>0</td>");
				}				
			}
			sb.append("</tr>");
		}
		sb.append("</tbody></table>");
		List backlst = new ArrayList(1);
		// The whole table is returned as one HTML string in the first datalist slot.
		backlst.add(sb.toString());
		vshow.setDatalist(backlst);
	}
	
	/**
	 * 部门状态统计
	 * 后台生成表头
	 * @param para
	 * @param vshow
	 */
	private void getStatList1(List para,ViewShowVO vshow){
		String sql="select d.dept_name,d.id ,count(t.id) as num, sum(case when t.nodeid='Start' then 1 else 0 end) as draft," +
				" sum(case when t.nodeid!='Start' and (t.isover=0 or t.isover is null) then 1 else 0 end) as norm, " +
				"sum(case when t.nodeid!='Start' and t.isover=1 then 1 else 0 end) as overtime " +
				"from TW_HORIZON_Instance_log t,TOR_HORIZON_USER_DEPT ud, TO_HORIZON_dept d " +
				"where t.userid=ud.user_id and ud.dept_id=d.id  and t.action!='保存' ";
		// Filters on actiontime and, optionally, on department ids from para index 5. num counts
		// all non-'保存' rows, which split into draft (Start), norm (isover 0 or unset) and overtime
		// (isover 1).
		sql+=this.getTimeWhere(para,"t.actiontime");
		String depts=this.getSQLWhere(para.get(5).toString()," and d.id ");
		sql+=depts;
		sql+=" group by d.dept_name,d.id";
		List hlst = vshow.getHeadlist();
		if(hlst == null){
			hlst = new ArrayList();
			vshow.setHeadlist(hlst);
		}
		// Headers are added before the query, so a null result leaves the five header columns in
		// vshow but no datalist.
		hlst.add(createVHV("left", "col1", "部门名称", 0, false));
		hlst.add(createVHV("left", "col2", "总数", 0, false));
		hlst.add(createVHV("center", "col3", "起草", 0, false));
		hlst.add(createVHV("center", "col4", "超期", 0, false));
		hlst.add(createVHV("center", "col5", "正常", 0, false));
		println(sql);
		List result = Access.getMultiMap(sql, null);
		List back = new ArrayList();
		if(result==null)
			return;
		int n = result.size();
		for(int i=0;i<n;i++){
			Map tmp = (Map)result.get(i);
			ViewDataVO vd = new ViewDataVO();
			// String concatenation turns a missing map value into the text "null".
			vd.setCol1(""+tmp.get("dept_name"));
			vd.setCol2(""+tmp.get("num"));
			vd.setCol3(""+tmp.get("draft"));
			vd.setCol4(""+tmp.get("overtime"));
			vd.setCol5(""+tmp.get("norm"));
			back.add(vd);
			
		}
		vshow.setDatalist(back);
	}
	/**
	 * 个人状态统计
	 * @param para
	 * @param vshow
	 */
	private void getStatList2(List para,ViewShowVO vshow){
		String sql ="select t.userid,t.username,count(t.id)as num," +
				"sum(case when t.nodeid='Start' then 1 else 0 end) as draft, " +
				"sum(case when t.nodeid!='Start' and (t.isover=0 or t.isover is null) then 1 else 0 end) as norm, " +
				"sum(case when t.nodeid!='Start' and t.isover=1 then 1 else 0 end) as overtime " +
				"from TW_HORIZON_Instance_log t  where t.action!='保存' ";
		sql+=this.getTimeWhere(para,"t.actiontime");
		// para index 6 holds user ids, separated by commas.
		String users=this.getSQLWhere(para.get(6).toString()," and t.userid ");
		sql+=users;
		sql+=" group by t.userid,t.username";				
		List hlst = vshow.getHeadlist();
		if(hlst == null){
			hlst = new ArrayList();
			vshow.setHeadlist(hlst);
		}
		hlst.add(createVHV("left", "col1", "姓名", 0, false));
		hlst.add(createVHV("left", "col2", "总数", 0, false));
		hlst.add(createVHV("center", "col3", "起草", 0, false));
		hlst.add(createVHV("center", "col4", "超期", 0, false));
		hlst.add(createVHV("center", "col5", "正常", 0, false));
		List result = Access.getMultiMap(sql, null);
		List back = new ArrayList();
		if(result==null)
			return;
		int n = result.size();
		for(int i=0;i<n;i++){
			Map tmp = (Map)result.get(i);
			ViewDataVO vd = new ViewDataVO();
			// col1 shows the user name, not the user id.
			vd.setCol1(""+tmp.get("username"));
			vd.setCol2(""+tmp.get("num"));
			vd.setCol3(""+tmp.get("draft"));
			vd.setCol4(""+tmp.get("overtime"));
			vd.setCol5(""+tmp.get("norm"));
			back.add(vd);
		}
		vshow.setDatalist(back);
	}
	/**
	 * 流程分类统计
	 * @param para
	 * @param vshow
	 */
	private void getStatList3(List para,ViewShowVO vshow){
		// Each sum counts instances in one flowstatus: 0, 1, 2, 3, 4, 7, 8, the range 9001 to
		// 9999, and above 10000. Any other status adds only to num.
		String sql="select t.flowid,t.flowname," +
				"count(t.id) as num," +
				"sum(case when t.flowstatus=0 then 1 else 0 end) as qc " +
				",sum(case when t.flowstatus=1 then 1 else 0 end) as zc" +
				" ,sum(case when t.flowstatus=2 then 1 else 0 end) as hq" +
				" ,sum(case when t.flowstatus=3 then 1 else 0 end) as th " +
				" ,sum(case when t.flowstatus=4 then 1 else 0 end) as nh" +
				" ,sum(case when t.flowstatus=7 then 1 else 0 end) as js" +
				" ,sum(case when t.flowstatus=8 then 1 else 0 end) as yc" +
				" ,sum(case when t.flowstatus>9000 and t.flowstatus<10000 then 1 else 0 end) as zt" +
				" ,sum(case when t.flowstatus>10000 then 1 else 0 end) as cb "+
				" from TW_HORIZON_Instance t where 1=1  ";
		// This statistic filters on instance creation time rather than log time.
		sql+=this.getTimeWhere(para,"t.created");
		String flowids = this.getSQLWhere(para.get(4).toString()," and t.flowid  ");
		sql+=flowids;
		sql+="group by t.flowid,t.flowname";
		List hlst = vshow.getHeadlist();
		if(hlst == null){
			hlst = new ArrayList();
			vshow.setHeadlist(hlst);
		}
		// col7 is left out of both headers and rows, so col6 is followed by col8; the flow name
		// column is fixed at width 150.
		hlst.add(createVHV("left", "col1", "流程名称", 150, false));
		hlst.add(createVHV("center", "col2", "起草", 0, false));
		hlst.add(createVHV("center", "col3", "正常", 0, false));
		hlst.add(createVHV("center", "col4", "会签", 0, false));
		hlst.add(createVHV("center", "col5", "退回", 0, false));
		hlst.add(createVHV("center", "col6", "拿回", 0, false));
		hlst.add(createVHV("center", "col8", "结束", 0, false));
		hlst.add(createVHV("center", "col9", "异常结束", 0, false));
		hlst.add(createVHV("center", "col10", "暂停", 0, false));
		hlst.add(createVHV("center", "col11", "撤销", 0, false));
		println(sql);
		List result = Access.getMultiMap(sql, null);
		List back = new ArrayList();
		if(result==null)
			return;
		int n = result.size();
		for(int i=0;i<n;i++){
			Map tmp = (Map)result.get(i);
			ViewDataVO vd = new ViewDataVO();
			vd.setCol1(""+tmp.get("flowname"));
			vd.setCol2(""+tmp.get("qc"));
			vd.setCol3(""+tmp.get("zc"));
			vd.setCol4(""+tmp.get("hq"));
			vd.setCol5(""+tmp.get("th"));
			vd.setCol6(""+tmp.get("nh"));
			vd.setCol8(""+tmp.get("js"));
			vd.setCol9(""+tmp.get("yc"));
			vd.setCol10(""+tmp.get("zt"));
			vd.setCol11(""+tmp.get("cb"));
			back.add(vd);
		}
		vshow.setDatalist(back);
		
	}
	/**
	 * 节点统计
	 * @param para
	 * @param vshow
	 */
	private void getStatList4(List para,ViewShowVO vshow){
		String sql="select nodename,limittime,dotimemin,isover from TW_HORIZON_Instance_log t where flowid =";
		// para index 4 is treated as a single flow id here; sqlLiteral quotes it whole, so a
		// comma-separated value becomes one literal, not an IN list.
		sql+=sqlLiteral(String.valueOf(para.get(4)));
		sql+=" and action!='保存'";
		sql+=this.getTimeWhere(para,"t.actiontime");
		// Ordering by nodeid keeps each node's rows adjacent, which the grouping loop below relies
		// on.
		sql+=" order by nodeid ";
		List hlst = vshow.getHeadlist();
		if(hlst == null){
			hlst = new ArrayList();
			vshow.setHeadlist(hlst);
		}
		ViewHeadVO vh = new ViewHeadVO();
		vh.setHalign("left");
		vh.setHname("col1");
		vh.setHtitle("节点名称");
		vh.setHwidth(0);
		vh.setHsort(false);
		hlst.add(vh);
		vh = new ViewHeadVO();
		vh.setHalign("left");
		vh.setHname("col2");
		vh.setHtitle("办理时限");
		vh.setHwidth(0);
		vh.setHsort(false);
		hlst.add(vh);
		vh = new ViewHeadVO();
		vh.setHalign("center");
		vh.setHname("col3");
		vh.setHtitle("平均时间(分钟/件)");
		vh.setHwidth(0);
		vh.setHsort(false);
		hlst.add(vh);
		vh = new ViewHeadVO();
		vh.setHalign("center");
		vh.setHname("col4");
		vh.setHtitle("超期");
		vh.setHwidth(0);
		vh.setHsort(false);
		hlst.add(vh);
		vh = new ViewHeadVO();
		vh.setHalign("center");
		vh.setHname("col5");
		vh.setHtitle("正常");
		vh.setHwidth(0);
		vh.setHsort(false);
		hlst.add(vh);
		
		
		// Running totals for the node currently being grouped; they are flushed into a row when
		// the node name changes and once more after the last row.
		String nodename="";
		String limittime="";
		double totalTime=0;
		int isover=0;
		int normal=0;
		
		List result = Access.getMultiList(sql, null);
		List back = new ArrayList();
		if(result==null || result.size()==0)
			return;
		int n = result.size();
		for(int i=0;i<n;i++){
			List tmp = (List)result.get(i);
			String tmpnm=(String)tmp.get(0);
			// Example: rows (A, 10, isover 1), (A, 20, empty), (B, 5, 0) flush A when B arrives,
			// with total 30 over 2 rows. That gives col3 15.0, col4 1 and col5 1.
			if(!nodename.equals(tmpnm)){
				if(nodename.length()>0){
					ViewDataVO   vd = new ViewDataVO();
					vd.setCol1(nodename);
					vd.setCol2(limittime);
					// Each row adds one to isover or normal, so the divisor is at least 1 for any
					// flushed group.
					BigDecimal b1 = new BigDecimal(Double.toString(totalTime));
			        BigDecimal b2 = new BigDecimal(Integer.toString(isover+normal));
			        double xld=b1.divide(b2, 2,BigDecimal.ROUND_HALF_UP).doubleValue();			        
			        vd.setCol3(Double.toString(xld));
					vd.setCol4(isover+"");
					vd.setCol5(normal+"");
					back.add(vd);
				}
				nodename=tmpnm;
				limittime=(String)tmp.get(1);
				totalTime=0;
				isover=0;
				normal=0;
			}
			// If the first row of a node had an empty limit, a later row of the same node supplies
			// it.
			if(limittime==null || limittime.length()==0)
				limittime=(String)tmp.get(1);
			String tmptime=(String)tmp.get(2);
			if(tmptime!=null && tmptime.length()!=0)
				totalTime+=Double.parseDouble(tmptime);
			String tmpover=(String)tmp.get(3);
			if(tmpover!=null && tmpover.length()!=0){
				// Only the text "1" counts as overtime; any other value, including empty or null,
				// counts as normal.
				if(tmpover.equals("1"))
					isover++;
				else
					normal++;
			}else
				normal++;
			// The last group is written with plain double division rather than two-place
			// BigDecimal rounding, so 10 minutes over 3 rows shows as 3.3333333333333335.
			if((i+1)==n){
				ViewDataVO   vd = new ViewDataVO();
				vd.setCol1(nodename);
				vd.setCol2(limittime);
				vd.setCol3((totalTime/(isover+normal))+"");
				vd.setCol4(isover+"");
				vd.setCol5(normal+"");
				back.add(vd);
			}
		}		
		vshow.setDatalist(back);
	}
	
	/**
	 * 创建 viewHeadVO
	 */
	private ViewHeadVO createVHV(String align,String name,String title,int width,boolean isSort){
		ViewHeadVO vhv = new ViewHeadVO();
		vhv.setHalign(align);
		vhv.setHname(name);
		vhv.setHtitle(title);
		vhv.setHwidth(width);
		vhv.setHsort(isSort);
		return vhv;
	}	
	/**
	 * 格式化日期sql条件
	 * @param para
	 * @return 格式化的sql
	 */
	private String getTimeWhere(List para ,String timefield){
		// An empty para adds no time filter. Otherwise index 1 is the Integer time type and
		// indexes 2 and 3 are the start and end values, with their quotes doubled by escapeSql.
		if(para.isEmpty())
			return "";
		String where="";
		Integer timeType= (Integer)para.get(1);
		String p2=escapeSql(para.get(2));
		String p3=escapeSql(para.get(3));
		// Both bounds are strict, so a value exactly at the 00:00:00 or 23:59:59 boundary is
		// excluded.
		switch (timeType) {
		case 0://按日
			where+=" and "+timefield+">'"+p2+" 00:00:00'";
			where+=" and "+timefield+"<'"+p2+" 23:59:59'";
			break;
		// The month type joins p2 and p3 as given, without zero padding, and always ends the range
		// on day 31.
		case 1://按月
			where+=" and "+timefield+"> '"+p2+"-"+p3+"-01 00:00:00' ";
			where+=" and "+timefield+"< '"+p2+"-"+p3+"-31 23:59:59' ";
			break;
		case 2://按季
			// The quarter type needs an Integer at index 3. Season 1 gives months 1 to 3, padded
			// to "01" and "03"; season 4 gives "10" and "12", because rightString keeps the last
			// two characters of "010" and "012".
			Integer jd=(Integer)para.get(3);
			int season=jd.intValue();
			int s1=(season-1)*3+1;
			int s2=season*3;			
			where+=" and "+timefield+"> '"+p2+"-";
			where+=rightString("0"+s1,2)+"-01 00:00:00' and "+timefield+"< '"+p2+"-";
			where+=rightString("0"+s2,2)+"-31 23:59:59' ";
			break;
		case 3://按年
			where+=" and "+timefield+"> '"+p2+"-01-01 00:00:00' ";
			where+=" and "+timefield+"< '"+p2+"-12-31 23:59:59' ";
			break;
		case 4://自定义时间
			where+=" and "+timefield+"> '"+p2+" 00:00:00' ";
			where+=" and "+timefield+"< '"+p3+" 23:59:59' ";
			break;
		default:
			break;
		}
		// Every '/' in the built clause becomes '-', so start values written with slashes end up
		// in the dash form.
		return where.replaceAll("/", "-");
	}
	
	/**
	 * 根据字符串判断条件
	 * @param where 逗号分隔的字符串
	 * @param pa 多个或者单个的条件查询
	 * @return
	 */
	private String getSQLWhere(String where ,String pa){
		// Null or empty yields no condition. A single id gives " and c.id  = '5'", and "5,7" gives
		// " and c.id  in('5','7')". split drops trailing empty parts, so "5," yields only '5'.
		if(where==null || where.length()==0)
			return "";
		int isMuilt = where.indexOf(",");
		if(isMuilt==-1){
			return pa+" = "+sqlLiteral(where);
		}
		String[] ids = where.split(",");
		String in="";
		for(int i=0;i<ids.length;i++){
			in+=(i==0?"":",")+sqlLiteral(ids[i]);
		}
		return pa+" in("+in+")";		
	}	
	
	/**
	 * 转义字符串中的单引号
	 */
	private String escapeSql(Object o){
		// Doubles each single quote so the text can sit inside a quoted SQL literal, turning o'k
		// into o''k; a null argument becomes the text "null".
		return String.valueOf(o).replace("'", "''");
	}
	
	/**
	 * 生成带引号的sql字符串值
	 */
	private String sqlLiteral(String v){
		// Trims, removes one pair of enclosing single quotes if present, then re-quotes: " 'x' "
		// gives 'x' and o'k gives 'o''k'. A null value throws NullPointerException.
		String s=v.trim();
		if(s.length()>=2 && s.startsWith("'") && s.endsWith("'"))
			s=s.substring(1,s.length()-1);
		return "'"+escapeSql(s)+"'";
	}
	
	/**
	 * 字符串末尾的value
	 * @param str
	 * @param num 字符串末尾的字符串值个数
	 * @return
	 */
	private String rightString(String str, int num){  
		// Returns the last num characters; a num larger than the length throws
		// StringIndexOutOfBoundsException. The quarter callers pass "0"+s, which always has at
		// least two characters.
		int len=str.length();
		return str.substring(len-num);
		}
	
	private void println(String str){
		// Writes a separator line and then the given SQL to standard output.
		System.out.println("--------------------------------------------");
		System.out.println(str);
	}

}

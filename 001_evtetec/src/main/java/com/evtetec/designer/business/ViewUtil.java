/*
 * Loads, saves, copies and deletes designer views (a view row plus its buttons, fields and query
 * groups) through DesignerAccess, always against the database named by dbIdentifier. Saving goes
 * through getSaveViewObjSQL, which fills a LinkedHashMap of statements from the view's change
 * flags; the map then runs in a single executeMultiUpdate call. After a successful save or delete,
 * each view's cache entry is removed and, when its check type is 1, reloaded from the view
 * service. Views and buttons that did not exist before get permission records initialised through
 * ResourceAuthGrant.
 */
package com.evtetec.designer.business;

import com.evtetec.cache.CacheFactory;
import com.evtetec.cache.ICache;
import com.evtetec.common.base.Objects;
import com.evtetec.common.collect.Lists;
import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.StaticVar;
import com.evtetec.designer.designer.vo.view.QueryVO;
import com.evtetec.designer.designer.vo.view.ViewButtonVO;
import com.evtetec.designer.designer.vo.view.ViewFieldVO;
import com.evtetec.designer.designer.vo.view.ViewTableField;
import com.evtetec.designer.designer.vo.view.ViewVO;
import com.evtetec.platform.constants.permission.ResourceAuthGroupEnum;
import com.evtetec.platform.permission.service.api.ResourceAuthGrant;
import com.evtetec.template.view.factory.ViewFactory;
import com.evtetec.template.view.service.IViewService;
import com.evtetec.wf.tools.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Holds no state besides the lazily created singleton, so every method takes the database
 * identifier as an argument.
 */
public class ViewUtil {
	/**
	 * volatile is what makes the double-checked locking below publish a fully constructed instance
	 * to other threads.
	 */
	private static volatile ViewUtil singleClass = null;
	public static ViewUtil getInstance(){
		if (singleClass == null) {
			synchronized (ViewUtil.class) {
				// The second check inside the lock stops two threads that both passed the first
				// check from each creating an instance.
				if (singleClass == null) {
					singleClass = new ViewUtil();
				}
			}
		}
		return singleClass;	
	}
	private ViewUtil(){}
	/**
	 * 取得视图列表
	 * @param appid 应用ID
	 * @return
	 */
	public List getViewList(String appid,String dbIdentifier) {
		ArrayList lst = new ArrayList(1);
		lst.add(appid);
		// The order clause is appended to the shared SQL text, sorting by view sequence and then
		// by name.
		String sql = StaticVar.SQL_GetViewList+" order by a.view_sequence,a.view_name";
		List result = DesignerAccess.getMultiObject(sql,lst, ViewVO.class,dbIdentifier);
		// A null result becomes an empty list, so saveViewObj and delViewByAppId can iterate it
		// without a null check.
		if (result == null) {
			result = new ArrayList(0);
		}
		return result;
	}
	/**
	 * 取得视图的信息
	 * @param viewid 视图ID
	 * @return ViewVO
	 */
	public ViewVO getViewObj(String viewid,String dbIdentifier) {
	    // The one-element parameter list holding viewid is reused for the view query and all three
	    // child queries.
	    ArrayList para = new ArrayList(1);
		para.add(viewid);
		ViewVO viewVo = (ViewVO)DesignerAccess.getSingleObject(StaticVar.SQL_GetViewObj, para, ViewVO.class,dbIdentifier);
		// An unknown id returns null, and no child lists are loaded.
		if (viewVo == null) {
			return null;
		}
		List buttons = DesignerAccess.getMultiObject("select * from TF_HORIZON_View_Button where viewid=?",
								para, ViewButtonVO.class,dbIdentifier);
		if (buttons == null) {
			buttons = new ArrayList(0);
		}
		viewVo.setButtons(buttons);
		// Fields come back sorted by field_order, which getSaveViewObjSQL rewrites to list
		// positions, so a load-then-save keeps their order.
		List fields = DesignerAccess.getMultiObject("select * from TF_HORIZON_View_Field where viewid=? order by field_order",
								para, ViewFieldVO.class,dbIdentifier);
		if (fields == null) {
			fields = new ArrayList(0);
		}
		viewVo.setFields(fields);
		List querylist = DesignerAccess.getMultiObject("select * from TF_HORIZON_View_Group where viewid=?",
								para, QueryVO.class,dbIdentifier);
		if (querylist == null) {
			querylist = new ArrayList(0);
		}
		viewVo.setQuerylist(querylist);		
		return viewVo;
	}
	/**
	 * 保存视图基本信息
	 * @param viewVo ViewVO
	 * @return  成功返回ViewID，否则返回空
	 */
	public String saveViewObj(ViewVO viewVo,String dbIdentifier){
	    // The app's views are read before saving, so the id list built below shows whether this
	    // view already belonged to the app.
	    List<ViewVO> viewList = getViewList(viewVo.getAppid(),dbIdentifier);	    
	    List<ViewButtonVO> viewButtonList = viewVo.getButtons();
	    boolean viewIDNotNull = StringUtil.hasValue(viewVo.getId());
	    //如果不为空，再去查询库里原有按钮列表
	    List<String> viewButtonIdList = Lists.newArrayList();
	    List<ViewButtonVO> allViewButtonList = Lists.newArrayList();
        // For a view that already has an id, its stored button ids are captured before the save,
        // so that only buttons added now get permissions afterwards.
        if(viewIDNotNull){
            allViewButtonList = getViewObj(viewVo.getId(),dbIdentifier).getButtons();
            for(ViewButtonVO viewButtonVO : allViewButtonList){
                viewButtonIdList.add(viewButtonVO.getId());
            }
        }	    
	    List<String> viewIdList = Lists.newArrayList();
	    for(ViewVO view : viewList){
	        viewIdList.add(view.getId());
	    }
        // Returns the view's id on success and "" on failure; isClear is false, so child ids are
        // kept.
        String result = saveViewObj(viewVo, false,dbIdentifier);
        // View permissions are initialised only after a successful save, and only when the id was
        // not among the app's views read beforehand, as for a newly created view.
        if(Objects.equal(result, viewVo.getId()) && !viewIdList.contains(viewVo.getId())){
            List<String> bizIds=Lists.newArrayList();
            bizIds.add(viewVo.getId());
            ResourceAuthGrant.resourceAuthInit(bizIds, ResourceAuthGroupEnum.MODULEVIEW.getCode());
        }
        
        //如果新增了视图之后，把视图按钮也进行权限初始化
        if(Objects.equal(result, viewVo.getId()) && !viewButtonList.isEmpty()){
            List<String> bizIds=Lists.newArrayList();                
            // A view saved without an id has no stored buttons, so every button is new; otherwise
            // buttons whose ids were already stored are skipped.
            if(!viewIDNotNull){
                for(ViewButtonVO viewButtonVO : viewButtonList){
                    bizIds.add(viewButtonVO.getId());
                }
            }else{
                for(ViewButtonVO viewButtonVO : viewButtonList){
                    // 执行时已经过滤了视图管理中视图上已经存在的按钮那些就不再对其进行初始化
                    if(!viewButtonIdList.contains(viewButtonVO.getId())){
                        bizIds.add(viewButtonVO.getId());
                    }
                }
            }
            // This avoids a grant call with no ids, for example when every button already existed.
            if(!bizIds.isEmpty()){
                ResourceAuthGrant.resourceAuthInit(bizIds, ResourceAuthGroupEnum.VIEWBUTTON.getCode());
            }
        }
		return result;
	}
	/**
	 * 保存视图基本信息
	 * @param viewVo ViewVO
	 * @param isClear 保存还是复制
	 * @return  成功返回ViewID，否则返回空
	 */
	private String saveViewObj(ViewVO viewVo,boolean isClear,String dbIdentifier){
		LinkedHashMap saveMap = StaticFun.getInstance().getNewSaveMap();
		// getSaveViewObjSQL fills saveMap, and getAllSaveMap's result is then run in one
		// executeMultiUpdate call.
		getSaveViewObjSQL(viewVo,isClear,saveMap);
		boolean result = DesignerAccess.executeMultiUpdate(StaticFun.getInstance().getAllSaveMap(saveMap),dbIdentifier);
		if (result) {
			// Single-element arrays let this one view reuse clearViewCache, which takes parallel
			// arrays.
			String[] viewIds = new String[1];//只存放单个viewId
			int[] isSaveLocal = new int[1];
			viewIds[0] = viewVo.getId();
			String checkType = viewVo.getChecktype();
			// A missing check type defaults to "0", which only clears the cache; "1" also reloads
			// it, and a non-numeric value throws NumberFormatException after the update has
			// already run.
			if(!StringUtil.hasValue(checkType)){
				checkType = "0";
			}
			isSaveLocal[0] = new Integer(checkType);
			clearViewCache(viewIds,isSaveLocal);//清除单个View缓存，并放入新的View
			
			// On the copy path the view and all its buttons are new, so all of them are
			// initialised with no filtering.
			if(isClear){//复制视图
				List<String> bizIds = Lists.newArrayList();
				bizIds.add(viewVo.getId());
				ResourceAuthGrant.resourceAuthInit(bizIds, ResourceAuthGroupEnum.MODULEVIEW.getCode());
				
				bizIds.clear();
				List<ViewButtonVO> viewButtonIds = viewVo.getButtons();
				for(ViewButtonVO viewButtonVO: viewButtonIds){
					bizIds.add(viewButtonVO.getId());
				}
				//对复制新建视图进行权限按钮初始化
				if(!bizIds.isEmpty()){
					ResourceAuthGrant.resourceAuthInit(bizIds, ResourceAuthGroupEnum.VIEWBUTTON.getCode());
				}
			}
			// The id is read after the statements were built, so it is whatever id the VO holds at
			// that point.
			return viewVo.getId();
		}
		return "";
	}	
	/**
	 * Each part is written only when its change flag is set, and the flag is cleared afterwards,
	 * so a second call adds no statements for that part.
	 */
	public void getSaveViewObjSQL(ViewVO viewVo,boolean isClear,LinkedHashMap saveMap){
		if (viewVo.isChgViewPro()) {
			viewVo.getSQL(saveMap);
			viewVo.setChgViewPro(false);
		}
		// The parameter is taken after viewVo.getSQL has run, so the delete statements use the id
		// the VO holds after its own statement was built.
		ArrayList para = new ArrayList(1);
		para.add(viewVo.getId());
		if (viewVo.isChgButtons()) {
			// All stored button rows for the view are queued for deletion, then every listed
			// button queues its own statements carrying this view id.
			StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getDeleteMap(saveMap), 
									   "DELETE FROM TF_HORIZON_View_Button WHERE viewid=?",para);
			List buttons = viewVo.getButtons();
			int n = buttons.size();
			for (int i=0;i<n;i++) {
				ViewButtonVO tmpVB = (ViewButtonVO) buttons.get(i);
				tmpVB.setViewid(viewVo.getId());
				// When copying, each child's id is cleared so the copy does not reuse the source
				// rows' ids.
				if (isClear) {
					tmpVB.setId(null);
				}
				tmpVB.getSQL(saveMap);
			}
			viewVo.setChgButtons(false);
		}
		if (viewVo.isChgFields()) {
			StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getDeleteMap(saveMap), 
									   "DELETE FROM TF_HORIZON_View_Field WHERE viewid=?",para);
            List fields = viewVo.getFields();
			int n = fields.size();
			for (int i=0;i<n;i++) {
				ViewFieldVO tmpVB = (ViewFieldVO) fields.get(i);
                // The stored order becomes the list position; for example, the third field gets
                // field_order 2.
                tmpVB.setFieldOrder(i);
                tmpVB.setViewid(viewVo.getId());
				if (isClear) {
					tmpVB.setId(null);
				}
				tmpVB.getSQL(saveMap);
			}
			viewVo.setChgFields(false);
		}
		if (viewVo.isChgQuery()) {
			StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getDeleteMap(saveMap), 
									   "DELETE FROM TF_HORIZON_View_Group WHERE viewid=?",para);
            List querys = viewVo.getQuerylist();
			int n = querys.size();
			for (int i=0;i<n;i++) {
				QueryVO tmpVB = (QueryVO) querys.get(i);
				tmpVB.setViewid(viewVo.getId());
				if (isClear) {
					tmpVB.setId(null);
				}
				tmpVB.getSQL(saveMap);
			}
			viewVo.setChgQuery(false);
		}
	}
	/**
	 * 删除视图
	 * @param viewid 如果有多个，那么就是n个,逗号分隔
	 * @return 成功返回true，否则返回false
	 */
	public boolean delViewObj(String viewid,String dbIdentifier){
		LinkedHashMap saveMap = new LinkedHashMap();
		// The ids are comma separated: "a,b" yields delete statements for two views, and their
		// flags are left at 0 so the cache entries are only removed.
		String[] list = viewid.split(",");
		int[] isSaveLocal = new int[list.length];
		int n  = list.length;
		for(int i=0;i<n;i++){
			ViewVO.getDelSQL(saveMap,list[i]);
			isSaveLocal[i] = 0;
		}
		boolean isOk = DesignerAccess.executeMultiUpdate(saveMap,dbIdentifier);
		// The cache is cleared only if the deletes succeeded.
		if (isOk) {
			clearViewCache(list,isSaveLocal);//根据ViewID清除本地缓存
		}
		return isOk;
	}
	/**
	 * 用于删模块级联删除 此处不能生成缓存，需要在删除模块之后清空本地缓存
	 * @param saveMap
	 * @param appid
	 */
	public void delViewByAppId(LinkedHashMap saveMap,String appid,String dbIdentifier){
		// Only appends delete statements to the caller's map; nothing is executed and the cache is
		// not touched.
		List viewlist = getViewList(appid,dbIdentifier);
		int n = viewlist.size();
		for(int i=0;i<n;i++){
			ViewVO tmpVo = (ViewVO)viewlist.get(i);
			ViewVO.getDelSQL(saveMap,tmpVo.getId());
		}
	}
	/**
	 * 根据表名获取表的所有字段的英文名
	 * @param tablename 表名
	 * @return
	 */
	public List getTableFieldByName(String tablename,String dbIdentifier){
		ArrayList lst = new ArrayList(1);
		lst.add(tablename);
		// Joins field rows to their table by table name, in field_order; a null result becomes an
		// empty list.
		List result = DesignerAccess.getMultiObject(
				"select a.id,a.tableid,a.fieldname,a.field_name "+
				" from TF_HORIZON_Table_Field a,TF_HORIZON_TABLE b "+
				" where b.id = a.tableid and b.tablename=? order by a.field_order",
				lst, ViewTableField.class,dbIdentifier);
		if (result == null) {
			result = new ArrayList(0);
		}
		return result;
	}
	/**
	 * 根据模板视图创建视图
	 * @param viewid 需要复制的视图ID
	 * @param tablename 视图所对应的表名
	 * @param appid 模块ID
	 * @return
	 */
	public boolean createViewFromTemplate(String viewid,String tablename,String appid,String dbIdentifier){
		ViewVO oldView = getViewObj(viewid,dbIdentifier);
		// The source view is reused as the new one: the app id is replaced, the id is cleared, and
		// |TABLENAME| in the from and where texts becomes the given table name.
		oldView.setAppid(appid);
		oldView.setId(null);
		oldView.setViewName(oldView.getViewName()+"(视图)");
		oldView.setViewFrom(oldView.getViewFrom().replaceAll("\\|TABLENAME\\|", tablename));
		oldView.setViewWhere(oldView.getViewWhere().replaceAll("\\|TABLENAME\\|",tablename));
		// Setting all four flags makes the save write the view row and every child list.
		oldView.setChgViewPro(true);
		oldView.setChgButtons(true);
		oldView.setChgFields(true);
		oldView.setChgQuery(true);	
		String newviewid = saveViewObj(oldView,true,dbIdentifier);
		// Success means the returned id is 32 characters long; a failed save returns "", which
		// gives false.
		return newviewid.length()==32;
	}
	/**
	 * 完全复制原来视图
	 * @param viewid
	 * @return
	 */
	public boolean copyview(String viewid,String dbIdentifier){
		ViewVO oldView = getViewObj(viewid,dbIdentifier);//只有设置了修改标记的部分才会被保存
		// The app id is kept, so the copy lands in the same app as the source.
		oldView.setId(null);
		oldView.setViewName(oldView.getViewName()+"(复制)");
		oldView.setChgViewPro(true);
		oldView.setChgButtons(true);
		oldView.setChgFields(true);
		oldView.setChgQuery(true);
		String newviewid = saveViewObj(oldView,true,dbIdentifier);
		return newviewid.length()==32;
	}
	/**
	 * 取得所有的视图，外链接模块表，加入应用ID过滤用
	 * @return
	 */
	public List getAllView(String dbIdentifier) {
		// Views come back joined to module design rows by TYPEID, each carrying that row's appid;
		// the result is returned without replacing null.
		List lst = DesignerAccess.getMultiObject(
			"select a.appid,b.* from TF_HORIZON_VIEW b,TSR_HORIZON_Module_Design a where b.id = a.TYPEID order by a.appid",
					null, ViewVO.class,dbIdentifier);
		return lst;
	}
	/**
	 * 取得所有的视图，外链接模块表，加入应用ID过滤用
	 * @return
	 */
	public List getAllViewByTenantCode(String dbIdentifier,String tenantCode) {
		List lst = DesignerAccess.getMultiObject(
			"select a.appid,b.* from TF_HORIZON_VIEW b,TSR_HORIZON_Module_Design a where b.id = a.TYPEID order by a.appid",
					null, ViewVO.class,dbIdentifier);
		return lst;
	}
	/**
	 * 判断sql是否正确
	 * @param sql
	 * @return
	 */
	public int ckSQL(String sql,String dbIdentifier) {
		// The SQL runs with no parameters; a null result gives -1, and any list, even an empty
		// one, gives 0.
		List result = DesignerAccess.getMultiList(sql,null,dbIdentifier);
		if (result == null) {
			return -1;
		}else{
			return 0;
		}
	}
	//根据ViewID清除本地缓存，并且如果是存放到本地的那么就同时加载一份到本地
	private void clearViewCache(String[] viewIds,int[] isSaveLocal){
		ICache cache = CacheFactory.getCache();
		// A null or empty id array does nothing; isSaveLocal must be at least as long as viewIds,
		// and an entry of 1 puts the view service's current view back under that id.
		if(viewIds != null && viewIds.length > 0){
			for(int i=0;i<viewIds.length;i++){
				String viewId = viewIds[i];
				int iSaveLocal = isSaveLocal[i];
				cache.remove(viewId);
				if(iSaveLocal == 1){
					IViewService v = ViewFactory.getViewService();
					cache.put(viewId, v.getView(viewId));
				}
			}
		}
	}
}

/*
 * Lazily created singleton that runs administrative operations on workflow work items by mapping
 * an operation name onto a static XMLWork call. getInstance must be used because the constructor
 * is private. dowithWork always passes an empty three-element user-info array and turns an empty
 * result string into a success message.
 */
package com.evtetec.designer.home;

import com.evtetec.workflow.flowengine.pub.XMLWork;

/**
 *工作任务监控类
 * 
 */
public class FlexManager {
	/**
	 * volatile is required for the double-checked locking in getInstance, so no thread can see a
	 * partly constructed instance.
	 */
	private volatile static FlexManager singleClass = null;
	
	public static FlexManager getInstance() {
		if (singleClass == null) 
		{
			synchronized(FlexManager.class) 
			{ 
				// 双重锁定
				if (singleClass == null) 
				{ 
					singleClass = new FlexManager();
				}
			}
		}
		return singleClass;		
	}
	
	private FlexManager(){
		
	}
	
	/**
	 * 
	 * @param workid 流程id 或者处理库的表达式 form表单id=xxxx and flowstatus=yyyy
	 * @param operationType replaceWork,replaceAuthor,pauseWork,resumeWork,stopWork,updateWork,delWork
	 * @param para 代理作者企编，代理tonode id
	 * @return 成功返回"成功！"，失败返回消息
	 */
	public String dowithWork(String workid, String operationType, String para) {
		String result = "";
		// Empty user info, so the XMLWork calls get no caller identity.
		String[] uinfo = {"", "", ""};
		if(operationType.equalsIgnoreCase("replaceWork")){
			// para must be a numeric step id here; a non-numeric value makes Integer.parseInt
			// throw NumberFormatException.
			result = XMLWork.replaceWork(uinfo, workid, Integer.parseInt(para));//Integer.parseInt(para)代理步骤
		}else if(operationType.equalsIgnoreCase("replaceAuthor")){
			result = XMLWork.replaceAuthors(uinfo, workid, para);
		}else if(operationType.equalsIgnoreCase("pauseWork")){
			result = XMLWork.changeWorksStatus(uinfo, workid, "pause");
		}else if(operationType.equalsIgnoreCase("resumeWork")){
			result = XMLWork.changeWorksStatus(uinfo, workid, "resume");
		}else if(operationType.equalsIgnoreCase("stopWork")){
			result = XMLWork.changeWorksStatus(uinfo, workid, "end");
		}else if(operationType.equalsIgnoreCase("updateWork")){
			// workid 形如 "form表单id=xxxx and flowstatus=yyyy"
			result = XMLWork.updateWorks(uinfo, workid);
		}else if(operationType.equalsIgnoreCase("delWork")){
			// deleteWorks returns a boolean, so this branch always yields a non-empty message.
			result = XMLWork.deleteWorks(workid)?"删除成功！":"删除失败！";
		}
		System.out.println("result==" + result);
		// An empty result means success. An operationType that matches no branch leaves result
		// empty, so it also returns "成功！".
		return (result.length() == 0) ? "成功！" : result;
	}
}

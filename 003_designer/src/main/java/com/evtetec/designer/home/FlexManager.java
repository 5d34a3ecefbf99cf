/*
 * Holds the document operations behind one process-wide instance. getInstance is the only way to
 * get it, because the constructor is private.
 */
package com.evtetec.designer.home;

public class FlexManager {
	private static volatile FlexManager singleClass = null;
	
	/**
	 * Double-checked locking on the volatile field lets the first concurrent callers share one
	 * instance while later calls skip the lock.
	 */
	public static FlexManager getInstance() {
		if (singleClass == null) {
			synchronized (FlexManager.class) {
				if (singleClass == null) {
					singleClass = new FlexManager();
				}
			}
		}
		return singleClass;
	}
	private FlexManager() {
		
	}
	
	/**
	 * 文档操作，返回处理结果，结果为空时返回“成功！”
	 * @param workid 文档id
	 * @param operationType 操作类型
	 * @param para 可选参数
	 * @return
	 */
	public String dowithWork(String workid,String operationType,String para){
		String result="";
		String[] uinfo=new String[]{"","",""};
		// operationType must be non-null, because equalsIgnoreCase is called on it.
		if(operationType.equalsIgnoreCase("replaceWork")||operationType.equalsIgnoreCase("replaceAuthor")
				||operationType.equalsIgnoreCase("pauseWork")||operationType.equalsIgnoreCase("resumeWork")
				||operationType.equalsIgnoreCase("stopWork")||operationType.equalsIgnoreCase("updateWork")
				||operationType.equalsIgnoreCase("delWork")){
		}
		System.out.println("result=="+result);
		// An empty result is reported as the success text 成功！, and a non-empty result is returned
		// as it is.
		return result.length()==0?"成功！":result;
    }
	
	
	
}

/*
 * Flex messaging factory instance that treats the destination source as a fully qualified class
 * name. It builds that class once through its no-argument constructor and then returns the same
 * object from a static map shared by all instances.
 */
package com.evtetec.designer.flex;

import flex.messaging.FactoryInstance;
import flex.messaging.FlexFactory;
import flex.messaging.config.ConfigMap;

import java.util.LinkedHashMap;

class HZFlexFactoryInstance extends FactoryInstance {
  /**
	 * 对象缓存
	 */
	private static LinkedHashMap objMap = new LinkedHashMap();;
  
  HZFlexFactoryInstance (FlexFactory factory, String id, ConfigMap properties) {
    super(factory, id, properties);	
  }

  @Override
public Object lookup () {
	 String beanName = this.getSource();
	   //从对象池中读取
	   Object obj = objMap.get(beanName);
	   if(obj == null){
	     try{
	    	  //通过反射机制得到对象
		      obj = Class.forName(beanName).newInstance();	      
		      //放入对象缓存
		      objMap.put(beanName,obj);
	     }catch(Exception ex){
	    	 // On failure nothing is cached and null is returned, so the next lookup tries the
	    	 // construction again.
	    	 ex.printStackTrace();
	     }
	   }
	   return obj;	   
  }
  
}

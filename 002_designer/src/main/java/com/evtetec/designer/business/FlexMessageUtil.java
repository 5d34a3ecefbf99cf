/*
 * Pushes Tick objects to Flex clients through the default Flex MessageBroker. sendMessage
 * publishes designer notices, such as the lock changes from AppUtil.unlock, on destination
 * hzdesigner with subtopic notice. sendSysMessage publishes a user-id string on destination
 * hzmessage with subtopic msg.
 */
package com.evtetec.designer.business;

import com.evtetec.designer.designer.vo.Tick;

import flex.messaging.MessageBroker;
import flex.messaging.messages.AsyncMessage;
import flex.messaging.util.UUIDUtils;

import java.util.LinkedHashMap;

/**
 * 浏览器消息工具
 * 
 */
public class FlexMessageUtil {
	private static volatile FlexMessageUtil singleClass = null;

    /**
     * 获得实例对象
     * @return 
     */
    public static FlexMessageUtil getInstance() {
        if (singleClass == null) {
            synchronized (FlexMessageUtil.class) {
                if (singleClass == null) {
                    singleClass = new FlexMessageUtil();
                }
            }
        }
        return singleClass;
    }
    private FlexMessageUtil() {
    }
    
    public void sendMessage(Tick tick){
    	// Passing null selects the default message broker.
    	MessageBroker msgBroker = MessageBroker.getMessageBroker(null);
    	// A new random client id is created for each message.
    	String clientID = UUIDUtils.createUUID();
    	// A null tick is replaced by one carrying a placeholder text, so a body is always sent.
    	if(tick==null){
	        tick = new Tick();
	        tick.setMessageCN("没有设置消息内容");
    	}
        AsyncMessage msg = new AsyncMessage();
        msg.setDestination("hzdesigner");
		// Subscribers to the destination receive the message only if they listen on this subtopic.
		msg.setHeader("DSSubtopic", "notice");
		msg.setClientId(clientID);                                                                                                                                                          
        
		msg.setMessageId(UUIDUtils.createUUID());
		msg.setTimestamp(System.currentTimeMillis());
        msg.setBody(tick);
        // Null as the client argument sends the message as a server-side push.
        msgBroker.routeMessageToService(msg, null);
    }
    
    /**
     * 发送系统广播消息
     * @param userids
     */
    public void sendSysMessage(String userids){
    	MessageBroker msgBroker = MessageBroker.getMessageBroker(null);
    	
    	String clientID = UUIDUtils.createUUID();
        
    	Tick tick = new Tick();
    	LinkedHashMap obj = new LinkedHashMap();
    	System.out.println("广播系统消息："+userids);
    	// Recipients get the ids as one string under key userids, in whatever format the caller
    	// passed.
    	obj.put("userids", userids);
		tick.setObj(obj);                	

        AsyncMessage msg = new AsyncMessage();
        msg.setDestination("hzmessage");
		msg.setHeader("DSSubtopic", "msg");
		msg.setClientId(clientID);                                                                                                                                                          
        
		msg.setMessageId(UUIDUtils.createUUID());
		msg.setTimestamp(System.currentTimeMillis());
        msg.setBody(tick);
        msgBroker.routeMessageToService(msg, null);
    }
}

/*
 * Publishes notices to Flex messaging subscribers through the default message broker. One shared
 * instance is created lazily by getInstance. Each send builds an AsyncMessage with fresh client
 * and message ids, a destination, a subtopic and a Tick body, then routes it to the broker's
 * services.
 */
package com.evtetec.designer.business;

import com.evtetec.designer.designer.vo.Tick;

import flex.messaging.MessageBroker;
import flex.messaging.messages.AsyncMessage;
import flex.messaging.util.UUIDUtils;

import java.util.LinkedHashMap;

public class FlexMessageUtil {
    /**
     * Volatile so that the unlocked first check in getInstance never sees a half-built instance.
     */
    private volatile static FlexMessageUtil singleClass = null;

    /**
     * 获取消息发送公用类，单例类型
     * @return FlexMessageUtil 公用类
     */
    public static FlexMessageUtil getInstance() {
        if (singleClass == null) {
            synchronized (FlexMessageUtil.class) {
                // Checked again under the lock, so two threads that both saw null still create
                // only one instance.
                if (singleClass == null) {
                    singleClass = new FlexMessageUtil();
                }
            }
        }
        return singleClass;
    }


    private FlexMessageUtil(){

    }

    public void sendMessage(Tick tick) {
        MessageBroker msgBroker = MessageBroker.getMessageBroker(null);
        String clientID = UUIDUtils.createUUID();

        // A null tick is replaced by a default Tick whose text says no content was set, so
        // subscribers always receive a body.
        if (tick == null) {
            tick = new Tick();
            tick.setMessageCN("没有设置消息内容");
        }
        AsyncMessage msg = new AsyncMessage();
        // Subscribers must listen on this destination and subtopic to receive the notice.
        msg.setDestination("hzdesigner");
        msg.setHeader(AsyncMessage.SUBTOPIC_HEADER_NAME, "notice");
        msg.setClientId(clientID);
        msg.setMessageId(UUIDUtils.createUUID());
        msg.setTimestamp(System.currentTimeMillis());

        msg.setBody(tick);
        //发送消息

        msgBroker.routeMessageToService(msg, null);
    }

    /**
     * Broadcasts to destination hzmessage, subtopic msg, with a Tick whose obj map holds the given
     * user ids string under the key userids.
     */
    public void sendSysMessage(String userids){
        MessageBroker msgBroker = MessageBroker.getMessageBroker(null);
        String clientID = UUIDUtils.createUUID();

        Tick tick = new Tick();

        LinkedHashMap obj = new LinkedHashMap();

        System.out.println("广播系统消息："+userids);
        obj.put("userids",userids);

        tick.setObj(obj);

        AsyncMessage msg = new AsyncMessage();
        msg.setDestination("hzmessage");
        msg.setHeader(AsyncMessage.SUBTOPIC_HEADER_NAME, "msg");
        msg.setClientId(clientID);
        msg.setMessageId(UUIDUtils.createUUID());
        msg.setTimestamp(System.currentTimeMillis());

        msg.setBody(tick);
        //发送消息

        msgBroker.routeMessageToService(msg, null);
    }
}

/*
 * Flex messaging adapter that rebroadcasts each incoming message: invoke hands it to the owning
 * MessageService for clients and for peers, logs the body and returns null. setupAdapterControl
 * attaches a registered management control for the destination.
 */
package com.evtetec.designer.business;

import flex.management.runtime.messaging.services.messaging.adapters.ActionScriptAdapterControl;
import flex.messaging.Destination;
import flex.messaging.MessageDestination;
import flex.messaging.messages.Message;
import flex.messaging.services.MessageService;
import flex.messaging.services.messaging.adapters.ActionScriptAdapter;

public class MyAdapter extends ActionScriptAdapter {
	private ActionScriptAdapterControl controller;
	public MyAdapter(){
		System.out.println("init");
	}
	@Override
	public void setDestination(Destination destination) {
		// The cast throws ClassCastException unless the destination is a MessageDestination.
		Destination dest = (MessageDestination) destination;
		super.setDestination(dest);
		System.out.println("setDestination");
	}
	public Object invoke(Message message) {
		MessageService msgService = (MessageService) getDestination()
		.getService();
		msgService.pushMessageToClients(message, true);
		msgService.sendPushMessageFromPeer(message, true);
		System.out.println("invoke message");
		Object obj = message.getBody();
		// Calls toString on the body, so each message must carry a non-null body.
		System.out.println("message:" + obj.toString());
		return null;
	}
	protected void setupAdapterControl(Destination destination) {
	this.controller = new ActionScriptAdapterControl(this, destination
			.getControl());
	this.controller.register();
	setControl(this.controller);
	}
}

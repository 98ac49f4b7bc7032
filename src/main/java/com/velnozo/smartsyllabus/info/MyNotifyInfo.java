package com.velnozo.smartsyllabus.info;

/**
 * 发给 MyService 的消息，msgType 1 开启自动模式，2 关闭
 */
public class MyNotifyInfo {

	private int msgType;

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
}

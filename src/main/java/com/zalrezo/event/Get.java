package com.zalrezo.event;

/**
 * Send calls GetMsg on its reading thread each time a Protocal has arrived; Send.getMsg() holds it.
 */
public interface Get {
	void GetMsg();
}

// Stand-in for the umeng push SDK's message: the custom text that a push carries.
package com.umeng.message.entity;

public class UMessage {
	public String custom;
}

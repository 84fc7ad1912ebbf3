// Stand-in for the Mob SMSSDK's EventHandler: what SMSSDK reports each step of a verification to.
package cn.smssdk;

public class EventHandler {
	public void afterEvent(int event, int result, Object data) {
	}
}

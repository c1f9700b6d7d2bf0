/* Stand-in for the SMSSDK's EventHandler (SMS code service callbacks): subclasses override
 * afterEvent, which SMSSDK calls with an SMSSDK.EVENT_* and an SMSSDK.RESULT_*. */
package cn.smssdk;

/**
 * SMSSDK's EventHandler also has onRegister, beforeEvent and onUnregister; only afterEvent exists
 * here.
 */
public class EventHandler {

	public void afterEvent(int event, int result, Object data) {
	}
}

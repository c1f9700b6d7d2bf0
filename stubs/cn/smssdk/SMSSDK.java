/* Stand-in for the SMSSDK's SMSSDK (SMS verification codes): no SMS is sent; getVerificationCode
 * makes a 4-digit code and keeps it per phone number (getSentCode reads it), and
 * submitVerificationCode checks a code against it. Results go to the registered EventHandlers,
 * on the calling thread. */
package cn.smssdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class SMSSDK {

	public static final int EVENT_GET_VERIFICATION_CODE = 1;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 2;
	public static final int RESULT_COMPLETE = 0;
	public static final int RESULT_ERROR = 1;

	private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
	/** 国家代码 + 手机号 -> 发出的验证码 */
	private static final HashMap<String, String> sentCodes = new HashMap<String, String>();
	private static final Random random = new Random();

	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	/**
	 * No SMS goes out and the result is always complete; the code can be read only through
	 * getSentCode, which SMSSDK does not offer.
	 */
	public static void getVerificationCode(String country, String phone) {
		String code = String.format("%04d", random.nextInt(10000));
		sentCodes.put(country + " " + phone, code);
		afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, phone);
	}

	/** 最近一次发给该手机号的验证码，没有发过为 null */
	public static String getSentCode(String country, String phone) {
		return sentCodes.get(country + " " + phone);
	}

	/** 验证码对上就作废，不能再用 */
	public static void submitVerificationCode(String country, String phone, String code) {
		if (code.equals(sentCodes.get(country + " " + phone))) {
			sentCodes.remove(country + " " + phone);
			afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phone);
		} else {
			afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("验证码错误"));
		}
	}

	private static void afterEvent(int event, int result, Object data) {
		for (EventHandler handler : new ArrayList<EventHandler>(handlers)) {
			handler.afterEvent(event, result, data);
		}
	}
}

/* Stand-in for the payment SDK that pays for a store order (which SDK the app used cannot be told from the
 * sources, and no payment service can be reached here). pay() takes the order string that the app's server made
 * for the order and, like a real client, blocks until the payment ends; here it ends at once, unpaid unless a
 * test's own call set `answer`. It keeps every order string it was handed, so a caller (a test) can read them. */
package com.payment.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PayTask {
	public static final String RESULT_SUCCESS = "success";
	public static final String RESULT_CANCEL = "cancel";
	/** what pay() answers: unpaid, unless a test sets it */
	public static String answer = RESULT_CANCEL;
	/** every order string handed to pay() */
	public static final List<String> paid = new ArrayList<String>();

	public PayTask(Activity activity) {
	}

	/** pays for the order described by orderInfo; returns RESULT_SUCCESS or RESULT_CANCEL */
	public String pay(String orderInfo) {
		synchronized (paid) {
			paid.add(orderInfo);
		}
		return answer;
	}
}

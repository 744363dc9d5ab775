// Billing stand-in for the Alipay payment demo classes: reads a payment answer of the form
// "resultStatus={..};memo={..};result={..}".
package com.alipay.sdk.pay.demo;

public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			int open = part.indexOf("={");
			if (open < 0 || !part.endsWith("}")) {
				continue;
			}
			String value = part.substring(open + 2, part.length() - 1);
			String key = part.substring(0, open);
			if (key.equals("resultStatus")) {
				resultStatus = value;
			} else if (key.equals("result")) {
				result = value;
			} else if (key.equals("memo")) {
				memo = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}

// Small in-memory working replacement of the Easemob chat SDK (an IM cloud service): the callback of
// its asynchronous calls (login, logout).
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}

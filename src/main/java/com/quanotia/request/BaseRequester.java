/*
 * Shared base for requesters. It keeps the context and the handler that receives results, builds a
 * progress dialog with a waiting message at construction, and shows short toasts.
 */
package com.quanotia.request;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.quanotia.util.ToastUtil;

public class BaseRequester {

	protected Context context;
	protected Handler handler;
	protected ProgressDialog progressDialog;

	public BaseRequester(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;

		progressDialog = new ProgressDialog(this.context);
		progressDialog.setMessage("数据请求中,请稍候...");
	}

	/**
	 * 弹出Toast信息
	 */
	protected final void showToast(String msg) {
		ToastUtil.show(context, msg,Toast.LENGTH_SHORT);
	}
}

/*
 * Holds the context and result handler for the city request chain, and a ServiceCaller whose
 * replies go through a ResponseRelayHandler to that handler.
 */
package com.quanotia.activity.pys;

import android.content.Context;
import android.os.Handler;

import com.quanotia.request.ServiceCaller;

public final class AuthRequester {
	
	ServiceCaller requestClient;
	Context context;
	private Handler internalHandler=new ResponseRelayHandler(this);

	Handler handler;
	
	public AuthRequester(Context context,Handler handler){
		this.context=context;
		this.handler=handler;
		this.requestClient=new ServiceCaller(this.context, internalHandler);
	}
	
}

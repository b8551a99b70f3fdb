/*
 * Pairs a panel view with optional text and a callback that invokeCallback fires only when one is
 * set.
 */
package com.fentenix.ui.widget;

import android.view.View;

public final class ViewHolder {

	/**
	 * 面板view对象
	 */
	public View view;

	/**
	 * 类型，1表示带文本
	 */
	public int type = -1;
	private PageModeHolder callback = null;
	public String text;

	public ViewHolder(){
		super();
	}
	
	public ViewHolder(View v){
		super();
		this.view = v;
	}
	
	public ViewHolder(View v, String t){
		super();
		this.view = v;
		this.text = t;
		// Only this constructor sets type to 1; the others leave the default -1.
		type = 1;
	}
	
	public void invokeCallback(){
		if(callback != null) {
			callback.onCallback();
		}
	}

	/**
	 * 设置回调
	 * @param callback
	 */
	public void setCallback(PageModeHolder callback){
		this.callback = callback;
	}

}

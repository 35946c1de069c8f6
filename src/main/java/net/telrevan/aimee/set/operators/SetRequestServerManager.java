/*
 * Singleton entry point for settings requests that builds a new request object for each call and
 * hands the work to it.
 */
package net.telrevan.aimee.set.operators;

import android.app.Activity;

import net.telrevan.aimee.set.request.AuthCodeRequest;
import net.telrevan.aimee.set.request.CheckUserNameRequest;

/**
 * 用户设置模块服务器请求控制器
 */
public class SetRequestServerManager {
	static SetRequestServerManager manager;
	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static SetRequestServerManager instance() {
		if (manager == null) {
			manager = new SetRequestServerManager();
		}
		return manager;
	}
	
	
	/**
	 * 向服务器请求验证码
	 */
	public void emailGetauthCode(Activity activity, String account, String type, String username){
		
		// A fresh AuthCodeRequest is used only to reach sendAuthCode, which builds its own
		// configured instance and always takes the email channel.
		new AuthCodeRequest().sendAuthCode(activity, account, type, username);
	}
	public void  checkUserNameIsExist(Activity activity,String email,CheckUserNameRequest.CheckUserNameListener listener){
		CheckUserNameRequest req=new CheckUserNameRequest();
		req.requestExist(activity,email,listener);
	}
}

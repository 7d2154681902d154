/*
 * Email registration payload that adds a nickname and an email address to the base fields.
 */
package com.priratix.api.sso.bean;

public class EmailRegisterInfo extends BaseRegister {
	//-- 昵称 --//
	public String nickname;
	//-- E-mail --//
	public String email;
}

/*
 * Cellphone registration payload that adds a nickname, phone area and number to the base fields.
 */
package com.priratix.api.sso.bean;

public class CellphoneRegisterInfo extends BaseRegister {
	//-- 昵称 --//
	public String nickname;
	//-- 手机区域 --//
	public String area;
	//-- 手机号码 --//
	public String cellphone;
}

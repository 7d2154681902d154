/*
 * Common registration fields, a code, password, source and language, inherited by the cellphone
 * and email registration payloads.
 */
package com.priratix.api.sso.bean;

import java.io.Serializable;

public class BaseRegister implements Serializable {
	//-- 注册码 --//
	public String code;
	//-- 密码 --//
	public String password;
	//-- 注册来源 --//
	public String source;
	//-- 语言 --//
	public String language;
}

/*
 * Plain holder for three strings: a server, a title and a code.
 */
package com.priratix.api.sso.bean;

public class ServiceInfo {
	public String server;
	public String title;
	public String code;
}

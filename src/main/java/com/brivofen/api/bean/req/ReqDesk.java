package com.brivofen.api.bean.req;

/**
 * 桌子
 */
public class ReqDesk extends ReqCommon {

}

/*
 * Status part of a geocoding reply; statuscode holds the returned code.
 */
package com.brivofen.api.bean.mapquest;

public class QuestInfo {

    public int statuscode;

}

/*
 * Wraps the coordinate pair of the location given in the query.
 */
package com.brivofen.api.bean.mapquest;

public class QuestLocationPro {

    public QuestLatLng latLng;
}

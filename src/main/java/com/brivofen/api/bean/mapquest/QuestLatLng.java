/*
 * Latitude and longitude pair, as doubles, for geocoded points.
 */
package com.brivofen.api.bean.mapquest;

public class QuestLatLng {

    public double lat;
    public double lng;

}

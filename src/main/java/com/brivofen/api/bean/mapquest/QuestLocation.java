/*
 * One matched location from a geocoding reply: the coordinate pair, a display coordinate, the
 * address split into street, postal code and numbered admin areas each with its type label, plus
 * match quality codes and a map link.
 */
package com.brivofen.api.bean.mapquest;

public class QuestLocation {

    public QuestLatLng latLng;


    public QuestLatLng displayLatLng;
    public String postalCode;
    public String street;
    public String adminArea6;
    public String adminArea6Type;
    public String adminArea5;
    public String adminArea5Type;
    public String adminArea4;
    public String adminArea4Type;
    public String adminArea3;
    public String adminArea3Type;
    public String adminArea1;
    public String adminArea1Type;
    public String linkId;
    public String unknownInput;
    public String type;
    public String geocodeQuality;
    public String geocodeQualityCode;
    public boolean dragPoint;
    public String sideOfStreet;
    public String mapUrl;
}

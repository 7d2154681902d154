/*
 * Geocoding reply: status info, then per-query results pairing the provided point with matched
 * locations.
 */
package com.brivofen.api.bean.mapquest;

import java.util.List;

public class MapQuestGeoData {

    public QuestInfo info;

    public List<Results> results;

    public class Results {

        public QuestLocationPro providedLocation;

        public List<QuestLocation> locations;

    }



}

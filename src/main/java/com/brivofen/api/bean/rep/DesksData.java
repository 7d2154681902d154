/*
 * Page of desks that holds the total count and the list of desks.
 */
package com.brivofen.api.bean.rep;

import com.priratix.bean.Desk;

import java.util.List;

public class DesksData {
    public int total;
    public List<Desk> desks;
}

package com.obvomex.ObvoMex.ui.schedulebuilder.models;

/**
 * A schedule as passed between screens in JSON form. Its id keys the server requests and its title
 * names the screen.
 */
public class ScheduleModel {
    private int id;
    private String title, location;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getLocation() { return location; }
}

/*
 * One schedule entry as the server returns it. The added flag is the only field that changes, and
 * it changes only after the server confirms a change.
 */
package com.obvomex.ObvoMex.ui.schedulebuilder.models;

public class ScheduleItemModel {
    private int id;
    private String name, time;
    private boolean scheduleAdded;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getTime() { return time; }
    public boolean isScheduleAdded() { return scheduleAdded; }
    public void setScheduleAdded(boolean scheduleAdded) { this.scheduleAdded = scheduleAdded; }
}

/*
 * One map of a schedule: a display name and the address to open.
 */
package com.obvomex.ObvoMex.ui.schedulebuilder.models;

import java.io.Serializable;

public class MapModel implements Serializable {
    private String name, url;

    public String getUrl() { return url; }

    @Override
    public String toString() { return name; }
}

/*
 * Colours for the schedule builder screens. Each is a string the client settings supply, such as
 * "#RRGGBB".
 */
package com.obvomex.ObvoMex.api.model.response.obvomex;

public class ScheduleBuilderTheme {
    private String selectionColor, bgColor, headerColor, textColor;

    public String getSelectionColor() { return selectionColor; }
    public String getBgColor() { return bgColor; }
    public String getHeaderColor() { return headerColor; }
    public String getTextColor() { return textColor; }
}

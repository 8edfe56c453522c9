/*
 * Holds one row's timing pair as the strings read, so callers parse the time themselves, plus a
 * highlight flag. Only selected can change after construction, so moving the highlight means
 * flipping this flag on two items.
 */
package com.prilalin.model;

/**
 * One row's timing: its "_index" and its start "_time" (ms into the audio) from the timing JSON,
 * and whether the row is highlighted.
 */
public class SurahItem {

    private String index;
    private String time;
    private boolean selected;

    public SurahItem(String index, String time, boolean selected) {
        this.index = index;
        this.time = time;
        this.selected = selected;
    }

    public String getIndex() {
        return index;
    }

    public String getTime() {
        return time;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

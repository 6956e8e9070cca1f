package com.lanvatec.modayakamoz;

/**
 * One entry of the sort spinner: its title and whether it is selected.
 */
public class BedenFilter {

    private String title;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

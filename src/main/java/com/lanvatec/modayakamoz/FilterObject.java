package com.lanvatec.modayakamoz;

/**
 * One size or colour filter: its title, its url part and whether it is selected.
 */
public class FilterObject {

    private String title;
    private String url;
    private boolean selected;

    public FilterObject(String title, String url, boolean selected) {
        this.title = title;
        this.url = url;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

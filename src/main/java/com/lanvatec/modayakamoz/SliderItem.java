/*
 * Carries one picture's address for the slider adapters, which read it through getImageUrl; both
 * fields stay null until their setters are called.
 */
package com.lanvatec.modayakamoz;

/**
 * One picture of the image slider.
 */
public class SliderItem {

    private String description;
    private String imageUrl;

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}

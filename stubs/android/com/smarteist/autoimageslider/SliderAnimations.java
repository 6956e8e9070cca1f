/*
 * Small replacement for SliderAnimations of the auto image slider library
 * (com.smarteist.autoimageslider), written for this project from the app's own calls.
 */
package com.smarteist.autoimageslider;

/** How pages move when the slider changes page. SIMPLETRANSFORMATION is a plain slide. */
public enum SliderAnimations {
    SIMPLETRANSFORMATION
}

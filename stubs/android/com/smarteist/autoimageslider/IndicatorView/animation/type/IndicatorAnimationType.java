/*
 * Small replacement for IndicatorAnimationType of the auto image slider library
 * (com.smarteist.autoimageslider), written for this project from the app's own calls. The
 * replacement SliderView keeps the chosen value but always draws plain dots.
 */
package com.smarteist.autoimageslider.IndicatorView.animation.type;

/** How the page indicator moves between dots. */
public enum IndicatorAnimationType {
    WORM
}

package com.lanvatec.modayakamoz;

import java.util.List;

/**
 * The filter choices of the product list: the price range and the size and colour filters.
 */
public class AnaFilterObject {

    private double minTutar;
    private double maxTutar;
    private List<FilterObject> beden;
    private List<FilterObject> renk;

    public AnaFilterObject(double minTutar, double maxTutar, List<FilterObject> beden, List<FilterObject> renk) {
        this.minTutar = minTutar;
        this.maxTutar = maxTutar;
        this.beden = beden;
        this.renk = renk;
    }

    public double getMinTutar() {
        return minTutar;
    }

    public double getMaxTutar() {
        return maxTutar;
    }

    public List<FilterObject> getBeden() {
        return beden;
    }

    public List<FilterObject> getRenk() {
        return renk;
    }
}

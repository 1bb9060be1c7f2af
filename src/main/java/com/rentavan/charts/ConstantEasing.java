/*
 * Eases every input to 1, so progress counts as complete from the start.
 */
package com.rentavan.charts;

class ConstantEasing extends ElasticCurve {

    @Override
    public double ease(double value) {
        return 1;
    }

}

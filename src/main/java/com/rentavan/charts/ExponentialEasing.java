package com.rentavan.charts;

class ExponentialEasing extends ElasticCurve {

    /**
     * Chosen so that e^(-DECAY_RATE) = 0.012, which leaves the curve about 1.2% short of flat at
     * value = 1.
     */
    private static final double DECAY_RATE = -Math.log(0.012);
    private final double normalizer = decayValue(1);

    private double decayValue(double v) {
        return (1 - Math.pow(Math.E, -v * DECAY_RATE)) / DECAY_RATE;
    }

    @Override
    public double ease(double value) {
        // Dividing by decayValue(1) maps 0 to 0 and 1 to 1. At value = 0.5 this gives about 0.90.
        return decayValue(value) / normalizer;
    }

}

package com.valleren.tracking.Domain.Models;

/**
 * One row of a step: a label and its value, both already as text.
 */
public class StepTracking {

    /**
     * No Gson keys here. Instances come only from the constructor.
     */
    private String step;
    private String stepDescription;

    public StepTracking(String step, String stepDescription) {
        this.step = step;
        this.stepDescription = stepDescription;
    }

    public String getStep() {
        return step;
    }

    public String getStepDescription() {
        return stepDescription;
    }
}

/*
 * Adds a step counter to TaskProgress, where each step() call advances by one and returns the
 * overall percent for that many of totalStep steps.
 */
package com.belvilix.falselibrary.convenience.task;

public class StepTaskProgress extends TaskProgress {

    private int doneStep;
    private int totalStep;

    public StepTaskProgress(int preExecutePercent, int postExecutePercent, int executePercent, int totalStep) {
        super(preExecutePercent, postExecutePercent, executePercent);
        this.totalStep = totalStep;
    }

    public int getTotalStep() {
        return totalStep;
    }

    public int getDoneStep() {
        return doneStep;
    }

    public int step() {
        assert doneStep<totalStep;
        doneStep++;
        // With pre 10, execute 80 and totalStep 4, the first call returns 10 + 80*1/4 = 30.
        return count(doneStep, totalStep);
    }
}

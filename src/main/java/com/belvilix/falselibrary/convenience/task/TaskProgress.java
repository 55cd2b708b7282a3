/*
 * Maps a job's progress onto a percent scale split into three spans: a fixed pre-execute part, an
 * execute part filled in proportion to the work done, and a post-execute part. start() gives the
 * value before work, count() a value inside the execute span, and end() the sum of all three.
 */
package com.belvilix.falselibrary.convenience.task;

public class TaskProgress {

    private int preExecutePercent;
    private int postExecutePercent;
    private int executePercent;

    public TaskProgress(int preExecutePercent, int postExecutePercent, int executePercent) {
        this.preExecutePercent = preExecutePercent;
        this.postExecutePercent = postExecutePercent;
        this.executePercent = executePercent;
    }

    public int getPreExecutePercent() {
        return preExecutePercent;
    }

    public int getPostExecutePercent() {
        return postExecutePercent;
    }

    public int getExecutePercent() {
        return executePercent;
    }

    public int count(long currentValue, long totalValue) {
        // The product is computed as a long and integer division rounds down, so executePercent 80
        // with 3 of 7 done gives 240/7 = 34. A zero totalValue throws ArithmeticException.
        int doneExecutePercent = (int)((executePercent * currentValue)/totalValue);
        assert doneExecutePercent<=executePercent;
        return preExecutePercent + doneExecutePercent;
    }

    public int start() {
        return preExecutePercent;
    }

    public int end() {
        return preExecutePercent + executePercent + postExecutePercent;
    }
}

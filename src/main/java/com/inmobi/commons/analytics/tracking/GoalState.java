/*
 * Outcome of a goal, where each constant carries a fixed int code from 0 to 2, returned by
 * getValue.
 */
package com.inmobi.commons.analytics.tracking;

import com.inmobi.commons.stats.IntEnum;

public enum GoalState implements IntEnum {
    GOAL_SUCCESS(0), GOAL_FAILURE(1), GOAL_DUMPED(2);

    private int value;

    private  GoalState (int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return this.value;
    }
}

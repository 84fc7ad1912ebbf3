/*
 * Plain holder of three public int values, with no logic of its own.
 */
package com.lorsavia.schedule.calendar.model;

public class DayColors {

    public int firstValue;
    public int secondValue;
    public int thirdValue;
}

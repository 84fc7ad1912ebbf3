/*
 * Plain record of an enabled flag and three int counts, without logic.
 */
package com.lorsavia.schedule.calendar.model;

public class DayState
{
    public boolean enabled;

    public int firstCount;
    public int secondCount;
    public int thirdCount;

}

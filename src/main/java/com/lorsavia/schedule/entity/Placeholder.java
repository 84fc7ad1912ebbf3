/*
 * Empty class declaring no fields or methods, only the default constructor.
 */
package com.lorsavia.schedule.entity;

public class Placeholder {
}

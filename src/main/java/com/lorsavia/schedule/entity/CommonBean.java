package com.lorsavia.schedule.entity;

import java.io.Serializable;

/**
 * Base of the beans that the G2 screens keep with xUtils 3.
 */
public class CommonBean implements Serializable {
	/**
	 * Fixed at 1, so compatible changes keep earlier serialized beans readable.
	 */
	private static final long serialVersionUID = 1L;
}

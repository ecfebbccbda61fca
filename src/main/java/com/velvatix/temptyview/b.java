/*
 * Declares an empty class holding one empty static nested class, with no fields or methods.
 */
package com.velvatix.temptyview;

public class b {

	public static final class a_2 {
		
	}
}

/*
 * Returns a pseudo-random int in [0, max) from one lazily created shared Random; max must be
 * positive.
 */
package com.sysato.kankan.util;

import java.util.Random;

public class RandomUtil {
	public static Random random;
	
	public static int nextRandomInt(int max) {
		if (random == null) {
			random = new Random();
		}
		return random.nextInt(max);
	}

}

/*
 * Builds a new list from the input, leaving out every element equal to remove, with order kept and
 * the input unchanged.
 */
package com.tormevel.utilities;

import java.util.LinkedList;
import java.util.List;

public class util_Array {

	public static List<Integer> removeElementsLists(List<Integer> original,
			int remove) {
		List<Integer> kept = new LinkedList<Integer>();

		for (int element : original) {
			if (remove != element)
				kept.add(element);
		}

		return kept;

	}
}

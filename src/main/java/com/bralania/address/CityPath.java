/*
 * One parsed city: its name and its districts in document order, and print writes them to standard
 * output as a framed block.
 */
package com.bralania.address;

import java.util.ArrayList;
import java.util.List;

public class CityPath {

	public String cityName;
	public List<Dis> dis = new ArrayList<Dis>();

	public void print() {

		System.out.println("=========" + cityName + "===========");
		for (Dis d : dis) {
			d.print();
		}
		System.out.println("====================================");
	}
}

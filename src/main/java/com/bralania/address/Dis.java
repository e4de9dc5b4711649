/*
 * One parsed district: its name and its street names, and print writes each street on its own line
 * between dashed separators.
 */
package com.bralania.address;

import java.util.ArrayList;
import java.util.List;

public class Dis {
	public String disName;
	public List<String> streetNames = new ArrayList<String>();

	public void print() {
		System.out.println("-------" + disName + "-------");
		for (String name : streetNames) {
			System.out.println("name= " + name);
		}
		System.out.println("-----------------------------");
	}
}

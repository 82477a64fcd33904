// Stand-in for the Baidu location SDK's Poi (com.baidu.location): a place near a stand-in
// position, from stubs/sdk/poi.json; the rank falls from 1 (here) to 0 (at the edge of the
// nearby radius).
package com.baidu.location;

public class Poi {
	private final String id;
	private final String name;
	private final double rank;

	Poi(String id, String name, double rank) {
		this.id = id;
		this.name = name;
		this.rank = rank;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getRank() {
		return rank;
	}
}

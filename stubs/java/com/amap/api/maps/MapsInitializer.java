// Stand-in for the map SDK's MapsInitializer: where the map keeps its files.
package com.amap.api.maps;

public final class MapsInitializer {
	public static String sdcardDir = "";

	private MapsInitializer() {
	}
}

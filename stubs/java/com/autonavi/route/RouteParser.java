// Stand-in for the route library's parser of a binary routing reply (big-endian): int paths; per path int segments; per segment UTF description, int length in metres, int value count, then that many int coordinates (x,y pairs).
package com.autonavi.route;

import com.autonavi.a.f;
import com.autonavi.a.h;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class RouteParser {
	private RoutePath[] paths;

	public void parse(InputStream in) throws RouteParseException {
		DataInputStream d = new DataInputStream(in);
		try {
			paths = new RoutePath[d.readInt()];
			for (int i = 0; i < paths.length; i++) {
				f path = new f();
				path.segments = new h[d.readInt()];
				for (int j = 0; j < path.segments.length; j++) {
					h seg = new h();
					seg.description = d.readUTF();
					seg.length = d.readInt();
					seg.coords = new int[d.readInt()];
					for (int k = 0; k < seg.coords.length; k++)
						seg.coords[k] = d.readInt();
					path.segments[j] = seg;
				}
				paths[i] = path;
			}
		} catch (IOException e) {
			throw new RouteParseException(e);
		}
	}

	public RoutePath[] getPaths() {
		return paths;
	}
}

package unnamed;

import com.autonavi.minimap.map.traffic.MapCache;

import java.io.File;

/**
 * FileTileCache for the traffic layer, whose expired tiles are removed.
 */
public class TrafficFileTileCache extends FileTileCache
{
	public int storeMode = 0;

	public void init(MapCache cache, File root)
	{
		this.root = root;
	}

	public void removeTile(String name)
	{
		getTileFile(name, false).delete();
	}
}

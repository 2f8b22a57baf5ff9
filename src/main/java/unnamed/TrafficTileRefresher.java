/*
 * Runs BaseTileRefresher's idle loop against a TrafficMapTileLayer. removeTile and cancelTile only
 * drop the name from the pending entries.
 */
package unnamed;

import com.autonavi.minimap.map.traffic.TrafficMapTileLayer;

/**
 * BaseTileRefresher for the traffic layer.
 */
public class TrafficTileRefresher extends BaseTileRefresher
{
	private final TrafficMapTileLayer layer;

	public TrafficTileRefresher(TrafficMapTileLayer layer)
	{
		this.layer = layer;
	}

	public void removeTile(String name)
	{
		removeRequest(name);
	}

	public void cancelTile(String name)
	{
		removeRequest(name);
	}

	public void clearCache()
	{
		clearEntries();
	}

	/**
	 * This override is needed because the constructor chains to the base's no-argument
	 * constructor, so the base class's own layer stays null.
	 */
	@Override
	protected void refresh()
	{
		layer.loadBMtilesData2(layer.getCurScreenGridList(), true);
	}
}

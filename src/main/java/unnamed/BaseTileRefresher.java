package unnamed;

import com.autonavi.minimap.map.bmap.BaseMapTileMapLayer;

import java.util.Hashtable;

/**
 * Sends the tile requests of the base raster layer. Painting only counts missing tiles into
 * refreshLevel and calls touch(); once nothing has touched it for IDLE_MS this thread asks the
 * layer to request the tiles of the current screen. The entries are the tile names requested and
 * not yet answered, so they are not asked for twice.
 */
public class BaseTileRefresher extends Thread
{
	static final int IDLE_MS = 200;
	public boolean running = true;
	public int refreshLevel = 0;
	private long lastTouch = System.currentTimeMillis();
	private final Hashtable entries = new Hashtable();
	private BaseMapTileMapLayer layer;

	public BaseTileRefresher(BaseMapTileMapLayer layer)
	{
		this.layer = layer;
	}

	protected BaseTileRefresher()
	{
	}

	public void touch()
	{
		lastTouch = System.currentTimeMillis();
	}

	public boolean contains(String name)
	{
		return entries.containsKey(name);
	}

	public void addEntry(String name)
	{
		entries.put(name, name);
	}

	public void removeRequest(String name)
	{
		entries.remove(name);
	}

	protected void clearEntries()
	{
		entries.clear();
	}

	protected void refresh()
	{
		layer.loadBMtilesData2(layer.getCurScreenGridList(), true);
	}

	@Override
	public void run()
	{
		while (running) {
			try {
				sleep(50);
			} catch (InterruptedException e) {
			}
			if (running && refreshLevel > 0 && System.currentTimeMillis() - lastTouch >= IDLE_MS) {
				try {
					refresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}

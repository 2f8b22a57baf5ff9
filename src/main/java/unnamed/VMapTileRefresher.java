package unnamed;

import com.autonavi.minimap.map.vmap.VMapView;

/**
 * BaseTileRefresher for the vector view: requests the data grids under the screen.
 */
public class VMapTileRefresher extends BaseTileRefresher
{
	private final VMapView view;

	public VMapTileRefresher(VMapView view)
	{
		this.view = view;
	}

	@Override
	protected void refresh()
	{
		view.loadBMtilesData2(view.getVisibleTiles(), true);
	}
}

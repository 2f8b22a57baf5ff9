package unnamed;

import android.os.Handler;
import android.os.Message;

import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapController;
import com.autonavi.minimap.map.MapView;

/**
 * Applies MapController requests on the thread that created the controller: what 0 centres on the
 * GeoPoint in obj, 1 sets the level arg1, 2 sets the angle
 * arg1. The view is redrawn after each.
 */
public class MapControllerHandler extends Handler
{
	private final MapController controller;

	public MapControllerHandler(MapController controller)
	{
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg)
	{
		MapView view = MapController.getMapView(controller);
		switch (msg.what) {
		case 0:
			GeoPoint p = (GeoPoint) msg.obj;
			view.setMapCenter(p.x, p.y);
			break;
		case 1:
			view.setMapLevel(msg.arg1);
			break;
		case 2:
			view.setMapAngle(msg.arg1);
			break;
		default:
			return;
		}
		view.postInvalidate();
	}
}

/*
 * Handles a pick from the start-point result dialog. It stores the hit's point and title as the
 * start on the route activity, then continues the lookup chain with the via step or the end step.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import com.amap.api.search.poisearch.PoiItem;
import com.autonavi.cvc.app.aac.ui.route.RouteSearchPoiDialog;

class ActvyMapRoute$1$2
  implements RouteSearchPoiDialog.OnListItemClick
{
  final ActvyMapRoute$1 handler;

  ActvyMapRoute$1$2(ActvyMapRoute$1 handler)
  {
    this.handler = handler;
  }

  @Override
  public void onListItemClick(RouteSearchPoiDialog dialog, PoiItem searchPoiItem)
  {
    this.handler.this$0.startPoint = searchPoiItem.getPoint();
    this.handler.this$0.startTextView.setText(searchPoiItem.getTitle());

    // Resetting isQGS makes later searches use the current city again.
    this.handler.this$0.isQGS = false;
    if (this.handler.this$0.isHasPassPoint)
    {
      this.handler.this$0.passSearchResult();
    }
    else
    {
      this.handler.this$0.endSearchResult();
    }
  }
}

/*
 * Handles a pick from the via-point result dialog. It stores the hit's point and title as the via
 * point, restores city-limited searching and moves the chain on to the end lookup.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import com.amap.api.search.poisearch.PoiItem;
import com.autonavi.cvc.app.aac.ui.route.RouteSearchPoiDialog;

class ActvyMapRoute$1$4
  implements RouteSearchPoiDialog.OnListItemClick
{
  final ActvyMapRoute$1 handler;

  ActvyMapRoute$1$4(ActvyMapRoute$1 handler)
  {
    this.handler = handler;
  }

  @Override
  public void onListItemClick(RouteSearchPoiDialog dialog, PoiItem searchPoiItem)
  {
    this.handler.this$0.passPoint = searchPoiItem.getPoint();
    this.handler.this$0.passTextView.setText(searchPoiItem.getTitle());

    this.handler.this$0.isQGS = false;
    this.handler.this$0.endSearchResult();
  }
}

/*
 * Negative button of the start-point result dialog: it closes the dialog, switches to a search
 * with no city limit, drops the old start result and runs the start search again.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.view.View;

import com.autonavi.cvc.app.aac.ui.route.RouteSearchPoiDialog;

class ActvyMapRoute$1$3
  implements View.OnClickListener
{
  final ActvyMapRoute$1 handler;
  final RouteSearchPoiDialog dialog;

  ActvyMapRoute$1$3(ActvyMapRoute$1 handler, RouteSearchPoiDialog dialog)
  {
    this.handler = handler;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v)
  {
    this.dialog.dismiss();

    this.handler.this$0.isQGS = true;

    this.handler.this$0.startSearchResult = null;

    this.handler.this$0.startSearchResult();
  }
}

/*
 * Finishes the route activity reached through the handler's this$0 when any button of its dialog
 * is clicked.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.DialogInterface;

class ActvyMapRoute$1$1 implements DialogInterface.OnClickListener {

  final ActvyMapRoute$1 handler;

  ActvyMapRoute$1$1(ActvyMapRoute$1 handler) {
    this.handler = handler;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.handler.this$0.finish();
  }
}

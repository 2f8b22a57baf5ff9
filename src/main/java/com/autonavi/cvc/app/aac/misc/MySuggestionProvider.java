/*
 * Content provider that records recent search queries for search suggestions.
 * DATABASE_MODE_QUERIES stores the query text only. query passes straight through to the base
 * class.
 */
package com.autonavi.cvc.app.aac.misc;

import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.net.Uri;

public class MySuggestionProvider extends SearchRecentSuggestionsProvider {
  /**
   * setupSuggestions receives this authority, so it must match the one the provider is registered
   * under.
   */
  public final static String AUTHORITY = "com.amapv2.cn.apis.poisearch.MySuggestionProvider";
  public final static int MODE = DATABASE_MODE_QUERIES;

  public MySuggestionProvider() {
    setupSuggestions(AUTHORITY, MODE);
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    return super.query(uri, projection, selection, selectionArgs, sortOrder);
  }
}

/*
 * Gives the collection-widget host a FavoritesRemoteViewsFactory. The factory is built from the
 * application context and the intent the host bound with, and it supplies the views for that
 * collection.
 */
package com.quavatra.android.beam.widget.service;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViewsService;

import com.quavatra.android.beam.widget.rows.FavoritesRemoteViewsFactory;

@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class FavoritesRemoteViewsService extends RemoteViewsService
{

    @Override
    public RemoteViewsFactory onGetViewFactory(final Intent intent)
    {
        return new FavoritesRemoteViewsFactory(getApplicationContext(), intent);
    }
}

/*
 * Feeds a widget list with favorites parsed from a '#'-separated preference string, skipping its
 * first two groups. Each remaining group is split on ';' into title, address, longitude and
 * latitude. Each row gets a fill-in intent carrying its index and, when all four fields exist, the
 * address and coordinates. The list is rebuilt on create and on every data change.
 */
package com.quavatra.android.beam.widget.rows;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.quavatra.android.beam.R;

import java.util.ArrayList;

public class FavoritesRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
	
	private ArrayList<String> favorites = new ArrayList<String>();
	
	private Context context = null;
	
	public FavoritesRemoteViewsFactory(Context context, Intent intent) {
		
		this.favorites = new ArrayList<String>();
		this.context = context;
	
	}

	@Override
	public void onCreate() {
		loadFavorites();
	}

	@Override
	public void onDataSetChanged() {
		loadFavorites();
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public int getCount() {
		return this.favorites.size();
	}

	@Override
	public RemoteViews getViewAt(int index) {
		
		RemoteViews view = null;
		
		try {
		
			// Without a context no row can be built, so null is returned.
			if(this.context != null)
			{
		
				view = new RemoteViews(context.getPackageName(),R.layout.ft_beam_widget_favorites_list_item);
								
				String[] fav = favorites.get(index).split(";");
				
				view.setTextViewText(R.id.favTitle,fav[0]);
					
				// A group with only a title leaves the address field as the layout defines it.
				if(fav.length > 1)
				{
					view.setTextViewText(R.id.favAddress," - " + fav[1]);
				}
				
				Bundle extras = new Bundle();
				extras.putInt("EXTRA_FAVORITES_ITEM", index);
				
				// With fewer than four fields, only the index travels in the click intent.
				if(fav.length > 3)
				{
					extras.putString("EXTRA_FAVORITES_ITEM_ADDRESS", fav[1]);
					extras.putString("EXTRA_FAVORITES_ITEM_LONGITUDE", fav[2]);
					extras.putString("EXTRA_FAVORITES_ITEM_LATITUDE", fav[3]);
				}
					
				Intent fillIntent = new Intent();
				fillIntent.putExtras(extras);
				view.setOnClickFillInIntent(R.id.favorites_list_item, fillIntent);
			}
				
		} catch (Exception e) {
			Log.e("FavoritesListFactory","error creating fav row",e);
			view = null;
		}
		
		return view;
	}

	@Override
	public RemoteViews getLoadingView() {
		return null;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	/**
	 * Any failure while parsing empties the list, so getCount reports 0 rather than a partial set;
	 * a null context leaves the earlier list as it was.
	 */
	private void loadFavorites()
	{
        try
        {
		
			if(context != null)
			{
				this.favorites = new ArrayList<String>();
				
				SharedPreferences prefs = context.getSharedPreferences("widget_prefs", Context.MODE_PRIVATE);			
		        String allFav = prefs.getString("pref_fav", null);
		        
		        if(allFav != null)
		        {
			        String[] favgroups = allFav.split("#");
	
			        // Example: 'a#b#Home;Road 1;1.5;2.5' yields the single favorite 'Home;Road
			        // 1;1.5;2.5'.
			        for(int i=2;i < favgroups.length;i++)
			        {                
			        	this.favorites.add(favgroups[i]);
			        }
			        
		        }
		        
			}
			
        }
        catch(Exception e)
        {
        	Log.e("FavoritesListFactory","error while loading widget favorites",e);
            this.favorites.clear();
        }
	}
}

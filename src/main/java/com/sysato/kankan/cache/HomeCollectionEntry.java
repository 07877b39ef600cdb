/*
 * Entry whose fetch goes straight to HomeCollectionCache.fetchCollections.
 */
package com.sysato.kankan.cache;

import android.content.Context;

class HomeCollectionEntry extends CacheEntry
{
  @Override
  public int fetch(Context context)
  {
    return HomeCollectionCache.fetchCollections(context);
  }
}

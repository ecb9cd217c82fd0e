/*
 * Orders dynamic forms by ascending sort order and places forms without one after all the others.
 */
package com.quavatra.android.beam.common;

import com.quavatra.brivel.json.response.JsonDynamicForm;

import java.util.Comparator;

public class FormSortOrderComparator implements Comparator {

  @Override
  public int compare( Object object1, Object object2 ) {
    return compareSortOrder( ( JsonDynamicForm )object1, ( JsonDynamicForm )object2 );
  }

  public int compareSortOrder( JsonDynamicForm data1, JsonDynamicForm data2 ) {
    if( data1.getSortOrder() != null && data2.getSortOrder() != null ) {
      return data1.getSortOrder() - data2.getSortOrder();
    }
    // Reached when either sort order is null: null against 3 gives 1 - 0 = 1, so the null form
    // sorts later, and two nulls give 0.
    return ( data1.getSortOrder() == null ? 1 : 0 ) - ( data2.getSortOrder() == null ? 1 : 0 );
  }
}

/*
 * Orders customer vehicles by ascending id through a switch on the sort key.
 */
package com.quavatra.android.beam.common;

import com.quavatra.brivel.json.smile.CustomerVehicle;

import java.util.Comparator;

public class VehicleIdComparator implements Comparator {

  private SortKey sortBy = SortKey.ID;

  @Override
  public int compare( Object object1, Object object2 ) {
    return compareById( ( CustomerVehicle )object1, ( CustomerVehicle )object2 );
  }

  public int compareById( CustomerVehicle data1, CustomerVehicle data2 ) {
    int result = 0;
    switch( sortBy ) {
      case ID:
        // If either id is null the result stays 0, so such a vehicle counts as equal to anything;
        // for example, ids 3 and 7 give -1.
        if( data1.getId() != null && data2.getId() != null ) {
          if( data1.getId() < data2.getId() ) {
            result = -1;
          }
          else if( data1.getId() > data2.getId() ) {
            result = 1;
          }
        }
        break;
    }
    return result;
  }
}

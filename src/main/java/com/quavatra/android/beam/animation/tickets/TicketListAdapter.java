/*
 * Supplies ticket list rows, keeping each row's TicketRowHolder in the view tag so that bind()
 * refills recycled rows without looking their views up again. appendRouteInfo builds the HTML
 * validity range that TicketRowHolder falls back on for operators without a format of their own.
 */
package com.quavatra.android.beam.animation.tickets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.TicketUtil;
import com.quavatra.android.beam.entity.SmileTicket;
import com.quavatra.android.beam.ui.BaseListAdapter;

public class TicketListAdapter extends BaseListAdapter<SmileTicket> {

  private LayoutInflater inflater;

  public TicketListAdapter( Context context ) {
    super( context );
    inflater = ( LayoutInflater )context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
  }

  @Override
  public View getView( int position, View convertView, ViewGroup parent ) {
    TicketRowHolder rowHolder;
    View rowView;
    // A null convertView means there is no row to recycle; inflating with attachToRoot false
    // leaves it to the list to add the row.
    if( convertView == null ) {
      rowView = inflater.inflate( R.layout.ft_smile_tickets_list_row, parent, false );
      rowHolder = new TicketRowHolder( this, rowView );
      rowView.setTag( rowHolder );
    }
    else {
      rowView = convertView;
      // Recycled rows are taken to come from this adapter, so their tag holds the holder set
      // above.
      rowHolder = ( TicketRowHolder )convertView.getTag();
    }
    rowHolder.bind( getItem( position ) );
    return rowView;
  }

  /**
   * Writes text such as "date, <b>time</b> - date, <b>time</b>" into the given builder and returns
   * that same builder. The end part is only added after a start, and with no validFrom nothing is
   * appended.
   */
  final StringBuilder appendRouteInfo( StringBuilder validValue, SmileTicket ticket ) {
    if( ticket.getValidFrom() != null ) {
      validValue.append( TicketUtil.dateFormat.print( ticket.getValidFrom() ) );
      validValue.append( ", " );
      validValue.append( "<b>" );
      validValue.append( TicketUtil.timeFormat.print( ticket.getValidFrom() ) );
      validValue.append( "</b>" );
      if( ticket.getValidTill() != null ) {
        validValue.append( " - " );
        validValue.append( TicketUtil.dateFormat.print( ticket.getValidTill() ) );
        validValue.append( ", " );
        validValue.append( "<b>" );
        validValue.append( TicketUtil.timeFormat.print( ticket.getValidTill() ) );
        validValue.append( "</b>" );
      }
    }
    return validValue;
  }
}

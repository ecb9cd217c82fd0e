/*
 * Holds one ticket row's views, looked up once in the constructor, and fills them from a
 * SmileTicket on each bind. The validity text is chosen by operator, with
 * TicketListAdapter.appendRouteInfo as the fallback, and is rendered from HTML. The validity line,
 * price and description are each hidden when there is nothing to show.
 */
package com.quavatra.android.beam.animation.tickets;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.BookingTypeUtils;
import com.quavatra.android.beam.common.TicketUtil;
import com.quavatra.android.beam.entity.SmileTicket;
import com.quavatra.android.beam.entity.enums.MobilityProvider;
import com.quavatra.android.beam.ui.table.SmileTableHeaderView;

class TicketRowHolder {

  final TicketListAdapter adapter;
  private TextView price;
  private TextView description;
  private View priceContainer;
  private TextView validity;
  private SmileTableHeaderView header;

  public TicketRowHolder( TicketListAdapter adapter, View view ) {
    this.adapter = adapter;
    header = ( SmileTableHeaderView )view.findViewById( R.id.ft_smile_tickets_list_row_header_view );
    priceContainer = view.findViewById( R.id.ft_smile_tickets_list_row_price_container );
    description = ( TextView )view.findViewById( R.id.ft_smile_tickets_list_row_description_tv );
    validity = ( TextView )view.findViewById( R.id.ft_smile_tickets_list_row_validity_tv );
    price = ( TextView )view.findViewById( R.id.ft_smile_tickets_list_row_price_tv );
  }

  /**
   * Every view is set or hidden on each call because rows are recycled, so a branch that skipped a
   * view would leave the previous ticket's value showing.
   */
  public void bind( SmileTicket ticket ) {
    MobilityProvider operator = ticket.getOperator();
    if( operator != null ) {
      header.setTitle( operator.getProviderName() );
    }
    else {
      // The title is cleared rather than skipped so that a recycled row keeps no old title.
      header.setTitle( "" );
    }
    header.setIcon( BookingTypeUtils.getOperatorIcon( operator ) );
    if( ticket.getTitle() != null && !ticket.getTitle().isEmpty() ) {
      description.setText( ticket.getTitle() );
      description.setVisibility( View.VISIBLE );
    }
    else {
      description.setVisibility( View.GONE );
    }
    StringBuilder validValue = new StringBuilder();
    // Switching on a null enum throws NullPointerException, so a missing operator goes straight to
    // the generic range.
    if( operator != null ) {
      switch( operator ) {
        // TX31300 shows only the start, for example "date um <b>time</b>".
        case TX31300:
          if( ticket.getValidFrom() != null ) {
            validValue.append( TicketUtil.dateFormat.print( ticket.getValidFrom() ) );
            validValue.append( " um " );
            validValue.append( "<b>" );
            validValue.append( TicketUtil.timeFormat.print( ticket.getValidFrom() ) );
            validValue.append( "</b>" );
          }
          break;
        // C2G and DN show only the reservation end, as a single date and time from dateTimeFormat.
        case C2G:
        case DN:
          if( ticket.getValidTill() != null ) {
            validValue.append( "Reserviert bis: " );
            validValue.append( "<b>" );
            validValue.append( TicketUtil.dateTimeFormat.print( ticket.getValidTill() ) );
            validValue.append( "</b>" );
          }
          break;
        default:
          validValue = adapter.appendRouteInfo( validValue, ticket );
          break;
      }
    }
    else {
      validValue = adapter.appendRouteInfo( validValue, ticket );
    }
    String validityValue = validValue.toString();
    // Empty text, for example a C2G ticket with no validTill, hides the validity line entirely.
    if( !validityValue.isEmpty() ) {
      // Html.fromHtml turns the <b> tags into bold spans.
      validity.setText( Html.fromHtml( validityValue ) );
      validity.setVisibility( View.VISIBLE );
    }
    else {
      validity.setVisibility( View.GONE );
    }
    // The whole price container is hidden, not just the text, when there is no price.
    if( ticket.getPrice() != null ) {
      price.setText( TicketUtil.formatPrice( ticket ) );
      priceContainer.setVisibility( View.VISIBLE );
    }
    else {
      priceContainer.setVisibility( View.GONE );
    }
  }
}

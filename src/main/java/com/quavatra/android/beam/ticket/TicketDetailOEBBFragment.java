/*
 * Shows a ticket with station, train and passenger details and an Aztec code image.
 * onActivityCreated caches every view, registers KnightRiderLayoutListener to start the two
 * KnightRider views after layout, and triggers reloadTicket while attached and visible. The
 * onTicketReloaded hook parses the stored ticket JSON into JsonOEBBTicket, fills the text views,
 * decodes the Base64 code into both image views and shows the invalid icons outside the validity
 * window. Tapping the small image runs an AnimatorSet that moves and scales the big container from
 * the small image's bounds up to the full container. AnimationClearListener clears runningAnimator
 * once that set finishes.
 */
package com.quavatra.android.beam.ticket;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.AnimationUtil;
import com.quavatra.android.beam.common.TicketUtil;
import com.quavatra.android.beam.entity.json.JsonOEBBTicket;
import com.quavatra.android.beam.entity.json.JsonOEBBTicket.JsonOEBBAttribute;
import com.quavatra.android.beam.entity.json.JsonOEBBTicket.JsonOEBBConnection;
import com.quavatra.android.beam.ui.KnightRider;
import com.quavatra.android.brivel.route.entity.Ticket;
import com.quavatra.android.brivel.server.WebserviceConfig;

public class TicketDetailOEBBFragment extends TicketDetailFragment implements View.OnClickListener {
  private TextView productRefText;
  private TextView classText;
  private TextView passengerNameText;
  private TextView cardNumberText;
  private TextView passengerText;
  private TextView fromToText;
  private TextView viaText;
  private TextView validityText;
  private TextView trainText;
  private TextView priceText;
  private TextView taxesText;
  private TextView tariffNoteText;
  private TextView routeInfoText;
  private TextView purchasedTimeText;
  private TextView createdTimeText;
  private ImageView qrBigImage;
  private ImageView qrSmallImage;
  /**
   * contentContainer, the code containers, the KnightRider views and runningAnimator are
   * package-private so that KnightRiderLayoutListener and AnimationClearListener, in the same
   * package, can read and write them.
   */
  View contentContainer;
  View bigQrContainer;
  View smallQrContainer;
  KnightRider movingViewSmall;
  KnightRider movingViewBig;
  private ImageView invalidSmallIcon;
  private ImageView invalidBigIcon;

  public TicketDetailOEBBFragment() {
    super("TicketDetailOEBBFragment");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.ft_smile_ticket_detail_oebb_fragment, container, false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    /*
     * create all references for the UI
     */
    productRefText = ((TextView) getView().findViewById(R.id.ft_smile_ticket_detail_oebb_productref_tv));
    classText = ((TextView) getView().findViewById(R.id.ft_smile_ticket_detail_oebb_class_tv));
    passengerNameText = ((TextView) getView().findViewById(R.id.ft_smile_ticket_detail_oebb_passenger_name_tv));
    cardNumberText = ((TextView) getView().findViewById(R.id.ft_smile_ticket_detail_oebb_cardnumber_tv));
    passengerText = ((TextView) getView().findViewById(R.id.ft_smile_ticket_detail_oebb_passenger_tv));
    fromToText = ((TextView) getView().findViewById(R.id.ft_smile_ticket_detail_oebb_fromto_tv));
    trainText = ((TextView) getView().findViewById(R.id.ft_smile_ticket_detail_oebb_train_tv));
    viaText = ((TextView) getView().findViewById(R.id.ft_smile_ticket_detail_oebb_via_tv));
    validityText = ((TextView) getView().findViewById(R.id.ft_smile_ticket_detail_oebb_validity_tv));
    priceText = ((TextView) getView().findViewById(R.id.ft_smile_ticket_detail_oebb_price_tv));
    taxesText = ((TextView) getView().findViewById(R.id.ft_smile_ticket_detail_oebb_taxes_tv));
    tariffNoteText = ((TextView) getView().findViewById(R.id.ft_smile_ticket_detail_oebb_tarifhinweis));
    routeInfoText = ((TextView) getView().findViewById(R.id.ft_smile_ticket_detail_oebb_streckeninfos));
    purchasedTimeText = ((TextView) getView().findViewById(R.id.ft_smile_ticket_detail_oebb_purchased_time_tv));
    createdTimeText = ((TextView) getView().findViewById(R.id.ft_smile_ticket_detail_oebb_created_time_tv));
    qrBigImage = ((ImageView) getView().findViewById(R.id.ft_smile_ticket_detail_oebb_qr_big));
    qrSmallImage = ((ImageView) getView().findViewById(R.id.ft_smile_ticket_detail_oebb_qr_small));
    contentContainer = getView().findViewById(R.id.ft_smile_ticket_detail_content_container);
    bigQrContainer = getView().findViewById(R.id.ft_smile_ticket_detail_oebb_big_qr_container);
    smallQrContainer = getView().findViewById(R.id.ft_smile_ticket_detail_oebb_small_qr_container);
    movingViewSmall = ((KnightRider) getView().findViewById(R.id.ft_smile_ticket_detail_oebb_moving_view_small));
    movingViewBig = ((KnightRider) getView().findViewById(R.id.ft_smile_ticket_detail_oebb_moving_view_big));
    invalidSmallIcon = ((ImageView) getView().findViewById(R.id.ft_smile_ticket_detail_oebb_invalid_small_iv));
    invalidBigIcon = ((ImageView) getView().findViewById(R.id.ft_smile_ticket_detail_oebb_invalid_big_iv));

    /*
     * start moving image if view is created
     */
    getView().getViewTreeObserver().addOnGlobalLayoutListener(new KnightRiderLayoutListener(this));

    /*
     * start loading us now
     */
    if (isAdded() && isVisible()) {
      // As in TicketDetailFragment2, the ticket is only loaded while the fragment is attached and
      // visible.
      reloadTicket();
    }
  }

  @Override
  protected void onTicketReloaded() {
    /*
     * retrieve attributes for ticket
     */
    Ticket ticket = getTicket().getTicket();
    // Parsed again on every reload from the stored JSON; attribute is null when the ticket has no
    // attributes.
    JsonOEBBTicket oebbTicket = WebserviceConfig.getInstance().getGson().fromJson(getTicket().getJsonTicketString(), JsonOEBBTicket.class);
    JsonOEBBAttribute attribute = oebbTicket.getAttributes();

    if (oebbTicket.getAttributes() != null && oebbTicket.getAttributes().getConnections() != null
        && oebbTicket.getAttributes().getConnections().size() > 0) {
      @SuppressWarnings("unused")
      JsonOEBBConnection firstConnection = oebbTicket.getAttributes().getConnections().get(0);
      @SuppressWarnings("unused")
      JsonOEBBConnection lastConnection = oebbTicket.getAttributes().getConnections().get(oebbTicket.getAttributes().getConnections().size() - 1);
    }

    /*
     * set qr code
     */
    if (attribute != null && attribute.getAztecContent() != null) {
      // The zoom click listener is attached only when an Aztec code exists; otherwise both images
      // get the clear icon and this reload adds no listener.
      qrSmallImage.setOnClickListener(this);
      showQrCode(attribute.getAztecContent());
    } else {
      qrSmallImage.setImageResource(R.drawable.ft_smile_icon_clear);
      qrBigImage.setImageResource(R.drawable.ft_smile_icon_clear);
    }

    /*
     * set validity (invalid icons)
     */
    if (getTicket().getTicket().getValidFrom() == null || getTicket().getTicket().getValidFrom().isAfterNow() || getTicket().getTicket().getValidTill() == null
        || getTicket().getTicket().getValidTill().isBeforeNow()) {
      // Shown when validFrom is missing or in the future, or validTill is missing or past; with
      // validFrom yesterday and validTill tomorrow both icons are hidden, while a validFrom one
      // hour ahead shows them.
      invalidSmallIcon.setVisibility(View.VISIBLE);
      invalidBigIcon.setVisibility(View.VISIBLE);
    } else {
      invalidSmallIcon.setVisibility(View.GONE);
      invalidBigIcon.setVisibility(View.GONE);
    }

    // Computed once; it decides whether the train line is shown and is also passed to
    // TicketUtil.formatValidity.
    boolean isSparschiene = TicketUtil.isSparschiene(ticket);

    /*
     * set content in UI
     */
    productRefText.setText(ticket.getTitle());
    if (attribute != null) {
      if (attribute.getAccomodationClass() != null) {
        classText.setText(attribute.getAccomodationClass());
      }
      // Name parts are joined with a space after the first name, so a first name alone yields
      // "First " and two null parts yield an empty string.
      passengerNameText.setText((attribute.getFirstName() != null ? attribute.getFirstName() + " " : "") + (attribute.getLastName() != null ? attribute.getLastName() : ""));
      // Passenger and card type form "passenger, cardtype"; without a passenger the view keeps its
      // previous text even when a card type exists.
      if (attribute.getPassenger() != null) {
        StringBuilder sb = new StringBuilder();
        sb.append(attribute.getPassenger());
        if (attribute.getCardtype() != null) {
          sb.append(", ");
          sb.append(attribute.getCardtype());
        }
        passengerText.setText(sb.toString());
      }
      // via is set even when null, and a TextView given null shows empty text.
      viaText.setText(attribute.getVia());
    }
    // Route text is "from - to", or only the departure station when the destination title is null;
    // with no departure title the view is left unchanged.
    if (attribute != null && attribute.getStationFromTitle() != null) {
      StringBuilder sb = new StringBuilder(attribute.getStationFromTitle());
      if (attribute.getStationToTitle() != null) {
        sb.append(" - ");
        sb.append(attribute.getStationToTitle());
      }
      fromToText.setText(sb.toString());
    }
    priceText.setText(TicketUtil.formatPrice(getTicket()));
    validityText.setText(TicketUtil.formatValidity(ticket, isSparschiene));
    /*
     * set trains
     */
    if (isSparschiene && oebbTicket.getAttributes() != null && oebbTicket.getAttributes().getConnections() != null) {
      StringBuilder trainBuilder = new StringBuilder();
      // A separator follows each non-null train whose index is before the last, so trains X, Y and
      // Z give "X, Y, Z"; connections without a train are skipped.
      for (int i = 0; i < oebbTicket.getAttributes().getConnections().size(); i++) {
        JsonOEBBConnection connection = oebbTicket.getAttributes().getConnections().get(i);
        if (connection.getTrain() != null) {
          trainBuilder.append(connection.getTrain());
          if (i < oebbTicket.getAttributes().getConnections().size() - 1) {
            trainBuilder.append(", ");
          }
        }
      }
      trainText.setText(trainBuilder.toString());
      trainText.setVisibility(View.VISIBLE);
    } else {
      trainText.setVisibility(View.GONE);
    }
    if (attribute != null && attribute.getVat() != null && attribute.getVatAmount() != null) {
      // The tax format string is filled with vat and then vatAmount, and is set only when both are
      // present.
      taxesText.setText(String.format(getString(R.string.ft_smile_oebb_ticket_tax_description), attribute.getVat(), attribute.getVatAmount()));
    }
    if (attribute != null && attribute.getCardnumber() != null) {
      cardNumberText.setText(attribute.getCardnumber());
    }
    // Both notes come from HTML string resources; LinkMovementMethod makes the links inside them
    // respond to taps.
    tariffNoteText.setText(Html.fromHtml(getString(R.string.ft_smile_oebb_tarifhinweis)));
    tariffNoteText.setMovementMethod(LinkMovementMethod.getInstance());
    routeInfoText.setText(Html.fromHtml(getString(R.string.ft_smile_oebb_streckeninfos)));
    routeInfoText.setMovementMethod(LinkMovementMethod.getInstance());
    if (ticket.getCreatedAt() != null) {
      // Created and purchased texts both print createdAt, each through its own format string.
      createdTimeText.setText(String.format(getString(R.string.ft_smile_oebb_ticket_created_at), germanDateTimeFormat.print(ticket.getCreatedAt())));
      purchasedTimeText.setText(String.format(getString(R.string.ft_smile_oebb_ticket_purchased_at), germanDateTimeFormat.print(ticket.getCreatedAt())));
    }
  }

  private void showQrCode(String qrCodeBase64) {
    // Base64.DEFAULT decoding throws IllegalArgumentException on malformed input, and
    // BitmapFactory returns null for bytes it cannot decode, which leaves both images without a
    // bitmap.
    byte[] decodedString = Base64.decode(qrCodeBase64, Base64.DEFAULT);
    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    // The same Bitmap instance backs both image views, so the zoomed view shows the same pixels at
    // a larger size.
    qrSmallImage.setImageBitmap(decodedByte);
    qrBigImage.setImageBitmap(decodedByte);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pairs with KnightRiderLayoutListener, which starts any view that is not running again on a
    // later layout pass.
    if (movingViewSmall != null) {
      movingViewSmall.stop();
    }
    if (movingViewBig != null) {
      movingViewBig.stop();
    }
  }

  @Override
  public boolean isSearchable() {
    // While the big code is showing, performClick runs the listener set in expandQrCode and
    // returns true only if one was attached; in that case the base result is skipped.
    if (bigQrContainer.getVisibility() == View.VISIBLE) {
      if (bigQrContainer.performClick()) {
        return true;
      }
    }
    return super.isSearchable();
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);

    // Only the small code image is handled here, and it only has this listener when an Aztec code
    // was shown.
    switch (v.getId()) {
    case R.id.ft_smile_ticket_detail_oebb_qr_small:
      expandQrCode(v);
      // AnimationUtil.hide receives the same 300 duration and shared interpolator as the zoom
      // AnimatorSet.
      AnimationUtil.hide(contentContainer, 300, interpolator, true);
      break;
    }
  }

  /**
   * Zoom animation in progress, or null; expandQrCode cancels it before starting another.
   */
  Animator runningAnimator;
  /**
   * One stateless LinearInterpolator instance is shared by every animation across all instances of
   * the fragment.
   */
  static final Interpolator interpolator = new LinearInterpolator();

  private void expandQrCode(final View clickedView) {
    if (runningAnimator != null) {
      // For a set that is still running, cancel calls AnimationClearListener, which nulls the
      // field before it is replaced below.
      runningAnimator.cancel();
    }

    final Rect startBounds = new Rect();
    final Rect finalBounds = new Rect();
    final Point globalOffset = new Point();

    // Both rectangles are taken in screen coordinates, then shifted by the container's global
    // offset so that both are relative to that container's origin.
    clickedView.getGlobalVisibleRect(startBounds);
    getView().findViewById(R.id.container).getGlobalVisibleRect(finalBounds, globalOffset);
    startBounds.offset(-globalOffset.x, -globalOffset.y);
    finalBounds.offset(-globalOffset.x, -globalOffset.y);

    float startScale;

    // startScale fits the start rectangle along the limiting side so the aspect ratio holds. With
    // start 200x200 and final 1000x1600 the ratios are 0.625 and 1.0, so the width branch gives
    // 200/1000 = 0.2; a final of 1600x1000 (ratio 1.6) takes the height branch, also 200/1000 =
    // 0.2.
    if ((float) finalBounds.width() / finalBounds.height() > (float) startBounds.width() / startBounds.height()) {
      startScale = (float) startBounds.height() / finalBounds.height();
    } else {
      startScale = (float) startBounds.width() / finalBounds.width();
    }

    /*
     * show zoomed in qr image
     */
    clickedView.setAlpha(0f);
    bigQrContainer.setVisibility(View.VISIBLE);
    // A top-left pivot makes scaling from startScale to 1 grow the container from its animated X/Y
    // position, so its left and top edges follow the interpolated bounds.
    bigQrContainer.setPivotX(0f);
    bigQrContainer.setPivotY(0f);
    AnimatorSet set = new AnimatorSet();
    // X, Y, SCALE_X and SCALE_Y run together from the small image's bounds and startScale to the
    // container's bounds at scale 1, over 300 ms with linear timing.
    set.play(ObjectAnimator.ofFloat(bigQrContainer, View.X, startBounds.left, finalBounds.left)).with(ObjectAnimator.ofFloat(bigQrContainer, View.Y, startBounds.top, finalBounds.top))
        .with(ObjectAnimator.ofFloat(bigQrContainer, View.SCALE_X, startScale, 1f)).with(ObjectAnimator.ofFloat(bigQrContainer, View.SCALE_Y, startScale, 1f));
    set.setDuration(300);
    set.setInterpolator(interpolator);
    // AnimationClearListener nulls runningAnimator on end or cancel, so a later expand sees that
    // no animation is running.
    set.addListener(new AnimationClearListener(this));
    set.start();

    /*
     * hide small
     */
    smallQrContainer.setVisibility(View.GONE);
    // Recorded after start(); the big container's click listener set next is built from
    // startBounds, startScale and the now transparent clickedView from this call.
    runningAnimator = set;

    /*
     * set on click listener for big code
     */
    bigQrContainer.setOnClickListener(new ZoomToRectListener(this, startBounds, startScale, clickedView));
  }
}

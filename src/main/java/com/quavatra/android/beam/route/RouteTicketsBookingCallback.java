/*
 * Handles the server response to a ticket booking started from RouteTicketsFragment, driving that
 * fragment's progress dialog and reporting the outcome. onStart creates and shows a non-cancelable
 * dialog in the fragment's progressDialog field, and onFinish dismisses it. onParsed derives a
 * ResultStatus and the first returned trip, and onData reads that state. On an OK message code, a
 * successful booking is stored, and every OK response opens the mobility screen and a success
 * fragment carrying the status; any other code shows a toast.
 */
package com.quavatra.android.beam.route;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.AppLog;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.common.Screen;
import com.quavatra.android.beam.common.TicketUtil;
import com.quavatra.android.beam.entity.StoredTrip;
import com.quavatra.android.beam.entity.enums.ResultStatus;
import com.quavatra.android.beam.net.BaseJsonResponseHandler;
import com.quavatra.android.beam.state.RouteState;
import com.quavatra.android.beam.state.SelectedEntity;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.mapper.JsonToDtoMapper;
import com.quavatra.android.brivel.route.entity.Trip;
import com.quavatra.android.brivel.server.WebserviceConfig;
import com.quavatra.brivel.json.JsonTrip;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.response.enums.EnumResponseMessage;

import java.io.IOException;
import java.net.SocketTimeoutException;

class RouteTicketsBookingCallback extends BaseJsonResponseHandler {

  final RouteTicketsFragment fragment;

  /**
   * Stays null unless onParsed finds a status attribute or at least one trip; onData passes it on
   * unchanged, so the success fragment can receive null.
   */
  ResultStatus status = null;
  Trip trip;
  String tripJson;

  RouteTicketsBookingCallback(RouteTicketsFragment fragment, Class responseClass) {
    super(responseClass);
    this.fragment = fragment;
  }

  @Override
  public void onStart() {
    AppLog.logLong("RouteTicketsFragment", "booking started");
    // onFinish dismisses this same dialog, so it depends on onStart having created it.
    fragment.progressDialog = new ProgressDialog(fragment.getActivity());
    fragment.progressDialog.setTitle(fragment.getString(R.string.ft_smile_dialog_title_please_wait));
    fragment.progressDialog.setMessage(fragment.getString(R.string.ft_smile_tickets_booking_tickets));
    fragment.progressDialog.setCancelable(false);
    fragment.progressDialog.show();
  }

  @Override
  public void onError(Exception e) {
    Logger.error(logTag, "Exception while booking", e);
    // SocketTimeoutException is itself an IOException, so every I/O failure gets the general
    // booking error and every other exception gets the ticket-specific one.
    if (e instanceof SocketTimeoutException || e instanceof IOException) {
      Toast toast = Toast.makeText(fragment.getActivity(), R.string.ft_smile_error_while_booking, Toast.LENGTH_LONG);
      toast.show();
    } else {
      Toast toast = Toast.makeText(fragment.getActivity(), R.string.ft_smile_ticket_error_while_booking, Toast.LENGTH_LONG);
      toast.show();
    }
  }

  @Override
  protected void onParsed(JsonResponseRoot response) {
    if (response.getData() != null && response.getData().getRoute() != null) {


      // Only the values canceled and error set a status here; any other value leaves it null so a
      // returned trip can still set SUCCESS. Example: status canceled with one trip gives CANCELED
      // plus the mapped trip.
      if (response.getData().getRoute().getAttributes().containsKey("status")) {
        String status = response.getData().getRoute().getAttributes().get("status").toString();
        if (status.equals("canceled")) {
          this.status = ResultStatus.CANCELED;
        }
        if (status.equals("error")) {
          this.status = ResultStatus.ERROR;
        }
      }

      if (response.getData().getRoute().getTrips().size() > 0) {
        trip = JsonToDtoMapper.mapTrip(response.getData().getRoute().getTrips().get(0));
        tripJson = WebserviceConfig.getInstance().getGson().toJson(
            response.getData().getRoute().getTrips().get(0));

        // a returned trip without an explicit status counts as a successful booking
        if (this.status == null) {
          this.status = ResultStatus.SUCCESS;
        }
      }

    }
  }

  @Override
  public void onData(JsonResponseData data, JsonResponseMessage message) {

    EnumResponseMessage code = EnumResponseMessage.fromCode(message.getMessageCode());

    if (code == EnumResponseMessage.OK) {


      // Only a successful booking is stored; a canceled or failed one still reaches the success
      // fragment below but is not saved.
      if (status == ResultStatus.SUCCESS) {
        JsonTrip jt = data.getRoute().getTrips().get(0);
        jt = TicketUtil.saveAndStripTickets(jt, true, CustomerPrefs.getCustomer(fragment.getActivity()).getId());

        // Within this branch status is SUCCESS, so the flag after the planned end time is always
        // false, unlike the true passed by RouteDetailFragment.saveTrip; the titles come from
        // RouteState's start and end locations.
        StoredTrip storedTrip = new StoredTrip(data.getRoute().getRouteid(), jt,
            RouteState.getStartLocation().getTitle(),
            RouteState.getEndLocation().getTitle(),
            fragment.trip.getTimePlanned().getStart(),
            fragment.trip.getTimePlanned().getEnd(), status != ResultStatus.SUCCESS,
                CustomerPrefs.getCustomer(fragment.getActivity()).getId()
        );

        storedTrip.save();
        SelectedEntity.setCurrent(storedTrip);
      }


      EventDispatcher.showScreen(Screen.MOBILITY);
      EventDispatcher.selectItemAnimated(RouteTicketsSuccessFragment.newInstance(data.getRoute().getRouteid(), trip, tripJson, status), true);





    } else {

      // A non-empty server message text is shown as it is; otherwise the generic ticket error
      // string is used.
      if (message.getValue() != null && !message.getValue().isEmpty()) {

        Toast toast = Toast.makeText(fragment.getActivity(), message.getValue(), Toast.LENGTH_LONG);
        toast.show();

      } else {
        Toast toast = Toast.makeText(fragment.getActivity(), R.string.ft_smile_ticket_error_while_booking, Toast.LENGTH_LONG);
        toast.show();
      }
    }
  }

  @Override
  public void onFinish() {
    fragment.progressDialog.dismiss();
  }
}

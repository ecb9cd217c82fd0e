/*
 * Bound service that runs a route search for the route held in RouteState and feeds the results to
 * one listener. A start command compares the request URL with the last one to decide whether to
 * reload; loading cancels running requests, resets the shared state and sends the mono and multi
 * searches with a common requestId header. Their handlers collect trips into the fields here, and
 * when both are done the priceinfo request is posted with the collected trips, and its handler
 * finishes the search. Loading flag and status text are kept so a newly attached listener can be
 * brought up to date.
 */
package com.quavatra.android.beam.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.state.RouteState;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.route.entity.Trip;
import com.quavatra.android.brivel.server.ServerRequest;
import com.quavatra.android.brivel.server.WebserviceConfig;
import com.quavatra.android.brivel.source.FixedUrlProvider;
import com.quavatra.android.brivel.util.StringUtils;
import com.quavatra.brivel.json.JsonTrip;
import com.quavatra.brivel.json.request.JsonRequestData;
import com.quavatra.brivel.json.request.JsonRequestRoot;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.response.enums.EnumResponseMessage;
import com.quavatra.brivel.json.response.route.JsonResponseRoute;
import com.quavatra.brivel.json.smile.Customer;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class RouteService extends Service {
	private ServerRequest monoRequest;
	private ServerRequest multiRequest;
	private ServerRequest priceRequest;

	/**
	 * Mapped trips shown to the listener; null means nothing loaded since the last reset.
	 */
	List<Trip> tripList;
	/**
	 * Raw route and trips gathered from the mono and multi responses, sent back in the priceinfo
	 * request.
	 */
	JsonResponseRoute route;
	List<JsonTrip> trips;
	RouteListener listener;
	private String lastRequestUrl;
	private String requestId;
	/**
	 * Set by the response handlers; both must be true before priceinfo is sent or loading ends.
	 */
	boolean monoDone;
	boolean multiDone;
	boolean loading;
	String loadingStatus;

	private RouteBinder binder = new RouteBinder(this);

	@Override
	public IBinder onBind(Intent intent) {
		Logger.debug("RouteService", "onBind");
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger.debug("RouteService", "onUnBind");
		return super.onUnbind(intent);
	}

	final void cancelRequests() {
		if (this.monoRequest != null) {
			this.monoRequest.cancel();
		}
		if (this.multiRequest != null) {
			this.multiRequest.cancel();
		}
		if (this.priceRequest != null) {
			this.priceRequest.cancel();
		}
		// Clearing the last URL makes the next start command load again even with unchanged
		// parameters.
		this.lastRequestUrl = null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.debug("RouteService", "onStartCommand()");

		String reqUrl = buildRouteUrl();

		if (intent != null) {
			boolean forceLoading = intent.getBooleanExtra("extra_force_loading",
					true);

			// Skips only when the URL equals the last one and either a load is still running or
			// loading is not forced. Example: same URL, idle and forced reloads; same URL and not
			// forced keeps the old results.
			if ((reqUrl == null || this.loading || !forceLoading)
					&& this.lastRequestUrl != null
					&& this.lastRequestUrl.equals(reqUrl)) {
				Logger.debug("RouteService",
						"new request equals old request, not starting");
			} else {
				if (forceLoading) {
					Logger.debug("RouteService",
							"loading forced, start loading");
				} else if (this.lastRequestUrl == null) {
					Logger.debug("RouteService",
							"loading not forced but new request, start loading");
				} else {
					Logger.debug("RouteService",
							"old request available, but new params, start loading");
				}

				// Dropping the old trips makes the next handler start a fresh list.
				this.tripList = null;
				this.startLoading();
			}
		}

		return Service.START_STICKY;
	}

	private void computeRequestId() {
		String key = this.lastRequestUrl;

		// requests without a fixed time get a unique id
		if (RouteState.getRoute().getRequestTime() == null) {
			// Appending the current time in milliseconds gives each such load its own id, while a
			// fixed-time search with the same URL reuses its id.
			key += DateTime.now().getMillis();
		}

		this.requestId = StringUtils.md5(key);
	}

	private String buildRouteUrl() {
		String url = null;

		if (RouteState.getRoute().getLocationFrom() != null
				&& RouteState.getRoute().getLocationTo() != null) {
			// The type option is removed so the URL does not depend on whether the mono or multi
			// option was set last on the shared route.
			url = RouteState.getRoute().getJsonRequestUrl(this)
					.replace("&type=multi", "")
					.replace("&type=mono", "");
		}

		return url;
	}

	private void startLoading() {
		if (this.monoRequest != null) {
			this.monoRequest.cancel();
		}
		if (this.multiRequest != null) {
			this.multiRequest.cancel();
		}
		if (this.priceRequest != null) {
			this.priceRequest.cancel();
		}

		// Reset before sending, since the handlers of the new requests read these flags and add to
		// these lists.
		this.monoDone = false;
		this.multiDone = false;
		this.route = null;

		if (this.trips != null) {
			this.trips.clear();
		}
		// Must run before computeRequestId, which hashes this URL.
		this.lastRequestUrl = this.buildRouteUrl();

		this.computeRequestId();

		this.startMonoRequest();
		this.startMultiRequest();
	}

	private void attachRequestId(ServerRequest req) {
		if (this.requestId != null) {
			req.addHeader("requestId", this.requestId);
		}
	}

	private void startMonoRequest() {
		RouteState.getRoute().setRequestOption("type", "mono");

		this.monoRequest = new ServerRequest(this, RouteState.getRoute());
		this.attachRequestId(this.monoRequest);
		this.attachRequestHandler(this.monoRequest, RouteType.MONO);
	}

	private void startMultiRequest() {
		RouteState.getRoute().setRequestOption("type", "multi");

		this.multiRequest = new ServerRequest(this, RouteState.getRoute());
		this.attachRequestId(this.multiRequest);
		this.attachRequestHandler(this.multiRequest, RouteType.MULTI);
	}

	private void attachRequestHandler(ServerRequest request, RouteType type) {
		RouteResponseHandler handler = new RouteResponseHandler(this,
				JsonResponseRoot.class, type);

		request.get(handler);
	}

	void reportError(JsonResponseMessage msg) {
		String text = this.getString(R.string.ft_smile_route_no_response);

		// The server text is used only when it is non-empty and the code is not OK; otherwise,
		// e.g. for a null message after an early error, the generic no-response text is shown.
		if (msg != null && msg.getValue() != null && !msg.getValue().isEmpty()
				&& EnumResponseMessage.fromCode(msg.getMessageCode()) != EnumResponseMessage.OK) {
			text = msg.getValue();
		}

		this.notifyStatus(this.listener, text);
	}

	final void sendPriceInfoRequest() {
		JsonRequestData jsonRequestData = new JsonRequestData();
		Customer custFromPrefs = CustomerPrefs
				.getCustomer(this);
		if (custFromPrefs != null) {
			jsonRequestData.setCustomer(custFromPrefs);
		}
		// The first route is sent with all trips collected from both searches.
		this.route.setTrips(this.trips);
		jsonRequestData.setRoute(this.route);

		JsonRequestRoot jsonRequestRoot = new JsonRequestRoot(jsonRequestData);
		String jsonReqString = WebserviceConfig.getInstance().getGson()
				.toJson(jsonRequestRoot);

		if (this.priceRequest != null) {
			this.priceRequest.cancel();
		}

		// requestDate is added only when the route has a fixed request time, formatted with
		// milliseconds and zone offset and URL-encoded.
		String reqDate = null;
		if (RouteState.getRoute().getRequestTime() != null) {
			DateTimeFormatter formatter = DateTimeFormat
					.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
			reqDate = formatter.print(RouteState.getRoute().getRequestTime());
		}
		this.priceRequest = new ServerRequest(
				this,
				new FixedUrlProvider("priceinfo"
						+ (reqDate != null ? "?requestDate="
								+ StringUtils.urlEncode(reqDate) : ""),
						"priceinfo"));
		this.attachRequestId(this.priceRequest);
		this.priceRequest.postJson(new PriceInfoHandler(this,
				JsonResponseRoot.class), jsonReqString);
	}

	public void notifyTripsUpdated(RouteListener l, boolean finished) {
		if (l != null) {
			l.onTripsUpdated(this.tripList, finished);

			// finished=true ends loading; without a listener only the flag is cleared and the
			// service is not stopped.
			if (finished) {
				this.setLoading(false);
			}
		} else {
			if (finished) {
				this.loading = false;
			}
		}
	}

	public void notifyStatus(RouteListener l, String text) {
		if (l != null) {
			l.onStatusChanged(text);
		}
	}

	public void setLoadingStatus(String status) {
		this.loadingStatus = status;

		if (this.listener != null) {
			this.listener.onLoadingStatusChanged(status);
		}
	}

	public void setLoading(boolean isLoading) {
		this.loading = isLoading;

		if (this.listener != null) {
			this.listener.onLoadingChanged(isLoading);

			// The service stops itself at the end of loading only while a listener is attached.
			if (!isLoading) {
				Logger.debug("RouteService", "finished f, stopping self");
				this.stopSelf();
			}
		}
	}
}

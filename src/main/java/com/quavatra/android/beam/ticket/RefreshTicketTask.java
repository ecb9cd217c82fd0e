/*
 * Reloads the fragment's ticket with an AsyncTask. onPreExecute shows the loading indicator,
 * doInBackground calls ticket.getTicket() off the main thread, and onPostExecute calls the
 * subclass hook onTicketReloaded before hiding the indicator.
 */
package com.quavatra.android.beam.ticket;

import android.os.AsyncTask;

class RefreshTicketTask extends AsyncTask<Void, Void, Void> {
    final TicketDetailFragment fragment;

    RefreshTicketTask(TicketDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ((TicketDetailFragment) fragment).ticket.getTicket();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        fragment.onTicketReloaded();
        fragment.setLoadingVisible(false);
    }

    @Override
    protected void onPreExecute() {
        fragment.setLoadingVisible(true);
    }
}

/*
 * Links the membership fragment to the sync service binder. On connect it stores the binder, marks
 * the fragment bound and registers it as sync listener; on disconnect it clears both fields.
 */
package com.quavatra.android.beam.profile.membership;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quavatra.android.beam.service.SyncAlreadyFinishedException;
import com.quavatra.android.beam.service.SyncBinder;
import com.quavatra.android.beam.service.SyncErrorException;
import com.quavatra.android.brivel.log.Logger;

class SyncServiceConnection implements ServiceConnection {

    final MembershipBaseFragment fragment;

    SyncServiceConnection(MembershipBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        // Clearing serviceBound makes a later unbindSyncService skip both removeListener and
        // unbindService.
        fragment.serviceBound = false;
        fragment.syncService = null;
    }

    @Override
    public void onServiceConnected(ComponentName className,
                                   IBinder service) {
        fragment.syncService = (SyncBinder) service;
        fragment.serviceBound = true;

        // If the sync has already ended or failed, registration throws, and the fragment finishes
        // at once instead of waiting for onSyncStopped.
        try {
            fragment.syncService.addListener(fragment);
        } catch (SyncAlreadyFinishedException ex) {
            Logger.debug("MobilityPartnerBaseFragment", "SyncService already finished");
            fragment.onSyncFinished();
        } catch (SyncErrorException ex) {
            Logger.debug("MobilityPartnerBaseFragment", "SyncService reports error");
            fragment.onSyncFinished();
        }

    }
}

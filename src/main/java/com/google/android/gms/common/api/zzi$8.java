/*
 * Runnable that, when run, hands the owner's zzZf to zzp.zzb(activity).zzbi, unless the activity
 * is finishing or f().g() returns true.
 */
package com.google.android.gms.common.api;

import android.support.v4.app.FragmentActivity;

class zzi$8 implements Runnable {
    final zzi zzaap;
    final FragmentActivity zzaav;
    
    zzi$8(final zzi owner, final FragmentActivity fragmentactivity) {
        zzaap = owner;
        zzaav = fragmentactivity;
    }
    
    @Override
    public void run() {
        // Returning early here leaves zzbi uncalled for an activity that is finishing.
        if( zzaav.isFinishing() || zzaav.f().g() )
           return;
        zzp.zzb( zzaav ).zzbi( zzaap.zzZf );
    }
}

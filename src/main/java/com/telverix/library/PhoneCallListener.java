package com.telverix.library;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Manage interactions between phone state and service's audio stream.
 */
final class PhoneCallListener extends PhoneStateListener {

    /**
     * Reference to the controlling service object.
     */
    final RadioPlayerService service;

    /**
     * Construct a new instance.
     *
     * @param service Reference to the controlling service object.
     */
    PhoneCallListener(final RadioPlayerService service) { this.service = service; }

    /**
     * Ringing and off-hook both pause, but only while playing. States other than these three are
     * ignored.
     */
    @Override
    public final void onCallStateChanged(final int state, final String incomingNumber) {
        // if at least one call exists or the phone is ringing then pause
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            if (this.service.isPlaying()) {
                RadioPlayerService.pauseForCall(this.service);
                this.service.pause();
            }
        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
            // resume playback if the pause was ours
            if (this.service.resumeAfterCall) {
                // Playback resumes from lastUrl only if resumeAfterCall is set. Otherwise going
                // idle does nothing.
                this.service.play(this.service.lastUrl);
            }
        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            if (this.service.isPlaying()) {
                RadioPlayerService.pauseForCall(this.service);
                this.service.pause();
            }
        }
        // Called for every state, after this handling.
        super.onCallStateChanged(state, incomingNumber);
    }
}

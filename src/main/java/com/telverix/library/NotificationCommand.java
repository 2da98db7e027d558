/*
 * Carries a notification's title, text and large icon until run() hands all three to the bound
 * service's showNotification, so it must not run before the static service is set.
 */
package com.telverix.library;

import android.graphics.Bitmap;

/**
 * Posts the bound service's notification.
 */
final class NotificationCommand extends PlayerCommand {

    final String title;
    final String text;
    final Bitmap logo;

    NotificationCommand(final String title, final String text, final Bitmap logo) {
        this.title = title;
        this.text = text;
        this.logo = logo;
    }

    @Override
    public final void run() { RadioPlayerManager.service.showNotification(title, text, logo); }
}

package com.syrino.android.features.profile.screens;

import com.syrino.android.app.events.Event;

/**
 * Picks made in the profile editor's dialogs, sent over the event bus to the open profile screen.
 */
public final class ProfileEvents {
    private ProfileEvents() {}

    /** A cover photo chosen from the photo library: the compressed image's path. */
    public static final class ImageSelectedEvent implements Event {
        public final String imageUrl;

        public ImageSelectedEvent(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    /** One of the preset cover images, by drawable name (for example "back_3"). */
    public static final class CoverPhotoSelectedEvent implements Event {
        public final String photoName;

        public CoverPhotoSelectedEvent(String photoName) {
            this.photoName = photoName;
        }
    }
}

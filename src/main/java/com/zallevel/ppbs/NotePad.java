package com.zallevel.ppbs;

import android.net.Uri;

/**
 * The contract of the NotePad app, which is outside this project: p000's registration check
 * queries its notes. No provider for it is part of this app.
 */
public final class NotePad {
	public static final class Notes {
		/** The notes table, with the columns _id, title, note, created and modified. */
		public static final Uri CONTENT_URI = Uri.parse("content://com.google.provider.NotePad/notes");
	}
}

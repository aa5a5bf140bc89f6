package com.telvavo.zzyy;

import android.net.Uri;

/**
 * The contract of the notes that NotePadProvider serves: one table of notes with a title, a note
 * text and the created and modified times in milliseconds since 1970.
 */
public final class NotePad {
	public static final String AUTHORITY = "com.telvavo.zzyy.NotePad";

	private NotePad() {
	}

	public static final class Notes {
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/notes");

		private Notes() {
		}
	}
}

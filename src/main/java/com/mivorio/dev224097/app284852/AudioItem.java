/*
 * Parcelable that carries no data: writeToParcel writes nothing, CREATOR returns a new instance
 * without reading, and the private constructor leaves CREATOR as its only source.
 */
package com.mivorio.dev224097.app284852;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
	// Parcelable support
	public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
		@Override
		public final AudioItem createFromParcel(Parcel source) {
			return new AudioItem();
		}
		@Override
		public final AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
	}

	private AudioItem() {
	}
}

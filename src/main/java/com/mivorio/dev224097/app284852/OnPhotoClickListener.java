/*
 * Receives the index of the photo whose detail should open.
 */
package com.mivorio.dev224097.app284852;

public interface OnPhotoClickListener {
	void openPhotoDetail(int index);
}

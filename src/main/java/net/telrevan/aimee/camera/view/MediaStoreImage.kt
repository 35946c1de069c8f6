/*
 * Immutable record of one MediaStore image: its id, display name, date added and content Uri. As a
 * data class, its equality compares all four fields. The companion holds a private DiffUtil item
 * callback for diffing lists of these images.
 */
package net.telrevan.aimee.camera.view

import android.net.Uri

import androidx.recyclerview.widget.DiffUtil

import java.util.Date

data class MediaStoreImage(
    val id: Long,
    val displayName: String,
    val dateAdded: Date,
    val contentUri: Uri
) {
    companion object {
        private val ITEM_CALLBACK = object : DiffUtil.ItemCallback<MediaStoreImage>() {
            override fun areItemsTheSame(
                oldItem: MediaStoreImage,
                newItem: MediaStoreImage
            ): Boolean = (oldItem == newItem)

            override fun areContentsTheSame(
                oldItem: MediaStoreImage,
                newItem: MediaStoreImage
            ): Boolean = (oldItem.id == newItem.id)
        }
    }
}
